/*
 * Displays one product card with an optional new badge and handles taps on it. update stores a
 * ProductItemsBean in product and fills in the name, brand, category and age line, thumbnail,
 * time-limited tags and badge. Both click handlers read the stored product, so update must run
 * before any tap. A card tap opens either the web insurance page or the product screen depending
 * on the channel. Each accepted tap then reports a browse record to the server.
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

public class ProductItemView2 extends ListItemView {
    public RelativeLayout contentLayout;
    public ImageView thumbnail;
    public TextView nameView;
    public TextView brandView;
    public TextView descView;
    public TextView insuranceButton;
    public LinearLayout labelContainer;
    /**
     * The item bound by the last update. Click handlers and getProductId all depend on it.
     */
    public ProductItemsBean product;
    /**
     * Visible only when the product's new flag is exactly the string 1.
     */
    public ImageView newIcon;  // 最新产品标识

    public ProductItemView2(Context context) {
        super(context);
        inflate(context, R.layout.view_item_product_v2, this);

        thumbnail = findViewById(R.id.wiki_product_thumbnail);
        newIcon = findViewById(R.id.ivIcon_new_product);
        nameView = findViewById(R.id.wiki_product_name);
        brandView = findViewById(R.id.cname);
        descView = findViewById(R.id.wiki_product_description);
        labelContainer = findViewById(R.id.label_container);
        insuranceButton = findViewById(R.id.action_insurance);
        contentLayout = findViewById(R.id.content);

        // throttleFirst lets the first tap through and drops later taps within 400 ms, so a double
        // tap opens one screen and sends one browse record.
        com.jakewharton.rxbinding2.view.RxView.clicks(contentLayout)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> handleClick(context, aVoid));
        com.jakewharton.rxbinding2.view.RxView.clicks(insuranceButton)
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribe(this::onInsuranceClick);
    }

    private void handleClick(Context context, Object aVoid) {
        // Channel 2 opens the web insurance page directly. Every other channel goes to the product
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
        // Called after either branch, so both destinations record a browse.
        recordBrowse();
    }

    private void onInsuranceClick(Object aVoid) {
        openInsurancePage();
        recordBrowse();
    }

    /**
     * Sends a browse record with the product id, brand id, name and the fixed value 8 for setFrom,
     * using the current user's access token. Success only logs the returned history id, and an
     * error only prints its stack trace, so neither affects the screen.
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
        // Emptied first so tags from a previously bound item never linger on a recycled card. A
        // null or empty list leaves no tags.
        labelContainer.removeAllViews();
        if (tags != null && tags.size() > 0) {
            try {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = 15;
                lp.topMargin = 15;
                // Start and end times are parsed with this pattern; a null or differently
                // formatted value makes parse throw.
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
                    // Strict comparison on both ends: a tag is hidden when the current time equals
                    // its start or its end.
                    if (now.after(startDate) && now.before(endDate)) {

                        TextView tagView = new TextView(getContext());
                        tagView.setText(tagName);
                        tagView.setTextSize(10);
                        tagView.setGravity(Gravity.CENTER);
                        // The back colour sets both the text and the stroke. An unparsable colour
                        // string makes parseColor throw.
                        tagView.setTextColor(Color.parseColor(backColor));
                        labelContainer.addView(tagView, lp);
                        tagView.setBackgroundResource(R.drawable.wiki_label_bg);
                        // mutate detaches this background from the drawable state shared by the
                        // resource, so the stroke colour applies to this tag only.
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
                // One bad tag (date, colour or cast) ends the loop. Earlier tags stay in the
                // container, and the rest are not added.
                e.printStackTrace();
            }

        }
    }

    /**
     * Launches WebBaseActivity with the new-base fragment, a hidden toolbar and the product's
     * insurance URL. Exceptions from building or starting the intent are logged and swallowed.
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
        // The first parameter must be a ProductItemsBean, or the cast throws ClassCastException.
        product = (ProductItemsBean) params[0];
        nameView.setText(product.getName());
        // Without a brand short name, the label is blanked and hidden, so a recycled card never
        // shows another product's brand.
        if (! TextUtils.isEmpty(product.getBrandShortName())) {
            brandView.setVisibility(VISIBLE);
            brandView.setText(product.getBrandShortName());
        } else {
            brandView.setText("");
            brandView.setVisibility(GONE);
        }

        StringBuffer sb = new StringBuffer();
        // For example, category Health with age names 18 and 60 produces Health | 18-60.
        sb.append(product.getCategoryName() + " | " + product.getAccMinAgeName() + "-" + product.getAccMaxAgeName());
        descView.setText(sb.toString());
        String thumbnail = product.getThumbnail();
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.url(thumbnail);
        builder.imageView(this.thumbnail);
        imageLoader.display(getContext(), builder.build());
        showTags(product.getTagInfo());
        // Hidden on every bind, whatever the product.
        insuranceButton.setVisibility(GONE);
        /**如果为空或者“0”，则不显示NEW标签**/
        if (TextUtils.isEmpty(product.getIsNew()) || ! "1".equals(product.getIsNew())) {
            newIcon.setVisibility(GONE);
        } else {
            newIcon.setVisibility(VISIBLE);
        }
    }
}
