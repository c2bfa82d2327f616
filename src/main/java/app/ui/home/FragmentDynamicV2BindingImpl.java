/*
 * Each setter stores its variable and requests a rebind; executeBindings makes messageCenterView
 * forward taps to the fragment's onMessageCenterClick.
 */
package app.ui.home;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.homepage.DynamicFragmentV2;

public class FragmentDynamicV2BindingImpl extends FragmentDynamicV2Binding {

    public FragmentDynamicV2BindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        // Dirties every binding so the first pass runs without waiting for a setter.
        invalidateAll();
    }

    @Override
    public void setUser(UserInfo user) {
        mUser = user;
        requestRebind();
    }

    @Override
    public void setFragment(DynamicFragmentV2 fragment) {
        mFragment = fragment;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        final DynamicFragmentV2 fragment = mFragment;
        if (messageCenterView != null) {
            messageCenterView.setOnClickListener(fragment == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onMessageCenterClick(v);
                }
            });
            // Set after the listener because a null listener does not reset clickability; without
            // a fragment the view stops responding to taps.
            messageCenterView.setClickable(fragment != null);
        }
    }
}
