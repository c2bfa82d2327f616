/*
 * Wires the honour edit screen's views into CardHonourEditActivity and later releases them. bind
 * returns a Binding whose constructor looks up each view by id, stores it in the activity's field,
 * and connects the image, save and date containers to the activity's single onViewClicked handler.
 * unbind reverses this work and may run only once per Binding, because a second call throws.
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

public class CardHonourEditActivity$$ViewBinder<T extends CardHonourEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardHonourEditActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views, because unbind needs them to detach listeners
   * after the activity's own fields have been nulled.
   */
  public static class Binding<T extends CardHonourEditActivity> implements Unbinder {
    public T target;

    public View imgContainerView;

    public View actionSaveView;

    public View dateContainerView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
      // the given class, so the layout must keep these ids and types.
      target.honourImg = finder.findRequiredViewAsType(source, R.id.honour_img, "field 'honourImg'", CircleImageView.class);
      target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
      // Clickable views are first fetched as a plain View so that one reference can be cast into
      // the field, kept in imgContainerView and given a listener.
      view = finder.findRequiredView(source, R.id.img_container, "field 'imgContainer' and method 'onViewClicked'");
      target.imgContainer = finder.castView(view, R.id.img_container, "field 'imgContainer'");
      imgContainerView = view;
      // The debouncing listener drops a click that arrives too soon after another, so a quick
      // double tap does not open two pickers or start two saves.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", EditText.class);
      target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
      target.arrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
      target.honourDescription = finder.findRequiredViewAsType(source, R.id.honour_description, "field 'honourDescription'", EditText.class);
      target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
      view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave' and method 'onViewClicked'");
      target.actionSave = finder.castView(view, R.id.action_save, "field 'actionSave'");
      actionSaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.date_container, "field 'dateContainer' and method 'onViewClicked'");
      target.dateContainer = finder.castView(view, R.id.date_container, "field 'dateContainer'");
      dateContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws here instead of
      // failing on the nulled view fields below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.honourImg = null;
      target.ivArrow = null;
      target.imgContainer = null;
      target.tvName = null;
      target.honourTitle = null;
      target.honourDate = null;
      target.arrow = null;
      target.honourDescription = null;
      target.tips = null;
      target.actionSave = null;
      target.itemRoot = null;
      target.dateContainer = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // callbacks that reach the activity.
      imgContainerView.setOnClickListener(null);
      imgContainerView = null;
      actionSaveView.setOnClickListener(null);
      actionSaveView = null;
      dateContainerView.setOnClickListener(null);
      dateContainerView = null;

      this.target = null;
    }
  }
}
