package com.calvivik.m.cloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import app.attach.DensityUtil;
import app.log.ToastUtils;

/**
 * Rows of the course cache (cached and caching pages): cover, name, progress. In edit mode a tap
 * toggles the row's check box (selection keyed by DownloadInfo id); otherwise a finished file is
 * played and an unfinished one is paused / resumed.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    private final Activity activity;
    private final DownloadManager downloadManager;
    private List<DownloadInfo> data = new ArrayList<>();
    private boolean editMode;
    /** id → selected; an id never touched reads as not selected */
    private final HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>() {
        @Override
        public Boolean get(Object key) {
            Boolean value = super.get(key);
            return value == null ? Boolean.FALSE : value;
        }
    };

    public DownloadAdapter(Activity activity) {
        this.activity = activity;
        this.downloadManager = DownloadService.getDownloadManager(activity.getApplicationContext());
    }

    public void setData(List<DownloadInfo> data) {
        this.data = data == null ? new ArrayList<DownloadInfo>() : data;
        notifyDataSetChanged();
    }

    public List<DownloadInfo> getData() {
        return data;
    }

    public HashMap<Integer, Boolean> getSelected() {
        return selected;
    }

    public void setEditMode(boolean editMode) {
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
        return new ViewHolder(createItemView());
    }

    private LinearLayout createItemView() {
        int pad = DensityUtil.dp2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DownloadInfo info = data.get(position);
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selected.get(info.getId()));
        holder.nameText.setText(info.getName());
        if (!TextUtils.isEmpty(info.getIcon())) {
            Glide.with(activity).load(info.getIcon()).placeholder(R.drawable.empty_pic).centerCrop().into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.empty_pic);
        }
        String size = Formatter.formatFileSize(activity, info.getSize());
        if (info.isCompleted()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.statusText.setText(size);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(info.getPercent());
            String progress = Formatter.formatFileSize(activity, info.getProgress()) + "/" + size;
            holder.statusText.setText(statusName(info.getStatus()) + "  " + progress);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    boolean now = !selected.get(info.getId());
                    selected.put(info.getId(), now);
                    holder.checkBox.setChecked(now);
                } else {
                    onItemClicked(info);
                }
            }
        });
    }

    private void onItemClicked(DownloadInfo info) {
        if (info.isCompleted()) {
            File file = new File(info.getPath());
            if (!file.exists()) {
                ToastUtils.showToast(activity, "文件不存在");
                return;
            }
            Intent intent = new Intent(activity, EbtVideoActivity.class);
            intent.putExtra("video_path", info.getPath());
            intent.putExtra("title", info.getName());
            activity.startActivity(intent);
        } else if (info.getStatus() == DownloadInfo.STATUS_DOWNLOADING
                || info.getStatus() == DownloadInfo.STATUS_WAIT
                || info.getStatus() == DownloadInfo.STATUS_PREPARE_DOWNLOAD) {
            downloadManager.pause(info);
        } else {
            downloadManager.resume(info);
        }
    }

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

    public class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final ImageView icon;
        final TextView nameText;
        final ProgressBar progressBar;
        final TextView statusText;

        ViewHolder(LinearLayout root) {
            super(root);
            checkBox = new CheckBox(activity);
            checkBox.setClickable(false);
            root.addView(checkBox);

            icon = new ImageView(activity);
            int w = DensityUtil.dp2px(activity, 96);
            int h = DensityUtil.dp2px(activity, 60);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(w, h);
            iconParams.rightMargin = DensityUtil.dp2px(activity, 10);
            root.addView(icon, iconParams);

            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            nameText = new TextView(activity);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            nameText.setTextColor(Color.parseColor("#333333"));
            nameText.setMaxLines(2);
            texts.addView(nameText);

            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            texts.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            statusText = new TextView(activity);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            statusText.setTextColor(Color.parseColor("#999999"));
            texts.addView(statusText);
        }
    }
}
