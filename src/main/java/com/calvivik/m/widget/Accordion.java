package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.adapter.ExpandableAdapter;

/**
 * Vertical list in which at most one item is expanded. The expanded item gets weight 1 and fills
 * the space left by the wrapped items.
 */
public class Accordion extends LinearLayout {
    public Accordion(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Accordion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * -1 means no item is expanded.
     */
    public int expandPosition = -1;

    public ExpandableAdapter<?> adapter;


    public final void applyItemWeight(LinearLayout item, boolean expand) {
        if (expand) {
            // Height 0 with weight 1 makes the item take whatever height remains after the
            // wrap-content items.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            item.setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.weight = 0;
            item.setLayoutParams(params);
        }
    }

    public final LinearLayout createItemLayout(boolean expand) {
        LinearLayout item = new LinearLayout(getContext());
        applyItemWeight(item, expand);
        item.setOrientation(LinearLayout.VERTICAL);
        return item;
    }

    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view must carry the integer position tag set in bindAdapter.
            int position = Integer.parseInt(v.getTag().toString());
            dispatchItemClick(Accordion.this, position);
        }
    };

    public final void toggle(int position) {
        // Clicking the expanded item collapses it. Clicking any other item expands it and
        // collapses the previous one.
        if ((expandPosition) == position) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    public static void dispatchItemClick(Accordion accordion, int position) {
        accordion.toggle(position);
    }

    /**
     * Bind content of {@link ExpandableAdapter} to this {@link Accordion}, will clear all views in it.
     **/
    public void bindAdapter(ExpandableAdapter<?> adapter, int initialExpandPosition) {
        removeAllViews();
        expandPosition = -1;

        this.adapter = adapter;
        int count = adapter.getCount();
        for (int position = 0; position < count; position++) {
            // initialExpandPosition is the item that starts expanded. It gets the weighted layout
            // here and is passed to expand at the end.
            boolean expand = position == initialExpandPosition;

            LinearLayout item = createItemLayout(expand);
            View content = adapter.createItemView(position, item);
            // Each item holds two children. Child 0 is the clickable content, and child 1 is the
            // initially hidden view returned by getContentView.
            View contentFooter = adapter.createHeaderView(position, item);

            content.setTag(position);
            contentFooter.setVisibility(GONE);
            contentFooter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            item.addView(content);
            item.addView(contentFooter);
            content.setOnClickListener(itemClickListener);
            // The adapter's view type is used directly as visibility, so it must be VISIBLE,
            // INVISIBLE or GONE.
            item.setVisibility(adapter.getItemViewType(position));
            addView(item);
        }
        expand(initialExpandPosition);
    }

    /**
     * Collapse Accordion's item by position.
     **/
    public final void collapse(int collapsePosition) {
        // No enabled check here. The position must be an existing child index.
        LinearLayout collapseItem = ((LinearLayout) getChildAt(collapsePosition));
        applyItemWeight(collapseItem, false);
        adapter.collapseContent(collapsePosition, collapseItem.getChildAt(0));
        expandPosition = -1;
    }

    /**
     * Expand Accordion's item by position.
     **/
    public void expand(int expandPosition) {
        // Disabled items are ignored, and the current expansion and expandPosition stay as they
        // were.
        if (!adapter.isItemEnabled(expandPosition)) {
            return;
        }

        // Collapsing the old item first keeps at most one item weighted.
        if (this.expandPosition >= 0) {
            LinearLayout oldExpandItem = (LinearLayout) getChildAt(this.expandPosition);
            applyItemWeight(oldExpandItem, false);
            adapter.collapseContent(this.expandPosition, oldExpandItem.getChildAt(0));
        }

        this.expandPosition = expandPosition;

        LinearLayout newExpandItem = ((LinearLayout) getChildAt(expandPosition));
        applyItemWeight(newExpandItem, true);
        adapter.expandContent(this.expandPosition, newExpandItem.getChildAt(0));
    }

    /**
     * Get current {@link ExpandableAdapter} of Accordion.
     *
     * @return Return an {@link ExpandableAdapter} if you have bind an adapter to this Accordion, otherwise return
     * null.
     **/
    public ExpandableAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Get current expanding position.
     **/
    public int getExpandPosition() {
        return expandPosition;
    }

    /**
     * Get content container of Accordion's item.
     *
     * @param position -- Position of Accordion's item
     * @return Return content container if position is valid, otherwise return null.
     **/
    public ViewGroup getContentView(int position) {
        // Both bounds are checked.
        if (position >= 0 && position < getChildCount()) {
            return (ViewGroup) ((LinearLayout) getChildAt(position)).getChildAt(1);
        }
        return null;
    }
}
