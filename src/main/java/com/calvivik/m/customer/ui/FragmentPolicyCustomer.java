/*
 * Shows the policy customer list together with an alphabet side bar and a floating letter toast.
 * newInstance stores "from" in the arguments. onCreateView inflates and binds the layout, reads
 * the toast height and schedules the first load 300 ms later. That load passes "from" to the
 * list's update. onViewCreated posts a measurement of the toast's parent height, which the touch
 * listener combines with toastHeight to place the toast. EventBus events either refresh the list
 * or switch the alphabet bar on or off; registering in onCreate is paired with unregistering and
 * unbinding in onDestroy.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventPolicyCustomerData;
import com.calvivik.m.customer.view.VerticalStraightTextView2;
import com.calvivik.m.fragment.BaseFragment;
import com.sunglink.jdzyj.R;

import app.model.AlphabetIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPolicyCustomer extends BaseFragment {

    @BindView(R.id.list_view)
    ListViewPolicyCustomer mListView;

    @BindView(R.id.iv_empty)
    ImageView mEmptyImageView;

    @BindView(R.id.tv_empty)
    TextView mEmptyTextView;

    @BindView(R.id.btn_empty)
    Button mEmptyButton;

    @BindView(R.id.empty_container)
    LinearLayout mEmptyView;

    @BindView(R.id.fragment_policy_alphabet)
    VerticalStraightTextView2 mAlphabetView;

    @BindView(R.id.fragment_policy_toast)
    TextView mToastView;

    /**
     * Stays 0 until the runnable posted in onViewCreated measures the toast's parent.
     */
    private int parentHeight;
    /**
     * Read from the toast's layout params in onCreateView, so it holds the height given in the
     * layout, not a measured one.
     */
    private int toastHeight;

    private Unbinder binder;

    /**
     * The stored int is read back by refreshList as a boxed Integer and handed unchanged to the
     * list's update, which unboxes it.
     */
    public static FragmentPolicyCustomer newInstance(int from) {
        FragmentPolicyCustomer instance = new FragmentPolicyCustomer();

        Bundle data = new Bundle();
        data.putInt("from", from);

        instance.setArguments(data);
        return instance;
    }

    public void loadData() {
        refreshList();
    }

    /**
     * Showing installs the touch listener, and hiding removes it. Visibility is only written when
     * it differs from the current value.
     */
    private void setAlphabetVisible(boolean visible) {
        if (visible) {
            mAlphabetView.setOnTouchedCharListener(new VerticalStraightTextView2.OnTouchedCharListener() {
                @Override
                public void onPickReleased(String previousCharPicked, int previousIndex) {
                    mToastView.setVisibility(View.GONE);
                }

                @Override
                public void onCharPicked(String pickedCharacter, int index) {
                    // The letter shown and scrolled to is taken from AlphabetIndex.letters at the
                    // touched index, not from pickedCharacter.
                    String character = String.valueOf(AlphabetIndex.letters[index]);
                    mToastView.setText(character);
                    mToastView.setVisibility(View.VISIBLE);
                    mListView.scrollToLetter(character);
                }

                @Override
                public void onCharSwitched(String newCharPicked, int newIndexPicked, String previousCharPicked, int previousIndex) {

                }

                @Override
                public void onPreviousCharUnpicked(String unpickedCharacter, int unpickedIndex) {

                }

                @Override
                public void onTouchMoved(float movedViewY) {
                    // Keeps the toast's translation within ±(parentHeight−toastHeight)/2 in
                    // integer math. For example, with parentHeight 1000 and toastHeight 100, a y
                    // below 50 gives −450, a y above 950 gives 450, and y 300 gives 300−500 =
                    // −200.
                    if (movedViewY < toastHeight / 2) {
                        mToastView.setTranslationY(-(parentHeight - toastHeight) / 2);
                    } else if (movedViewY > parentHeight - toastHeight / 2) {
                        mToastView.setTranslationY((parentHeight - toastHeight) / 2);
                    } else {
                        mToastView.setTranslationY(movedViewY - parentHeight / 2);
                    }
                }
            });
            if (mAlphabetView.getVisibility() != View.VISIBLE) {
                mAlphabetView.setVisibility(View.VISIBLE);
            }
        } else {
            mAlphabetView.setOnTouchedCharListener(null);
            if (mAlphabetView.getVisibility() != View.GONE) {
                mAlphabetView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshList() {
        // get returns the boxed "from" value that newInstance stored.
        mListView.update(getArguments().get("from"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by unregister in onDestroy, so both event handlers are live
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_policy_customers);
        binder = ButterKnife.bind(this, contentView);
        toastHeight = mToastView.getLayoutParams().height;
        // The first load is delayed 300 ms and posted on contentView, not run inline during view
        // creation.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        },300);

        // The alphabet bar starts visible with its listener set, until an EventPolicyCustomerData
        // event turns it off.
        setAlphabetVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unbinding nulls every bound view field, so nothing may touch the views after this point.
        binder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Request the height of the parent view of the TextView
        getView().post(new Runnable() {
            @Override
            public void run() {
                // This runs from a post after the view is created, so the parent has been measured
                // by then; until it runs, parentHeight is still 0.
                parentHeight = ((View) mToastView.getParent()).getMeasuredHeight();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh refreshEvent) {
        // Refreshing is skipped while the fragment is not attached.
        if (refreshEvent != null && isAdded()) {
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPolicyCustomerData event) {
        // The event's alphabetVisible flag alone decides whether the bar and its listener are on.
        if (event != null) setAlphabetVisible(event.alphabetVisible);
    }
}
