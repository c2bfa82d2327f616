/*
 * Lets the user pick a numeric amount with plus and minus frames or a typed value, keeping it
 * within minValue and maxValue and, when roundToStep is set, on a multiple of step. setup must run
 * first: it stores the bounds and picks which of two EditText views becomes valueEdit, which every
 * later method writes to. Each change passes through adjustValue, which clamps or rounds and shows
 * a toast; refreshValueText then formats the result and the ValueChangedListener receives it.
 */
package app.wiki.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.util.NumberUtils2;
import app.log.ToastUtils;
import app.widget.CommonDialog;

public class WikiInputView extends RelativeLayout implements View.OnClickListener {

    public interface ValueChangedListener {
        void onValueChanged(double value);
    }

    public TextView titleView;

    public ImageView minusView;

    public ImageView plusView;

    public RelativeLayout minusFrame;

    public RelativeLayout plusFrame;

    public EditText valueEdit;

    /**
     * Current amount; values at or below zero are shown as a fixed text rather than a number.
     */
    public double value;

    /**
     * A negative maxValue means there is no upper bound; adjustValue then checks only minValue.
     */
    public double maxValue;

    public double minValue;

    public double step;

    public boolean isAmount;
    public boolean isAppendPremium;//是否是追加保费

    public ValueChangedListener listener;
    public Context context;

    public boolean roundToStep;//是否四舍五入按照等级

    public WikiInputView(Context context) {
        this(context, null);
    }

    public WikiInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WikiInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        int layoutId = getLayoutResource();
        inflate(context, layoutId, this);

