/*
 * Row view for one proposal. The constructor inflates the row layout into this view and listens
 * for taps on the content area and on the delete button. update fills in the name, time, status,
 * totals, gender and age from the bound ProposalListItem and starts loading the thumbnail. onClick
 * passes the tapped view and that item to the listener, which tells the two apart by view id.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.sunglink.jdzyj.R;

import app.log.LogUtils;
import d.g.a.res.list.ListItemView;
import app.util.MoneyFormat;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProposalListItemView extends ListItemView implements View.OnClickListener {

    public TextView nameView;
    public TextView timeView;
    public TextView premiumView;//主险保额与总保费
    public TextView sendView;//发送状态
    public Button deleteButton;
    public TextView titleView;
    public TextView genderView;
    public ImageView imageView;
    public LinearLayout contentLayout;
    /**
     * Item from the last update call, which onClick reports; a tap before the first update reports
     * null.
     */
    public ProposalListItem item;

    public ProposalListItemView(Context context) {
        this(context, null);
    }

    public ProposalListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProposalListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LinearLayout.inflate(context, R.layout.view_proposal_all_item, this);
        nameView = view.findViewById(R.id.tv_name);
        timeView = view.findViewById(R.id.tv_time);
        premiumView = view.findViewById(R.id.tv_content);
        sendView = view.findViewById(R.id.tv_send);
        titleView = view.findViewById(R.id.tv_title);
        imageView = view.findViewById(R.id.iv_image);
        genderView = view.findViewById(R.id.tv_gender);
        deleteButton = view.findViewById(R.id.btn_delete);
        contentLayout = view.findViewById(R.id.content);
        contentLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void update(Object... data) {
        try {
            // Any exception in the steps below, such as a bad number string, is logged, and the
            // views after that point keep their earlier content.
            this.item = (ProposalListItem) data[0];
            nameView.setText(item.applicantName);

            String pattern = "yyyy/MM/dd HH:mm";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            // createTime must be a string of epoch milliseconds, formatted in the device's time
            // zone: "0" shows as 1970/01/01 00:00 on a device set to UTC.
            timeView.setText(dateFormat.format(new Date(Long.valueOf(item.createTime))));

            // Items with a tabPage above 0 hide the status label; otherwise the label shows the
            // status text in the status color.
            if (item.tabPage > 0) {
                sendView.setVisibility(GONE);
            } else {
                sendView.setVisibility(VISIBLE);
                sendView.setText(getStatusText(item.status));
                int color = getStatusColor(item.status);
                sendView.setTextColor(color);
            }

            updateDeleteVisibility();

            titleView.setText(item.mainRiskName);

            String coverage = DataUtils.parseIntValue(item.totalCoverage);
            //总保费中包含“元”时原样显示，否则格式化
            String content;
            String money = item.totalPremium;
            // A premium containing "元" is shown as it is. Any other value must parse as a double,
            // such as "1500.5", or Double.valueOf throws and the rest of update is skipped.
            if (money.contains("元")) {
                content = "主险保额：" + coverage + " 总保费：" + money;
            } else {
                content = "主险保额：" + coverage + " 总保费：" + MoneyFormat.formatPlain(Double.valueOf(money));
            }
            premiumView.setText(content);

            //性别 | 年龄
            String genderStr = getGenderText(item.sex) + " | " + item.age + "岁";
            // A sex of 0 gives 女 and any other value gives 男; the age is shown as stored.
            genderView.setText(genderStr);
            //头像
            ImageLoader imageLoader = ImageLoader.getInstance();
            Context context = getContext();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.setUrl(item.thumbnail);
            builder.setImageView(imageView);
            // The thumbnail URL is loaded into this row's image view through the shared
            // ImageLoader.
            imageLoader.displayImage(context, builder.build());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * status为1（草稿）或2（未发送）时显示删除按钮，否则隐藏
     */
    public final void updateDeleteVisibility() {
        int status = item.status;
        if ((status == 1) || (status == 2)) {
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(GONE);
        }
    }

    /**
     * status: 1 草稿；2 未发送；3 已发送；4 已查看
     */
    public final String getStatusText(int status) {
        switch (status) {
            case 1:
                return "草稿";
            case 2:
                return "未发送";
            case 3:
                return "已发送";
            case 4:
                return "已查看";
            default:
                return "";
        }
    }

    /**
     * Statuses 1 and 2 share one color and 3 has its own; 4 and any other status use the default
     * color.
     */
    public final int getStatusColor(int status) {
        String color;
        switch (status) {
            case 1:
                color = "#ff7324";
                break;
            case 2:
                color = "#ff7324";
                break;
            case 3:
                color = "#ff8c3e";
                break;
            default:
                color = "#333333";
                break;
        }
        return Color.parseColor(color);
    }

    public final String getGenderText(int sex) {
        return sex == 0 ? "女" : "男";
    }


    @Override
    public void onClick(View view) {
        if (this.mOnclickListner != null) {
            // view is either the content layout or the delete button, both set in the constructor;
            // ProposalListFragment switches on its id.
            this.mOnclickListner.onItemClick(view, item);
        }
    }
}
