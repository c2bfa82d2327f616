/*
 * Builds a dialog fragment from plain fields: callers set a title, a message, an optional custom
 * view and button texts with listeners, then show it. onCreateView inflates the shared layout,
 * binds its views, routes the three clickable views to this class's onClick, and calls
 * updateViews. updateViews turns the stored fields into visibilities, texts and colours. Changing
 * fields after the view exists changes nothing on screen until updateViews runs again. onClick
 * dismisses first and then forwards to the listener that matches what the pressed button shows.
 */
package com.calvivik.m.commons.widgets.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.commons.widgets.BaseRxDialogFragment;

import app.core.ColorIds;
import app.core.IdRes2;
import app.core.LayoutRes;

/**
 * Configurable dialog with an optional title, message or custom view and up to two buttons.
 **/
public class EBTDialog extends BaseRxDialogFragment implements View.OnClickListener {

    /**
     * Configuration read by updateViews; the button setters store text only together with a
     * non-null listener.
     */
    public String title;
    public String message;
    public String primaryText;
    public View.OnClickListener primaryListener;
    public String secondaryText;
    public View.OnClickListener secondaryListener;
    public String fallbackText;
    public View.OnClickListener fallbackListener;
    public boolean showCloseButton;
    /**
     * Read only in onCreateView, so it must be set before the dialog's view is created.
     */
    public boolean canceledOnTouchOutside;
    /**
     * Defaults to true; when false, updateViews installs a key listener that swallows the back
     * key.
     */
    public boolean dismissable=true;
    /**
     * Zero means the secondary button keeps the layout's colour; any other value is applied as a
     * colour int.
     */
    public int secondaryTextColor;

    /**
     * Bound in onCreateView and null until then, so updateViews cannot run earlier.
     */
    public TextView titleView;
    public ImageButton closeButton;
    public TextView messageView;
    public FrameLayout contentContainer;
    public View customView;
    public Button primaryButton;
    public View bottomDivider;
    public Button secondaryButton;
    public LinearLayout bottomContainer;

    /**
     * Re-applies every config field to the bound views, and can be called again after fields
     * change on a shown dialog.
     */
    public final void updateViews() {
        if (!TextUtils.isEmpty(title)) {
        	
        	titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            closeButton.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)){
        	messageView.setVisibility(View.VISIBLE);
        	messageView.setText(message);
        }else {
        	messageView.setVisibility(View.GONE);
        }
        
        // A custom view replaces the message even when a message is set, because this branch runs
        // after the message branch.
        if (customView != null) {
            messageView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.removeAllViews();
            // addView rejects a child that already has a parent, so a view reused from an earlier
            // show is detached first; this clears every child of that old parent, not only this
            // view.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeAllViews();
            }
            contentContainer.addView(customView);
        } else {
            contentContainer.setVisibility(View.GONE);
        }
        // The close button is decided here, last, so its visibility follows showCloseButton
        // whatever the title branch above set.
        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // The bar shows when any of the three texts is set, judged by the text alone.
        if (TextUtils.isEmpty(primaryText) && TextUtils.isEmpty(fallbackText) && TextUtils.isEmpty(secondaryText)){
            bottomContainer.setVisibility(View.GONE);
        }else {
            bottomContainer.setVisibility(View.VISIBLE);
        }

        // Primary takes precedence: with it set, only one button shows, and fallback and secondary
        // are ignored. For example, primary "OK" plus secondary "Cancel" gives a single OK button.
        if (!TextUtils.isEmpty(primaryText) && primaryListener != null) {
            primaryButton.setText(primaryText);
            primaryButton.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setTextColor(getResources().getColor(ColorIds.common_bg_bar));
        } else {
            // Without a primary, the fallback reuses the primary button in dark grey and the
            // secondary can sit beside it. For example, fallback "Later" plus secondary "Go" shows
            // both buttons with the divider between them.
            if (!TextUtils.isEmpty(fallbackText) && fallbackListener != null) {
                primaryButton.setText(fallbackText);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setTextColor(Color.parseColor("#333333"));
            }
            if (!TextUtils.isEmpty(secondaryText) && secondaryListener != null) {
                secondaryButton.setText(secondaryText);
                secondaryButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                if (secondaryTextColor !=0){
                    secondaryButton.setTextColor(secondaryTextColor);
                }
            } else {
                secondaryButton.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
        }
        // The listener stays on the dialog, so setting dismissable back to true and refreshing
        // does not remove it.
        if (!dismissable){getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // consume the back key so it cannot close the dialog
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });}
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setCustomView(View v) {
        this.customView = v;
    }

    /**
     * Ignores the call when the text is empty or the listener is null, keeping any earlier pair;
     * the secondary and primary setters follow the same rule.
     */
    public void setFallbackButton(String fallbackText, View.OnClickListener fallbackListener) {
        if(!TextUtils.isEmpty(fallbackText) && fallbackListener != null) {
            this.fallbackText = fallbackText;
            this.fallbackListener = fallbackListener;
        }
    }
    public void setSecondaryButton(String secondaryText, View.OnClickListener secondaryListener) {
        if(!TextUtils.isEmpty(secondaryText) && secondaryListener != null) {
            this.secondaryText = secondaryText;
            this.secondaryListener = secondaryListener;
        }
    }

    public void setPrimaryButton(String primaryText, View.OnClickListener primaryListener) {
        if(!TextUtils.isEmpty(primaryText) && primaryListener != null) {
            this.primaryText = primaryText;
            this.primaryListener = primaryListener;
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch dismisses before running the listener, so the listener runs while the dialog
        // is already dismissing.
        if (id == IdRes2.dialog_close){
            dismiss();
        }else if (id == IdRes2.btn1){
            dismiss();
            // Mirrors updateViews: the first button stands for primary when its listener is set,
            // otherwise for fallback.
            if (this.primaryListener != null) {
                this.primaryListener.onClick(v);
            } else if (this.fallbackListener != null) {
                this.fallbackListener.onClick(v);
            }
        }else if (id == IdRes2.btn2){
            dismiss();
            if (this.secondaryListener != null) {
                this.secondaryListener.onClick(v);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, and that happens
        // after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Inflating without a parent means the layout root's own layout parameters are not
        // applied.
        View v = inflater.inflate(LayoutRes.layout_base_dialog, null);
        titleView = v.findViewById(IdRes2.dialog_title);
        closeButton = v.findViewById(IdRes2.dialog_close);
        messageView = v.findViewById(IdRes2.dialog_message);
        contentContainer = v.findViewById(IdRes2.content_container);
        primaryButton = v.findViewById(IdRes2.btn1);
        bottomDivider = v.findViewById(IdRes2.bottom_divider);
        secondaryButton = v.findViewById(IdRes2.btn2);
        bottomContainer = v.findViewById(IdRes2.bottom_container);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Runs last because it needs every view found above.
        updateViews();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists once super.onStart has run; clearing its background leaves
        // only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
