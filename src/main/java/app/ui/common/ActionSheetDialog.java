/*
 * Builds a bottom sheet in code from what a DialogBuilder collects. The constructor copies the
 * cancel behaviour and listeners; the rest of the builder is read in onCreate when the sheet is
 * first shown. onCreate assembles the title, rows and buttons and pins the window to the bottom at
 * full width. Rows go into a scroll view. Item and cancel clicks always dismiss before calling
 * back, while confirm dismisses only when autoDismiss is set.
 */
package app.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Bottom sheet with an optional title, a list of items (clickable, reported to {@link OnItemClickListener})
 * or messages (plain text), and cancel / confirm buttons. Made by {@link DialogBuilder}.
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Receives the index of the clicked entry in the items array; message rows are not counted.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    private final DialogBuilder builder;

    /**
     * Dialogs are made through DialogBuilder.build. Cancel settings are applied here, so later
     * builder changes to them do not reach this dialog.
     */
    protected ActionSheetDialog(DialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.onCancelListener != null) {
            setOnCancelListener(builder.onCancelListener);
        }
        // The dismiss listener is adapted to an OnDismissListener and gets null as its view. It
        // fires on every way the sheet closes, including item clicks, button clicks and cancels.
        if (builder.dismissListener != null) {
            final View.OnClickListener l = builder.dismissListener;
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    l.onClick(null);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame, so only the white
            // root shows. With bottom gravity and full width, the content sits along the bottom
            // edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to pixels by truncation. For example, 14dp is 28 px at density 2.0 and 21 px at
     * density 1.5.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Makes one centred text row with 16dp side padding and 14dp top and bottom padding. The size
     * is in sp, so it follows the user's font scale.
     */
    private TextView row(CharSequence text, float sizeSp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(14), dp(16), dp(14));
        return tv;
    }

    private View divider() {
        View v = new View(getContext());
        // The divider is one pixel high whatever the density.
        v.setBackgroundColor(0xFFE5E5E5);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The title shows only when showTitle is on and the text is non-empty, and then it brings
        // its own divider below it.
        if (builder.showTitle && !TextUtils.isEmpty(builder.title)) {
            TextView title = row(builder.title, 14, 0xFF999999);
            if (builder.titleClickListener != null) {
                title.setOnClickListener(builder.titleClickListener);
            }
            root.addView(title);
            root.addView(divider());
        }

        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Messages come first, with no dividers between them; items follow.
        if (builder.messages != null) {
            for (String message : builder.messages) {
                list.addView(row(message, 15, 0xFF333333));
            }
        }
        if (builder.items != null) {
            for (int i = 0; i < builder.items.length; i++) {
                // A divider goes before an item only when some row is already in the list, so the
                // list never starts with a divider. For example, two messages and two items give
                // message, message, divider, item, divider, item.
                if (list.getChildCount() > 0) {
                    list.addView(divider());
                }
                TextView item = row(builder.items[i], 16, 0xFF333333);
                final int position = i;
                if (builder.itemClickListener != null) {
                    // Without an item listener the rows are shown, but tapping them does nothing
                    // and does not close the sheet.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dismiss runs before the callback, so an item click always closes the
                            // sheet and also triggers any dismiss listener.
                            dismiss();
                            builder.itemClickListener.onItemClicked(position);
                        }
                    });
                }
                list.addView(item);
            }
        }
        // The rows sit in a scroll view, so a long list scrolls while the title and buttons stay
        // outside it.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean cancelShown = builder.showButtons && builder.cancelVisible;
        // Confirm is hidden in an item list with an item listener but no positive listener, since
        // picking an item is the action. That case shows cancel alone, while a message-only sheet
        // keeps confirm even with no listener at all.
        boolean confirmShown = builder.showButtons && builder.confirmVisible
                && (builder.positiveListener != null || builder.itemClickListener == null);
        if (cancelShown || confirmShown) {
            root.addView(divider());
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (cancelShown) {
                TextView cancel = row(builder.negativeText, 16, 0xFF666666);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel dismisses first and then calls the negative listener, if any.
                        // This is a dismiss, not a dialog cancel, so the OnCancelListener is not
                        // called.
                        dismiss();
                        if (builder.negativeListener != null) {
                            builder.negativeListener.onClick(v);
                        }
                    }
                });
                // Zero width with weight 1 splits the row equally when both buttons show, or gives
                // a single button the full width.
                buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (confirmShown) {
                TextView confirm = row(builder.positiveText, 16, 0xFF0A8E6B);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With autoDismiss false the sheet stays open, so the listener can check
                        // input and dismiss the sheet itself.
                        if (builder.autoDismiss) {
                            dismiss();
                        }
                        if (builder.positiveListener != null) {
                            builder.positiveListener.onClick(v);
                        }
                    }
                });
                buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
        }
        return root;
    }

    /**
     * Collects the settings for one sheet. By default it shows the title and both buttons,
     * dismisses on confirm, and allows cancel by back press and by an outside touch.
     */
    public static class DialogBuilder {
        final Context context;
        String title;
        String[] items;
        String[] messages;
        boolean showTitle = true;
        boolean showButtons = true;
        boolean cancelVisible = true;
        boolean confirmVisible = true;
        boolean autoDismiss = true;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        /**
         * These are the default labels. The positive one changes only when setPositiveButton(text,
         * listener) gets a non-null text; negativeText has no setter in this builder.
         */
        String positiveText = "确定";
        String negativeText = "取消";
        View.OnClickListener positiveListener;
        View.OnClickListener negativeListener;
        View.OnClickListener dismissListener;
        View.OnClickListener titleClickListener;
        OnItemClickListener itemClickListener;
        DialogInterface.OnCancelListener onCancelListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Clickable rows. */
        public DialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        /** Plain text rows. */
        public DialogBuilder setMessages(String[] messages) {
            this.messages = messages;
            return this;
        }

        public DialogBuilder setShowTitle(boolean show) {
            this.showTitle = show;
            return this;
        }

        public DialogBuilder setShowButtons(boolean show) {
            this.showButtons = show;
            return this;
        }

        public DialogBuilder setCancelVisible(boolean visible) {
            this.cancelVisible = visible;
            return this;
        }

        public DialogBuilder setConfirmVisible(boolean visible) {
            this.confirmVisible = visible;
            return this;
        }

        /** false keeps the sheet open after confirm. */
        public DialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // Turning cancel off also turns off outside-touch cancel. A later
            // setCanceledOnTouchOutside(true) turns that back on, so the call order matters.
            if (!cancelable) {
                this.canceledOnTouchOutside = false;
            }
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public DialogBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public DialogBuilder setOnTitleClickListener(View.OnClickListener listener) {
            this.titleClickListener = listener;
            return this;
        }

        /** Called whenever the sheet goes away (view argument null). */
        public DialogBuilder setDismissListener(View.OnClickListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            // A null text keeps the current label, but the listener is still replaced, including
            // by null.
            if (text != null) {
                this.positiveText = text;
            }
            this.positiveListener = listener;
            return this;
        }

        /**
         * This overload and the aliases below all set the same positive listener, and the last
         * call wins.
         */
        public DialogBuilder setPositiveButton(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setPositiveListener(View.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        public DialogBuilder setPositiveClickListener(View.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        public DialogBuilder setOnConfirmClickListener(View.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        /**
         * The aliases below all set this same negative listener, and the last call wins.
         */
        public DialogBuilder setNegativeButton(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder setNegativeListener(View.OnClickListener listener) {
            return setNegativeButton(listener);
        }

        public DialogBuilder setNegativeClickListener(View.OnClickListener listener) {
            return setNegativeButton(listener);
        }

        public DialogBuilder setCancelListener(View.OnClickListener listener) {
            return setNegativeButton(listener);
        }

        public DialogBuilder setOnCancelClickListener(View.OnClickListener listener) {
            return setNegativeButton(listener);
        }

        /**
         * Each call makes a new dialog that shares this builder, so later builder changes still
         * reach dialogs that have not yet been shown.
         */
        public ActionSheetDialog build() {
            return new ActionSheetDialog(this);
        }

        public ActionSheetDialog create() {
            return build();
        }
    }
}
