package app.customer.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.sunglink.jdzyj.R;

/**
 * Picks one of a list of labels with a NumberPicker. On 确定 the listener gets the chosen label,
 * its index and the type given at construction (so one listener can serve several pickers).
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(String chosen, int index, int type);
    }

    public NumberPicker picker;
    public String[] options;
    public int type;
    public OnConfirmListener listener;

    public NumberPickerDialog(Context context, String title, String[] options, int selectedIndex, int type) {
        super(context);
        this.options = options == null ? new String[0] : options;
        this.type = type;
        setTitle(title);

        View layout = LayoutInflater.from(context).inflate(R.layout.common_customer_age_picker, null);
        picker = layout.findViewById(R.id.common_customer_age_picker);
        if (this.options.length > 0) {
            picker.setMinValue(0);
            picker.setMaxValue(this.options.length - 1);
            picker.setDisplayedValues(this.options);
            // An index outside the options starts at the first one.
            picker.setValue(selectedIndex >= 0 && selectedIndex < this.options.length ? selectedIndex : 0);
        }
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setView(layout);

        setButton(BUTTON_POSITIVE, context.getString(R.string.sure), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null && options.length > 0) {
            int index = picker.getValue();
            listener.onConfirm(options[index], index, type);
        }
        dismiss();
    }
}
