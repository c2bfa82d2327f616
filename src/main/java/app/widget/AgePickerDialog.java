/*
 * Dialog in which the user picks an age on a NumberPicker; the positive button passes the chosen
 * value to listener. Both constructors inflate the same layout into the inherited builder, fill
 * the picker with one text label per value, and register this class as the handler for both
 * buttons.
 */
package app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.sunglink.jdzyj.R;

import app.ui.common.TitleAlertDialog;

public class AgePickerDialog extends TitleAlertDialog {

    public NumberPicker agePicker;

    @Override
    public String getTitle() {
        return "请选择年龄";
    }

    public AgePickerDialog(Context context, int age) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.common_customer_age_picker, null);
        builder.setView(layout);

        agePicker = layout.findViewById(R.id.common_customer_age_picker);

        int maxValue = 100;

        // This gives 101 labels, "0" to "100"; setDisplayedValues needs one label for every value
        // from min to max.
        String displayedAges[] = new String[maxValue + 1];
        for (int i = 0; i < displayedAges.length; i++) {
            displayedAges[i] = String.valueOf(i);
        }
        agePicker.setMinValue(0);
        agePicker.setMaxValue(maxValue);
        agePicker.setDisplayedValues(displayedAges);
        agePicker.setValue(age);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes by scrolling and cannot be typed in.
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setPositiveButton(R.string.sure, this);
        builder.setNegativeButton(R.string.cancel, this);
    }

    /**
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public AgePickerDialog(Context context, int age, int minValue, int maxValue) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.common_customer_age_picker, null);
        builder.setView(layout);

        agePicker = layout.findViewById(R.id.common_customer_age_picker);

        // With min 18 and max 60 this gives 43 labels, "18" to "60". maxValue must not be below
        // minValue, or the array size is negative.
        String displayedAges[] = new String[maxValue - minValue + 1];
        for (int i = 0; i < displayedAges.length; i++) {
            displayedAges[i] = String.valueOf(minValue + i);
        }
        agePicker.setMinValue(minValue);
        agePicker.setMaxValue(maxValue);
        agePicker.setDisplayedValues(displayedAges);
        agePicker.setValue(age);
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setPositiveButton(R.string.sure, this);
        builder.setNegativeButton(R.string.cancel, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                // getValue returns the value, not the label index: with a minimum of 18, picking
                // "25" reports 25. Nothing is reported when no listener is set.
                if (listener != null) listener.onSelected(agePicker.getValue());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel does nothing here; buttons set through the builder close the dialog on
                // their own.
                break;
        }
    }
}
