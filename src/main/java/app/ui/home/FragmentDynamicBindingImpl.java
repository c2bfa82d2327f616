/*
 * Each setter stores its variable and schedules a rebind; executeBindings then shows the user's
 * name and routes taps on both message views to the fragment's onMessageCenterClick.
 */
package app.ui.home;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.homepage.DynamicFragment;

public class FragmentDynamicBindingImpl extends FragmentDynamicBinding {

    public FragmentDynamicBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        // Marks every binding dirty so the first pass fills the views even if no setter is called.
        invalidateAll();
    }

    @Override
    public void setUser(UserInfo user) {
        mUser = user;
        requestRebind();
    }

    @Override
    public void setFragment(DynamicFragment fragment) {
        mFragment = fragment;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        UserInfo user = mUser;
        final DynamicFragment fragment = mFragment;
        if (nameText != null) {
            nameText.setText(user == null ? null : user.getUserName());
        }
        View.OnClickListener messageClick = fragment == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onMessageCenterClick(v);
            }
        };
        if (messageButton != null) {
            messageButton.setOnClickListener(messageClick);
            // Must follow setOnClickListener: a non-null listener makes the view clickable, but a
            // null one leaves the old state, so it is cleared here when there is no fragment.
            messageButton.setClickable(messageClick != null);
        }
        if (newMessageView != null) {
            newMessageView.setOnClickListener(messageClick);
            newMessageView.setClickable(messageClick != null);
        }
    }
}
