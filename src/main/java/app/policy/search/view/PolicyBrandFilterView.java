/*
 * Shows insurer brands in a four-column grid with a logo, short name, open-insurance marker and a
 * "new" badge. Each update first posts EventHasOpenInsurance, saying whether any brand has
 * isOpenInsurance equal to 1, and then builds an adapter. The badge is decided from a per-user
 * preference map under userId + "_history", which maps brand id to the createTime seen when that
 * brand was last tapped. Tapping writes that map, adds the brand to the four-entry "_recent" list,
 * and posts EventGetBrandProduct with a Brand copied from the tapped item.
 */
package app.policy.search.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.rxModel.apibean.PolicyCorpBrand;
import com.calvivik.m.policy.bean.EventGetBrandProduct;
import com.calvivik.m.policy.bean.EventHasOpenInsurance;
import com.sunglink.jdzyj.R;

import app.util.image.ImageLoader;
import app.util.image.ImageRequestBuilder;
import app.util.DateUtils2;
import app.util.JsonUtils;
import app.util.JsonUtils2;
import app.ui.common.SpacingItemDecoration;
import app.ui.adapter.ItemViewHolder;
import app.ui.adapter.RecyclerAdapter;
import app.log.PreferenceUtils;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PolicyBrandFilterView extends ListItemView {

    public PolicyBrandFilterView(Context context) {
        this(context, null);
    }

    public PolicyBrandFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView recyclerView;

    public PolicyBrandFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_online_policy_filter_content, this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new SpacingItemDecoration(4, 20, false));
    }

    public List<PolicyCorpBrand> policyBrands;

    @Override
    public void update(Object... args) {
        policyBrands = (List<PolicyCorpBrand>) args[0];
        // The scan stops at the first open brand. An empty list gives false.
        boolean isOpenWeb = false;
        for (int i = 0; i < policyBrands.size(); i++) {
            if (policyBrands.get(i).getIsOpenInsurance() == 1) {
                isOpenWeb = true;
                break;
            }
        }
        // Posted on every update, before the grid is rebound.
        EventBus.getDefault().post(new EventHasOpenInsurance(isOpenWeb));

        RecyclerAdapter<PolicyCorpBrand> adapter = new RecyclerAdapter<PolicyCorpBrand>(getContext(), R.layout.view_online_policy_filter_brand_v2, policyBrands) {
            @Override
            public void bindItemView(ItemViewHolder holder, int position) {
                PolicyCorpBrand brand = policyBrands.get(position);
                ImageView logo = holder.findView(R.id.ivMiniLogo);
                ImageRequestBuilder request = ImageLoader.with(getContext()).load(brand.getMiniLogo());
                request.placeholder(R.drawable.empty_photo);
                request.crossFade();
                request.into(logo);
                TextView name = holder.findView(R.id.tvBrandName);
                name.setText(brand.getBrandShortName());
                TextView noLogin = holder.findView(R.id.tvNoLogin);
                // The tvNoLogin marker is shown only for brands with isOpenInsurance equal to 1.
                if (brand.getIsOpenInsurance() == 1) {
                    noLogin.setVisibility(View.VISIBLE);
                } else {
                    noLogin.setVisibility(View.GONE);
                }
                ImageView ivBrandNew = holder.findView(R.id.ivBrandNew);


                // The history is read and parsed again for every bound cell, so it reflects taps
                // made since the last update.
                String userId = String.valueOf(AppContext.getUserInfo().getUserId());
                String historyKey = userId + "_history";
                String historyJSON = PreferenceUtils.getString(getContext(), historyKey);
                // With no history at all, the badge window is 33 days.
                if (TextUtils.isEmpty(historyJSON)) {
                    setNewBadgeVisibility(brand, ivBrandNew, 33);
                } else {
                    // The history is parsed into a raw HashMap, so values come back as plain
                    // Objects and are compared with equals.
                    HashMap<String, String> historyMap = JsonUtils.fromJson(historyJSON, HashMap.class);
                    Object storedCreateTime = historyMap.get(brand.getBrandId() + "");
                    if (storedCreateTime != null) {
                        // If the createTime has not changed since the last tap, the badge is
                        // hidden.
                        if (storedCreateTime.equals(brand.getCreateTime())) {
                            ivBrandNew.setVisibility(View.GONE);
                        } else {
                            // If the createTime has changed, the age is counted from the stored,
                            // older createTime. The badge shows only when that age is 1 to 29
                            // days.
                            Date historyCreateTime = DateUtils2.parseDate((String) storedCreateTime);
                            int days = DateUtils2.daysBetween(historyCreateTime, DateUtils2.now());
                            if (days > 0 && days < 30) {
                                ivBrandNew.setVisibility(View.VISIBLE);
                            } else {
                                ivBrandNew.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A brand missing from the history uses a 30-day window, meaning an age of
                        // 1 to 29 days.
                        setNewBadgeVisibility(brand, ivBrandNew, 30);
                    }
                }
            }
        };

        adapter.setItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                PolicyCorpBrand brand = policyBrands.get(position);
                saveHistory(brand);
                saveRecent(brand);
                // Copies the fields the product screen uses. miniLogo goes to logoRes and logo
                // goes to longLogo.
                Brand eventBrand = new Brand();
                eventBrand.setBrandId(brand.getBrandId());
                eventBrand.setBrandName(brand.getBrandName());
                eventBrand.setBrandShortName(brand.getBrandShortName());
                eventBrand.setProductCount(brand.getProductCount());
                eventBrand.setLongLogo(brand.getLogo());
                eventBrand.setLogoRes(brand.getMiniLogo());
                eventBrand.setIsOpenInsurance(brand.getIsOpenInsurance());
                eventBrand.setOpenState(brand.getOpenState());
                eventBrand.setInsureUrl(brand.getInsureUrl());
                //显示品牌下的产品
                EventBus.getDefault().post(new EventGetBrandProduct(eventBrand));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the badge only when the whole-day gap from createTime to now is above 0 and below day.
     * With day 30: 0 days is hidden, 1 and 29 are shown, 30 is hidden. A null createTime hides the
     * badge.
     */
    public void setNewBadgeVisibility(PolicyCorpBrand brand, View ivBrandNew, int day) {
        //如果本地没有记录
        if (brand.getCreateTime() != null) {
            int days = DateUtils2.daysBetween(DateUtils2.parseDate(brand.getCreateTime()), DateUtils2.now());
            if (days > 0 && days < day) {
                ivBrandNew.setVisibility(View.VISIBLE);
            } else {
                ivBrandNew.setVisibility(View.GONE);
            }
        } else {
            ivBrandNew.setVisibility(View.GONE);
        }
    }

    /**
     * Records the brand id as a string key with its current createTime. It writes only when the id
     * is missing or the time differs. Afterwards, binding that brand finds an equal time and hides
     * its badge.
     */
    public void saveHistory(PolicyCorpBrand brand) {
        String userId = String.valueOf(AppContext.getUserInfo().getUserId());
        String historyKey = userId + "_history";
        String historyJSON = PreferenceUtils.getString(getContext(), historyKey);
        if (TextUtils.isEmpty(historyJSON)) {
            HashMap<String, String> historyMap = new HashMap<>();
            // This path also starts the map when no history exists yet.
            historyMap.put(brand.getBrandId() + "", brand.getCreateTime());
            PreferenceUtils.putString(getContext(), historyKey, JsonUtils2.toJson(historyMap));
        } else {
            HashMap<String, String> historyMap = JsonUtils.fromJson(historyJSON, HashMap.class);
            Object storedCreateTime = historyMap.get(brand.getBrandId() + "");
            if (storedCreateTime == null || (!storedCreateTime.equals(brand.getCreateTime()))) {
                historyMap.put(brand.getBrandId() + "", brand.getCreateTime());
                PreferenceUtils.putString(getContext(), historyKey, JsonUtils2.toJson(historyMap));
            }
        }
    }

    /**
     * Builds a Brand, including createTime, and keeps it in the per-user "_recent" list. It uses
     * the same key, dedupe by id and four-entry cap as BrandGridView.addRecentBrand.
     */
    public void saveRecent(PolicyCorpBrand brand) {
        Brand item = new Brand();
        item.setBrandId(brand.getBrandId());
        item.setBrandShortName(brand.getBrandShortName());
        item.setIsOpenInsurance(brand.getIsOpenInsurance());
        item.setOpenState(brand.getOpenState());
        item.setProductCount(brand.getProductCount());
        item.setInsureUrl(brand.getInsureUrl());
        item.setCreateTime(brand.getCreateTime());
        //加入到最近浏览记录里
        String userId = String.valueOf(AppContext.getUserInfo().getUserId());
        String historyKey = userId + "_recent";
        String historyJSON = PreferenceUtils.getString(getContext(), historyKey);
        if (TextUtils.isEmpty(historyJSON)) {
            List<Brand> list = new ArrayList<>();
            list.add(item);
            PreferenceUtils.putString(getContext(), historyKey, JsonUtils2.toJson(list));
        } else {
            List<Brand> historyList = JsonUtils.fromJsonList(historyJSON, Brand.class);
            ArrayList<Brand> delList = new ArrayList<>();
            if (historyList != null && historyList.size() > 0) {
                for (Brand brandItem : historyList) {
                    // Earlier entries for the same id are removed, so the brand moves to the
                    // newest position.
                    if (brandItem.getBrandId() == brand.getBrandId()) {
                        delList.add(brandItem);
                    }
                }
            }
            if (delList.size() > 0) {
                historyList.removeAll(delList);
            }
            historyList.add(item);
            // Drops the oldest entry at index 0 once a fifth is added, keeping at most four.
            if (historyList.size() > 4) {
                historyList.remove(0);
            }
            PreferenceUtils.putString(getContext(), historyKey, JsonUtils2.toJson(historyList));
        }
    }
}
