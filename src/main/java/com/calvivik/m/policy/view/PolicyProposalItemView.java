/*
 * Shows one proposal item as a list row: it inflates its layout, binds its views, and fills them
 * with the item's name, creation time, coverage, premium and thumbnail. Taps on the import button
 * or the content area go to the listener held by the list item base class. That listener receives
 * the item and the applicant name stored by the most recent update. A click before any update
 * therefore passes nulls.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import app.util.MoneyFormat;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;
import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

public class PolicyProposalItemView extends ListItemView implements View.OnClickListener {
    @BindView(R.id.tv_import)
    public TextView tv_import;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_coverage)
    public TextView tv_coverage;
    @BindView(R.id.tv_premium)
    public TextView tv_premium;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;

    /**
     * Both are set by update and handed to the click listener, so the receiver gets the data of
     * whatever this reused row last displayed.
     */
    public PolicyProposalItem proposalItem;
    public String applicantName;

    public PolicyProposalItemView(Context context) {
        this(context, null);
    }

    public PolicyProposalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyProposalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because ButterKnife.bind looks the ids up in the children
        // added here.
        inflate(context, R.layout.view_policy_proposal_item, this);
        ButterKnife.bind(this);
        // Both views share one listener, and the receiver tells them apart by view id.
        tv_import.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap is simply ignored.
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(v, proposalItem, applicantName);
        }
    }

    @Override
    public void update(Object... args) {
        // A wrong argument type, fewer than two arguments, a missing field or an unparsable amount
        // is logged here. The row then stays partly filled with whatever was set before the
        // failure.
        try {
            proposalItem = (PolicyProposalItem) args[0];
            applicantName = (String) args[1];

            tv_name.setText(proposalItem.name);
            // Creation time is shown with the year, for example "2023-05-01 14:07".
            tv_date.setText(DateUtils2.format(DateUtils2.toDate(proposalItem.createTime), "yyyy-MM-dd HH:mm"));
            tv_coverage.setText("保额" + MoneyFormat.formatPlain(Double.valueOf(proposalItem.coverage)).toString() + "元");
            // Strips the yuan sign so Double.valueOf can parse the amount, e.g. "1200元" becomes
            // "1200". The cleaned value is written back into the item object itself.
            if (proposalItem.premium.contains("元")) {
                proposalItem.premium = proposalItem.premium.replace("元", "");
            }
            tv_premium.setText("保费" + MoneyFormat.formatPlain(Double.valueOf(proposalItem.premium)).toString() + "元");

            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.url(proposalItem.thumbnail);
            builder.into(iv_image);
            imageLoader.display(getContext(), builder.build());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
