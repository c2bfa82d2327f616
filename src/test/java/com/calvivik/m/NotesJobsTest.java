/*
 * Robolectric tests drive the customer-notes screens end to end against the server object they
 * inherit, whose per-account note map and object store they seed and inspect directly. Each test
 * logs in and creates a customer. It then opens either the notes tab inside the customer screen or
 * the note editor activity directly, acts through its views, and checks toasts, the stored note
 * JSON, stored tape bytes and the customer's dynamics entry. The helpers seed notes with optional
 * tape objects, hold the recorder button while putting AUDIO into its file, and filter the
 * account's notes by customer. login() and newCustomer() must run before notes are seeded or
 * screens opened.
 */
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
import java.util.Arrays;
import java.util.List;

import app.attach.UrlPathUtils;
import app.customer.item.RecordPlayManager;
import app.model.ServerKeys;
import com.google.gson.JsonArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.server.NoteRoutes;
import stub.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest extends CustomerFilesSupport {

    /**
     * Fixed bytes written into every recording file and seeded tape object; the upload checks
     * compare the stored object to this array byte for byte, so the upload must carry the file
     * content unchanged.
     */
    static final byte[] AUDIO = "#!AMR\nfake voice frames".getBytes();

    /** The notes tab's 新建笔记 opens the editor; text + a held-down recording are saved, the tape lands in OSS. */
    @Test
    public void addNoteWithTextAndTape() throws Exception {
        login();
        String customerId = newCustomer("李四");
        ActivityCustomerAll all = openCustomer(customerId, 2);
        FragmentCustomerNote notes = tab(all, FragmentCustomerNote.class);
        waitUntil(() -> notes.mEmptyView.getVisibility() == View.VISIBLE);
        assertTrue(texts(notes.mEmptyView).contains("暂无笔记哦"));

        // The permission is granted before the editor opens so that hasRecordPermission turns
        // true; without it the editor hides the recorder, as
        // recorderNeedsPermissionAndKeepsFourTapes shows.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        notes.mEmptyButton.performClick();
        ActivityCustomerNote editor = next(all, ActivityCustomerNote.class);
        waitUntil(() -> editor.hasRecordPermission);
        editor.descriptionEdit.setText("客户想了解重疾险");
        // Feedback appears in the editor's own toastText view, not a system toast, so it is read
        // from that view.
        record(editor, true);
        assertEquals("语音笔记保存成功", editor.toastText.getText().toString());
        record(editor, false); // slid up: cancelled, not kept
        // One kept gesture plus one slid-up gesture must leave exactly one tape.
        assertEquals(1, editor.tapes.size());

        editor.findViewById(com.sunglink.jdzyj.R.id.btn_done).performClick();
        waitToast("创建笔记成功");

        List<JsonObject> kept = notesOf(customerId);
        assertEquals(1, kept.size());
        JsonObject note = kept.get(0);
        assertEquals("客户想了解重疾险", note.get("description").getAsString());
        JsonObject tape = note.getAsJsonArray("listCustomerNoteTape").get(0).getAsJsonObject();
        // Only the URI path is compared, so the host and port of server.baseUrl() do not matter.
        String path = new URI(tape.get("filePath").getAsString()).getPath();
        assertTrue(path, path.startsWith("/ebt-agent/customer/12/tape/"));
        // Stripping the bucket segment turns the path back into the object key, e.g.
        // "/ebt-agent/customer/12/tape/x.mp3" becomes "customer/12/tape/x.mp3".
        State.StoredObject audio = server.state.getObject("ebt-agent", path.substring("/ebt-agent/".length()));
        assertArrayEquals(AUDIO, audio.bytes);
        // A created note must add a dynamics entry; this test expects activeType 5, while the edit
        // in openAndEditNote expects 6.
        assertEquals(5, server.state.dynamics(12, customerId).get(0).activeType);
        // The tab reloads after the editor saves, and waiting on customerNotes proves the new note
        // reached the list.
        waitUntil(() -> notes.customerNotes.size() == 1);
    }

    /** The notes tab lists the customer's notes newest first under month headers; a tape plays inline. */
    @Test
    public void browseNotesByMonth() {
        login();
        String customerId = newCustomer("王五");
        seedNote(customerId, "十一月面谈", time(2026, 11, 3), null);
        // Only this note gets audio, so its returned URL is the one data source the media player
        // needs.
        String tapeUrl = seedNote(customerId, "十二月回访", time(2026, 12, 1), AUDIO);
        // ShadowMediaPlayer can only prepare a data source that has registered media info, so the
        // tape URL gets an entry before any row is clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tapeUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityCustomerAll all = openCustomer(customerId, 2);
        FragmentCustomerNote notes = tab(all, FragmentCustomerNote.class);
        waitUntil(() -> notes.customerNotes.size() == 2);

        // A null convertView makes the adapter build a fresh row per position; the later timestamp
        // is expected at position 0 because notes are listed newest first.
        View first = notes.adapter.getView(0, null, notes.mListView);
        View second = notes.adapter.getView(1, null, notes.mListView);
        assertTrue(texts(first).toString(), texts(first).containsAll(Arrays.asList("2026年12月", "十二月回访", "3\"")));
        assertTrue(texts(second).toString(), texts(second).containsAll(Arrays.asList("2026年11月", "十一月面谈")));
        first.findViewById(com.sunglink.jdzyj.R.id.tape_tv).performClick();
        // RecordPlayManager is reached through getInstance(), so its playing state is read from
        // the same object the row's click used.
        assertTrue(RecordPlayManager.getInstance().isPlaying());

        // the tab's view made again while the fragment stays: the new list shows the notes
        all.getSupportFragmentManager().beginTransaction().detach(notes).commitNow();
        all.getSupportFragmentManager().beginTransaction().attach(notes).commitNow();
        // A reload is requested explicitly after the rebuild, and the wait confirms the rebuilt
        // list got both notes.
        notes.loadNotes();
        waitUntil(() -> notes.customerNotes.size() == 2);
        // The rebuilt ListView wraps its adapter in a HeaderViewListAdapter; unwrapping shows that
        // the fragment's existing adapter is bound to the new list.
        assertEquals(notes.adapter, ((android.widget.HeaderViewListAdapter) notes.mListView.getAdapter()).getWrappedAdapter());
    }

    /** Tapping a note opens it with its tape downloaded from OSS; an edited text is saved as the update. */
    @Test
    public void openAndEditNote() {
        login();
        String customerId = newCustomer("赵六");
        seedNote(customerId, "初次拜访", time(2026, 12, 2), AUDIO);
        ActivityCustomerAll all = openCustomer(customerId, 2);
        FragmentCustomerNote notes = tab(all, FragmentCustomerNote.class);
        waitUntil(() -> notes.customerNotes.size() == 1);
        View row = notes.adapter.getView(0, null, notes.mListView);
        // The click target is the row's bound area, which opens the editor in edit mode.
        row.findViewById(com.sunglink.jdzyj.R.id.customer_note_item_rl_bound).performClick();
        ActivityCustomerNote editor = next(all, ActivityCustomerNote.class);
        // The tape count reaching one means the editor has loaded the note's tape.
        waitUntil(() -> editor.tapes.size() == 1);
        assertEquals("初次拜访", editor.descriptionEdit.getText().toString());
        assertEquals(1, editor.tapeViews.size());
        // The path that UrlPathUtils derives for the tape URL under ServerKeys.recordDir must be
        // an existing file, which proves the tape was downloaded locally.
        File local = new File(UrlPathUtils.getLocalPathIfExists(editor.tapes.get(0).getTape().filePath, ServerKeys.recordDir));
        assertTrue(local.isFile());

        editor.descriptionEdit.setText("初次拜访，约下周面谈");
        editor.findViewById(com.sunglink.jdzyj.R.id.btn_done).performClick();
        waitToast("更新笔记成功");
        JsonObject kept = notesOf(customerId).get(0);
        assertEquals("初次拜访，约下周面谈", kept.get("description").getAsString());
        // Updating only the text keeps the existing tape in the stored note.
        assertEquals(1, kept.getAsJsonArray("listCustomerNoteTape").size());
        assertEquals(6, server.state.dynamics(12, customerId).get(0).activeType);
    }

    /** A long press on a note asks 删除此笔记？; 删除 removes it (and its tape objects) and the list empties. */
    @Test
    public void deleteNoteByLongPress() {
        login();
        String customerId = newCustomer("钱七");
        String tapeUrl = seedNote(customerId, "要删的笔记", time(2026, 12, 3), AUDIO);
        ActivityCustomerAll all = openCustomer(customerId, 2);
        FragmentCustomerNote notes = tab(all, FragmentCustomerNote.class);
        waitUntil(() -> notes.customerNotes.size() == 1);
        // A long click on the same area that opens the note on a tap asks for deletion instead.
        notes.adapter.getView(0, null, notes.mListView).findViewById(com.sunglink.jdzyj.R.id.customer_note_item_rl_bound).performLongClick();
        assertTrue(texts(latestDialog()).contains("删除此笔记？"));
        clickText(latestDialog(), "删除");
        waitToast("笔记删除成功");
        waitUntil(() -> notes.customerNotes.isEmpty() && notes.mEmptyView.getVisibility() == View.VISIBLE);
        assertTrue(notesOf(customerId).isEmpty());
        // agentObjects() yields the stored object keys; an empty result shows that the note's tape
        // object was deleted along with the note.
        assertTrue(agentObjects().toString(), agentObjects().isEmpty());
    }

    /** An unchanged note is not sent (笔记未修改); a note whose text and tapes are all removed is deleted. */
    @Test
    public void unchangedNoteIsNotSentAndEmptiedNoteIsDeleted() {
        login();
        String customerId = newCustomer("孙八");
        seedNote(customerId, "只有文字", time(2026, 12, 4), null);
        // Reading the id back from the stored note avoids rebuilding it from the timestamp.
        String noteId = notesOf(customerId).get(0).get("noteId").getAsString();
        ActivityCustomerNote editor = openNote(customerId, noteId);
        waitUntil(() -> "只有文字".equals(editor.descriptionEdit.getText().toString()));
        editor.findViewById(com.sunglink.jdzyj.R.id.btn_done).performClick();
        waitToast("笔记未修改");
        // Saving an unchanged note still closes the editor, even though nothing is sent.
        assertTrue(editor.isFinishing());

        ActivityCustomerNote again = openNote(customerId, noteId);
        waitUntil(() -> "只有文字".equals(again.descriptionEdit.getText().toString()));
        // Text of only blanks counts as empty; because the note has no tapes, saving deletes the
        // whole note.
        again.descriptionEdit.setText("  ");
        again.findViewById(com.sunglink.jdzyj.R.id.btn_done).performClick();
        waitToast("删除笔记成功");
        assertTrue(notesOf(customerId).isEmpty());
    }

    /** A refused microphone hides the recorder; a note keeps at most 4 tapes (单条笔记最多存储4条录音). */
    @Test
    public void recorderNeedsPermissionAndKeepsFourTapes() throws Exception {
        login();
        String customerId = newCustomer("周录音");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ActivityCustomerNote.class);
        intent.putExtra("customerUuid", customerId);
        // These extras open the editor in add mode for the customer, bypassing the notes tab.
        intent.putExtra("NOTE_MODE", "mode_add");
        ActivityCustomerNote refused = Robolectric.buildActivity(ActivityCustomerNote.class, intent).setup().get();
        // Idling the main looper runs the editor's posted startup work before the permission
        // result is delivered.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // A denied RECORD_AUDIO result is fed straight in, and the editor must then hide the
        // recorder.
        refused.onRequestPermissionsResult(99, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, refused.recorderView.getVisibility());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityCustomerNote editor = Robolectric.buildActivity(ActivityCustomerNote.class, intent).setup().get();
        waitUntil(() -> editor.hasRecordPermission);
        // willNotDraw() being false means the recorder view runs its own onDraw.
        assertFalse(editor.recorderView.willNotDraw()); // the button paints itself
        for (int i = 0; i < 4; i++) {
            record(editor, true);
            Thread.sleep(20); // distinct recording file names
        }
        // With four tapes, a fifth press is refused at once with a toast instead of the recording
        // hint.
        touch(editor.recorderView, MotionEvent.ACTION_DOWN, 1500);
        assertEquals("单条笔记最多存储4条录音", ShadowToast.getTextOfLatestToast());
        // The refused press is released so that the button's gesture ends before the tapes are
        // counted.
        touch(editor.recorderView, MotionEvent.ACTION_UP, 1500);
        assertEquals(4, editor.tapes.size());
        // Deleting the second tape row removes that entry from editor.tapes.
        editor.tapeContainer.getChildAt(1).findViewById(com.sunglink.jdzyj.R.id.tape_delete).performClick();
        assertEquals(3, editor.tapes.size()); // a new recording deleted before saving leaves the note
    }

    /** The note's load outlives the pause of the microphone dialog; a note that could not load is not saved over. */
    @Test
    public void editorWaitsForItsNote() {
        login();
        String customerId = newCustomer("钱七");
        seedNote(customerId, "电话回访", time(2026, 12, 3), null);
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ActivityCustomerNote.class);
        // The note id is built the way seedNote builds it, "n" followed by the timestamp.
        intent.putExtra("uuid", "n" + time(2026, 12, 3));
        intent.putExtra("NOTE_MODE", "mode_edit");
        intent.putExtra("customerUuid", customerId);
        org.robolectric.android.controller.ActivityController<ActivityCustomerNote> run = Robolectric.buildActivity(ActivityCustomerNote.class, intent).setup();
        // Pausing and resuming at once mimics the dialog's interruption; the note text must still
        // arrive after it.
        run.pause().resume(); // the permission dialog pauses the editor at once
        waitUntil(() -> "电话回访".equals(run.get().descriptionEdit.getText().toString()));

        // No note with this id exists on the server, so loading fails and shows network_fail.
        ActivityCustomerNote lost = openNote(customerId, "missing");
        waitToast(RuntimeEnvironment.getApplication().getString(com.sunglink.jdzyj.R.string.network_fail));
        lost.findViewById(com.sunglink.jdzyj.R.id.btn_done).performClick();
        // Saving from the editor whose load failed leaves the customer's seeded note text
        // unchanged.
        assertEquals("电话回访", notesOf(customerId).get(0).get("description").getAsString());
    }

    /** A note for a customer the server does not know is refused (network_fail), nothing kept. */
    @Test
    public void noteOfUnknownCustomerIsRefused() {
        login();
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ActivityCustomerNote.class);
        // No customer "nobody" was created, so the server refuses the note.
        intent.putExtra("customerUuid", "nobody");
        intent.putExtra("NOTE_MODE", "mode_add");
        ActivityCustomerNote editor = Robolectric.buildActivity(ActivityCustomerNote.class, intent).setup().get();
        editor.descriptionEdit.setText("无主笔记");
        editor.findViewById(com.sunglink.jdzyj.R.id.btn_done).performClick();
        waitToast(RuntimeEnvironment.getApplication().getString(com.sunglink.jdzyj.R.string.network_fail));
        // The account's whole note map must stay empty, not just this customer's notes.
        assertTrue(NoteRoutes.notes(account).isEmpty());
    }

    /**
     * Builds the editor in edit mode for a note id; setup() takes the activity through create,
     * start and resume before it is returned.
     */
    ActivityCustomerNote openNote(String customerId, String noteId) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ActivityCustomerNote.class);
        intent.putExtra("uuid", noteId);
        intent.putExtra("NOTE_MODE", "mode_edit");
        intent.putExtra("customerUuid", customerId);
        return Robolectric.buildActivity(ActivityCustomerNote.class, intent).setup().get();
    }

    /** A note kept by the stand-in as an earlier visit left it; with audio, its tape object too. Returns the tape URL. */
    String seedNote(String customerId, String text, long time, byte[] audio) {
        JsonObject note = new JsonObject();
        // The id depends only on the time, so a second note seeded at the same time replaces the
        // first in the map.
        String id = "n" + time;
        note.addProperty("noteId", id);
        note.addProperty("customerId", customerId);
        note.addProperty("description", text);
        note.addProperty("createTime", time);
        note.addProperty("lastActiveTime2", time);
        JsonArray tapes = new JsonArray();
        String url = null;
        if (audio != null) {
            // Tape keys also embed the time, so each seeded tape gets its own object under the
            // "ebt-agent" bucket.
            String key = "customer/12/tape/recorder_" + time + ".mp3";
            server.state.putObject("ebt-agent", key, audio, "audio/mpeg");
            // The URL puts the bucket as the first path segment, which is the prefix
            // addNoteWithTextAndTape strips to reach the key.
            url = server.baseUrl() + "/ebt-agent/" + key;
            JsonObject tape = new JsonObject();
            tape.addProperty("uuid", "t" + time);
            tape.addProperty("noteId", id);
            tape.addProperty("filePath", url);
            tape.addProperty("tapeDuration", 2500);
            tape.addProperty("createTime", time);
            tapes.add(tape);
        }
        // An empty array is added when there is no audio, so listCustomerNoteTape is present on
        // every seeded note.
        note.add("listCustomerNoteTape", tapes);
        NoteRoutes.notes(account).put(id, note);
        // Returns null when audio is null, because no tape object was stored.
        return url;
    }

    static long time(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar months start at zero, so month 12 becomes index 11; the time of day is fixed at
        // 10:00:00 in the default time zone.
        c.set(year, month - 1, day, 10, 0, 0);
        return c.getTimeInMillis();
    }

    /** Holds the recorder button over a second (the microphone's bytes land in the file); slideUp cancels instead. */
    static void record(ActivityCustomerNote editor, boolean keep) throws IOException, InterruptedException {
        // Pressing shows the slide-up hint in the editor's toastText before any audio exists.
        touch(editor.recorderView, MotionEvent.ACTION_DOWN, 1500);
        assertEquals("手指上划\n取消语音笔记", editor.toastText.getText().toString());
        // AUDIO is written into the file that the recorder reports, so that the kept tape, and
        // later its upload, has known bytes.
        try (FileOutputStream out = new FileOutputStream(new File(editor.recorder.getFilePath()))) {
            out.write(AUDIO);
        }
        Thread.sleep(1100);
        if (!keep) {
            // Moving from 1500 to 1000 after the press shows the release-to-cancel hint.
            touch(editor.recorderView, MotionEvent.ACTION_MOVE, 1000);
            assertEquals("松开手指取消语音笔记", editor.toastText.getText().toString());
        }
        // The release uses the position of the last touch: 1500 for a kept recording, 1000 to
        // finish the slide-up cancel.
        touch(editor.recorderView, MotionEvent.ACTION_UP, keep ? 1500 : 1000);
        if (!keep) assertEquals("语音笔记已取消", editor.toastText.getText().toString());
    }

    /**
     * Walks every note of the account and keeps those whose customerId matches; the order follows
     * the map's values().
     */
    List<JsonObject> notesOf(String customerId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject n : NoteRoutes.notes(account).values()) {
            if (customerId.equals(n.get("customerId").getAsString())) out.add(n);
        }
        return out;
    }
}
