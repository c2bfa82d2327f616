/*
 * Starts customer screens from the given Context. Both edit methods pass mode
 * "customer_detail_edit" and the customer uuid under "customerUuid", and the add method passes
 * only "customer_detail_add". openCustomerAllEdit opens ActivityCustomerAll instead of
 * ActivityCustomerDetail and also passes the page index as "VIEW_PAGER_INDEX".
 */
package app.attach;

import android.content.Context;
import android.content.Intent;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;

public class CustomerNavigator {
    public static void openCustomerEdit(Context c, String customerUuid) {
        Intent intent = new Intent(c, ActivityCustomerDetail.class);
        intent.putExtra("customer_detail", "customer_detail_edit");
        intent.putExtra("customerUuid", customerUuid);
        c.startActivity(intent);
    }

    public static void openCustomerAdd(Context c) {
        Intent intent = new Intent(c, ActivityCustomerDetail.class);
        intent.putExtra("customer_detail", "customer_detail_add");
        c.startActivity(intent);
    }

    public static void openCustomerAllEdit(Context c, String customerId, int viewPagerItem) {
        Intent intent = new Intent(c, ActivityCustomerAll.class);
        intent.putExtra("customer_detail", "customer_detail_edit");
        intent.putExtra("customerUuid", customerId);
        intent.putExtra("VIEW_PAGER_INDEX", viewPagerItem);
        c.startActivity(intent);
    }

}
