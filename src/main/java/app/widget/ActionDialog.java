/*
 * Gives the action sheet dialog a shorter type name. Its Builder's build and create both return an
 * ActionDialog rather than the parent type.
 */
package app.widget;

import android.content.Context;

import app.ui.common.ActionSheetDialog;

/**
 * The action sheet under its short name (same builder: items, title, buttons).
 */
public class ActionDialog extends ActionSheetDialog {

    protected ActionDialog(Builder builder) {
        super(builder);
    }

    public static class Builder extends ActionSheetDialog.DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ActionDialog build() {
            return new ActionDialog(this);
        }

        @Override
        public ActionDialog create() {
            // create just delegates to build, so both entry points produce the same dialog.
            return build();
        }
    }
}
