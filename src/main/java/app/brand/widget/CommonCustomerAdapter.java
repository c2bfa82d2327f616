/*
 * Adapts a list of CommonCustomer to ListView rows showing sex, age and a text derived from
 * getPro, with an avatar chosen from sex and age. Rows use the view-holder pattern: child views
 * are looked up once when a row is inflated and stored as its tag, then reused when Android passes
 * the row back as convertView. A null list shows zero rows.
 */
package app.brand.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

import app.data.AvatarResolver;
import app.util.PathUtils;

import java.util.List;

public class CommonCustomerAdapter extends BaseAdapter {

    public List<CommonCustomer> customers;

    public Context context;

    public CommonCustomerAdapter(Context context, List<CommonCustomer> customers) {
        this.customers = customers;
        this.context = context;
    }


    @Override
    public int getCount() {
        if (customers == null) {
            return 0;
        }
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        if (customers == null) {
            return null;
        }
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = inflater.inflate(R.layout.wiki_item_common_customer, parent, false);
            holder.sexView = convertView.findViewById(R.id.sex);
            holder.ageView = convertView.findViewById(R.id.age);
            holder.proView = convertView.findViewById(R.id.pro);
            holder.avatar = convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount is already 0 for a null list, so this guard only matters if the list is set to
        // null between calls.
        if (customers != null) {
            CommonCustomer customer = customers.get(position);
            // Sex 0 maps to "女" and any other value to "男". Age is shown with a "岁" suffix, so 30
            // becomes "30岁".
            String sexString = customer.getSex() == 0 ? "女" : "男";
            holder.sexView.setText(sexString);
            holder.ageView.setText(customer.getAge() + "岁");
            holder.proView.setText(PathUtils.digitToChinese(customer.getPro()));
            // The avatar drawable is chosen by AvatarResolver from the same sex and age values.
            int avatarResId = AvatarResolver.getAvatarResource(customer.getSex(), customer.getAge());
            holder.avatar.setImageResource(avatarResId);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {

        public TextView sexView;

        public TextView ageView;

        public TextView proView;

        public CircleImageView avatar;
    }
}
