package app.attach;

import android.content.Intent;

import app.customer.item.ListDialog;

public class EmptyActivityResultListener implements ListDialog.OnItemChosenCallback{
    /**
     * "throw null" raises a NullPointerException at runtime.
     */
    public void onActivityResult(int reqCode, int errCode, Intent data) {
        // no implementation: always fails
        throw null;
    }
}
