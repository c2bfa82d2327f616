/*
 * Binds the search label and search field of a HomeProposalContainer. The binding's constructor
 * finds both views by id in the source, stores them in the target's TextView fields and gives each
 * a debouncing click listener that calls the target's onViewClicked; unbind clears those fields,
 * detaches both listeners and drops the target.
 */
package com.calvivik.m.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class HomeProposalContainer$$ViewBinder<T extends HomeProposalContainer> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new HomeProposalContainerBinding<>(target, finder, source);
    }

    public static class HomeProposalContainerBinding<T extends HomeProposalContainer> implements Unbinder{
        public T target;
        public View searchLabelView;
        public View searchViewView;

        public HomeProposalContainerBinding(T target, Finder finder, Object source) {
            this.target = target;
            // Fetched untyped and then cast for the field; the untyped reference is kept so unbind
            // can detach the listener after the field is nulled.
            View labelView = finder.findRequiredView(source, R.id.search_label, "field 'searchLabel' and method 'onViewClicked'");
            target.searchLabel = finder.castView(labelView, R.id.search_label, "field 'searchLabel'");
            searchLabelView = labelView;
            searchLabelView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            View searchView = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
            target.searchView = finder.castView(searchView, R.id.search_view, "field 'searchView'");
            searchViewView = searchView;
            searchViewView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call throws
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.searchLabel = null;
            target.searchView = null;
            // Listeners are removed through the binding's own references, since the target's
            // fields were just set to null.
            searchLabelView.setOnClickListener(null);
            searchLabelView = null;
            searchViewView.setOnClickListener(null);
            searchViewView = null;
            this.target = null;
        }
    }
}
