/*
 * Shows the downloads still in progress from the download manager, switching between the list and
 * an empty-state panel. initView finds the views and registers the fragment on the EventBus.
 * initData gets the manager, attaches the adapter and loads the list. setData is the one refresh
 * path: it runs on load, on each DownloadStatusChanged event and after deletion, and it also
 * updates the host activity's page title. Edit mode, select-all and delete all work through the
 * adapter's selection map, keyed by download id.
 */
package com.calvivik.m.cloud;

import com.calvivik.m.fragment.BaseFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.cloud.adapter.DownloadAdapter;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.cloud.event.DownloadStatusChanged;
import com.sunglink.jdzyj.R;

import app.attach.ToastMessages;
import app.customer.item.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends BaseFragment {

    private RecyclerView rv;
    private DownloadAdapter downloadAdapter;
    private DownloadManager downloadManager;
    private View container_empty;
    /**
     * Set by toggleEdit, but nothing in this class reads it back.
     */
    private boolean isEdit;

    public static DownloadingFragment newInstance() {
        Bundle args = new Bundle();
        DownloadingFragment fragment = new DownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, null);
    }

    @Override
    public void initData() {
        super.initData();
        // Uses the application context, so the manager is not tied to this activity's lifetime.
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
        downloadAdapter = new DownloadAdapter(getActivity());
        // Needs rv to be assigned already, so initView must run before this method or this line
        // throws.
        rv.setAdapter(downloadAdapter);
        setData();
    }

    @Override
    public void initView() {
        super.initView();
        container_empty = getView().findViewById(R.id.container_empty);

        ImageView img_empty = container_empty.findViewById(R.id.img_empty);
        img_empty.setImageResource(R.drawable.ic_cloud_cache_empty);
        TextView txt_empty = container_empty.findViewById(R.id.txt_empty);
        txt_empty.setText("没有正在缓存的课程");

        rv = getView().findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Paired with the unregister call in onDestroy. Without it, status events would keep
        // reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    private void setData() {
        // Each call fetches a fresh list from the manager, so the view always reflects the
        // manager's current state.
        List<DownloadInfo> list = downloadManager.findAllDownloading();
        if (list.size() > 0) {
            container_empty.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            container_empty.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
        // The title is for page index 1 of ActCloudCache, so this fragment only works inside that
        // activity. With 3 items the title is the label followed by " 3". With none, the count is
        // replaced by an empty string.
        downloadAdapter.setData(list);
        ((ActCloudCache) getActivity()).changePageTitle(1, "缓存中 " + (list.size() > 0 ? list.size() : ""));

    }


    public void toggleEdit(boolean isEdit) {
        this.isEdit = isEdit;
        downloadAdapter.setEditMode(isEdit);
        // Leaving edit mode clears every selection, so old checks do not reappear the next time
        // edit mode is turned on.
        if (!isEdit) {
            unselectAll();
        }
    }

    public void selectAll() {
        for (int i = 0; i < downloadAdapter.getData().size(); i++) {
            DownloadInfo info = downloadAdapter.getData().get(i);
            // Puts true for each listed id. Ids already in the map are overwritten, not
            // duplicated.
            downloadAdapter.getSelected().put(info.getId(), true);
        }
        // A full redraw is needed because the selection map changed outside the adapter's own
        // update methods.
        downloadAdapter.notifyDataSetChanged();
    }

    public void unselectAll() {
        downloadAdapter.getSelected().clear();
        downloadAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(DownloadStatusChanged e) {
        // Each status change reloads the whole list and title.
        setData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void delete() {
        final List<DownloadInfo> downloadInfos = new ArrayList<>();
        for (int i = 0; i < downloadAdapter.getData().size(); i++) {
            DownloadInfo info = downloadAdapter.getData().get(i);
            // Only items whose id maps to true in the selection map are collected for deletion.
            if (downloadAdapter.getSelected().get(info.getId())) {
                downloadInfos.add(info);
            }
        }
        if (downloadInfos.size() <= 0) {
            ToastMessages.showToast("未选中");
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setMessage("确定删除选中吗？");
        confirmDialog.setSubmit("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                for (int i = 0; i < downloadInfos.size(); i++) {
                    DownloadInfo info = downloadInfos.get(i);
                    // The record is removed from the manager first. The file cleanup that follows
                    // only happens for a path that is an existing regular file.
                    downloadManager.remove(info);
                    // Also remove the partially downloaded file from disk
                    try {
                        File file = new File(info.getPath());
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // A failure on one file is printed and skipped, so the remaining selected
                        // items are still removed.
                        e.printStackTrace();
                    }
                }
                // Refreshes the list, the empty panel and the title once, after all removals are
                // done.
                setData();
            }
        });
        confirmDialog.show();
    }

    public DownloadAdapter getDownloadAdapter() {
        return downloadAdapter;
    }
}
