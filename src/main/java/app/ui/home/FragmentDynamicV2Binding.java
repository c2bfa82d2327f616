/*
 * Holds direct references to the views of the second dynamic home page layout plus the user and
 * fragment variables. inflate inflates the layout, resolves its root and builds
 * FragmentDynamicV2BindingImpl, whose constructor looks up every view here; that subclass keeps
 * the variables in mUser and mFragment and applies them when it rebinds.
 */
package app.ui.home;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.commons.widgets.view.banner.Banner;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.homepage.ActiveViewV2;
import com.calvivik.m.homepage.AppsView4Home;
import com.calvivik.m.homepage.DynamicFragmentV2;
import com.calvivik.m.homepage.DynamicListViewV2;
import com.calvivik.m.homepage.HomeProposalContainerV2;
import com.sunglink.jdzyj.R;

/**
 * Binding of layout fragment_dynamic_v2 (written by hand: plain view lookups). Variables: user and
 * fragment (the message button opens its message center).
 */
public abstract class FragmentDynamicV2Binding extends ViewDataBinding {

    public final LinearLayout container;
    public final AppBarLayout appBar;
    public final Banner banner;
    /** The message button; newMessageView is its new-message dot. */
    public final android.widget.FrameLayout messageCenterView;
    public final ImageView newMessageView;
    public final AppsView4Home appsView;
    public final ActiveViewV2 activeView;
    public final HomeProposalContainerV2 proposalContainer;
    public final DynamicListViewV2 listView;

    protected UserInfo mUser;
    protected DynamicFragmentV2 mFragment;

    protected FragmentDynamicV2Binding(DataBindingComponent component, View root) {
        // 0 observable fields: only setUser and setFragment schedule a rebind.
        super(component, root, 0);
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        container = (LinearLayout) root;
        appBar = root.findViewById(R.id.app_bar);
        banner = root.findViewById(R.id.banner);
        // Any id missing from the layout leaves its field null; the subclass null-checks
        // messageCenterView before binding it.
        messageCenterView = root.findViewById(R.id.message_center_view);
        newMessageView = root.findViewById(R.id.new_message_view);
        appsView = root.findViewById(R.id.apps_view);
        activeView = root.findViewById(R.id.active_view);
        proposalContainer = root.findViewById(R.id.proposal_container);
        listView = root.findViewById(R.id.list_view);
    }

    public abstract void setUser(UserInfo user);

    public abstract void setFragment(DynamicFragmentV2 fragment);

    /**
     * Returns whatever setUser last stored, null before the first call.
     */
    public UserInfo getUser() {
        return mUser;
    }

    public static FragmentDynamicV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDynamicV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dynamic_v2, parent, attachToParent);
        // Attaching makes LayoutInflater return the parent, so the new root is the child just
        // appended, the parent's last one; with a null parent nothing is attached and the returned
        // view is used.
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return new FragmentDynamicV2BindingImpl(null, root);
    }
}
