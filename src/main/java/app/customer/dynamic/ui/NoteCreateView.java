/*
 * Shows a note-creation timeline entry as a list row. The row can open the full note in a bottom
 * sheet. bind stores the CustomerDynamicJson in dynamicJson, writes the time and optional date
 * from activeTime, and chooses between the note text and a tape indicator. The row becomes
 * clickable only when the payload carries noteContent. onClick then reads the stored item and, if
 * the note has an id and non-empty text, calls showNoteDetail. showNoteDetail keeps the sheet in
 * noteDialog until it is dismissed.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DateUtils2;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.sunglink.jdzyj.R;

public class NoteCreateView extends ListItemView implements View.OnClickListener, ItemBinder {
    /**
     * Item from the most recent successful type check in bind. onClick reads the note payload from
     * it.
     */
    public CustomerDynamicJson dynamicJson;

    /**
     * The sheet created by showNoteDetail. The dismiss listener sets it back to null.
     */
    public BottomSheetDialog noteDialog;

    public TextView timeText;
    public TextView dateText;
    public TextView noteContentText;
    public TextView tapeIndicator;

    public NoteCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to come before the four findViewById calls that read ids from this layout.
        inflate(context, R.layout.view_interaction_item_note_create, this);

        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        noteContentText = findViewById(R.id.tv_note_content);
        tapeIndicator = findViewById(R.id.tv_note_tape_indicator);
    }

    @Override
    public void bind(Object object) {
        if (object instanceof CustomerDynamicJson) {
            CustomerDynamicJson json = (CustomerDynamicJson) object;
            // Stored before the try, so onClick sees this item even if formatting fails later.
            this.dynamicJson = json;
            try {
                Time time = new Time(Time.getCurrentTimezone());
                time.set(DateUtils2.toLocalMillis(json.activeTime));

                String minuteStr = time.minute + "";
                // Example: minute 4 becomes "04", giving 10:04. Hours stay unpadded.
                String newMinuteStr = minuteStr.length() < 2 ? ("0" + time.minute) : ("" + time.minute);

                String timeStr = time.hour + ":" + newMinuteStr;
                timeText.setText(timeStr);
                if (json.showDate != null && json.showDate) {
                    // Month is zero-based, so month 8 with day 12 gives "9-12 " plus the name at
                    // WEEK_DAY_NAMES[weekDay].
                    String dateStr = time.month + 1 + "-" + time.monthDay + " " + AppConstants.WEEK_DAY_NAMES[time.weekDay];
                    dateText.setText(dateStr);
                } else {
                    dateText.setText("");
                }

                // A null payload or a null noteContent skips the click setup and hides both the
                // text and the indicator. A non-null noteContent, even an empty one, goes through
                // the branch.
                if (json.objectFromActiveJson != null && json.objectFromActiveJson.noteContent != null) {
                    noteContentText.setText(json.objectFromActiveJson.noteContent);
                    // The whole row becomes the click target; onClick decides whether anything
                    // opens.
                    setOnClickListener(this);

                    // An empty note, such as "", hides the text and shows the tape indicator
                    // instead. Any non-empty text is shown and the indicator is hidden.
                    if (TextUtils.isEmpty(json.objectFromActiveJson.noteContent)) {
                        noteContentText.setVisibility(GONE);
                        tapeIndicator.setVisibility(VISIBLE);
                    } else {
                        tapeIndicator.setVisibility(GONE);
                        noteContentText.setVisibility(VISIBLE);
                    }
                } else {
                    noteContentText.setVisibility(GONE);
                    tapeIndicator.setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call builds a new sheet from layout_note_detail, puts content into the description
     * view, and makes the close button dismiss whatever sheet noteDialog holds when it is tapped.
     */
    public final void showNoteDetail(String content) {
        noteDialog = new BottomSheetDialog(getContext());
        View contentView = View.inflate(getContext(), R.layout.layout_note_detail, null);
        TextView noteDescriptionText = contentView.findViewById(R.id.note_description);
        ImageButton closeButton = contentView.findViewById(R.id.action_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteDialog.dismiss();
            }
        });

        noteDescriptionText.setText(content);

        noteDialog.setContentView(contentView);
        noteDialog.show();
        // Registered after show(). It drops the stored reference whenever the sheet closes,
        // whether through the close button or some other way.
        noteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                noteDialog = null;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // No payload or no noteId means no detail sheet.
        if (dynamicJson.objectFromActiveJson == null || dynamicJson.objectFromActiveJson.noteId == null) {
            return;
        }

        // An empty note opens nothing, which matches the tape indicator shown for it in bind.
        if (TextUtils.isEmpty(dynamicJson.objectFromActiveJson.noteContent)) {
            return;
        }

        showNoteDetail(dynamicJson.objectFromActiveJson.noteContent);
    }

    public NoteCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteCreateView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... args) {
    }
}
