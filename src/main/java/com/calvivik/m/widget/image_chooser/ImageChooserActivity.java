/*
 * Lets the user tick JPEG and PNG images found through the device's media store, with new ticks
 * capped at maxCount, and returns the ticked file paths to the caller. onResume starts a
 * background scan that fills allImages and dirList, then posts a message to handler. On the main
 * thread, handler shows every image in the grid and builds the folder popup. Picking a folder in
 * the popup replaces the grid with that folder's files, and ticks in the grid update selectedCount
 * and the static selectedImages list together. The preview screen can return an edited item list,
 * and the OK button or a confirming preview result puts the paths in the result intent.
 */
package com.calvivik.m.widget.image_chooser;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sunglink.jdzyj.R;

import d.g.a.h0.imagechooser.BaseViewAdapter;
import d.g.a.h0.imagechooser.ImageDirPopupWindow;
import d.g.a.h0.imagechooser.ImageDirectory;
import d.g.a.h0.imagechooser.ImageItem;
import d.g.a.h0.imagechooser.ImageUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageChooserActivity extends AppCompatActivity implements ImageDirPopupWindow.OnDirSelectedListener, View.OnClickListener {
    public GridView gridView;
    public RelativeLayout bottomLayout;
    public BaseViewAdapter<ImageItem> imageAdapter;

    public TextView chooseDirView;
    public TextView totalCountView;
    public TextView previewView;

    /**
     * Every image from the last finished scan; initImageList only creates this list when external
     * storage is mounted, so otherwise it stays null.
     */
    public ArrayList<ImageItem> allImages;
    /**
     * What the grid shows: allImages after a scan, one folder's files after onDirSelected, or the
     * list returned by the preview; the adapter's convert reads it by position.
     */
    public ArrayList<ImageItem> displayedImages;
    /**
     * Static, so it outlives any one instance; onCreate clears it and refills it from the
     * "selected" extra, and it then holds the ticked paths.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();

    public Button okButton;
    public View backView;
    /**
     * Cap on ticks, from the "maxCount" extra; with the default 0 no image can be ticked, as 0 + 1
     * <= 0 fails.
     */
    public int maxCount;
    /**
     * Seeded from "choosenCount", moved by each tick and untick, and replaced by the preview's
     * result.
     */
    public int selectedCount;

    public File currentDir;

    /**
     * Cursor row count of the last scan, including rows skipped for having no parent folder;
     * refreshGrid treats 0 as no images.
     */
    public int totalScanned = 0;
    /**
     * Folders already turned into an ImageDirectory during a scan; it is set to null when the scan
     * ends, which is why scanImages re-creates it when null.
     */
    public HashSet<String> scannedDirs = new HashSet<>();
    public List<ImageDirectory> dirList = new ArrayList<>();
    public ImageDirPopupWindow dirPopup;


    public void closeChooser() {
        this.finish();
    }

    // Receives the message sent when the media scan has finished
    public Handler handler = new Handler() {
        // Runs on the main thread for the scan's completion message whatever its what value, so it
        // may touch views; the popup is built only here, after dirList is filled.
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            refreshGrid();
            createDirPopup();
        }
    };


    public final void refreshGrid() {
        // Example: a cursor with 0 rows leaves totalScanned at 0, so a toast is shown and the grid
        // keeps what it had.
        if (totalScanned == 0) {
            Toast.makeText(getApplicationContext(), "一张图片都没有", Toast.LENGTH_SHORT).show();
            return;
        }
        // The grid shows the same list object as allImages, not a copy.
        displayedImages = allImages;


        // Clearing first keeps the adapter from holding both the old and the new items.
        imageAdapter.clear();
        imageAdapter.addAll(displayedImages);
        totalCountView.setText(totalScanned + "张");
    }

    public final void initImageList(){
        // Without mounted storage allImages stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        allImages = new ArrayList<>();
    }


    public final void createDirPopup() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int screenHeight = outMetrics.heightPixels;

        View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.img_chooser_list_dir, null);

        // The popup spans the full width and 70% of the screen height; on a 1920-pixel screen that
        // is (int)(1920 * 0.7) = 1344 pixels.
        dirPopup = new ImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), dirList, popupView);
        dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.3 dimming set when the popup is opened in bindListeners.
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // Folder picks come back through onDirSelected.
        dirPopup.setDirSelectedListener(this);
    }

    public final void bindListeners() {
        chooseDirView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dirPopup.setAnimationStyle(R.style.anim_popup_from_bottom);
                // dirPopup is the instance built by createDirPopup once a scan has finished; the
                // open folder's path is passed in before showing, and the window stays dimmed to
                // 0.3 until onDismiss restores it.
                if (currentDir != null) dirPopup.setSelectedDir(currentDir.getPath());
                dirPopup.showAsDropDown(bottomLayout, 0, 0);
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
        okButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        previewView.setOnClickListener(this);
    }

    public final void initViews() {
        gridView = findViewById(R.id.id_gridView);
        chooseDirView = findViewById(R.id.id_choose_dir);
        totalCountView = findViewById(R.id.id_total_count);
        bottomLayout = findViewById(R.id.id_bottom_ly);
        okButton = findViewById(R.id.ok);
        backView = findViewById(R.id.back);
        previewView = findViewById(R.id.to_preview);

        // Colors the preview label from the current static selection.
        updatePreviewButton(selectedImages);
    }


    /**
     * Flips the tick of the item at position in displayedImages and updates the row's views,
     * selectedCount and selectedImages together. A new tick is refused with a toast when it would
     * pass maxCount: with maxCount 9 and selectedCount 9, 10 <= 9 fails and nothing changes; with
     * 8 the count becomes 9.
     */
    public final void toggleImageSelection(String path, ImageView imageView, ImageView selectView, int position) {

        if (displayedImages.get(position).selected) {
            displayedImages.get(position).selected = false;
            selectView.setImageResource(R.drawable.ic_checkbox_unchecked);
            // Unticked items get the lighter multiply tint and ticked ones the darker tint,
            // matching what convert draws.
            imageView.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
            selectedCount--;
            selectedImages.remove(path);
        } else {
            if (selectedCount + 1 <= maxCount) {
                imageView.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
                displayedImages.get(position).selected = true;
                selectedImages.add(path);
                selectView.setImageResource(R.drawable.ic_checkbox_checked);
                selectedCount++;
            } else {
                Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The OK label shows the selected and maximum counts through the choose_pic format string;
        // the early return above skips this on a refused tick.
        okButton.setText(String.format(getResources().getString(R.string.choose_pic), selectedCount, maxCount));

        updatePreviewButton(selectedImages);
    }

    public void confirmSelection() {
        // With nothing selected the activity closes without setting a result, so the caller gets
        // the default cancelled code.
        if (selectedImages.size() <= 0) {
            finish();
        } else {

            // The launching intent is reused as the result, so its own extras go back too, with
            // the paths under "selectedImgs".
            Intent intent = getIntent();
            intent.putExtra("selectedImgs", selectedImages);
            setResult(RESULT_OK, intent);
            finish();


        }
    }

    public final void scanImages() {
        // The query and the folder listing run on a worker thread; results reach the UI only
        // through the handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = ImageChooserActivity.this.getContentResolver();

                // Asks the media store for rows whose MIME type is image/jpeg or image/png, newest
                // modification first.
                Cursor cursor = contentResolver.query(imageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, " " + MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // With no cursor the completion message is still sent, so the progress dialog is
                // dismissed and refreshGrid sees 0.
                if (cursor == null) {
                    handler.sendEmptyMessage(0x110);
                    return;
                }

                String firstImage = null;

                while (cursor.moveToNext()) {
                    // The DATA column holds the file's path on disk.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImage == null) firstImage = path;
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent folder is left out of both lists but still counts in
                    // totalScanned.
                    if (parentFile == null) continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageDirectory dir;
                    ImageItem imgItem = new ImageItem();
                    imgItem.path = path;
                    // Images picked earlier, from the intent or a previous pass, come back ticked.
                    imgItem.selected = selectedImages.contains(path);
                    allImages.add(imgItem);

                    if (scannedDirs == null) scannedDirs = new HashSet<>();
                    // Each folder is listed and counted once; later images in the same folder are
                    // only added to allImages.
                    if (scannedDirs.contains(dirPath)) continue;// 检测重复
                    int picSize = 0;
                    // The folder's count comes from its files on disk, matched by case-sensitive
                    // extension: a.jpg counts, A.JPG does not, and a folder that cannot be listed
                    // counts 0.
                    String[] picNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    });
                    picSize = picNames != null ? picNames.length : 0;

                    if (!scannedDirs.contains(dirPath)) {
                        scannedDirs.add(dirPath);
                        dir = new ImageDirectory();
                        dir.setFirstImagePath(dirPath);
                        dir.setDirPath(path);
                        dir.setCount(picSize);
                        dirList.add(dir);
                    }
                }
                // This adds the row count, not the number of items added, so it can be larger when
                // rows were skipped.
                totalScanned += cursor.getCount();
                cursor.close();
                // Dropping the set lets the next scan start with no folders seen.
                scannedDirs = null;
                handler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    public ProgressDialog progressDialog;

    public final void startScan() {
        // A scan still running from before a pause goes on; a second one would share its lists.
        if (progressDialog != null && progressDialog.isShowing()) return;
        // The dialog stays up until handler dismisses it.
        progressDialog = ProgressDialog.show(this, null, "扫描文件中，请稍候...");
        // Each scan fills fresh lists, so a resume does not add the same images and folders again.
        // The grid and the popup keep the old lists until the scan has finished.
        if (allImages != null) allImages = new ArrayList<>();
        dirList = new ArrayList<>();
        totalScanned = 0;
        scanImages();

    }

    public final void openPreview() {
        // Nothing to preview when the selection is empty.
        if (selectedImages != null && selectedImages.size() <= 0) return;
        Intent toPreView = new Intent();
        toPreView.setClass(this, ImageChooserPreview.class);
        Bundle bundle = new Bundle();
        // Only path strings are sent, under "data"; ImageChooserPreview reads that key and starts
        // at index 0, as no "image_index" is given.
        bundle.putSerializable("data", selectedImages);

        toPreView.putExtras(bundle);
        // 9999 is the request code onActivityResult checks for.
        startActivityForResult(toPreView, 9999);
    }

    public final void updatePreviewButton(ArrayList<String> selected) {
        // Gray for no selection, white otherwise.
        if (selected == null || selected.size() == 0) {
            previewView.setTextColor(Color.GRAY);
        } else {
            previewView.setTextColor(Color.WHITE);
        }
        previewView.setText("预览");
    }

    @Override
    public void onDirSelected(ImageDirectory dir) {
        // The folder opened is the path the ImageDirectory returns from getFirstImagePath.
        currentDir = new File(dir.getFirstImagePath());
        // A new list, as displayedImages may be allImages itself.
        displayedImages = new ArrayList<>();
        // The filter adds each matching file to displayedImages as a side effect, and the returned
        // array is ignored. Items already picked show as selected.
        currentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg")
                        || filename.endsWith(".png")
                        || filename.endsWith(".jpeg")) {
                    ImageItem item = new ImageItem();
                    // Built from the folder's absolute path, so it matches an entry in
                    // selectedImages only when that entry was stored in the same form.
                    item.path = dir.getAbsolutePath() + "/" + filename;
                    item.selected = selectedImages.contains(item.path);
                    displayedImages.add(item);
                    return true;
                }
                return false;
            }
        });

        imageAdapter.clear();
        imageAdapter.addAll(displayedImages);
        imageAdapter.notifyDataSetChanged();

        // The count is the one computed during the scan, not displayedImages.size(), so the two
        // differ if the folder changed since.
        totalCountView.setText("共" + dir.getCount() + "张");
        chooseDirView.setText(dir.getFirstImageName());
        dirPopup.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for openPreview's request that carry data are handled.
        if (requestCode != 9999 || data == null) return;
        // 1009 replaces the grid with the returned items and stays open; 1008 does the same
        // rebuild and then closes with the result.
        if (resultCode == 1009) {
            if (data.getSerializableExtra("result_data") == null) return;
            displayedImages = (ArrayList<ImageItem>) data.getSerializableExtra("result_data");
            // Example: three returned items ticked and no "choosenCount" extra gives 0, so
            // selectedCount falls back to 3.
            selectedCount = data.getIntExtra("choosenCount", 0);
            selectedImages.clear();

            // The selection is rebuilt only from the returned items, so paths ticked outside that
            // list are dropped.
            for (ImageItem image : displayedImages) {
                if (image.selected) selectedImages.add(image.path);
            }
            if (selectedCount == 0) selectedCount = selectedImages.size();


            okButton.setText(String.format(getResources().getString(R.string.choose_pic), selectedCount, maxCount));

            // convert reads displayedImages by position, so the adapter takes the same items.
            imageAdapter.clear();
            imageAdapter.addAll(displayedImages);
            imageAdapter.notifyDataSetChanged();
        } else if (resultCode == 1008) {
            if (data.getSerializableExtra("result_data") == null) return;
            displayedImages = (ArrayList<ImageItem>) data.getSerializableExtra("result_data");
            selectedImages.clear();
            for (ImageItem image : displayedImages) {
                if (image.selected) selectedImages.add(image.path);
            }

            confirmSelection();

        }
    }

    @Override
    public void onClick(View v) {
        // Routes the three views bound in bindListeners.
        int id = v.getId();
        switch (id) {
            case R.id.back:
                closeChooser();
                break;
            case R.id.ok:
                confirmSelection();
                break;
            case R.id.to_preview:
                openPreview();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.img_chooser_main);


        // Both counts come from the launching intent and default to 0.
        selectedCount = getIntent().getIntExtra("choosenCount", 0);
        maxCount = getIntent().getIntExtra("maxCount", 0);
        initViews();
        okButton.setText(String.format(getResources().getString(R.string.choose_pic), selectedCount, maxCount));

        // The static list may still hold an earlier chooser's paths, so it is emptied before
        // taking the intent's.
        selectedImages.clear();
        ArrayList<String> seletedImagesFromIntent = getIntent().getStringArrayListExtra("selected");
        if (seletedImagesFromIntent != null && seletedImagesFromIntent.size() > 0) {
            selectedImages.addAll(seletedImagesFromIntent);
        }

        // initViews has already found the views that bindListeners attaches listeners to.
        initImageList();
        bindListeners();
        // Rows are drawn from displayedImages by position rather than from the item argument, so
        // the adapter and that list must hold the same items in the same order.
        imageAdapter = new BaseViewAdapter<ImageItem>(this, R.layout.img_chooser_grid_item) {
            @Override
            public void convert(View view, final int position, final ImageItem item) {
                if (displayedImages == null) return;
                final ImageItem image = displayedImages.get(position);

                BaseViewAdapter.ViewHolder holder = BaseViewAdapter.ViewHolder.get(view);

                ImageUtils.setViewContent(holder.findView(R.id.id_item_select),
                        R.drawable.ic_checkbox_unchecked);


                ImageUtils.setViewContent(holder.findView(R.id.id_item_image),
                        "file://" + image.path);

                final ImageView imageView = (ImageView) holder.findView(R.id.id_item_image);
                final ImageView selectView = (ImageView) holder.findView(R.id.id_item_select);
                final View checkLayout = holder.findView(R.id.mLayoutCheck);

                ImageUtils.loadImage(imageView, "file://" + image.path, false, false);

                imageView.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);

                checkLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener captures this row's path, position and views, so a
                                // tick updates the row it was made for.
                                toggleImageSelection(image.path, imageView, selectView, position);
                            }
                        });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // The item's selected flag sets the final tick and tint, overriding the defaults
                // applied above.
                if (image.selected) {
                    selectView.setImageResource(R.drawable.ic_checkbox_checked);
                    imageView.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
                } else {
                    selectView.setImageResource(R.drawable.ic_checkbox_unchecked);
                    imageView.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
                }
            }
        };

        gridView.setAdapter(imageAdapter);
    }

    @Override
    public void onDestroy() {
        // Drops a completion message already queued, so handleMessage does not run against this
        // destroyed activity.
        handler.removeMessages(0x110);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the preview, unless a scan still runs.
        startScan();

    }
}
