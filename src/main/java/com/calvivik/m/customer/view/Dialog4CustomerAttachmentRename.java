/*
 * Rename dialog body: it takes the current file name from argument "Data" and fills its text field
 * with the part before the last dot, cursor at the end. The caller reads that field back through
 * the dialog's content view and re-appends the extension.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calvivik.m.proposal_v2.widget.dialog.EBTDialogBase;
import com.sunglink.jdzyj.R;

public class Dialog4CustomerAttachmentRename
        extends EBTDialogBase {
    public static Dialog4CustomerAttachmentRename newInstance(String fileName) {
        Dialog4CustomerAttachmentRename instance = new Dialog4CustomerAttachmentRename();
        Bundle arg = new Bundle();
        arg.putString("Data", fileName);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    public void init() {
        Context contex = getContext();
        // The name is stored with putString and read with getSerializable; the cast works because
        // String is Serializable. A null name adds no body.
        String fileName = (String) getArguments().getSerializable("Data");
        if (fileName == null) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_attachment_filename, null, false);

        EditText etName = view.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        // For example "a.b.pdf" shows "a.b", and a name without a dot is shown whole.
        int index = fileName.contains(".") ? fileName.lastIndexOf(".") : fileName.length();
        etName.setText(fileName.substring(0, index));
        etName.setSelection(etName.getText().length());

        addDialogBody(view);
    }
}
