/*
 * Binds customer notes to list rows that show the note text, its time, a month header where a new
 * month begins, and tape players in as many slots as the row layout has. initSections builds
 * sectionDates from each note's date, getView reads it, and every notifyDataSetChanged rebuilds it
 * so the headers follow the current list. Tapping a row opens the note for editing. A long press
 * asks to delete the note, calls the delete API and, on success, posts events on the default
 * EventBus. All rows share one tape listener, which drives the shared RecordPlayManager.
 */
package app.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.net.json.CustomerNoteDetailJson;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerTapeJson;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.ui.ActivityCustomerNote;
import com.calvivik.m.customer.view.TapeMessageView;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.homepage.CustomerEvent;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.util.AppConstants;
import app.attach.CustomerConverter;
import app.attach.TapeDatabase;
import app.attach.UrlPathUtils;
import app.customer.item.RecordPlayManager;
import app.log.ToastUtils;
import app.util.Checks;
import app.util.DateUtils2;
import app.widget.ActionDialog;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomerNoteAdapter extends BaseAdapter implements View.OnLongClickListener {

    public Context context;
    public LayoutInflater inflater;
    public List<CustomerNoteJson> notes;
    public String customerId;
    public ActionDialog deleteDialog;
    /**
     * Keys are list positions that show a month header. The map is filled in the constructor and
     * again on every notifyDataSetChanged, so it matches the list as it is now.
     */
    public HashMap<Integer, Date> sectionDates = new HashMap<>();
    /**
     * When false, a long press is still consumed but no delete dialog opens.
     */
    public boolean deletable = true;

    public TapeDatabase tapeDatabase;
    public RecordPlayManager tapePlayer;
    /**
     * Created once on the first bind and then shared by the tape views of every row.
     */
    public TapeMessageView.TapeOperateListener tapeOperate; // 播放

    /**
     * When a note is opened, the context is cast to Activity, and here its application context is
     * cast to AppContext. An Activity of an app whose Application is AppContext is therefore
     * expected.
     */
    public CustomerNoteAdapter(Context context, List<CustomerNoteJson> list, String customerId) {
        this.context = context;
        notes = list;
        initSections(this.notes);
        inflater = LayoutInflater.from(this.context);
        tapeDatabase = TapeDatabase.getInstance();
        tapeDatabase.setAppContext((AppContext) this.context.getApplicationContext());
        tapePlayer = RecordPlayManager.getInstance();
        this.customerId = customerId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomerNoteJson customerNote = notes.get(position);
        Checks.notNull(customerNote);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_customer_item_note, parent, false);

            viewHolder.title = convertView.findViewById(R.id.sort_title_tv);
            viewHolder.bound = convertView.findViewById(R.id.customer_note_item_rl_bound);
            viewHolder.description = convertView.findViewById(R.id.customer_note_item_description);
            viewHolder.time = convertView.findViewById(R.id.customer_note_item_time);
            viewHolder.tapes = convertView.findViewById(R.id.customer_note_item_tapes);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 备注描述
        if (TextUtils.isEmpty(customerNote.description)) {
            viewHolder.description.setVisibility(View.GONE);
        } else {
            viewHolder.description.setText(customerNote.description);
            viewHolder.description.setVisibility(View.VISIBLE);
        }

        // createTime takes precedence over lastActiveTime2. If both are null, the time text is
        // cleared.
        Date date = noteDate(customerNote);
        if (date != null) {
            viewHolder.time.setText(DateUtils2.format(date, "MM-dd HH:mm:ss"));
        } else {
            viewHolder.time.setText("");
        }

        // The position is stored on the row each time it is bound, because rows are recycled.
        // openNote and onLongClick read it back when the event happens, so a reused row acts on
        // the note it now shows.
        viewHolder.bound.setTag(position);

        // throttleFirst passes the first click and drops any further clicks within the next 500
        // ms, so a quick double tap opens the note once.
        RxView.clicks(viewHolder.bound).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> openNote(viewHolder, aVoid));

        viewHolder.bound.setOnLongClickListener(this);
        // Whether a header is shown depends on initSections, which, like the header text, uses
        // date, which prefers createTime.
        if (sectionDates.containsKey(position)) {
            viewHolder.title.setVisibility(View.VISIBLE);
            if (date != null) {
                // Date.getYear counts from 1900 and getMonth counts from 0, hence the two offsets;
                // a month value of 0 is shown as 1月.
                viewHolder.title.setText(date.getYear() + 1900 + "年" + (date.getMonth() + 1) + "月");
            }
        } else {
            viewHolder.title.setVisibility(View.GONE);
        }

        bindTapes(customerNote, viewHolder.tapes);
        return convertView;
    }

    /**
     * Without a network connection, only a toast is shown. Otherwise the edit screen gets the note
     * id, the edit mode and the customer id as extras, and the slide transition needs context to
     * be an Activity.
     */
    private void openNote(ViewHolder holder, Object o) {
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            ToastUtils.show(context.getString(R.string.network_fail));
            return;
        }
        int position = (int) ((holder.bound).getTag());
        Intent intent = new Intent(context, ActivityCustomerNote.class);
        intent.putExtra("uuid", notes.get(position).noteId);
        intent.putExtra("NOTE_MODE", "mode_edit");
        intent.putExtra("customerUuid", customerId);
        context.startActivity(intent);
        (((Activity)context)).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public boolean onLongClick(View v) {
        if(deletable){
            final int position = (int) v.getTag();
            final String uuid = notes.get(position).noteId;
            showDeleteDialog(uuid);
        }
        // Returning true consumes the long press even when deletion is off, so the row's click
        // does not fire on release.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is refilled in place by its owner, so the month headers are worked out again.
        sectionDates.clear();
        initSections(notes);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike initSections, this assumes notes is not null.
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    public static class ViewHolder {
        public TextView time, description, title;
        public RelativeLayout bound;
        public LinearLayout tapes;
    }

    // Marks the positions where a new month begins, so that a month header is shown there
    public final void initSections(List<CustomerNoteJson> customerNotes) {
        // A null list leaves sectionDates unchanged, and after notifyDataSetChanged that means
        // empty.
        if (customerNotes == null) {
            return;
        }
        int count = customerNotes.size();
        // Each note is compared with the one before it, so the list is expected in time order. For
        // months 5, 5, 4, headers go at positions 0 and 2. Position 0 gets a header when it has a date.
        for (int index = 0; index < count; index++) {
            Date current = noteDate(customerNotes.get(index));
            // A note without a date gets no header. The next dated note then sees before as null
            // and gets a header, so months 5, none, 5 give headers at 0 and 2.
            if (current == null) {
                continue;
            }
            if (index == 0) {
                sectionDates.put(index, current);
                continue;
            }
            Date before = noteDate(customerNotes.get(index - 1));
            if (before == null || before.getYear() != current.getYear() || before.getMonth() != current.getMonth()) {
                sectionDates.put(index, current);
            }
        }
    }

    /**
     * Returns the createTime date if set, otherwise the lastActiveTime2 date, otherwise null;
     * DateUtils2.toDate converts both.
     */
    private Date noteDate(CustomerNoteJson note) {
        if (note.createTime != null) {
            return DateUtils2.toDate(note.createTime);
        }
        if (note.lastActiveTime2 != null) {
            return DateUtils2.toDate(note.lastActiveTime2);
        }
        return null;
    }

    /**
     * A new dialog is built on each call and kept in deleteDialog; only the positive button starts
     * deleteNote with the captured uuid.
     */
    public final void showDeleteDialog(final String uuid) {
        String[] items = new String[]{"删除此笔记？"};
        ActionDialog.Builder builder = new ActionDialog.Builder(context);
        builder.setItems(items);
        builder.setCancelable(false);
        builder.setTitle("删除笔记");
        builder.setCancelVisible(true);
        builder.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNote(uuid);
            }
        });
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * The adapter's own list is not changed here; the observer from getDeleteObserver handles the
     * result.
     */
    public final void deleteNote(String noteId) {
        ApiClient.getService().deleteNoteById(noteId)
                .compose(RxUtils2.applySchedulers())
                .subscribe(getDeleteObserver());
    }

    /**
     * Returns a fresh observer for each request. A null response, an error object, a null data
     * field or a failed call each end in the network-failure toast. Only a response with data and
     * no error counts as success.
     */
    public final Observer<CustomerNoteDetailJson> getDeleteObserver() {
        return new Observer<CustomerNoteDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 不处理
            }

            @Override
            public void onNext(CustomerNoteDetailJson detail) {
                if (detail == null) {
                    ToastUtils.show(context.getString(R.string.network_fail));
                    return;
                }
                ErrorJson errorJson = detail.error;
                if (errorJson != null) {
                    ToastUtils.show(context.getString(R.string.network_fail));
                    return;
                }
                if (errorJson == null && detail.data == null) {
                    ToastUtils.show(context.getString(R.string.network_fail));
                    return;
                }
                if (errorJson == null) {
                    ToastUtils.show("笔记删除成功");
                    // After the success toast, two events are posted, a newly created
                    // EntityCustomerNote and a CustomerEvent, so listeners elsewhere can react to
                    // the deletion.
                    EventBus.getDefault().post(new EntityCustomerNote());
                    EventBus.getDefault().post(new CustomerEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(context.getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {
                // 不处理
            }
        };
    }


    /**
     * Filters the note's tapes, then fills the row's tape slots in order. Each slot of layoutTape
     * is a ViewGroup whose first child is a TapeMessageView.
     */
    public final void bindTapes(CustomerNoteJson note, LinearLayout layoutTape) {
        if (tapeOperate == null) {
            tapeOperate = new TapeMessageView.TapeOperateListener() {
                @Override
                public void onTapePaused(TapeMessageView view, BeanCustomerTape beanCustomerTape, float seconds) {
                    if (tapePlayer != null) {
                        tapePlayer.pausePlayback();
                    }
                }

                @Override
                public void onTapePlaying(TapeMessageView view, BeanCustomerTape beanCustomerTape, float seconds) {
                    boolean isPlaying = false;
                    // If isPlaying throws IllegalStateException, the player is fetched again from
                    // getInstance and isPlaying stays false, so nothing is stopped before the new
                    // file plays.
                    try {
                        isPlaying = tapePlayer.isPlaying();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        tapePlayer = null;
                        tapePlayer = RecordPlayManager.getInstance();
                    }
                    if (isPlaying) {
                        tapePlayer.stopPlayback();
                    }
                    if (tapePlayer != null) {
                        // The file path goes through UrlPathUtils.getLocalPathIfExists with the
                        // tape directory. The tapped view is set as the completion listener so it
                        // hears when playback ends.
                        tapePlayer.playFile(UrlPathUtils.getLocalPathIfExists(beanCustomerTape.getFilePath(), AppConstants.TAPE_DIR));
                        tapePlayer.setOnCompletionListener(view);
                    }
                }
            };
        }
        List<CustomerTapeJson> listCustomerNoteTape = note.listCustomerNoteTape;
        // The filter edits the note's own list, so removed tapes stay removed on later binds.
        removeInvalidTapes(listCustomerNoteTape);

        int count = layoutTape.getChildCount();
        // A null or empty list hides the whole container and leaves the slots as they were.
        if (listCustomerNoteTape == null || listCustomerNoteTape.size() == 0) {
            layoutTape.setVisibility(View.GONE);
        } else {
            layoutTape.setVisibility(View.VISIBLE);
            int size = listCustomerNoteTape.size();
            // Loops over the layout's slots, not the tapes. With 3 slots and 2 tapes, slots 0 and
            // 1 are filled and slot 2 is hidden; with 5 tapes, only the first 3 are shown.
            for (int index = 0; index < count; index++) {
                if (index < size) {
                    TapeMessageView view = (TapeMessageView) ((ViewGroup) layoutTape.getChildAt(index)).getChildAt(0);
                    view.setVisibility(View.VISIBLE);
                    view.setTape(CustomerConverter.toBeanCustomerTape(listCustomerNoteTape.get(index)));
                    view.setTapeOperate(tapeOperate);
                    ((ViewGroup) view.getParent()).setVisibility(View.VISIBLE);
                } else {
                    layoutTape.getChildAt(index).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 去除无效的录音
     *
     * @param list 录音数据集合
     */
    public final void removeInvalidTapes(List<CustomerTapeJson> list) {
        // Keeps a tape only if its filePath is non-empty and is either an http URL or an existing
        // local file. The list is cleared and refilled in place, so every holder of the same list
        // sees the result; a null list is left as it is.
        if (list != null) {
            List<CustomerTapeJson> newList = new ArrayList<>();
            for (CustomerTapeJson tapeJson : list) {
                if (!TextUtils.isEmpty(tapeJson.filePath)) {
                    if (UrlPathUtils.isHttpUrl(tapeJson.filePath)) {
                        newList.add(tapeJson);
                    } else {
                        File file = new File(tapeJson.filePath);
                        if (file.exists()) {
                            newList.add(tapeJson);
                        }
                    }
                }
            }
            list.clear();
            list.addAll(newList);
        }
    }
}
