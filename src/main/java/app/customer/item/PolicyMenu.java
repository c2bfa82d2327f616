/*
 * A popup menu for one policy row. It is built once with two items, and setPolicy picks the policy
 * the next click acts on. A click closes the popup. The edit item opens PolicyEditActivity with
 * the policy in a bundle. The delete item shows a ConfirmDialog, and only its submit button sends
 * the delete request through PolicyRepository. The request then reports back with a toast and, on
 * success, two EventBus events.
 */
package app.customer.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.event.PolicyUpdateEvent;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.customer.ui.PolicyEditActivity;

import app.api.PolicyRepository;
import app.log.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Menu of a self-built policy row: 编辑 opens the policy form (Flag 1 with the policy), 删除 asks
 * for confirmation and deletes the policy on the server.
 */
public class PolicyMenu implements AdapterView.OnItemClickListener {

    /**
     * These positions follow the order of the items list, "编辑" then "删除".
     */
    public static final int ITEM_EDIT = 0;
    public static final int ITEM_DELETE = 1;

    private final Context context;
    private final PopupListBuilder builder;
    /**
     * Created on the first showAt and reused on later calls.
     */
    private PopupWindow window;
    /**
     * Must be set before the menu is used; a click while it is null only closes the popup.
     */
    private PolicyBean policy;

    public PolicyMenu(Context context) {
        this.context = context;
        this.builder = new PopupListBuilder(context)
                .setItems(Arrays.asList("编辑", "删除"))
                .setOnItemClickListener(this);
        // The popup itself is transparent, so the list gets a plain white card.
        this.builder.view.setBackgroundColor(Color.WHITE);
    }

    public void setPolicy(PolicyBean policy) {
        this.policy = policy;
    }

    public void showAt(ImageView anchor) {
        if (window == null) {
            window = builder.createWindow();
        }
        window.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before anything else happens, so it is gone whatever the click leads
        // to.
        if (window != null) {
            window.dismiss();
        }
        if (policy == null) {
            return;
        }
        if (position == ITEM_EDIT) {
            openEdit(policy);
        } else if (position == ITEM_DELETE) {
            confirmDelete(policy);
        }
    }

    private void openEdit(PolicyBean p) {
        Intent intent = new Intent(context, PolicyEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", 1);
        bundle.putString("CustomerId", p.getCustomerId());
        // The whole policy bean is passed as a Serializable extra, alongside its customer id.
        bundle.putSerializable("PolicyData", p);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void confirmDelete(final PolicyBean p) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("确定删除该保单吗？");
        dialog.setSubmit("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts; nothing is deleted unless the
                // submit button is pressed.
                dialog.dismiss();
                deletePolicy(p);
            }
        });
        dialog.show();
    }

    private void deletePolicy(final PolicyBean p) {
        PolicyRepository.getInstance(context).deletePolicy(p.getPolicyId(), new PolicyRepository.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson policies) {
                ToastUtils.show(context, "保单删除成功");
                // The returned PolicyAllJson is not read. Success posts a PolicyUpdateEvent with
                // code 2 and the policy id, then an EventCustomerRefresh for the policy's
                // customer.
                EventBus.getDefault().post(new PolicyUpdateEvent(2, p.getPolicyId()));
                EventBus.getDefault().post(new EventCustomerRefresh(p.getCustomerId()));
            }

            @Override
            public void onErrorResponse(ErrorJson errorJson) {
                // The server's message is shown when there is one; a null error or null message
                // falls back to the generic failure text.
                ToastUtils.show(context, errorJson != null && errorJson.message != null ? errorJson.message : "保单删除失败");
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtils.show(context, "保单删除失败");
            }
        });
    }
}
