/*
 * Binds HomeProposalContainerV2's search label and search field the same way as its
 * HomeProposalContainer counterpart: each view is found by id, cast into the target's TextView
 * field and given a debouncing listener that forwards taps to onViewClicked, and unbind undoes all
 * of it once.
 */
package com.calvivik.m.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class HomeProposalContainerV2$$ViewBinder<T extends HomeProposalContainerV2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new HomeProposalContainerV2Binding<>(target, finder, source);
    }

    public static class HomeProposalContainerV2Binding<T extends HomeProposalContainerV2> implements Unbinder{
        public T target;
        public View searchLabelView;
        public View searchViewView;

        public HomeProposalContainerV2Binding(T target, Finder finder, Object source) {
            this.target = target;
            // The plain View reference survives in searchLabelView so the listener can still be
            // removed once unbind has nulled target.searchLabel.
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
            // target doubles as the bound flag: it is null after the first unbind, so a repeat
            // call throws rather than dereferencing cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.searchLabel = null;
            target.searchView = null;
            searchLabelView.setOnClickListener(null);
            searchLabelView = null;
            searchViewView.setOnClickListener(null);
            searchViewView = null;
            // Cleared last so the guard above can tell a released binding from a live one.
            this.target = null;
        }
    }
}
