/*
 * A bottom dialog that shows one block of note text with a back icon to close it. newInstance
 * stores the text in the fragment's arguments, init reads it back to build the body and hides the
 * base dialog's title and footer, and onResume sizes the dialog to half the screen height and
 * hides both buttons.
 */
package com.calvivik.m.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomDialogBase;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;

public class NoteDialog extends EBTBottomDialogBase {

    public static NoteDialog newInstance(String content) {
        NoteDialog dialog = new NoteDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle rather than a field, so init can read it again after the
        // system recreates the dialog.
        bundle.putSerializable("Data", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void init() {
        String content = (String) getArguments().getSerializable("Data");
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_note_text, null, false);
        TextView tvNoteContent = contentView.findViewById(R.id.tvNoteContent);
        ImageView ivNoteBack = contentView.findViewById(R.id.iv_note_back);
        ivNoteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvNoteContent.setText(content);
        addDialogBody(contentView);
        hideTitle();
        hideBottom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Index 1 is taken as the height; the cast truncates, so a 1921-pixel screen gives a
        // 960-pixel dialog.
        int[] screenSize = DensityUtil.getScreenSize(getActivity());
        // 高度为屏幕高度的一半
        resetDialogHeight((int) (0.50 * screenSize[1]));
        // Repeated on every resume, after the base class's own onResume has run.
        setPositiveShown(false);
        setNegativeShown(false);
    }
}
