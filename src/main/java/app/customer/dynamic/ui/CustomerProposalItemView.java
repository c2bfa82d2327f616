package app.customer.dynamic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.Message.ProposalMessageModel;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.ui.web.WebLauncher;
import app.util.AppConstants;
import app.util.DateUtils2;
import app.util.DynamicTextBuilder;

/**
 * Row for a ProposalMessageModel. It composes the notice text locally, shows an unread mark, and
 * opens the trace page when the content area is tapped.
 */
public class CustomerProposalItemView extends ListItemView implements View.OnClickListener {

    public boolean clickable = false;//是否可点击文字

    public LinearLayout contentContainer;
    public TextView contentView;//展示提示内容

    public ImageView readStatusView; //未读标志

    public ProposalMessageModel proposal;

    public TextView timeView;
    public TextView dateView;
    public TextView actionView;
    public ImageView markView;

    public CustomerProposalItemView(Context context) {
        this(context, null);
    }

    public CustomerProposalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerProposalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item_proposal, this);

        actionView = findViewById(R.id.act_container);

        timeView = findViewById(R.id.time_label);
        dateView = findViewById(R.id.date_label);
        markView = findViewById(R.id.action_mark);

        this.contentContainer = findViewById(R.id.content_container);
        this.contentView = findViewById(R.id.content_des);
        readStatusView = findViewById(R.id.read_status);
        // Hidden until update finds the proposal unread.
        readStatusView.setVisibility(GONE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void update(Object... objects) {
        try {
            proposal = (ProposalMessageModel) objects[0];
            markView.setImageResource(R.drawable.action_mark_response_proposal);

            // A null update time skips the labels, but unboxing it below then throws. The catch
            // then ends the update before the text and read status are set.
            if (proposal.getUpdateTime() != null) {
                Time time = new Time(Time.getCurrentTimezone());
                time.set(proposal.getUpdateTime() * 1000L);

                final String minuteStr = time.minute + "";
                timeView.setText(time.hour + ":" + (minuteStr.length() < 2 ? "0" + time.minute : time.minute));//分钟
                dateView.setText((time.month + 1) + "-" + time.monthDay + " " + AppConstants.WEEK_DAYS[time.weekDay]);
            }


            StringBuffer sb = new StringBuffer();
            // A missing customer name is written as empty, while a null proposal name is appended
            // as the text null.
            String customerName = (TextUtils.isEmpty(proposal.getCustomerName())) ? "" : proposal.getCustomerName();
            sb.append("尊敬的客户，您的准客户").append(customerName).append("在").append(DateUtils2.formatDateTime(proposal.getUpdateTime() * 1000L)).append("，");
            sb.append("查看了保险方案").append(proposal.getProposalName());

            // The composed text replaces whatever content the model carried.
            proposal.setContent(sb.toString());

            if (!TextUtils.isEmpty(proposal.getContent())) {
                contentContainer.setVisibility(VISIBLE);
                contentContainer.setOnClickListener(this);
                contentView.setText(proposal.getContent());
            } else {
                contentContainer.setVisibility(GONE);
            }

            bindContent(proposal);
            if (proposal.isRead()) {
                readStatusView.setVisibility(GONE);
            } else {
                readStatusView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定联系人view信息的解析
     *
     * @param proposal
     */
    public final void bindContent(ProposalMessageModel proposal) {

        // This row has no interaction, so the proposal model is passed in its place.
        DynamicTextBuilder.appendInteractionText(getContext(),
                null,
                4,
                proposal,
                actionView);
        // Applied after the text is appended. setClickable must be called before update for the
        // links to respond.
        if (clickable) {
            actionView.setMovementMethod(new LinkMovementMethod());
        } else {
            actionView.setMovementMethod(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a non-null trace URL opens the page, and an empty one still passes.
        if (proposal != null && proposal.getTraceURL() != null) {
            proposal.isRead();
            WebLauncher.startWebPage(getContext(), false, "轨迹查看", proposal.getTraceURL(), false, true);
        }
    }

}
