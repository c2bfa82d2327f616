/*
 * Clickable span in text that opens a web detail page for a policy id. Types 1 and 2 both open the
 * page. Every type, including others, is then recorded as a TCAgent event. Any exception during a
 * click is caught and logged, so a failed click changes nothing on screen.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.ui.PolicyDetailWebActivity;
import com.tendcloud.tenddata.TCAgent;

import app.log.LogUtils;

public class PolicyLinkSpan extends ClickableSpan {
    public int type;
    public String policyId;
    public Object data;

    public Context context;

    public PolicyLinkSpan(Context context, int type, String policyId, Object data) {
        this.type = type;
        this.policyId = policyId;
        this.context = context;
        this.data = data;
    }

    public final void openPolicyDetail() {
        // A null or empty policy id makes the click do nothing apart from the event log.
        if (!TextUtils.isEmpty(policyId)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "保单详情");
            bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4OLD_BASE);
            bundle.putBoolean("web_type_hide_toolbar", false);
            // Uses the same key as the putInt above, so this later value is the one the activity
            // reads.
            bundle.putInt("web_type_fragment", 5);
            // The page address is the policy path with the id appended, passed through
            // ApiClient.url.
            bundle.putString("web_type_link", app.ApiClient.url("http://app.test.example/policy/" + policyId));

            Intent intent = new Intent(context, PolicyDetailWebActivity.class);
            intent.putExtras(bundle);
            // A context that cannot start activities this way throws here, and onClick catches and
            // logs the error.
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (type) {
                case 1://点击保单回款
                    openPolicyDetail();
                    break;
                case 2://点击保单保障
                    openPolicyDetail();
                    break;
            }
            TCAgent.onEvent(context, "timeline_object_click", Integer.toString(type));
        } catch (Exception e) {
            LogUtils.logExceptionWithTag("clickspan", e);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);//去除下划线
    }
}
