/*
 * A list row that inflates a company-search layout, shows a company name, and passes the bound
 * company to the item click listener when tapped.
 */
package app.user.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.users.bean.SearchCompanyInfo;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class CompanyItemView extends ListItemView implements View.OnClickListener {
    public TextView nameView;
    public SearchCompanyInfo company;

    public CompanyItemView(Context context) {
        this(context, null);
        // Only this constructor registers the view as its own click listener.
        this.setOnClickListener(this);
    }

    public CompanyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LinearLayout.inflate(context, R.layout.item_company_search, this);

        nameView = this.findViewById(R.id.txt_company_name);
    }

    @Override
    public void update(Object... args) {
        // Expects at least one argument; a null company leaves the previously shown name in place.
        company = (SearchCompanyInfo) args[0];
        if (company != null) {
            nameView.setText(company.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the company from the last update call, or null if none has been bound yet.
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(v, company);
        }
    }
}
