/*
 * Shows image directories in a popup list and reports the one the user taps. The base constructor
 * triggers initViews, which builds an adapter that renders each directory's first image name,
 * image count, a Glide thumbnail loaded from a file URI, and a check mark. bindListeners forwards
 * taps to the listener, and loadData copies the given list into the adapter. setSelectedDir
 * changes which row shows its check mark.
 */
package d.g.a.h0.imagechooser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageDirPopupWindow extends BasePopupWindow<ImageDirectory> {
    public ListView listView;
    public BaseViewAdapter<ImageDirectory> dirAdapter;
    public String selectedDir;
    public ImageDirPopupWindow.OnDirSelectedListener dirSelectedListener;

    public ImageDirPopupWindow(int width, int height, List<ImageDirectory> dataList, View contentView) {
        // Always focusable; contentView must contain id_list_dir, because initViews runs inside
        // this call.
        super(contentView, width, height, true, dataList);
    }

    @Override
    public void initExtras(Object... args) {
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.id_list_dir);
        dirAdapter = new BaseViewAdapter<ImageDirectory>(context,
                R.layout.img_chooser_list_dir_item) {

            @Override
            public void convert(View convertView, int position, ImageDirectory item) {
                TextView tvDirName = (TextView) convertView.findViewById(R.id
                        .id_dir_item_name);
                TextView tvDirCount = (TextView) convertView.findViewById(R.id
                        .id_dir_item_count);
                tvDirName.setText(item.getFirstImageName());
                // A count of 12, for example, is shown as "12张".
                tvDirCount.setText(item.getCount() + "张");
                ImageView imageView = (ImageView) convertView.findViewById(R.id
                        .id_dir_item_image);
                final ImageView checkedImageView = (ImageView) convertView
                        .findViewById(R.id.id_dir_item_checked);
                DrawableRequestBuilder req = Glide.with(context).load("file://" + item.getFirstImagePath());
                req.dontAnimate();
                req.into(imageView);
                // Selection is matched case-insensitively against the first image path, not
                // dirPath, so setSelectedDir needs a first-image path.
                if (selectedDir != null && selectedDir.equalsIgnoreCase(item.getFirstImagePath())) {
                    checkedImageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the check mark but keeps its layout space.
                    checkedImageView.setVisibility(View.INVISIBLE);
                }
            }
        };
        listView.setAdapter(dirAdapter);
    }

    @Override
    public void loadData() {
        // Runs after initViews, so dirAdapter already exists.
        this.dirAdapter.addAll(this.dataList);
    }

    @Override
    public void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dirSelectedListener != null) {
                    // Looks up the tapped item in the popup's own dataList, which lines up with
                    // the adapter rows because loadData filled the adapter from that list.
                    dirSelectedListener.onDirSelected(dataList.get(position));
                }
            }
        });
    }


    public void setSelectedDir(String selectedDir) {
        this.selectedDir = selectedDir;
        // Rebinds the visible rows so the check marks follow the new selection.
        dirAdapter.notifyDataSetChanged();
    }

    public void setDirSelectedListener(OnDirSelectedListener dirSelectedListener) {
        this.dirSelectedListener = dirSelectedListener;
    }

    public interface OnDirSelectedListener {
        void onDirSelected(ImageDirectory dir);
    }
}
