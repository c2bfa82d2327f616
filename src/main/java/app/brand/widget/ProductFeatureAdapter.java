/*
 * Feeds ProductFeature entries to an Accordion through ExpandableAdapter. createItemView builds
 * the clickable row from the header layout, with the feature title and an arrow. createHeaderView
 * inflates the layout that the accordion then exposes as the content panel. On expand, the content
 * text is filled from the feature. Expand and collapse both call updateExpandState to set the
 * arrow icon and backgrounds. A feature whose content is blank hides its arrow and content panel.
 */
package app.brand.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.data.entity.ProductFeature;
import com.calvivik.m.widget.Accordion;
import com.sunglink.jdzyj.R;

import app.util.ValidateUtils;
import app.ui.adapter.ExpandableAdapter;

import java.util.List;

public class ProductFeatureAdapter extends ExpandableAdapter<ProductFeature> {

    public Context context;
    public Accordion accordion;

    public List<ProductFeature> features;

    /**
     * Parses to opaque white, the same value as Color.WHITE.
     */
    public int whiteColor = Color.parseColor("#ffffffff");

    public ProductFeatureAdapter(Context context, Accordion accordion, List<ProductFeature> features) {
        super(context, features);
        this.context = context;
        this.accordion = accordion;
        this.features = features;
    }

    @Override
    public View createHeaderView(int position, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.wiki_accordation_content, parent, false);
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.wiki_accordation_header, parent, false);

        TextView titleView = view.findViewById(android.support.v4.R.id.title);

        ProductFeature feature = features.get(position);

        titleView.setText(feature.getTitle());

        // A whitespace-only title hides the arrow; a null title leaves the arrow as inflated.
        if (feature.getTitle() != null) {

            View arrow = view.findViewById(R.id.arrow);

            int visible = ValidateUtils.isBlank(feature.getTitle().trim()) ? View.GONE : View.VISIBLE;

            arrow.setVisibility(visible);
        }
        return view;
    }

    @Override
    public void collapseContent(int position, View view) {

        // The base class handles collapsing first; only the arrow and backgrounds are adjusted
        // afterwards.
        super.collapseContent(position, view);

        ImageView arrow = view.findViewById(R.id.arrow);

        updateExpandState(features.get(position), view, accordion.getContentView(position), arrow, false);
    }

    @Override
    public void expandContent(int position, View view) {
        super.expandContent(position, view);

        View contentView = accordion.getContentView(position);

        TextView content = contentView.findViewById(R.id.content);

        ImageView arrow = view.findViewById(R.id.arrow);

        // The content text is set only when a panel expands, not when it is created.
        content.setText(features.get(position).getContent());

        updateExpandState(features.get(position), view, contentView, arrow, true);
    }

    /**
     * feature.getContent() must be non-null, because trim is called on it. Blank content hides the
     * arrow and panel whatever isExpand is. Otherwise isExpand chooses the up or down arrow, and
     * both branches set white backgrounds on the header and content views.
     */
    public final void updateExpandState(ProductFeature feature, View headerView, View contentView, ImageView arrow, boolean isExpand) {

        if (ValidateUtils.isBlank(feature.getContent().trim())) {

            arrow.setVisibility(View.GONE);

            contentView.setVisibility(View.GONE);

        } else {

            if (isExpand) {//展开

                if (arrow != null) {

                    arrow.setImageResource(R.drawable.icon_arrow_up_gray);
                }

                if (headerView != null) {

                    headerView.setBackgroundColor(whiteColor);
                }

                if (contentView != null) {

                    contentView.setBackgroundColor(whiteColor);
                }
            } else {
                if (arrow != null) {

                    arrow.setImageResource(R.drawable.icon_arrow_down_gray);
                }

                if (headerView != null) {

                    headerView.setBackgroundColor(Color.WHITE);
                }

                if (contentView != null) {

                    contentView.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Every non-negative position is enabled.
        return position >= 0;
    }
}
