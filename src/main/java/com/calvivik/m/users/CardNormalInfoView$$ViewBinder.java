/*
 * Finds the card header row's views by resource id and stores them in the row's fields. It
 * attaches one debounced listener to each of the three action buttons: add-on-WeChat, phone and
 * send-to-friend. All three listeners call the same onViewClicked with the clicked view, which
 * tells them apart by id. unbind clears every field, detaches the three listeners and drops the
 * stored buttons. It may run once per Binding; a second call throws IllegalStateException.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

public class CardNormalInfoView$$ViewBinder<T extends CardNormalInfoView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends CardNormalInfoView> implements Unbinder {
        public T target;

        /**
         * The three buttons are kept here only so unbind can detach their listeners.
         */
        public View addMyWechatView;
        public View dillPhoneView;
        public View sendToFriendView;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.cardAvatar = finder.findRequiredViewAsType(source, R.id.card_avatar, "field 'cardAvatar'", CircleImageView.class);
            target.cardName = finder.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
            target.cardPost = finder.findRequiredViewAsType(source, R.id.card_post, "field 'cardPost'", TextView.class);
            target.cardPhone = finder.findRequiredViewAsType(source, R.id.card_phone, "field 'cardPhone'", TextView.class);
            target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
            target.cardCompany = finder.findRequiredViewAsType(source, R.id.card_company, "field 'cardCompany'", TextView.class);
            // The root is looked up as a FrameLayout, matching the row's itemRoot field type.
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", FrameLayout.class);
            // The description names both the field and the click method for the error raised when
            // the id is missing.
            view = finder.findRequiredView(source, R.id.add_my_wechat, "field 'addMyWechat' and method 'onViewClicked'");
            target.addMyWechat = finder.castView(view, R.id.add_my_wechat, "field 'addMyWechat'");
            addMyWechatView = view;
            // Debounced, so quick repeated taps reach onViewClicked only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // The second button uses the same lookup, field and listener steps as the first, with
            // its own id.
            view = finder.findRequiredView(source, R.id.dill_phone, "field 'dillPhone' and method 'onViewClicked'");
            target.dillPhone = finder.castView(view, R.id.dill_phone, "field 'dillPhone'");
            dillPhoneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // The third button follows the same steps and shares the same click method.
            view = finder.findRequiredView(source, R.id.send_to_friend, "field 'sendToFriend' and method 'onViewClicked'");
            target.sendToFriend = finder.castView(view, R.id.send_to_friend, "field 'sendToFriend'");
            sendToFriendView = view;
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
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.cardAvatar = null;
            target.cardName = null;
            target.cardPost = null;
            target.cardPhone = null;
            target.ll = null;
            target.cardCompany = null;
            target.itemRoot = null;
            target.addMyWechat = null;
            target.dillPhone = null;
            target.sendToFriend = null;

            // Each stored button loses its listener before it is dropped.
            addMyWechatView.setOnClickListener(null);
            addMyWechatView = null;
            dillPhoneView.setOnClickListener(null);
            dillPhoneView = null;
            sendToFriendView.setOnClickListener(null);
            sendToFriendView = null;

            this.target = null;
        }
    }
}
