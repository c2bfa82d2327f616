/*
 * Two-button confirmation dialog built on AnimatedDialog. Callers store the message and the submit
 * text and listener through chained setters, then call show. show lets the base class create the
 * views, then bindContent copies the stored values into them. Any button without its own listener
 * gets this dialog as its listener, and onClick only dismisses.
 */
package app.customer.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

public class ConfirmDialog extends AnimatedDialog implements View.OnClickListener {

    public TextView titleView;
    public Button cancelButton;
    public Button submitButton;

    public String message;
    public String cancelText;
    public String submitText;

    public View.OnClickListener cancelListener;
    public View.OnClickListener submitListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(R.id.confirm_message);
        cancelButton = (Button) findView(R.id.confirm_cancle);
        submitButton = (Button) findView(R.id.confirm_submit);
    }

    public ConfirmDialog setMessage(String msg) {
        message = msg;
        return this;
    }

    public ConfirmDialog setSubmit(String text, View.OnClickListener listener) {
        submitText = text;
        submitListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Binding has to follow super.show, because the view fields stay null until onCreate runs
        // inside it.
        bindContent();
    }

    public final void bindContent() {
        titleView.setText(message);
        // A null text keeps the label that the layout defines.
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        if (submitText != null) {
            submitButton.setText(submitText);
        }

        if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        } else {

            cancelButton.setOnClickListener(this);
        }

        if (submitListener != null) {
            submitButton.setOnClickListener(submitListener);
        } else {
            submitButton.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Shared fallback for both buttons: closing the dialog is its only action.
        dismiss();
    }
}
