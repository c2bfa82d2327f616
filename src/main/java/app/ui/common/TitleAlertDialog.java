/*
 * Serves as a base for alert dialogs with a custom title bar. The constructor inflates the title
 * layout, fills it from the subclass's getTitle and attaches it to a new AlertDialog.Builder.
 * Subclasses add content to builder before show and handle clicks through onClick, which this
 * class leaves to them.
 */
package app.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

public abstract class TitleAlertDialog implements DialogInterface.OnClickListener {

    public SelectionListener listener;
    public AlertDialog.Builder builder;

    public interface SelectionListener {
        public void onSelected(int index);
    }

    public TitleAlertDialog(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.widget_title_alert_dialog, null);
        TextView tvTitle = layout.findViewById(R.id.tv_title);

        // This calls the abstract getTitle from the base constructor, before a subclass's field
        // initializers have run, so an override that reads its own fields sees their default
        // values.
        tvTitle.setText(getTitle());
        builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(layout);
    }

    public abstract String getTitle();

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public Dialog show() {
        // Each call creates and shows a new dialog from the same builder.
        return builder.show();
    }

    /** Same as setListener. */
    public void setSelectionListener(SelectionListener listener) {
        setListener(listener);
    }

    /** Same as show. */
    public Dialog showDialog() {
        return show();
    }
}
