/*
 * Renders one product row. update fills the name, brand, category and age text, thumbnail and
 * time-limited tags from a ProductItemsBean. Tapping the content opens a web page with the
 * product's insurance URL and sends a browse record to the API. Both click actions read item, so
 * update must run before the row is tapped.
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
import android.view.LayoutInflater;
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
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import app.util.image.ImageOptions;
import app.util.image.ImageLoader;
import app.ApiClient;
import d.g.a.res.list.ListItemView;
import app.log.LogUtils;
import app.log.RxUtils2;

import com.jakewharton.rxbinding2.view.RxView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ProductItemView extends ListItemView {

    public ProductItemView(Context context) {
        super(context);
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.view_item_product, this);
        thumbnailView = findViewById(R.id.wiki_product_thumbnail);
        nameView = findViewById(R.id.wiki_product_name);
        brandView = findViewById(R.id.cname);
        descriptionView = findViewById(R.id.wiki_product_description);
        tagContainer = findViewById(R.id.label_container);

        contentView = findViewById(R.id.content);

        // throttleFirst handles only the first click in each 400 ms window, so a double tap opens
        // one page and sends one record.
        RxView.clicks(contentView)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(obj -> onContentClick(obj));
    }

    private void onContentClick(Object obj) {
        // Any failure to open the page is caught inside openInsuranceWeb, so the browse record is
        // still sent.
        openInsuranceWeb();
        recordBrowse();
    }

    public final void recordBrowse() {
        ProductBrowseHistory browseRecord = new ProductBrowseHistory();
        browseRecord.setProductId(item.getProductId());
        browseRecord.setBrandID(item.getBrandId());
        browseRecord.setFrom(8);
        browseRecord.setProductName(item.getName());
        String accessToken = AppContext.getUserInfo().getAccessToken();
        // The call runs on the schedulers from RxUtils2.applySchedulers. Success logs the returned
        // history id and errors print a stack trace, and nothing else uses the result.
        ApiClient.getApi().createBrowse(browseRecord, accessToken)
                .compose(RxUtils2.applySchedulers())
                .subscribe(
                        bean -> LogUtils.logError("-----------bean.getProductBrowseHistoryId()------------" + bean.getData().getProductBrowseHistoryId()),
                        Throwable::printStackTrace
                );
    }

    public RelativeLayout contentView;
    public ImageView thumbnailView;
    public TextView nameView;
    public TextView brandView;
    public TextView descriptionView;
    public LinearLayout tagContainer;

    public ProductItemsBean item;

    /**
     * Rebuilds the tag strip, adding a label only for tags whose start-to-end window contains the
     * current time.
     */
    public void showTags(List<ProductTag> tagList) {
        tagContainer.removeAllViews();
        if (tagList != null && tagList.size() > 0) {
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margins are in raw pixels. One params object is shared by every label.
                params.rightMargin = 15;
                params.topMargin = 15;


                // Tag times must match this pattern. One try block wraps the whole loop, so a bad
                // time or colour stops the remaining tags while labels already added stay.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                for (int i = 0; i < tagList.size(); i++) {
                    ProductTag tag = tagList.get(i);
                    final String tagName = tag.getTagName();
                    String startTime = tag.getTagStartTime();
                    String endTime = tag.getTagEndTime();
                    final String tagUrl = tag.getTagUrl();
                    String foreColor = tag.getForeColor();
                    String backColor = tag.getBackColor();
                    Date startDate = sdf.parse(startTime);
                    Date endDate = sdf.parse(endTime);
                    Date nowDate = DateUtils2.now();
                    // Both bounds are strict, so a tag is hidden exactly at its start or end
                    // instant.
                    boolean isNowDateInDate = nowDate.after(startDate) && nowDate.before(endDate);
                    if (isNowDateInDate) {
                        TextView labelText = new TextView(getContext());
                        labelText.setText(tagName);
                        labelText.setTextSize(10);

                        labelText.setGravity(Gravity.CENTER);
                        labelText.setTextColor(Color.parseColor(backColor));
                        tagContainer.addView(labelText, params);
                        // The background is mutated before its stroke is recoloured, so other
                        // views using the same drawable keep their own stroke.
                        labelText.setBackgroundResource(R.drawable.wiki_label_bg);
                        GradientDrawable myGrad = (GradientDrawable) labelText.getBackground().mutate();
                        myGrad.setStroke(2, Color.parseColor(backColor));
                        // A label is clickable only when it has a non-empty URL, which is opened
                        // with ACTION_VIEW.
                        if (tagUrl != null && tagUrl.length() > 0) {
                            labelText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri uri = Uri.parse(tagUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens WebBaseActivity with a title, fragment type, hidden-toolbar flag and the item's
     * insurance URL as extras. Exceptions are logged, not rethrown.
     */
    public final void openInsuranceWeb() {
        try {
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "在线投单");
            bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
            bundle.putBoolean("web_type_hide_toolbar", true);
            bundle.putString("web_type_link", item.getInsuranceUrl());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public int getProductId() {
        return this.item.getProductId();
    }

    @Override
    public void update(Object... args) {
        // Unchecked cast: args[0] must be a ProductItemsBean.
        item = (ProductItemsBean) args[0];
        nameView.setText(item.getName());

        // When the short name is empty, the brand text is cleared and hidden, so a reused row does
        // not keep the previous product's brand.
        if (!TextUtils.isEmpty(item.getBrandShortName())) {
            brandView.setVisibility(VISIBLE);
            brandView.setText(item.getBrandShortName());
        } else {
            brandView.setText("");
            brandView.setVisibility(GONE);
        }

        StringBuffer desc = new StringBuffer();
        // Example: category "Life" with ages "18" and "60" gives "Life | 18-60".
        desc.append(item.getCategoryName() + " | " + item.getAccMinAgeName() + "-" + item.getAccMaxAgeName());
        descriptionView.setText(desc.toString());
        String icon = item.getThumbnail();

        ImageLoader imageLoader = ImageLoader.getInstance();
        Context context = getContext();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.url(icon);
        builder.imageView(thumbnailView);
        imageLoader.displayImage(context, builder.build());

        // Tags are rebuilt on every update because showTags clears the container first.
        showTags(item.getTagInfo());
    }
}
