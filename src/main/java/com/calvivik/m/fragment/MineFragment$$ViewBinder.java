/*
 * Connects a MineFragment's view fields to views found in a layout source and sends taps on seven
 * areas to the fragment's single onClick. bind creates a Binding, and its constructor looks up
 * each view by resource id through the Finder and assigns it to the matching fragment field. For
 * each clickable view it also keeps its own reference and attaches a debouncing listener. unbind
 * undoes this in reverse: it nulls the fragment fields, detaches every listener through the kept
 * references and clears target, so a second call throws.
 */
package com.calvivik.m.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.homepage.PerformanceViewV3;
import com.sunglink.jdzyj.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Each call builds a new Binding; the returned Unbinder is the only handle that can later
        // clear these references.
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends MineFragment> implements Unbinder {
        /**
         * Held from construction until unbind sets it to null, which is how a repeated unbind is
         * detected.
         */
        public T target;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            // Scratch variable reused for each clickable view, so the same View gets both the
            // field assignment and the listener.
            View view;
            target.versionLabel = finder.findRequiredViewAsType(source, R.id.version_label, "field 'versionLabel'", TextView.class);
            target.updateLabel = finder.findRequiredViewAsType(source, R.id.update_label, "field 'updateLabel'", TextView.class);
            // The description names both the field and the method because this one view feeds
            // both; ButterKnife puts it in the error thrown when the required view is absent.
            view = finder.findRequiredView(source, R.id.version_update_container, "field 'mUpdateContainer' and method 'onClick'");
            // castView converts the found View to the field's declared type, using the id and
            // description if the cast fails.
            target.mUpdateContainer = finder.castView(view, R.id.version_update_container, "field 'mUpdateContainer'");
            // Kept on the Binding so unbind can still remove the listener after the fragment field
            // has been nulled.
            updateContainerView = view;
            // ButterKnife's debouncing listener drops further taps that arrive before the pending
            // one has been handled, then calls doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Every listener forwards to the same target.onClick, which tells the areas
                    // apart by view id.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.feedback_container, "field 'feedbackContainer' and method 'onClick'");
            target.feedbackContainer = finder.castView(view, R.id.feedback_container, "field 'feedbackContainer'");
            feedbackContainerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.userAvatar = finder.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
            target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
            target.userPhone = finder.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
            target.userComapny = finder.findRequiredViewAsType(source, R.id.user_company, "field 'userComapny'", TextView.class);
            target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.set_container, "field 'setContainer' and method 'onClick'");
            target.setContainer = finder.castView(view, R.id.set_container, "field 'setContainer'");
            setContainerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.actionUserDetail = finder.findRequiredViewAsType(source, R.id.action_user_detail, "field 'actionUserDetail'", TextView.class);
            target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", EBTProgress.class);
            target.performanceContent = finder.findRequiredViewAsType(source, R.id.performance_content, "field 'performanceContent'", PerformanceViewV3.class);
            target.myLearn = finder.findRequiredViewAsType(source, R.id.myLearn, "field 'myLearn'", MyLearnView.class);
            // area_weimingpian is declared as a plain View, so the found view is assigned directly
            // without castView.
            view = finder.findRequiredView(source, R.id.area_weimingpian, "field 'area_weimingpian' and method 'onClick'");
            target.area_weimingpian = view;
            weimingpianView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.area_add_weixin, "field 'area_add_weixin' and method 'onClick'");
            target.area_add_weixin = view;
            add_weixinView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.area_share, "field 'area_share' and method 'onClick'");
            target.area_share = view;
            shareView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.cardPost = finder.findRequiredViewAsType(source, R.id.card_post, "field 'cardPost'", TextView.class);
            // card_area has a click handler but no fragment field, so card_areaView is the only
            // reference through which unbind can reach it.
            view = finder.findRequiredView(source, R.id.card_area, "method 'onClick'");
            card_areaView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // target is nulled at the end of this method, so a second unbind fails here instead of
            // touching cleared references.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clears every field the constructor set, so the fragment stops pointing at views from
            // this layout.
            target.versionLabel = null;
            target.updateLabel = null;
            target.mUpdateContainer = null;
            target.feedbackContainer = null;
            target.userAvatar = null;
            target.userName = null;
            target.userPhone = null;
            target.userComapny = null;
            target.ll = null;
            target.setContainer = null;
            target.actionUserDetail = null;
            target.progress = null;
            target.performanceContent = null;
            target.myLearn = null;
            target.area_weimingpian = null;
            target.area_add_weixin = null;
            target.area_share = null;
            target.cardPost = null;

            // Listeners are removed through the Binding's own references, which also covers
            // card_area, a view with no fragment field.
            updateContainerView.setOnClickListener(null);
            updateContainerView = null;
            feedbackContainerView.setOnClickListener(null);
            feedbackContainerView = null;
            setContainerView.setOnClickListener(null);
            setContainerView = null;
            weimingpianView.setOnClickListener(null);
            weimingpianView = null;
            add_weixinView.setOnClickListener(null);
            add_weixinView = null;
            shareView.setOnClickListener(null);
            shareView = null;
            card_areaView.setOnClickListener(null);
            card_areaView = null;

            // This must be the last step; it marks the binding as cleared for the guard above.
            target = null;
        }

        /**
         * Filled in by the constructor and read only by unbind; one entry for each view that
         * received a click listener.
         */
        public View updateContainerView;
        public View feedbackContainerView;
        public View setContainerView;
        public View weimingpianView;
        public View add_weixinView;
        public View shareView;
        public View card_areaView;
    }
}
