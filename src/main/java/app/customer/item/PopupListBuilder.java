/*
 * Builds a popup window that shows a list of strings. The constructor inflates window_list once
 * and keeps its ListView. setItems and setOnItemClickListener configure that list and return the
 * builder for chaining. createWindow wraps the same inflated view in a new PopupWindow sized to
 * its content.
 */
package app.customer.item;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sunglink.jdzyj.R;

import java.util.List;

public class PopupListBuilder {

    public View view;
    public Context context;
    public ListView listView;

    public PopupListBuilder(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.window_list, null);
        this.listView = this.view.findViewById(R.id.window_listview);
    }

    public PopupWindow createWindow() {
        PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        return window;
    }

    public PopupListBuilder setItems(List<String> items) {
        // Each string is shown in the platform's one-line text row. Calling this again replaces
        // the adapter and its items.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        return this;
    }

    public PopupListBuilder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        return this;
    }

}
