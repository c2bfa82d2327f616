/*
 * Wraps an AlertDialog whose window shows a custom layout with a title, a text field and two
 * buttons. The constructor shows the dialog at once, so callers fill in text and listeners on a
 * visible dialog through the setters. The setters write to the view fields that createContentView
 * stores.
 */
package app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.log.ToastUtils;

public class CommonDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView titleView;
    public EditText editText;
    public View contentView;

    public Button positiveButton;
    public Button negativeButton;
    public String positiveText = "取消";
    public String negativeText = "确定";

    public String message;

    public CommonDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first shown; setting the window content afterwards replaces that layout.
        dialog.show();
        dialog.getWindow().setContentView(createContentView());
        dialog.setCanceledOnTouchOutside(false);
        // The width is four fifths of the screen width, for example 864 px on a 1080 px screen;
        // the height is a fixed 200 dp converted to pixels.
        dialog.getWindow().setLayout(4 * display.widthPixels / 5, ToastUtils.dip2px(this.context, 200.0F));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Asks for the soft keyboard to be shown with the dialog, for the text field.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // The flag is assigned, not added, so dimming behind becomes the only window flag.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(params);
    }


    public final View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_roundcorner, null);
        titleView = contentView.findViewById(R.id.Dialog_RoundCorner_Title);
        editText = contentView.findViewById(R.id.Dialog_RoundCorner_EditText);
        positiveButton = contentView.findViewById(R.id.Dialog_RoundCorner_PositiveButton);
        negativeButton = contentView.findViewById(R.id.Dialog_RoundCorner_NagetiveButton);


        return contentView;
    }


    public String getInputText() {
        // Leading and trailing whitespace is removed, so input of only spaces yields an empty
        // string.
        return editText.getText().toString().trim();
    }


    public void setInputText(String text) {
        if (editText != null) {
            if (text != null) {
                editText.setText(text);
                // The cursor goes after the new text. Null text keeps the current content, but the
                // field still takes focus.
                editText.setSelection(editText.getText().length());
            }
            editText.requestFocus();
        }

    }

    public void setNegativeButton(String text, View.OnClickListener clickListener) {
        this.negativeText = text;
        if (negativeButton != null) {
            // The fallback label applies only when the button view exists; otherwise negativeText
            // keeps what was passed, null included. A null listener leaves any earlier listener in
            // place.
            if (text == null || "".equals(text)) {
                this.negativeText = "取消";
            }
            negativeButton.setText(negativeText);
            if (clickListener != null) {
                negativeButton.setOnClickListener(clickListener);
            }
        }
    }

    public void setPositiveButton(String text, View.OnClickListener clickListener) {
        this.positiveText = text;
        if (positiveButton != null) {
            if (text == null || "".equals(text)) {
                this.positiveText = "确定";
            }
            positiveButton.setText(positiveText);
            if (clickListener != null) {
                positiveButton.setOnClickListener(clickListener);
            }
        }
    }


    public void setMessage(String message) {
        this.message = message;
        if (message != null) {
            if (titleView != null) {
                titleView.setText(message);
            }
        }
    }


    public boolean isShowing() {
        return dialog.isShowing();
    }


    public void dismissIfShowing() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
