package com.calvivik.m;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.ui.FragmentCustomerNote;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import stub.server.NoteRoutes;
import stub.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest extends CustomerFilesSupport {

    static final byte[] AUDIO = "#!AMR\nfake voice frames".getBytes();

    /** J42: the notes tab's 新建笔记 opens the editor; text + a held-down recording are saved, the tape lands in OSS. */
    @Test
    public void addNoteWithTextAndTape() throws Exception {
        login();
        String customerId = newCustomer("李四");
        ActivityCustomerAll all = openCustomer(customerId, 2);
        FragmentCustomerNote notes = tab(all, FragmentCustomerNote.class);
        waitUntil(() -> notes.mEmptyView.getVisibility() == View.VISIBLE);
        assertTrue(texts(notes.mEmptyView).contains("暂无笔记哦"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        notes.mEmptyButton.performClick();
        ActivityCustomerNote editor = next(all, ActivityCustomerNote.class);
        waitUntil(() -> editor.hasRecordPermission);
        editor.descriptionEdit.setText("客户想了解重疾险");
        record(editor, true);
        assertEquals("语音笔记保存成功", editor.toastText.getText().toString());
        record(editor, false); // slid up: cancelled, not kept
        assertEquals(1, editor.tapes.size());

        editor.findViewById(com.sunglink.jdzyj.R.id.btn_done).performClick();
        waitToast("创建笔记成功");

        List<JsonObject> kept = notesOf(customerId);
        assertEquals(1, kept.size());
        JsonObject note = kept.get(0);
        assertEquals("客户想了解重疾险", note.get("description").getAsString());
        JsonObject tape = note.getAsJsonArray("listCustomerNoteTape").get(0).getAsJsonObject();
        String path = new URI(tape.get("filePath").getAsString()).getPath();
        assertTrue(path, path.startsWith("/ebt-agent/customer/12/tape/"));
        State.StoredObject audio = server.state.getObject("ebt-agent", path.substring("/ebt-agent/".length()));
        assertArrayEquals(AUDIO, audio.bytes);
        assertEquals(5, server.state.dynamics(12, customerId).get(0).activeType);
        waitUntil(() -> notes.customerNotes.size() == 1);
    }

    /** Holds the recorder button over a second (the microphone's bytes land in the file); slideUp cancels instead. */
    static void record(ActivityCustomerNote editor, boolean keep) throws IOException, InterruptedException {
        touch(editor.recorderView, MotionEvent.ACTION_DOWN, 1500);
        assertEquals("手指上划\n取消语音笔记", editor.toastText.getText().toString());
        try (FileOutputStream out = new FileOutputStream(new File(editor.recorder.getFilePath()))) {
            out.write(AUDIO);
        }
        Thread.sleep(1100);
        if (!keep) {
            touch(editor.recorderView, MotionEvent.ACTION_MOVE, 1000);
            assertEquals("松开手指取消语音笔记", editor.toastText.getText().toString());
        }
        touch(editor.recorderView, MotionEvent.ACTION_UP, keep ? 1500 : 1000);
        if (!keep) assertEquals("语音笔记已取消", editor.toastText.getText().toString());
    }

    List<JsonObject> notesOf(String customerId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject n : NoteRoutes.notes(account).values()) {
            if (customerId.equals(n.get("customerId").getAsString())) out.add(n);
        }
        return out;
    }
}
