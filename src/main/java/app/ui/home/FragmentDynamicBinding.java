/*
 * Holds direct references to the views of the dynamic home page layout and to the two bound
 * variables, and is built only through inflate as shown. inflate inflates the layout, resolves its
 * root and hands it to FragmentDynamicBindingImpl, whose constructor looks up each view by id
 * here; the subclass then keeps the variables in mUser and mFragment and pushes them to the views
 * when it rebinds.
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
import android.widget.TextView;

import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.homepage.ActiveView;
import com.calvivik.m.homepage.DynamicFragment;
import com.calvivik.m.homepage.HomeProposalContainer;
import com.calvivik.m.homepage.PerformanceView;
import com.calvivik.m.homepage.ProductSearchListView;
import com.sunglink.jdzyj.R;

/**
 * Binding of layout fragment_dynamic (written by hand: plain view lookups). Variables: user (its
 * name in the toolbar) and fragment (the message buttons open its message center).
 */
public abstract class FragmentDynamicBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final AppBarLayout appBar;
    public final View toolbar;
    public final TextView nameText;
    public final ImageView messageButton;
    public final ImageView newMessageView;
    public final ActiveView activeView;
    public final PerformanceView performanceView;
    public final HomeProposalContainer proposalContainer;
    public final ProductSearchListView searchList;

    protected UserInfo mUser;
    protected DynamicFragment mFragment;

    protected FragmentDynamicBinding(DataBindingComponent component, View root) {
        // The 0 tells the data binding library there are no observable fields, so only the setters
        // schedule a rebind.
        super(component, root, 0);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        container = (LinearLayout) root;
        // findViewById leaves a field null when the layout lacks that id; the subclass null-checks
        // the views it binds.
        appBar = root.findViewById(R.id.app_bar);
        toolbar = root.findViewById(R.id.toolbar);
        nameText = root.findViewById(R.id.name_text);
        messageButton = root.findViewById(R.id.message_button);
        newMessageView = root.findViewById(R.id.new_message_view);
        activeView = root.findViewById(R.id.active_view);
        performanceView = root.findViewById(R.id.performance_view);
        proposalContainer = root.findViewById(R.id.proposal_container);
        searchList = root.findViewById(R.id.search_list);
    }

    public abstract void setUser(UserInfo user);

    public abstract void setFragment(DynamicFragment fragment);

    public DynamicFragment getFragment() {
        return mFragment;
    }

    public static FragmentDynamicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDynamicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dynamic, parent, attachToParent);
        // When attaching, LayoutInflater returns the parent rather than the new view, so the
        // inflated root is taken as the parent's last child.
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return new FragmentDynamicBindingImpl(null, root);
    }
}
