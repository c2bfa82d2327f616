/*
 * Butter Knife view binder for FrgChooseByRecommendProduct. The binding finds the
 * content_recommend_product FrameLayout and the list_view HotProductListView in the source and
 * assigns both to the target. unbind nulls the two fields and its own target reference.
 */
package com.calvivik.m.policy;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.policy.view.HotProductListView;
import com.sunglink.jdzyj.R;

public class FrgChooseByRecommendProduct$$ViewBinder<T extends FrgChooseByRecommendProduct> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FrgChooseByRecommendProductBinding<>(target, finder, source);
    }

    public static class FrgChooseByRecommendProductBinding<T extends FrgChooseByRecommendProduct> implements Unbinder {
        public T target;

        public FrgChooseByRecommendProductBinding(T target, Finder finder, Object source) {
            this.target = target;

            // Both lookups are required: a missing id or a mismatched view type stops binding with
            // an exception naming the field.
            target.content_recommend_product = finder.findRequiredViewAsType(source, R.id.content_recommend_product, "field 'content_recommend_product'",
                    FrameLayout.class);
            target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", HotProductListView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // After the first unbind the target is null, so calling unbind again throws instead of
            // silently clearing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.content_recommend_product = null;
            target.listView = null;

            this.target = null;
        }
    }
}
