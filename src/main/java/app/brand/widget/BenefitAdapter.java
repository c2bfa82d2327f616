/*
 * Drives an Accordion of product benefits through ExpandableAdapter. Each row view shows the
 * benefit title, with an arrow only when the benefit has non-blank text. Expanding fills the
 * accordion's content view for that position with the text. expandContent and collapseContent
 * first run the base behaviour, then switch the arrow between its up and down icons. For benefits
 * without text they hide the arrow and content instead. Positions are read from the adapter's own
 * benefits field, which is the same list handed to the base class.
 */
package app.brand.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.widget.Accordion;
import com.calvivik.m.wiki.bean.BenefitData;
import com.sunglink.jdzyj.R;

import java.util.List;

import app.ui.adapter.ExpandableAdapter;

/**
 * Benefits of a product in an Accordion: the benefit name as header (arrow shown when there is a
 * text), its text in the expanded part. Same layouts as ProductFeatureAdapter.
 */
public class BenefitAdapter extends ExpandableAdapter<BenefitData> {

    public FragmentManager fragmentManager;
    public Context context;
    public Accordion accordion;
    public List<BenefitData> benefits;

    public BenefitAdapter(FragmentManager fragmentManager, Context context, Accordion accordion, List<BenefitData> benefits) {
        super(context, benefits);
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.accordion = accordion;
        this.benefits = benefits;
    }

    @Override
    public View createHeaderView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.wiki_accordation_content, parent, false);
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.wiki_accordation_header, parent, false);
        TextView titleView = view.findViewById(android.support.v4.R.id.title);
        BenefitData data = benefits.get(position);
        titleView.setText(data.title);
        // The arrow marks rows that can open; it is hidden up front when the text is missing or
        // blank.
        view.findViewById(R.id.arrow).setVisibility(hasText(data) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void collapseContent(int position, View view) {
        super.collapseContent(position, view);
        ImageView arrow = view.findViewById(R.id.arrow);
        // The content view is fetched from the accordion by position. updateExpandState checks it
        // and the arrow for null before touching them.
        updateExpandState(benefits.get(position), accordion.getContentView(position), arrow, false);
    }

    @Override
    public void expandContent(int position, View view) {
        super.expandContent(position, view);
        View contentView = accordion.getContentView(position);
        TextView content = contentView.findViewById(R.id.content);
        // The text is set on every expand, so the row shows the benefit's current value.
        content.setText(benefits.get(position).value);
        ImageView arrow = view.findViewById(R.id.arrow);
        updateExpandState(benefits.get(position), contentView, arrow, true);
    }

    private static boolean hasText(BenefitData data) {
        // Whitespace-only values count as no text, e.g. "  " gives false.
        return data.value != null && !TextUtils.isEmpty(data.value.trim());
    }

    private void updateExpandState(BenefitData data, View contentView, ImageView arrow, boolean expand) {
        // Runs after the base expand or collapse, so for a benefit without text it hides the
        // content and arrow whatever the base class did.
        if (!hasText(data)) {
            if (arrow != null) {
                arrow.setVisibility(View.GONE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            return;
        }
        // The arrow points up while open and down while closed.
        if (arrow != null) {
            arrow.setImageResource(expand ? R.drawable.icon_arrow_up_gray : R.drawable.icon_arrow_down_gray);
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        return position >= 0;
    }
}
