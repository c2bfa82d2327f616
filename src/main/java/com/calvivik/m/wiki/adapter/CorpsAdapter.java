/*
 * A list adapter that shows company names, each with an icon marking the card's company or a
 * primary company.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.brand.widget.BaseListAdapter;
import com.calvivik.m.data.entity.CompanyInfo;
import com.sunglink.jdzyj.R;

import java.util.List;

public class CorpsAdapter extends BaseListAdapter<CompanyInfo> {
    /**
     * A null value, or one that is not positive, turns the card-company mark off.
     */
    private Integer cardCompanyId;

    public CorpsAdapter(Context context, List<CompanyInfo> list, Integer cardCompanyId) {
        super(context, list);
        this.cardCompanyId = cardCompanyId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompanyInfo company = list.get(position);
        final ViewHolder holder;
        // Rows are recycled, so the holder stored as the view's tag saves the lookups, and every
        // branch below sets the icon's visibility again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wiki_item_company, null);
            holder.name = convertView.findViewById(android.support.v4.R.id.title);
            holder.cardIcon = convertView.findViewById(R.id.iv_card_corp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(company.Name);
        // The card mark applies only to the first row, and only when its Id equals cardCompanyId.
        // The early return stops the weight rule from replacing that icon.
        if (null != cardCompanyId && cardCompanyId > 0 && position == 0 &&
                company.Id == cardCompanyId) {
            holder.cardIcon.setVisibility(View.VISIBLE);
            holder.cardIcon.setImageResource(R.drawable.icon_card_corp);
            return convertView;
        }
        // For example, Weight 9999 shows the primary icon and 10000 hides it. INVISIBLE keeps the
        // icon's space in the layout.
        if (company.Weight < 10000) {
            holder.cardIcon.setVisibility(View.VISIBLE);
            holder.cardIcon.setImageResource(R.drawable.icon_primary_corp);
        } else {
            holder.cardIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public ImageView cardIcon;
    }
}
