/*
 * Displays one product card and handles taps on it. update stores a ProductItemsBean in product
 * and fills in the name, brand, category and age line, thumbnail and time-limited tags. Both click
 * handlers read the stored product, so update must run before any tap. A card tap opens either the
 * web insurance page or the product screen depending on the channel. Each accepted tap then
 * reports a browse record to the server.
 */
package app.policy.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.entity.ProductTag;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.policy.bean.ProductBrowseHistory;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.log.LogUtils;
import app.log.RxUtils2;
import app.util.DateUtils2;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;
import d.g.a.res.list.ListItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class HotProductView extends ListItemView {
    public RelativeLayout contentLayout;
    public ImageView thumbnail;
    public TextView nameView;
    public TextView brandView;
    public TextView descView;
    public TextView insuranceButton;
    public LinearLayout labelContainer;
    /**
     * The item bound by the last update. All click paths and getProductId read it.
     */
    public ProductItemsBean product;

    public HotProductView(Context context) {
        super(context);
        inflate(context, R.layout.view_item_hot_product, this);

        thumbnail = findViewById(R.id.wiki_product_thumbnail);
        nameView = findViewById(R.id.wiki_product_name);
        brandView = findViewById(R.id.cname);
        descView = findViewById(R.id.wiki_product_description);
        labelContainer = findViewById(R.id.label_container);
        insuranceButton = findViewById(R.id.action_insurance);
        contentLayout = findViewById(R.id.content);

        // throttleFirst passes the first tap and drops further taps within 400 ms, so a double tap
        // opens one screen and records one browse.
        com.jakewharton.rxbinding2.view.RxView.clicks(contentLayout)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> handleClick(context, aVoid));
        com.jakewharton.rxbinding2.view.RxView.clicks(insuranceButton)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribe(this::onInsuranceClick);
    }

    private void handleClick(Context context, Object aVoid) {
        // Channel 2 goes straight to the web insurance page. Any other value opens the product
        // screen with the product's URLs, id and insurance flag.
        if (product.getChannel() == 2) {
            openInsurancePage();
        } else {
            ProposalUtils.gotoProductOptAct(context,
                    product.getShortName(),
                    product.getProductUrl(),
                    product.getProductId(),
                    product.getIsOpenInsurance(),
                    product.getInsuranceUrl());
        }
        // Runs after either branch, so every accepted card tap records a browse.
        recordBrowse();
    }

    private void onInsuranceClick(Object aVoid) {
        openInsurancePage();
        recordBrowse();
    }

    /**
     * Posts a browse record holding the product id, brand id, name and the fixed value 8 for
     * setFrom, sent with the current user's access token. On success it only logs the new history
     * id, and on failure it only prints the stack trace, so the user never sees the result.
     */
    public final void recordBrowse() {
        ProductBrowseHistory browseRecord = new ProductBrowseHistory();
        browseRecord.setProductId(product.getProductId());
        browseRecord.setBrandID(product.getBrandId());
        browseRecord.setFrom(8);
        browseRecord.setProductName(product.getName());
        String accessToken = AppContext.getUserInfo().getAccessToken();
        ApiClient.getApi().createBrowse(browseRecord, accessToken).compose(RxUtils2.applySchedulers())
                .subscribe(resProductBrowseHistoryBaseDataResult -> LogUtils.logError("-----------bean.getProductBrowseHistoryId()------------" + resProductBrowseHistoryBaseDataResult.getData().getProductBrowseHistoryId()),
                        throwable -> throwable.printStackTrace());
    }

    public void showTags(List<ProductTag> tags) {
        // Cleared first so a recycled card never keeps the previous item's tags. A null or empty
        // list leaves the container empty.
        labelContainer.removeAllViews();
        if (tags != null && tags.size() > 0) {
            try {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = 15;
                lp.topMargin = 15;
                // Tag start and end times must match this pattern; a missing or malformed one
                // makes parse throw.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                for (int i = 0; i < tags.size(); i++) {
                    final ProductTag label = tags.get(i);

                    String tagName = label.getTagName();
                    String tagStartTime = label.getTagStartTime();
                    String tagEndTime = label.getTagEndTime();
                    final String tagUrl = label.getTagUrl();
                    String foreColor = label.getForeColor();
                    String backColor = label.getBackColor();

                    Date startDate = sdf.parse(tagStartTime);
                    Date endDate = sdf.parse(tagEndTime);
                    Date now = DateUtils2.getCurrentDate();
                    // Both bounds are exclusive, so a tag whose start or end equals the current
                    // time is not shown.
                    if (now.after(startDate) && now.before(endDate)) {

                        TextView tagView = new TextView(getContext());
                        tagView.setText(tagName);
                        tagView.setTextSize(10);
                        tagView.setGravity(Gravity.CENTER);
                        // The text colour and the border both come from the back colour.
                        // parseColor throws on a value it cannot parse.
                        tagView.setTextColor(Color.parseColor(backColor));
                        labelContainer.addView(tagView, lp);
                        tagView.setBackgroundResource(R.drawable.wiki_label_bg);
                        // mutate gives this view its own copy of the shared background drawable,
                        // so setting its stroke does not recolour other tags that use the same
                        // resource.
                        GradientDrawable myGrad = (GradientDrawable) tagView.getBackground().mutate();
                        myGrad.setStroke(2, Color.parseColor(backColor));

                        // 根据标签配置的URL跳转，如果URL存在则为标签添加点击跳转事件
                        if (tagUrl != null && tagUrl.length() > 0) {
                            tagView.setOnClickListener(new OnClickListener() {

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
            } catch (Exception e) {
                // Any failure in the loop (parse, colour or cast) stops it. Tags added before the
                // failure remain, and later ones are skipped.
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens WebBaseActivity in the new-base fragment with the toolbar hidden and the product's
     * insurance URL as the link. Any exception while building or starting the intent is logged,
     * not thrown.
     */
    public final void openInsurancePage() {
        try {
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle webParams = new Bundle();
            String title = "在线投单";
            webParams.putString("web_type_title", title);
            webParams.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
            webParams.putBoolean("web_type_hide_toolbar", true);
            webParams.putString("web_type_link", product.getInsuranceUrl());
            intent.putExtras(webParams);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public int getProductId() {
        return product.getProductId();
    }

    @Override
    public void update(Object... params) {
        product = (ProductItemsBean) params[0];
        nameView.setText(product.getName());
        // A null or empty short name blanks and hides the brand label, so a recycled card never
        // shows another product's brand.
        if (!TextUtils.isEmpty(product.getBrandShortName())) {
            brandView.setVisibility(VISIBLE);
            brandView.setText(product.getBrandShortName());
        } else {
            brandView.setText("");
            brandView.setVisibility(GONE);
        }

        StringBuffer sb = new StringBuffer();
        // For example, a category Accident with age names 0 and 65 gives the line Accident | 0-65.
        sb.append(product.getCategoryName() + " | " + product.getAccMinAgeName() + "-" + product.getAccMaxAgeName());
        descView.setText(sb.toString());
        String thumbnail = product.getThumbnail();
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.url(thumbnail);
        builder.imageView(this.thumbnail);
        imageLoader.display(getContext(), builder.build());
        showTags(product.getTagInfo());
        // The insurance button is hidden on every bind, whatever the product.
        insuranceButton.setVisibility(GONE);
    }
}
