/*
 * Clickable span in timeline text, where type chooses the action. Types 1, 2, 3 and 7 open the
 * customer screen for the uuid in content, each with a different tab index. Type 4 previews a
 * proposal taken from data, and type 6 opens content as a trace web page. Any other type does
 * nothing except the TCAgent event that every click records. Exceptions are caught and logged.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.tendcloud.tenddata.TCAgent;

import app.log.LogUtils;
import app.ui.web.WebLauncher;

public class TimelineClickableSpan extends ClickableSpan {
    public int type;
    public String content;
    public Object data;
    public Context context;

    public TimelineClickableSpan(Context context, int type, String content) {
        this.type = type;
        this.content = content;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (type) {
                case 1://点击用户
                    openCustomerDetail(0);
                    break;
                case 2://点击资产
                    openCustomerDetail(3);
                    break;
                case 3://点击保单
                    openCustomerDetail(2);
                    break;
                case 4://点击方案
                    // Needs setData to have been called with a ProposalMessageModel. Without it,
                    // the cast or the getters throw, and the catch below only logs the error.
                    ProposalMessageModel proposal = (ProposalMessageModel) data;
                    ProposalUtils.previewProposalWithPostFlag(context,proposal.getID() + "", proposal.getProposalName(), proposal.getContentURL());
                    break;
                case 6://点击轨迹
                    openTrace();
                    break;
                case 7://点击资产通知
                    openCustomerDetail(5);
                    break;
            }
            TCAgent.onEvent(context, "timeline_object_click", Integer.toString(type));
        } catch (Exception e) {
            LogUtils.logExceptionWithTag("clickspan", e);
        }
    }

    /**
     * content is passed as the customer uuid, and tabIndex picks the page shown through
     * VIEW_PAGER_INDEX.
     */
    public void openCustomerDetail(int tabIndex) {
        Intent intent = new Intent(context, ActivityCustomerAll.class);
        intent.putExtra("customer_detail", "customer_detail");
        intent.putExtra("customerUuid", content);
        intent.putExtra("VIEW_PAGER_INDEX", tabIndex);
        context.startActivity(intent);
    }

    public void openTrace(){
        // Here content is the page address, with a fixed title.
        WebLauncher.startWebPage(context, false, "轨迹查看", content, false, true);
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);//去除下划线
    }
}