        titleView = findViewById(R.id.wiki_input_title);
        minusView = findViewById(R.id.wiki_input_minus);
        plusView = findViewById(R.id.wiki_input_plus);
        plusFrame = findViewById(R.id.wiki_input_plus_frame);
        minusFrame = findViewById(R.id.wiki_input_minus_frame);
    }

    public int getLayoutResource() {
        return R.layout.wiki_view_tab2_input;
    }

    /**
     * 根据是否可编辑设置输入框状态，不可编辑时背景透明
     */
    public void updateEditable(View rootView, boolean editable) {
        // valueEdit is assigned in setup, so this only works once setup has chosen it.
        valueEdit.setEnabled(editable);

        if (!editable) {
            View container = rootView.findViewById(R.id.wiki_input_container);
            if (container != null) {
                container.setBackgroundColor(getResources().getColor(R.color.full_transparent));
            }
        }
    }

    public void setup(String title, double value, double maxValue, double minValue, double step, boolean editable, boolean roundToStep, String unit) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
        // Both flags come from the title text: isAmount removes decimals from the display and
        // picks the wording of the rounding toast, while isAppendPremium makes a non-positive
        // value show as 0.
        this.isAmount = title.indexOf("保额") != -1;
        title.indexOf("保费");
        this.isAppendPremium = title.indexOf("追加保费") != -1;
        this.roundToStep = roundToStep;

        titleView.setText(title + "(" + unit + ")");

        minusFrame.setVisibility(editable ? VISIBLE : GONE);
        plusFrame.setVisibility(editable ? VISIBLE : GONE);

        // Both value views are in the layout; one is made valueEdit according to editable and the
        // other is hidden.
        if (editable) {
            valueEdit = findViewById(R.id.wiki_input_value);
            findViewById(R.id.wiki_input_value2).setVisibility(GONE);
        } else {
            valueEdit = findViewById(R.id.wiki_input_value2);
            findViewById(R.id.wiki_input_value).setVisibility(GONE);
        }

        valueEdit.setVisibility(VISIBLE);
        updateEditable(this, editable);

        bindButtonClicks();

        // Only the editable path stores and adjusts the given value; when not editable, the text
        // shows whatever value already held.
        if (editable) {
            this.value = adjustValue(value);
            //外层控件实现点击效果，这里只设置点击监听器，不弹出软键盘
            valueEdit.setFocusable(false);
            valueEdit.setFocusableInTouchMode(false);
            valueEdit.setOnClickListener(this);
        }
        refreshValueText();
    }

    public void setAllEnabled(){
        minusView.setEnabled(true);
        plusView.setEnabled(true);
        valueEdit.setEnabled(true);
        plusFrame.setEnabled(true);
        minusFrame.setEnabled(true);
    }


    public final void refreshValueText() {
        String valueStr = NumberUtils2.formatTwoDecimals(value);
        if (value <= 0) {
            valueStr = isAppendPremium ? "0" : "不可保";
            valueEdit.setText(valueStr);
        } else {
            valueStr = NumberUtils2.addThousandsSeparator(valueStr);
            // Amounts drop everything from the last dot on, so a string such as 12,345.67 becomes
            // 12,345.
            if(isAmount){
                int index = valueStr.lastIndexOf(".");
                if (index != -1) {
                    valueStr = valueStr.substring(0, index);
                }
            }
            valueEdit.setText(valueStr);
        }
    }

    /**
     *
     * @param value 预调整为的新金额
     * @return 调整过后的新金额
     */
    public final double adjustValue(double value) {
        // Example with roundToStep set, step 50, minValue 100 and maxValue 1000: an input of 130
        // gives 130/50 = 2.6, rounded to 3, so 150 is returned with a toast; 1200 stays 1200 after
        // rounding and is clamped to 1000.
        if(maxValue < 0){
            // Without an upper bound, a value under minValue returns minValue at once, before any
            // rounding.
            if(value < minValue){
                ToastUtils.showToast(context,titleView.getText().toString().trim()+"不能小于"+minValue);
                return minValue;
            }
            if(!roundToStep){
                return value;
            }else{
                // 四舍五入到最接近的 step 倍数
                double newValue = Math.round(value / step) * step;
                if (newValue != value) {
                    ToastUtils.showToast(context, (isAmount?"保额":"保费")+"已根据投保规则自动调整");
                }
                return newValue;
            }
        }else{
            double newValue = value;
            if(roundToStep) {
                //四舍五入 后的新值
                newValue = Math.round(value / step) * step;
                if (newValue != value) {
                    ToastUtils.showToast(context, (isAmount ? "保额" : "保费") + "已根据投保规则自动调整");
                }
            }
            // Rounding happens before the range check, so a rounded value past either bound is
            // still clamped.
            if(newValue > maxValue){
                ToastUtils.showToast(context,titleView.getText().toString().trim()+"不能大于"+NumberUtils2.formatTwoDecimals(maxValue));
                return maxValue;
            }else if(newValue < minValue){
                ToastUtils.showToast(context,titleView.getText().toString().trim()+"不能小于"+minValue);
                return minValue;
            }else{
                return newValue;
            }
        }
    }

    public final void bindButtonClicks() {
        plusFrame.setOnClickListener(this);
        minusFrame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is disabled first; the dialog's buttons call setAllEnabled to turn the
        // controls back on.
        v.setEnabled(false);
        switch (v.getId()) {
            case R.id.wiki_input_plus_frame:
                value = adjustValue(value + step);
                // After adjustValue the value is snapped down to a multiple of step, even without
                // roundToStep. Example: step 30, value 100, maxValue 1000: adjustValue(130)
                // returns 130, 130 % 30 = 10, so the value becomes 120. A value below step is left
                // as it is, and a step of zero or less skips this, since a modulo by zero would
                // give NaN.
                if(step > 0) {
                    if (value >= step) {
                        double mod = value % step;
                        value = value - mod;
                    }
                }
                refreshValueText();
                if (listener != null) {
                    listener.onValueChanged(value);
                }
                break;

            case R.id.wiki_input_minus_frame:
                value = adjustValue(value - step);
                if(step > 0) {
                    // Snapping down is skipped when it would fall under minValue. Example: step
                    // 30, minValue 100, value 110: 110 % 30 = 20 and 90 < 100, so 110 is kept.
                    if (value >= step && value - value % step >= minValue) {
                        double mod = value % step;
                        value = value - mod;
                    }
                }
                refreshValueText();
                if (listener != null) {
                    listener.onValueChanged(value);
                }
                break;

            case R.id.wiki_input_value:
                // 这里弹出对应的输入窗口
                showInputDialog();
                break;
        }
    }

    public final void showInputDialog() {
        String title = "请输入" + titleView.getText().toString().trim();
        String valueStr = valueEdit.getText().toString().trim();
        // Commas from the thousands separator are removed so the prefilled text parses as a
        // number.
        valueStr = valueStr.replace(",", "");

        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(title);
        dialog.setInputText(valueStr);

        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = dialog.getInputText();

                // Empty or unparsable input shows a toast and returns, leaving the dialog open for
                // another try.
                if (input.length() == 0) {
                    ToastUtils.showToast(getContext(), titleView.getText().toString().trim() + "不能为空");
                    return;
                }

                double inputValue;
                try {
                    inputValue = Double.parseDouble(input);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(getContext(), titleView.getText().toString().trim() + "格式不正确");
                    return;
                }
                // The typed value is applied only when a listener is set and it differs from the
                // current value; either way the controls are re-enabled and the dialog closed.
                if (listener != null) {
                    if(value != inputValue){
                        value = adjustValue(inputValue);
                        refreshValueText();
                        listener.onValueChanged(value);
                    }
                }
                setAllEnabled();
                dialog.dismissIfShowing();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissIfShowing();
                setAllEnabled();
            }
        });
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the soft keyboard however the dialog was closed.
                ToastUtils.hideSoftInput(titleView);
            }
        });
    }

    public void setValue(double value) {
        // Stores the value as given, without adjustValue's clamping or rounding.
        this.value = value;
        refreshValueText();
    }

    public void setKeyboardAllowed(boolean isEnabled){
        if(!isEnabled){
            // Removing the click listener stops taps on the value from opening the input dialog.
            valueEdit.setOnClickListener(null);
        }
    }

    public void setOnValueChangedListener(ValueChangedListener listener){
        this.listener = listener;
    }
}
