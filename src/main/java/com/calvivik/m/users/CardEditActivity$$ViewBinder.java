/*
 * Binds the views of a CardEditActivity. The constructor of the nested binding looks up thirteen
 * views in the given source and stores them in the activity's fields. It also gives five container
 * views a debounced click listener, and all five forward to the activity's onViewClicked. The
 * binding keeps its own references to those five clickable views so that unbind can detach their
 * listeners after clearing the activity's fields. unbind may run only once per binding, because it
 * nulls target and a second call then throws.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

public class CardEditActivity$$ViewBinder<T extends CardEditActivity> implements ViewBinder<T> {
  /**
   * Each call creates a new binding, and the returned Unbinder is the only handle for releasing it
   * later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CardEditBinding<>(target, finder, source);
  }

  public static class CardEditBinding<T extends CardEditActivity> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    public T target;

    /**
     * Kept apart from the activity's field so unbind can still reach this view to remove its click
     * listener after that field is nulled; the four fields below work the same way.
     */
    public View viewAvatarContainer;

    public View viewIntroductionContainer;

    public View viewServicesContainer;

    public View viewHonourContainer;

    public View viewAddWechat;

    public CardEditBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType is used instead of a plain lookup so a missing id or wrong view
      // type is reported by the finder, and the quoted description lets that report name the
      // field.
      target.cardAvatar = finder.findRequiredViewAsType(source, R.id.card_avatar, "field 'cardAvatar'", CircleImageView.class);
      target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.cardName = finder.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", EditText.class);
      target.cardCompany = finder.findRequiredViewAsType(source, R.id.card_company, "field 'cardCompany'", TextView.class);
      target.tvPerformance = finder.findRequiredViewAsType(source, R.id.tv_performance, "field 'tvPerformance'", TextView.class);
      target.cardPerformance = finder.findRequiredViewAsType(source, R.id.card_performance, "field 'cardPerformance'", EditText.class);
      target.cardPhone = finder.findRequiredViewAsType(source, R.id.card_phone, "field 'cardPhone'", EditText.class);
      // Each clickable container is first fetched as a plain View so one reference can be cast for
      // the field, saved for unbind and given a listener.
      view = finder.findRequiredView(source, R.id.introduction_container, "field 'introductionContainer' and method 'onViewClicked'");
      target.introductionContainer = finder.castView(view, R.id.introduction_container, "field 'introductionContainer'");
      viewIntroductionContainer = view;
      // DebouncingOnClickListener ignores a click that follows another too closely, so a fast
      // double tap does not open a screen twice. The clicked view is passed on so onViewClicked
      // can tell the containers apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.honour_container, "field 'honourContainer' and method 'onViewClicked'");
      target.honourContainer = finder.castView(view, R.id.honour_container, "field 'honourContainer'");
      viewHonourContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.services_container, "field 'servicesContainer' and method 'onViewClicked'");
      target.servicesContainer = finder.castView(view, R.id.services_container, "field 'servicesContainer'");
      viewServicesContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.add_wechat, "field 'addWechat' and method 'onViewClicked'");
      target.addWechat = finder.castView(view, R.id.add_wechat, "field 'addWechat'");
      viewAddWechat = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.avatar_container, "field 'avatarContainer' and method 'onViewClicked'");
      target.avatarContainer = finder.castView(view, R.id.avatar_container, "field 'avatarContainer'");
      viewAvatarContainer = view;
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
      // target is nulled at the end of this method, so a second call stops here instead of
      // clearing fields on a released binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing these fields drops the activity's references to the bound view tree.
      target.cardAvatar = null;
      target.ivArrow = null;
      target.tvName = null;
      target.cardName = null;
      target.cardCompany = null;
      target.tvPerformance = null;
      target.cardPerformance = null;
      target.cardPhone = null;
      target.introductionContainer = null;
      target.honourContainer = null;
      target.servicesContainer = null;
      target.addWechat = null;
      target.avatarContainer = null;

      // Each anonymous listener captures target, so a listener left on a view would keep the
      // activity reachable through that view.
      viewIntroductionContainer.setOnClickListener(null);
      viewIntroductionContainer = null;
      viewHonourContainer.setOnClickListener(null);
      viewHonourContainer = null;
      viewServicesContainer.setOnClickListener(null);
      viewServicesContainer = null;
      viewAddWechat.setOnClickListener(null);
      viewAddWechat = null;
      viewAvatarContainer.setOnClickListener(null);
      viewAvatarContainer = null;

      this.target = null;
    }
  }
}
