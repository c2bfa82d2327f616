/*
 * Binds a list of DownloadInfo rows to a RecyclerView and sends row taps either to selection or to
 * the process-wide DownloadManager. setData and setEditMode both redraw every row. In edit mode
 * each row shows a check box, and a tap flips that row's id in the selected map, which callers
 * read through getSelected to act on the chosen downloads. Outside edit mode onItemClicked plays a
 * completed file, pauses one that is waiting, preparing or downloading, and resumes any other. The
 * data list and the selection map are handed out by reference, so callers see and change the same
 * objects.
 */
package com.calvivik.m.cloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.cloud.EbtVideoActivity;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.sunglink.jdzyj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.ToastUtils;

/**
 * Rows of the course cache (cached and caching pages): cover, name, progress. In edit mode a tap
 * toggles the row's check box (selection keyed by DownloadInfo id); otherwise a finished file is
 * played and an unfinished one is paused / resumed.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Comes from DownloadService, so pause and resume act on the same manager instance as the rest
     * of the app.
     */
    private final DownloadManager downloadManager;
    /**
     * Never null, because setData swaps null for an empty list; this lets getItemCount call size()
     * directly.
     */
    private List<DownloadInfo> data = new ArrayList<>();
    private boolean editMode;
    /** id → selected; an id never touched reads as not selected */
    private final HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>() {
        @Override
        public Boolean get(Object key) {
            // Falls back to FALSE so callers can negate or pass the result to setChecked without a
            // null check. Only get is overridden, so containsKey still reports untouched ids as
            // absent.
            Boolean value = super.get(key);
            return value == null ? Boolean.FALSE : value;
        }
    };

    public DownloadAdapter(Activity activity) {
        this.activity = activity;
        // The manager is built on the first call anywhere in the process; later calls, including
        // this one, just return it.
        this.downloadManager = DownloadService.getDownloadManager(activity.getApplicationContext());
    }

    public void setData(List<DownloadInfo> data) {
        this.data = data == null ? new ArrayList<DownloadInfo>() : data;
        // Redraws every row. The selection map is not cleared, so ids selected before stay
        // selected if they appear again.
        notifyDataSetChanged();
    }

    public List<DownloadInfo> getData() {
        return data;
    }

    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }

    public void setEditMode(boolean editMode) {
        // A full redraw is needed so every row's check box shows or hides. The selection is kept
        // across mode switches.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DownloadInfo info = data.get(position);
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused for other positions. Ids never toggled read
        // as unchecked.
        holder.checkBox.setChecked(selected.get(info.getId()));
        holder.nameText.setText(info.getName());
        // A null or empty icon url shows the placeholder image instead of loading anything through
        // Glide.
        if (!TextUtils.isEmpty(info.getIcon())) {
            Glide.with(activity).load(info.getIcon()).placeholder(R.drawable.empty_pic).centerCrop().into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.empty_pic);
        }
        // Completed rows show only this total. Unfinished rows show the status label, two spaces,
        // then bytes done over this total.
        String size = Formatter.formatFileSize(activity, info.getSize());
        if (info.isCompleted()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.statusText.setText(size);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            // getPercent returns 0 while the size is still unknown (0), so the bar stays empty
            // until the server reports a length.
            holder.progressBar.setProgress(info.getPercent());
            String progress = Formatter.formatFileSize(activity, info.getProgress()) + "/" + size;
            holder.statusText.setText(statusName(info.getStatus()) + "  " + progress);
        }
        // The listener captures this row's info and holder and is replaced on each bind, so a
        // reused holder always acts on its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The old value is read through the defaulting get, so the first tap on any id
                    // selects it. Only this holder's box is updated; the list is not redrawn.
                    boolean now = !selected.get(info.getId());
                    selected.put(info.getId(), now);
                    holder.checkBox.setChecked(now);
                } else {
                    onItemClicked(info);
                }
            }
        });
    }

    /**
     * Chooses by state: completed plays; waiting, preparing or downloading pauses; anything else
     * (none, paused, error) resumes.
     */
    private void onItemClicked(DownloadInfo info) {
        if (info.isCompleted()) {
            File file = new File(info.getPath());
            // The record can outlive its file if the file was deleted from storage, so a message
            // is shown instead of opening a missing path.
            if (!file.exists()) {
                ToastUtils.showToast(activity, "文件不存在");
                return;
            }
            // The player receives the local path and the display name as the extras video_path and
            // title.
            Intent intent = new Intent(activity, EbtVideoActivity.class);
            intent.putExtra("video_path", info.getPath());
            intent.putExtra("title", info.getName());
            activity.startActivity(intent);
        } else if (info.getStatus() == DownloadInfo.STATUS_DOWNLOADING
                || info.getStatus() == DownloadInfo.STATUS_WAIT
                || info.getStatus() == DownloadInfo.STATUS_PREPARE_DOWNLOAD) {
            // The manager saves the paused status and posts a DownloadStatusChanged event; this
            // method does not redraw the row itself.
            downloadManager.pause(info);
        } else {
            // resume ignores a completed download, and start skips one that already has a queued
            // or running task.
            downloadManager.resume(info);
        }
    }

    /**
     * Any state without a case, such as STATUS_NONE or STATUS_REMOVED, gets an empty label.
     */
    private static String statusName(int status) {
        switch (status) {
            case DownloadInfo.STATUS_DOWNLOADING:
                return "缓存中";
            case DownloadInfo.STATUS_WAIT:
            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                return "等待中";
            case DownloadInfo.STATUS_PAUSED:
                return "已暂停";
            case DownloadInfo.STATUS_ERROR:
                return "缓存失败";
            default:
                return "";
        }
    }

    /**
     * Looks up the row's five views once per inflated layout, so binding does no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView icon;
        final TextView nameText;
        final ProgressBar progressBar;
        final TextView statusText;

        ViewHolder(View root) {
            super(root);
            checkBox = root.findViewById(R.id.cbDownload);
            icon = root.findViewById(R.id.ivDownloadIcon);
            nameText = root.findViewById(R.id.tvDownloadName);
            progressBar = root.findViewById(R.id.pbDownload);
            statusText = root.findViewById(R.id.tvDownloadStatus);
        }
    }
}
