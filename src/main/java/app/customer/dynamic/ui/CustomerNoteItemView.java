/*
 * Shows a customer note as a list row. update stores the CustomerInteractionV2, fills the time and
 * date labels, sets the category icon and writes the interaction text. It then parses the
 * description into noteDes, shows the note text and rebuilds the tape row for that note. showTape
 * reads the noteDes that showContent has just set, so the two must run in that order. Tapping the
 * note text passes it, through onClick, to the content-click listener.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.customer.db.CustomerInteractionV2;
import com.calvivik.m.customer.entity.CustomerNoteDes;
import com.sunglink.jdzyj.R;

import app.attach.TapeViewFactory;
import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DynamicTextBuilder;
import app.util.JsonUtils;

public class CustomerNoteItemView extends ListItemView implements View.OnClickListener {

    public CustomerInteractionV2 interaction;
    /**
     * Parsed from the interaction description in showContent and null when the description is
     * empty. showTape and onClick read it.
     */
    public CustomerNoteDes noteDes;
    public TextView timeView;
    public TextView dateView;
    public TextView actionView;
    public ImageView markView;
    /**
     * Read only by bindContent to decide whether links in the action text respond to taps; false
     * until setClickable(true).
     */
    public boolean clickable = false;
    public TextView contentView;
    public LinearLayout tapeContainer;

    public CustomerNoteItemView(Context context) {
        this(context, null);
    }

    public CustomerNoteItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerNoteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item_note, this);

        actionView = findViewById(R.id.act_container);

        timeView = findViewById(R.id.time_label);
        dateView = findViewById(R.id.date_label);
        contentView = findViewById(R.id.content_des);
        markView = findViewById(R.id.action_mark);
        tapeContainer = findViewById(R.id.tape_container);
    }

    /**
     * Needs interaction already set by update. The seconds value is scaled by 1000; the minute is
     * padded (5 becomes "05") and the 0-based month gets +1.
     */
    public void updateTime() {
        Time time = new Time(Time.getCurrentTimezone());
        time.set(interaction.getUpdateTime() * 1000L);

        final String minuteStr = time.minute + "";
        timeView.setText(time.hour + ":" + (minuteStr.length() < 2 ? "0" + time.minute : time.minute));//分钟
        dateView.setText((time.month + 1) + "-" + time.monthDay + " " + AppConstants.WEEK_DAYS[time.weekDay]);
    }
    @Override
    public void onClick(View v) {
        // Acts only when a listener is set and the parsed note has text. The listener receives
        // this row and the raw note text.
        if(mOnclickListner!=null && noteDes!= null && !TextUtils.isEmpty(noteDes.getNoteContent()) ){
            mOnclickListner.onContentClick(this,noteDes.getNoteContent());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Records the flag for bindContent instead of calling View.setClickable; the change takes
        // effect on the next update.
        this.clickable = clickable;
    }

    @Override
    public void update(Object... objects) {
        try {
            // A wrong type or an empty argument list throws here. The catch prints it and skips
            // every later step of this bind.
            interaction = (CustomerInteractionV2) objects[0];

            updateTime();

            updateMark();

            bindContent(interaction, interaction.getCategory());

            // Must run before showTape, which builds its row from the noteDes set here.
            showContent();
            showTape();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets an image only for a non-zero icon resource for the category.
     */
    public void updateMark() {
        int actionIcon = DynamicTextBuilder.getActionIconRes(interaction.getCategory());
        if (actionIcon != 0) {
            markView.setImageResource(actionIcon);
        }
    }

    public void showTape(){
        // Clears the rows from the previous bind first, so rebinding a reused row does not stack
        // tapes.
        tapeContainer.removeAllViews();
        if(noteDes!=null) {
            View tape = TapeViewFactory.createTapeRowForNote(getContext(), noteDes.getNoteId(), null,null);
            // A null result adds nothing and leaves the container's visibility as it was.
            if(tape!=null){
                tapeContainer.setVisibility(VISIBLE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Margins are in pixels: 20 above the tape and 5 below it.
                lp.setMargins(0,20,0,5);
                tapeContainer.addView(tape,lp);
            }
        }
    }

    public void showContent() {
        final String des = interaction.getDescription();
        // With an empty description noteDes is cleared, so it does not hold the note from the
        // previous bind.
        if (!TextUtils.isEmpty(des)) {
            // Parses the JSON description into a CustomerNoteDes, and the note text shown below
            // comes from it.
            noteDes = JsonUtils.fromJson(des, CustomerNoteDes.class);
            if (!TextUtils.isEmpty(noteDes.getNoteContent())) {
                contentView.setVisibility(VISIBLE);
                contentView.setText(noteDes.getNoteContent());
                // Routes taps on the note text to this view's onClick.
                contentView.setOnClickListener(this);
            } else {
                contentView.setVisibility(GONE);
            }
        } else {
            noteDes = null;
            contentView.setVisibility(GONE);
        }
    }

    /**
     * 绑定联系人view信息的解析
     *
     * @param interaction
     */
    public final void bindContent(CustomerInteractionV2 interaction, int actionType) {

        // clickable is read on each bind: true lets links in the action text respond to taps, and
        // false removes any earlier movement method.
        if (clickable) {
            actionView.setMovementMethod(new LinkMovementMethod());
        } else {
            actionView.setMovementMethod(null);
        }
        DynamicTextBuilder.appendInteractionText(getContext(),
                interaction,
                actionType,
                null,
                actionView);
    }

}
