/*
 * ListView adapter over customer attachment entities. getView converts each entity with
 * CustomerFileHelper.toEbtFile, shows name, size and icon through a ViewHolder, and registers the
 * adapter as the click listener for each row's menu area and main content. The menu area's tag is
 * the entity and the main content's tag is the position. onClick sends menu taps to the operate
 * dialog. A main-content tap toggles selection through selectionManager while selectionMode is on;
 * otherwise it opens the local file, or shows the dialog when no file exists. setItemSelected
 * depends on the ListView reference that getView captures on its first call.
 */
package app.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.view.Dialog4CustomerAttachmentOperate;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.sunglink.jdzyj.R;

import app.attach.UrlPathUtils;
import app.customer.CustomerFileHelper;
import app.files.FileSizeUtil;
import app.files.FileUtils;
import app.model.AppConstants;
import app.log.ToastUtils;
import customer.callback.IndexedCallback;
import d.g.a.fileicon.FileIconHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class AttachmentAdapter extends BaseAdapter implements View.OnClickListener {

    public LayoutInflater inflater;
    public Context context;
    public List<EntityCustomerAttachment> attachments;
    /**
     * Built in the constructor: its capacity is one eighth of the max heap, counted in bitmap
     * bytes, and evicted bitmaps are recycled.
     */
    public LruCache<String, Bitmap> thumbnailCache;

    public int cacheSize = 0;

    /**
     * A weak reference does not keep the ListView reachable after its screen is gone.
     */
    public WeakReference<ListView> listViewRef;

    public HashMap<Integer, Integer> positionCache = new HashMap<Integer, Integer>();

    // for selection
    public boolean selectionMode = false;

    /**
     * The last row content view whose background setItemSelected changed.
     */
    public View selectedView;

    /**
     * Must be set before selectionMode is turned on, because onClick calls it for every
     * main-content tap in that mode.
     */
    public IndexedCallback selectionManager;

    public AttachmentAdapter(Context context, List<EntityCustomerAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;

        this.inflater = LayoutInflater.from(context);
        // Field initializers run before this body, so cacheSize is still 0 here and this branch
        // always sets it to the max heap size.
        if (cacheSize == 0) {
            this.cacheSize = (int) Runtime.getRuntime().maxMemory();
        }
        if (thumbnailCache == null) {
            thumbnailCache = new LruCache<String, Bitmap>(cacheSize / 8) {
                @Override
                public int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }

                @Override
                public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    if (evicted) {
                        if (oldValue != null && !oldValue.isRecycled()) {
                            oldValue.recycle();
                        }
                    }
                }
            };
        }

        if (positionCache != null) {
            positionCache.clear();
        }
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 最近一次绑定到列表项的文件 */
    public EbtFile currentFile;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first parent passed in is taken to be the ListView and is kept for setItemSelected.
        if (listViewRef == null) {
            listViewRef = new WeakReference<ListView>((ListView) parent);
        }

        View rowView = null;
        ViewHolder holder;
        final EntityCustomerAttachment item = (EntityCustomerAttachment) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();

            rowView = inflater.inflate(R.layout.view_customer_item_attachment, parent, false);

            holder.avatarOuter = rowView.findViewById(R.id.iv_avatar_outter);
            holder.avatarInner = rowView.findViewById(R.id.iv_avatar_inner);
            holder.fileNameView = rowView.findViewById(R.id.tv_file_name);
            holder.fileSizeView = rowView.findViewById(R.id.tv_file_size);
            holder.menuView = rowView.findViewById(R.id.fl_menu);
            holder.mainContentView = rowView.findViewById(R.id.rl_main_content);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        // toEbtFile may write a default fileType back into item, so binding a row can change the
        // entity.
        currentFile = CustomerFileHelper.toEbtFile(item);
        holder.bindFile(currentFile);
        holder.bindMenuClick(this, item);
        holder.bindItemClick(this, position);

        return rowView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.fl_menu:
            EntityCustomerAttachment attachment = (EntityCustomerAttachment) v.getTag();
            if (attachment != null) {
                showOperateDialog(attachment);
            }
            break;
        case R.id.rl_main_content:
            // The Integer position stored by bindItemClick during getView.
            int position = (Integer) v.getTag();
            if (selectionMode) {// 选择模式
                // isItemEnabled true means the row is already selected, so the tap deselects it:
                // the background is cleared and the manager is told it was removed.
                if (selectionManager.isItemEnabled(position)) {
                    setItemSelected(position, false);
                    selectionManager.onItemRemoved(position);
                } else {
                    setItemSelected(position, true);
                    selectionManager.onItemSelected(position);
                }
            } else {// 正常模式
                // The path is resolved the same way as in toEbtFile, so the existence check
                // matches what openAttachment will try to open.
                File file = new File(UrlPathUtils.getLocalPathIfExists(attachments.get(position).path, AppConstants.ATTACHMENT_DIR
                        + File.separator));
                if (file.exists()) {
                    openAttachment(attachments.get(position));
                } else {
                    showOperateDialog(attachments.get(position));
                }
            }
            break;
        default:
            break;
        }
    }

    public static Context getContext(AttachmentAdapter adapter) {
        return adapter.context;
    }

    public final void openAttachment(EntityCustomerAttachment entity) {
        File attachmentFile = new File(UrlPathUtils.getLocalPathIfExists(entity.path, AppConstants.ATTACHMENT_DIR + File.separator));
        openFile(attachmentFile);
    }

    public final void openFile(File file) {
        // Guards direct callers; the list path already checks existence before calling this.
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在，请先下载", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            FileUtils.openFile(context, file);
        } catch (Exception e) {
            // Exceptions thrown while opening the file become an error toast instead of crashing
            // the list.
            ToastUtils.showError(context, "无法打开此文件格式");
            e.printStackTrace();
        }
    }

    public final void showOperateDialog(EntityCustomerAttachment attachment) {
        DialogFragment dialog = Dialog4CustomerAttachmentOperate.newInstance(attachment);
        // The context given to the constructor must be an ActivityCustomerAll, because the dialog
        // needs its support FragmentManager.
        FragmentActivity act = (ActivityCustomerAll) context;
        if (act != null) {
            dialog.show(act.getSupportFragmentManager(), "Dialog4CustomerAttachmentOperate");
        }
    }

    public final void setItemSelected(int position, boolean isSelected) {
        ListView lv = listViewRef.get();
        // Off-screen rows have no child view. For example, if rows 10 to 15 are visible, position
        // 12 maps to child index 2 and position 20 returns early.
        if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
            return;
        }
        selectedView = lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(
                R.id.rl_main_content);
        if (isSelected) {
            selectedView.setBackgroundResource(R.drawable.bg_trans_rect_hollow);
        } else {
            // Resource 0 removes the selection frame.
            selectedView.setBackgroundResource(0);
        }
    }

    public class ViewHolder {
        public ImageView avatarOuter;
        public ImageView avatarInner;
        public TextView fileNameView;
        public TextView fileSizeView;
        public FrameLayout menuView;
        public RelativeLayout mainContentView;

        public void bindItemClick(View.OnClickListener listener, int position) {
            mainContentView.setOnClickListener(listener);
            mainContentView.setTag(position);
        }

        public void bindMenuClick(View.OnClickListener listener, EntityCustomerAttachment attachment) {
            menuView.setOnClickListener(listener);
            menuView.setTag(attachment);
        }

        public void bindFile(EbtFile file) {
            fileNameView.setText(file.name);

            // A size stored on the entity wins; without one, the size is read from the local path.
            if (file.size > 0) {
                fileSizeView.setText(FileSizeUtil.formatSize(file.size));
            } else {
                fileSizeView.setText(FileSizeUtil.getFileSize(file.path));
            }

            // With no path there is nothing to derive an icon from, so both image layers get a
            // solid blue background and the empty picture.
            if (!TextUtils.isEmpty(file.path)) {
                new FileIconHelper(getContext(AttachmentAdapter.this)).loadIcons(avatarOuter, avatarInner, file);
            } else {
                avatarInner.setBackgroundColor(0xFF2F93E8);
                avatarInner.setImageResource(R.drawable.empty_pic);
                avatarOuter.setBackgroundColor(0xFF2F93E8);
                avatarOuter.setImageResource(R.drawable.empty_pic);
            }
        }
    }
}
