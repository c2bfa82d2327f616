/*
 * A dialog showing the wait-progress layout, with an optional message placed in its text view when
 * the dialog is created.
 */
package app.customer.presenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

public class LoadingDialog extends Dialog {

    public String text;

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The no-title feature is requested here because window features must be requested before
     * setContentView runs in onCreate.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_wait_progress);
        // text is read only here, so setText must come before the dialog is first created. A null
        // text keeps the layout's own text.
        if (text != null) {
            TextView view = ((TextView) findViewById(R.id.text));
            view.setText(text);
        }
    }

}
