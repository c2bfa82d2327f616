/*
 * Shows finished downloads in a vertical list, swaps to an empty placeholder when there are none,
 * and keeps the first tab label showing the count. setData pulls the completed list from the
 * DownloadManager and reruns on every DownloadStatusChanged event. ActCloudCache drives edit mode,
 * select all and delete. Those methods work on the adapter's selection map, keyed by DownloadInfo
 * id. After a confirmation dialog, delete removes each chosen entry from the manager and removes
 * its file.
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

public class DownloadedFragment extends BaseFragment {
    private DownloadManager downloadManager;
    private RecyclerView rv;
    private DownloadAdapter downloadAdapter;
    private View container_empty;
    private boolean isEdit;

    public static DownloadedFragment newInstance() {
        Bundle args = new Bundle();
        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, null);
    }

    @Override
    public void initView() {
        super.initView();
        // The placeholder and list are looked up in the fragment's view, so these lookups must run
        // after the layout is inflated.
        container_empty = getView().findViewById(R.id.container_empty);
        ImageView img_empty = container_empty.findViewById
                (R.id.img_empty);
        img_empty.setImageResource(R.drawable.ic_cloud_cache_empty);
        TextView txt_empty = container_empty.findViewById(R.id
                .txt_empty);
        txt_empty.setText("没有已缓存的课程");

        rv = getView().findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Paired with the EventBus call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // setData needs the manager, the adapter and the views from initView, so it is called only
        // after all of them are set.
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
        downloadAdapter = new DownloadAdapter(getActivity());
        rv.setAdapter(downloadAdapter);
        setData();
    }

    /**
     * A null event is ignored. Any other status change reloads the whole finished list, not just
     * the changed entry.
     */
    @Subscribe
    public void onEventMainThread(DownloadStatusChanged event) {
        if (event == null) {
            return;
        }
        setData();
    }

    /**
     * The placeholder and list are always toggled opposite each other. The label is the fixed
     * prefix plus the count, for example "已缓存 3" for three items, or just the prefix and a
     * trailing space when the list is empty. The cast means this fragment must be hosted by
     * ActCloudCache.
     */
    private void setData() {

        List<DownloadInfo> downloadFinishedInfos = downloadManager.findAllDownloaded();
        if (downloadFinishedInfos.size() > 0) {
            container_empty.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            container_empty.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
        downloadAdapter.setData(downloadFinishedInfos);
        ((ActCloudCache) getActivity()).changePageTitle(0, "已缓存 " + (downloadFinishedInfos.size() > 0 ? downloadFinishedInfos.size() + "" : ""));
    }

    /**
     * Turning edit mode off also clears every selection, so a later edit session starts with
     * nothing selected.
     */
    public void toggleEdit(boolean isEdit) {
        this.isEdit = isEdit;
        this.downloadAdapter.setEditMode(isEdit);
        if (!isEdit) {
            unselectAll();
        }
    }

    /**
     * Marks every loaded entry true by id, then redraws all rows so the checkmarks appear.
     */
    public void selectAll() {
        for (int i = 0; i < downloadAdapter.getData().size(); i++) {
            DownloadInfo info = downloadAdapter.getData().get(i);
            downloadAdapter.getSelected().put(info.getId(), true);
        }
        downloadAdapter.notifyDataSetChanged();
    }

    public void unselectAll() {
        downloadAdapter.getSelected().clear();
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Gathers only entries whose selection value is true. A null map or a missing id skips the
     * entry. If nothing is chosen, a toast is shown and no dialog opens.
     */
    public void delete() {
        final List<DownloadInfo> downloadInfos = new ArrayList<>();
        for (int i = 0; i < downloadAdapter.getData().size(); i++) {
            DownloadInfo info = downloadAdapter.getData().get(i);
            if (downloadAdapter.getSelected() == null || downloadAdapter.getSelected().get(info.getId()) == null)
                continue;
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
                // For each confirmed entry, this removes it from the manager, deletes its file
                // only when the path is an existing regular file, and logs any failure. It then
                // reloads the list and tab count.
                for (int i = 0; i < downloadInfos.size(); i++) {
                    DownloadInfo info = downloadInfos.get(i);
                    downloadManager.remove(info);
                    try {
                        File file = new File(info.getPath());
                        if (file.exists()) {
                            if (file.isFile()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setData();
                }
            }
        });
        confirmDialog.show();
    }

    public DownloadAdapter getDownloadAdapter() {
        return downloadAdapter;
    }
}
