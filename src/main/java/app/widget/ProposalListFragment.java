/*
 * List screen for the proposals of one tab. It builds a ProposalPresenter, renders rows with
 * ProposalListItemView and routes their clicks to open or delete a proposal. It listens on
 * EventBus for tab changes: when the event's position matches its own tab, update sets the tab's
 * empty text and image and has the presenter load from the start. loadNext then pages through the
 * same tab.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.Utils;
import com.sunglink.jdzyj.R;

import app.customer.item.ConfirmDialog;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.dynamics.ProposalPresenter;

import com.jakewharton.rxbinding2.view.RxView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

public class ProposalListFragment extends BaseListView<ProposalPresenter> {

    public ConfirmDialog deleteDialog;
    public TextView emptyTextView;
    public ImageView emptyImageView;
    public int tabIndex;

    public ProposalListFragment(Context context, int tabIndex) {
        super(context);
        this.tabIndex = tabIndex;
        // The instance is registered only here and unregistered in onDetachedFromWindow, so events
        // stop once the view leaves the window.
        EventBus.getDefault().register(this);

    }

    private void onEmptyButtonClick(Object vo) {
        ProposalUtils.gotoMakeNewProposal(getContext());
    }

    @Override
    public ProposalPresenter createPresenter() {
        return new ProposalPresenter(getContext(), this);
    }

    @Override
    public View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.proposal_list_empty, null);
        emptyTextView = view.findViewById(R.id.tv_empty);
        emptyTextView.setText("");

        emptyImageView = view.findViewById(R.id.iv_empty);

        Button btn = view.findViewById(R.id.btn_empty);
        // throttleFirst passes the first click and drops any others in the next 500 ms, so a
        // double tap opens only one new proposal screen.
        RxView.clicks(btn)
                .throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(vo -> onEmptyButtonClick(vo));
        return view;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int type) {
                ListItemView view = new ProposalListItemView(getContext());
                // All rows share one listener, whatever the row type.
                view.setOnClickViewListener(itemClickListener);
                return view;
            }
        };
    }

    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View item, Object... data) {
            try {
                // data[0] comes from ProposalListItemView.onClick, and the view id tells whether
                // the row body or its delete button was tapped. A failed cast or any other
                // exception is logged and ignored.
                ProposalListItem proposalListItem = (ProposalListItem) data[0];
                int id = item.getId();
                switch (id) {
                    case R.id.content:
                        ProposalUtils.gotoItemFromProposalList(getContext(), proposalListItem);
                        break;
                    case R.id.btn_delete:
                        // A new dialog is created for each tap; the field keeps only the latest
                        // one, which the confirm listener reads.
                        deleteDialog = new ConfirmDialog(getContext());
                        deleteDialog.setMessage("确定要删除吗？");
                        deleteDialog.setSubmit("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes first, then the delete request is sent with
                                // the item's pickNum.
                                deleteDialog.dismiss();
                                mPresenter.deleteProposal(proposalListItem.pickNum);
                            }
                        });
                        deleteDialog.show();
                        break;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };

    @Override
    public void loadNext() {
        mPresenter.loadNext(tabIndex);
    }

    @Override
    public boolean createFootView() {
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTabChangedEvent(ProposalListTabCheckedEvent event) {
        // A fragment whose tabIndex differs ignores the event, so only the matching tab reloads.
        if (event.position == tabIndex) {
            Utils.print("DraftUpdate", "++++建议书列表开始更新++++");
            update(event.position);
        }
    }

    @Override
    public void update(Object... data) {
        super.update(data);
        // data[0] must be the tab index as an Integer. emptyTextView and emptyImageView must
        // already exist from configEmptyView.
        tabIndex = (int) data[0];
        emptyTextView.setText(getEmptyText(tabIndex));
        emptyImageView.setBackgroundResource(getEmptyDrawable(tabIndex));
        // The whole argument array goes to the presenter. The load is still requested when
        // offline; the toast only informs the user.
        mPresenter.loadNew(data);
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.network_fail));
        }
    }

    public final int getEmptyDrawable(int tabIndex) {
        // Only tab 1 gets the draft image; every other value, 0 and unknown ones included, gets
        // the general image.
        switch (tabIndex) {
            case 1:
                return R.drawable.ic_proposal_draft_empty;
            case 2:
                return R.drawable.ic_proposal_empty;
            case 3:
                return R.drawable.ic_proposal_empty;
            case 4:
                return R.drawable.ic_proposal_empty;
        }
        return R.drawable.ic_proposal_empty;
    }

    public final String getEmptyText(int tabIndex) {
        // Tabs 0 to 4 have texts; any other index shows an empty text.
        switch (tabIndex) {
            case 0:
                return "暂无计划书";
            case 1:
                return "暂无草稿哦";
            case 2://未发送
                return "暂无未发送的计划书";
            case 3:
                return "暂无已发送的计划书";
            case 4:
                return "暂无被查看的计划书";
        }
        return "";
    }
}
