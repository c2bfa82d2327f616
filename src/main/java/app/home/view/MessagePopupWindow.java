/*
 * Shows a list of strings as a drop-down under an anchor view and marks the selected one with a
 * check image. The window is as wide as the anchor plus 60 pixels, so the anchor should already be
 * laid out when the window is built, since getWidth is zero before layout. Tapping a row stores
 * its index and reports the index and label to the listener. A touch outside the window dismisses
 * it.
 */
package app.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

public class MessagePopupWindow extends PopupWindow {
    private static int extraWidth = 60;
    private PopupAdapter adapter;
    private String[] items;

    private ListView listView;
    private View popupView;
    private OnItemSelectListener listener;

    private View anchorView;//绑定的控件

    private int selectedIndex;
    private Context context;

    public MessagePopupWindow(Context ctx, View anchor, String[] list, int index){
        // The window starts with no content view; setupView sets it, and it needs context and
        // anchorView, which is why those two are assigned before it runs.
        super(null, anchor.getWidth() + extraWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        context = ctx;
        anchorView = anchor;
        setupView(list, index);
    }

    private void setupView(String[] list, int index){
        int colorDefault = context.getResources().getColor(R.color.spinner_item_bg);
        int colorSelected = context.getResources().getColor(R.color.spinner_item_bg_selected);
        selectedIndex = index;
        popupView = View.inflate(context, R.layout.layout_4message_pop, null);
        listView = popupView.findViewById(R.id.content_view);

        items = list;
        adapter = new PopupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row becomes the selection before the listener, if one is set,
                // receives the position and its label; the window stays open.
                selectedIndex = position;
                if (listener != null) {
                    listener.onItemSelected(position, (String) adapter.getItem(position));
                }
            }
        });

        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bbbbbb")));//设置透明背景
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);//这样才能够响应对话框外部的事件，否则外部点击不响应
        setFocusable(true);
        // Outside touches dismiss the window and are consumed; every other touch returns false and
        // reaches the list as usual.
        setTouchInterceptor(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setContentView(popupView);
    }

    public void show(){

        // Gravity.RIGHT lines up the right edges of the popup and the anchor, so with a 300 px
        // anchor the 360 px popup overhangs the anchor by 60 px on the left.
        PopupWindowCompat.showAsDropDown(this, anchorView, 0, 0, Gravity.RIGHT | Gravity.BOTTOM);
    }

    public void showAtIndex(int index) {
        // The selection is set before showing so the check mark is drawn on this row.
        this.selectedIndex = index;
        PopupWindowCompat.showAsDropDown(this, anchorView, 0, 0, Gravity.RIGHT | Gravity.BOTTOM);
    }

    class PopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so convertView is never reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_4message_pop_item, parent, false);
            TextView label = convertView.findViewById(R.id.type_label);
            ImageView checked = convertView.findViewById(R.id.img_checked);

            // INVISIBLE rather than GONE keeps the check image's space, so every row has the same
            // layout whether it is checked or not.
            checked.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            label.setText((String)getItem(position));

            return convertView;
        }
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index, String label);
    }
}
