/*
 * Binds the editor activity's views by resource id onto its public fields. Taps on the image
 * container, the date container and the save button all go to one onViewClicked(View) handler,
 * which branches on the view id. The bindings constructor has to run after the content view is
 * set, because every lookup is required and fails when a view is absent. unbind sets the twelve
 * view fields to null, detaches the three listeners, and clears target so that a repeated call
 * throws.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

public class CardServiceEditActivity$$ViewBinder<T extends CardServiceEditActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new CardServiceEditActivity$$ViewBinder.CardServiceEditBindings<>(target, finder, source);
    }

    public static class CardServiceEditBindings<T extends CardServiceEditActivity> implements Unbinder {
        public T target;

        /**
         * The three view references below are kept so that unbind can still reach the clickable
         * views after the target's fields have been set to null.
         */
        public View viewImgContainer;

        public View viewDateContainer;

        public View viewActionSave;

        public CardServiceEditBindings(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each required lookup throws if the id is missing from source, and the message names
            // the field.
            target.serviceImg = finder.findRequiredViewAsType(source, R.id.service_img, "field 'serviceImg'", CircleImageView.class);
            target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
            // findRequiredView plus castView is used here instead of findRequiredViewAsType,
            // because the raw view is also needed to attach the listener.
            view = finder.findRequiredView(source, R.id.img_container, "field 'imgContainer' and method 'onViewClicked'");
            target.imgContainer = finder.castView(view, R.id.img_container, "field 'imgContainer'");
            viewImgContainer = view;
            // DebouncingOnClickListener ignores further clicks until it re-enables itself on a
            // later main-thread pass, so a quick double tap fires only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Passing v lets the shared handler tell the three controls apart by id.
                    target.onViewClicked(v);
                }
            });
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.serviceTitle = finder.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", EditText.class);
            target.serviceDate = finder.findRequiredViewAsType(source, R.id.service_date, "field 'serviceDate'", TextView.class);
            target.arrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
            view = finder.findRequiredView(source, R.id.date_container, "field 'dateContainer' and method 'onViewClicked'");
            target.dateContainer = finder.castView(view, R.id.date_container, "field 'dateContainer'");
            viewDateContainer = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.serviceDescription = finder.findRequiredViewAsType(source, R.id.service_description, "field 'serviceDescription'", EditText.class);
            target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
            view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave' and method 'onViewClicked'");
            target.actionSave = finder.castView(view, R.id.action_save, "field 'actionSave'");
            viewActionSave = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, when target has already been cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.serviceImg = null;
            target.ivArrow = null;
            target.imgContainer = null;
            target.tvName = null;
            target.serviceTitle = null;
            target.serviceDate = null;
            target.arrow = null;
            target.dateContainer = null;
            target.serviceDescription = null;
            target.tips = null;
            target.actionSave = null;
            target.itemRoot = null;

            // Listeners are removed through the kept references, not through target, whose fields
            // were just set to null.
            viewImgContainer.setOnClickListener(null);
            viewImgContainer = null;

            viewDateContainer.setOnClickListener(null);
            viewDateContainer = null;

            viewActionSave.setOnClickListener(null);
            viewActionSave = null;


            this.target = null;
        }
    }
}
