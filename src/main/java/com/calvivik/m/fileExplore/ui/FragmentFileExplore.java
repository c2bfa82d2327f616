/*
 * Browses the device file system as a list and reports a confirmed file through
 * OnFileSelectListener. newInstance stores the mode and root directory as arguments and sets the
 * listener; onCreate reads the root back, and onCreateView inflates the path label, back button
 * and list. onActivityCreated posts the first load and registers with a FragmentCallback host.
 * Each directory load rewrites currentDir and the shared items list, and clicks, the back button
 * and the host's back handling all work from that state. Tapping a readable folder descends into
 * it, while tapping a readable file opens a confirmation dialog whose positive button calls the
 * listener.
 */
package com.calvivik.m.fileExplore.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.fileExplore.model.ItemFile;
import com.sunglink.jdzyj.R;

import app.ui.common.ActionSheetDialog;
import app.fileexplore.adapter.FileAdapter;
import app.callbacks.ArgsProvider;
import app.callbacks.FragmentCallback;
import app.fileexplore.compare.FileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 文件管理界面
 */
public class FragmentFileExplore extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, ArgsProvider {
    public ListView listView;
    public TextView pathText;
    public TextView backButton;
    public View contentView;
    public Context hostActivity;
    /**
     * loadDir fills this in FileComparator order, and onItemClick indexes it by list position, so
     * it must stay in the order the list shows.
     */
    public ArrayList<ItemFile> items = new ArrayList<>();
    public FileAdapter adapter;
    public File sdCardDir;                 //SD卡目录
    public String sdCardPath;
    /**
     * Null until the first loadDir. navigateUp reads and rewrites it, and can set it to null when
     * the path has no parent.
     */
    public String currentDir;

    public String rootDir;                 //目标目录，交由外部指定
    public Bundle arguments;

    public OnFileSelectListener selectListener;

    public static FragmentFileExplore newInstance(String mode, String root, OnFileSelectListener onFileSelectListener) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("root_dir", root);
        FragmentFileExplore fragment = new FragmentFileExplore();
        fragment.setArguments(bundle);
        // The listener goes into a field, not into the arguments bundle, so it is not part of what
        // setArguments stores.
        fragment.setSelectListener(onFileSelectListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }


    public final void showNoPermissionDialog(Context context, int resId) {
        showMessageDialog(context, context.getString(resId));
    }

