/*
 * Adapts a list of ItemFile entries for a list view, showing each entry's name with a file icon
 * when isFile is true and a folder icon otherwise. Both bitmaps are decoded once in the
 * constructor and shared by all rows, and recycled rows keep their child views in a ViewHolder
 * stored as the view tag.
 */
package app.fileexplore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.fileExplore.model.ItemFile;
import com.sunglink.jdzyj.R;

import java.util.ArrayList;

public class FileAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ItemFile> files;
    private Bitmap fileIcon;
    private Bitmap folderIcon;

    public FileAdapter(Context context, ArrayList<ItemFile> files) {
        // The list is kept by reference, so later changes to it show up only after
        // notifyDataSetChanged is called.
        this.files = files;
        folderIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.folder);
        fileIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.file);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        ItemFile f = files.get(position);

        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout
            // parameters; the list view adds the row itself.
            convertView = inflater.inflate(R.layout.view_file_explore_item,
                    parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView
                    .findViewById(R.id.textView);
            holder.iconView = convertView
                    .findViewById(R.id.imageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(f.name);

        if (f.isFile()) {
            holder.iconView.setImageBitmap(fileIcon);
        } else {
            holder.iconView.setImageBitmap(folderIcon);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView nameView;
        private ImageView iconView;
    }

}
