/*
 * Fills the inherited flow layout from a TagAdapter, wrapping each adapter view in a TagView and
 * sending taps to one OnTagClickListener. setAdapter removes every child and rebuilds them all, so
 * calling it again is how the tags are refreshed. The listener is read at tap time, so it can be
 * set before or after setAdapter.
 */
package com.calvivik.m.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import d.g.a.h0.tagflow.TagAdapter;
import d.g.a.h0.tagflow.TagFlowLayout2;
import d.g.a.h0.tagflow.TagView;

/** Flow layout of tags taken from a TagAdapter; reports taps on a tag. */
public class TagFlowLayout extends TagFlowLayout2 {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagFlowLayout2 parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * For each item, the adapter's view fills a TagView, and the TagView takes over the view's own
     * layout params or falls back to wrap content with 5 dip margins on every side.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            T item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            TagView tagView = new TagView(getContext());
            // The adapter's view takes its drawable state, such as enabled or pressed, from the
            // TagView around it.
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            if (lp != null) {
                // generateLayoutParams converts the adapter's params into this layout's params
                // type.
                tagView.setLayoutParams(generateLayoutParams(lp));
            } else {
                MarginLayoutParams mlp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int m = (int) (5 * getResources().getDisplayMetrics().density);
                mlp.setMargins(m, m, m, m);
                tagView.setLayoutParams(mlp);
            }
            // The inner view then fills its wrapper, so the wrapper's size and margins decide the
            // tag's place in the flow.
            tag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tagView.addView(tag);
            final int position = i;
            // A disabled tag is shown as not enabled, and taps on it never reach the listener.
            final boolean disabled = adapter.isDisabled(i, item);
            tagView.setEnabled(!disabled);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disabled && onTagClickListener != null) {
                        // The TagView, not the adapter's view, is passed as the tapped view.
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
        requestLayout();
    }
}
