/*
 * Row view for one product in a product list. update binds a NewProductInfo's name, brand short
 * name, description, thumbnail and currently active tags, and keeps the product for the click
 * handlers. Taps on the row body and on the insurance button each pass at most once per 400 ms. A
 * row tap records an analytics event and then opens dynamic proposal making or the product options
 * screen; an insurance tap opens an in-app web page. The product is set only by update, so row
 * taps and getProductId throw before the first update.
 */
package app.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductTag;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import app.util.EventTracker;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;
import app.log.LogUtils;

import d.g.a.res.list.ListItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 产品维基库-产品列表，列表项
 */

public class ProductItemView extends ListItemView {
    private TextView descriptionView;

    private TextView nameView,cnameView;
    private ImageView thumbnailView;
    private CheckBox selectBox;

    private NewProductInfo product;
    private LinearLayout tagContainer;
    /**
     * Only the value 99 is checked: it sends main products straight to dynamic proposal making,
     * while any other value, including the default 0, opens product options.
     */
    private int displayMode;//显示模式 （动态建议书列表）

    private TextView insuranceView;
    private RelativeLayout contentLayout;
    /**
     * Replaced by the constructor argument; only the value 4 is checked, and it shows the brand
     * name line.
     */
    private int viewType = 1;

    public ProductItemView(Context context, int viewType) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_product_v2, this);

        nameView = findViewById(R.id.wiki_product_name);
        cnameView = findViewById(R.id.cname);
        thumbnailView = findViewById(R.id.wiki_product_thumbnail);
        descriptionView = findViewById(R.id.wiki_product_description);
        selectBox = findViewById(R.id.wiki_product_select);
        tagContainer = findViewById(R.id.label_container);
        contentLayout = findViewById(R.id.content);
        insuranceView = findViewById(R.id.action_insurance);

        this.viewType = viewType;
        cnameView.setVisibility(viewType == 4 ? VISIBLE : GONE);

        // throttleFirst lets the first click through and drops the rest for 400 ms, so two taps
        // 150 ms apart open only one screen.
        com.jakewharton.rxbinding2.view.RxView.clicks(contentLayout).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(v -> {
            onItemClicked(v);
        });

        com.jakewharton.rxbinding2.view.RxView.clicks(insuranceView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(v -> {
            onInsuranceClicked(v);
        });
    }

    private void onItemClicked(Object v) {
        HashMap map = new HashMap();
        map.put("product_id", String.valueOf(product.getProductId()));
        map.put("product_name", product.getName());
        map.put("agentId", String.valueOf(AppContext.getUserInfo().getUserId()));
        EventTracker.onEventWithMap("open_product_v270", map);

        if (displayMode == 99) {//选产品制作动态建议书
            // In mode 99 only a main product starts proposal making directly; other products go to
            // the options screen, as in normal mode.
            if (product.isMain()) {
                ProposalUtils.startMakingProposalFromDynamic(getContext(), product.getProductId());//制作动态建议书
            } else {
                openProductOptions();//查询附加险产品 出险产品选择
            }
        } else {//正常进入产品详情
            openProductOptions();
        }
    }

    private void onInsuranceClicked(Object v) {
        openInsuranceWeb();
    }


    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void showTags(List<ProductTag> productTags){
        // Cleared first so a recycled row never keeps tags from its previous product; a null or
        // empty list leaves the container empty.
        tagContainer.removeAllViews();
        if(productTags == null || productTags.size() <= 0){
            return;
        }
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 15;
            lp.topMargin = 15;
            // Start and end strings must follow this pattern. A null or unparsable time, or a bad
            // color string, throws and ends the loop, so only the tags added before it are shown.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            for(int i=0;i<productTags.size();i++) {
                final ProductTag productTag = productTags.get(i);
                String tagName = productTag.getTagName();
                String tagStartTime = productTag.getTagStartTime();
                String tagEndTime = productTag.getTagEndTime();
                final String tagUrl = productTag.getTagUrl();
                String foreColor = productTag.getForeColor();//字体颜色
                String backColor = productTag.getBackColor();
                Date startDate = df.parse(tagStartTime);
                Date endDate = df.parse(tagEndTime);

                Date currentDate = DateUtils2.getCurrentDate();
                // Both bounds are exclusive: a tag is hidden at exactly its start or end instant,
                // as well as outside the range.
                if(currentDate.after(startDate) && currentDate.before(endDate)){
                    TextView tx = new TextView(getContext());
                    tx.setText(tagName);
                    tx.setTextSize(10);
                    tx.setGravity(Gravity.CENTER);
                    tx.setTextColor(Color.parseColor(backColor));
                    tagContainer.addView(tx,lp);
                    tx.setBackgroundResource(R.drawable.wiki_label_bg);
                    // mutate gives this view its own copy of the background, so setting the 2 px
                    // stroke here doesn't recolor other tags that share the same drawable.
                    GradientDrawable myGrad = (GradientDrawable)tx.getBackground().mutate();
                    myGrad.setStroke(2,Color.parseColor(backColor));
                    if(tagUrl != null && tagUrl.length() > 0){
                        tx.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse(tagUrl);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                getContext().startActivity(it);
                            }
                        });
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens WebBaseActivity with a fixed title, the FRAGMENT_4NEW_BASE fragment, the toolbar
     * hidden and the product's insurance link; any failure, including a missing product, is logged
     * instead of thrown.
     */
    private void openInsuranceWeb() {
        try {
            EventTracker.onEvent("bo_trace");
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle= new Bundle();
            bundle.putString("web_type_title", "在线投单");
            bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
            bundle.putBoolean("web_type_hide_toolbar", true);
            bundle.putString("web_type_link", product.getInsuranceUrl());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }catch (Exception e){
            LogUtils.logException(e);
        }
    }

    public int getProductId() {
        return product.getProductId();
    }

    public void openProductOptions() {
        // Passes the short name, product link, id, open-insurance flag and insurance link to the
        // options screen.
        ProposalUtils.gotoProductOptAct(
                getContext(), product.getShortName(), product.getProductUrl(),
                product.getProductId(), product.getIsOpenInsurance(), product.getInsuranceUrl());
    }

    public void setChecked(boolean isChecked) {
        // The listener is removed first so setting the state from code triggers no callback.
        selectBox.setOnCheckedChangeListener(null);
        selectBox.setChecked(isChecked);
    }

    @Override
    public void update(Object... params) {
        // params[0] must be a NewProductInfo; it replaces the product used by the click handlers
        // and getProductId.
        NewProductInfo wiki = (NewProductInfo) params[0];
        product = wiki;
        // Reset on every bind because a recycled row may still show the line from an earlier
        // params[1] of true.
        cnameView.setVisibility(viewType == 4 ? View.VISIBLE : View.GONE);
        nameView.setText(wiki.getName());
        cnameView.setText(wiki.getBrandShortName());
        descriptionView.setText(wiki.getDescription());

        selectBox.setVisibility(GONE);
        insuranceView.setVisibility(GONE);

        String thumbnail = wiki.getThumbnail();
        ImageLoader imageLoader = ImageLoader.getInstance();
        Context context = getContext();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.url(thumbnail);
        builder.imageView(thumbnailView);
        imageLoader.loadImage(context, builder.build());

        showTags(wiki.getTagInfo());

        try {
            // Optional second argument: true shows the brand line even when viewType isn't 4, as
            // in update(info, true) with viewType 1. A null or non-Boolean value throws inside the
            // try and is only logged.
            if (params.length > 1 && (Boolean) params[1]) {
                cnameView.setVisibility(VISIBLE);
            }
        }catch (Exception e){
            LogUtils.logException(e);
        }
    }
}