    public final void showMessageDialog(Context context, String message) {
        String[] messages = {"\u6ca1\u6709\u6743\u9650\u8bfb\u53d6\u6b64\u6587\u4ef6"};
        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(getActivity());
        builder.setMessages(messages);
        builder.setTitle("\u63d0\u793a");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The dialog only offers dismissal: confirm is hidden, the negative button does nothing,
        // and back or an outside touch cancels it.
        builder.setConfirmVisible(false);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        final ActionSheetDialog dialog = builder.build();
        dialog.show();
    }
    public final void setCurrentDir(String currentDir){
        this.currentDir = currentDir;
    }
    public final void setSelectListener(OnFileSelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * @param dir            target directory to load
     * @param newAdapter     if not, reuse the old one
     * @param selectLastItem hint of listview item selection
     */
    public final void loadDir(String dir, boolean newAdapter, boolean selectLastItem) {
        setCurrentDir(dir);
        updatePathText(dir);
        // Clearing before listing means a failed listing shows an empty list rather than the
        // previous directory's entries.
        items.clear();
        File[] list = new File(dir).listFiles();
        // 无法列出的目录按空目录处理
        if (list != null) {
            for (File f : list) {
                items.add(toItem(f));
            }
        }
        Collections.sort(items, FileComparator.fileComparator);

        // 只在第一次加载时，设置adapter
        if (newAdapter) {
            adapter = new FileAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        } else {
            // The reuse path needs an adapter from an earlier call with newAdapter true. That
            // adapter was built over this same items object, so notifying it refreshes the rows.
            adapter.notifyDataSetChanged();
        }
        // Despite the parameter name, the selection goes to position 0, the top row; an empty
        // listing skips it.
        if (selectLastItem && adapter.getCount() > 0) {
            listView.setSelection(0);
        }
    }

    public final boolean isExistingDir(String dir) {
        File f = new File(dir);
        return f.exists();
    }

    public final void loadInitialDir() {
        sdCardDir = Environment.getExternalStorageDirectory();
        if (sdCardDir == null) {
            Toast.makeText(getActivity(), R.string.file_explore_cannot_find_sdcard, Toast.LENGTH_LONG).show();
            return;
        }
        sdCardPath = sdCardDir.getAbsolutePath();
        // A caller-given rootDir wins when it exists; when it is null or missing, browsing starts
        // at the external storage root. For example, rootDir "/no/such" loads sdCardPath instead.
        if (rootDir != null && isExistingDir(rootDir)) {
            loadDir(rootDir, true, true);
            return;
        }
        loadDir(sdCardPath, true, true);
    }

    public final ItemFile toItem(File file) {
        if (file.isDirectory()) {
            return new ItemFile(ItemFile.TYPE_FOLDER, file.getName(), file.getPath());
        }
        return new ItemFile(ItemFile.TYPE_FILE, file.getName(), file.getPath());
    }

    /**
     * @return 父级路径
     */
    public final String getParentPath(String path) {
        File file = new File(path);
        // getParent returns null for "/" or a single-segment relative path, which navigateUp
        // treats as having nothing to load.
        return file.getParent();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView(inflater);
        return contentView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemFile item = items.get(position);
        final File file = new File(item.path);
        // A readable directory reloads in place and reuses the adapter, and a readable file asks
        // for confirmation. Anything missing or unreadable shows the permission message instead.
        if (file.exists() && file.canRead()) {
            if (item.isDirectory()) {
                loadDir(item.path, false, true);
            } else {
                //show select dialog
                showSelectDialog(file);
            }
        } else {
            showNoPermissionDialog(getActivity(), R.string.no_permission);
        }
    }

    public final void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            arguments.getString("mode");
            rootDir = arguments.getString("root_dir");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View decorView = getActivity().getWindow().getDecorView();
        // Posting to the decor view defers the first listing to a later main-thread turn, after
        // onCreateView and this method have finished.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                loadInitialDir();
            }
        });
        hostActivity = getActivity();
        // This registration is what lets the host's back handling reach getArgs and navigateUp.
        if (hostActivity instanceof FragmentCallback) {
            ((FragmentCallback) hostActivity).onFragmentChanged(this);
        }
    }

    public final View createContentView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_file_explore, null);
        pathText = v.findViewById(android.support.v4.R.id.title);
        backButton = v.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        listView = v.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        return v;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            //back up one level
            navigateUp(0);
        }
    }

    public final void updatePathText(String currentDir) {
        // A null or empty path leaves the label as it was.
        if (TextUtils.isEmpty(currentDir)) return;
        // The "sdcard" test ignores case, but replace only matches lowercase. For example,
        // "/storage/emulated/0" has no "sdcard", so only the "/storage" prefix is swapped for a
        // label, leaving the label followed by "/emulated/0". A bare "/" becomes a fixed root
        // label.
        if (currentDir.toLowerCase().contains("sdcard")) {
            currentDir = currentDir.replace("sdcard", "SD\u5361");
        } else if (currentDir.equals("/")) {
            currentDir = "\u6839\u76ee\u5f55";
        }
        if (currentDir.toLowerCase().startsWith("/storage")) {
            currentDir = currentDir.replace("/storage", "\u5b58\u50a8\u76d8");
        }
        pathText.setText(getString(R.string.file_explore_currentdir, currentDir));
    }

    /**
     * 建立fragment与host activity的联系
     *
     * @return 第一项为返回事件是否正在被处理，true 正在处理
     */
    @Override
    public Object[] getArgs() {
        // Calling this moves up a directory as a side effect. The single element is navigateUp's
        // result, which the host reads as whether the back press was consumed.
        return new Object[] {navigateUp(1)};
    }

    /**
     * clickSource 0 comes from the on-screen back button and 1 from the host's back press, and
     * only source 0 finishes the activity at "/". It returns true after moving to a parent or
     * finding none. It returns false at "/" or when the parent could not be listed, and in the
     * latter case the activity is already finishing. For example, "/storage/emulated/0" loads
     * "/storage/emulated" and returns true.
     */
    public final boolean navigateUp(int clickSource) {
        if ("/".equals(currentDir)) {
            if (clickSource == 0) {
                getActivity().finish();
            }
            return false;
        }
        // currentDir is overwritten before the check, so a null parent leaves it null and the
        // method still returns true.
        currentDir = getParentPath(currentDir);
        if (!TextUtils.isEmpty(currentDir)) {
            final File currentFile = new File(currentDir);
            // A non-null listFiles result is the readability test here; a parent that exists but
            // cannot be listed closes the activity.
            if (currentFile.exists() && currentFile.listFiles() != null) {
                loadDir(currentDir, false, false);
            } else {
                // 当前文件夹无权限查看
                getActivity().finish();
                return false;
            }
        }
        return true;
    }

    /** 显示文件选择确认对话框 */
    public final void showSelectDialog(final File file) {

        String[] messages = {"\u9009\u62e9\u6b64\u6587\u4ef6\uff1f"};
        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(getActivity());
        builder.setMessages(messages);
        builder.setTitle("\u6587\u4ef6\u9009\u62e9");
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when none is set, confirming does nothing.
                if (selectListener != null) {
                    selectListener.onFileSelected(file);
                }
            }
        });
        builder.setAutoDismiss(false);
        final ActionSheetDialog dialog = builder.build();
        dialog.show();

    }

    /**
     * The host implements this to receive the confirmed File; ActivityFileExplore uses it to set
     * its result and finish.
     */
    public interface OnFileSelectListener {
        void onFileSelected(File file);
    }

    public static OnFileSelectListener getSelectListener(FragmentFileExplore fragmentFileExplore) {
        return fragmentFileExplore.selectListener;
    }

    /**
     * Runs the same initial load that onActivityCreated posts, for callers outside the class.
     */
    public static void startInitialLoad(FragmentFileExplore fragmentFileExplore) {
        fragmentFileExplore.loadInitialDir();
    }
}
