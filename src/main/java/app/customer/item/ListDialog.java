package app.customer.item;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sunglink.jdzyj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a plain list of choices. A tap reports (sourceId, index, text) to the callback and
 * closes the dialog; sourceId tells the callback which field asked. The dialog can be shown
 * before its items are set and is reused for several fields.
 */
public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {

    public interface OnItemChosenCallback {
        void onPickerItemSelected(int sourceId, int index, String content);
    }

    private final List<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private int sourceId;
    private OnItemChosenCallback callback;

    public ListDialog(Activity activity) {
        super(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.window_list);
        setCanceledOnTouchOutside(true);
        listView = findViewById(R.id.window_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setItems(List<String> elements) {
        items.clear();
        if (elements != null) {
            items.addAll(elements);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setCallback(OnItemChosenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (callback != null && position >= 0 && position < items.size()) {
            callback.onPickerItemSelected(sourceId, position, items.get(position));
        }
    }
}
