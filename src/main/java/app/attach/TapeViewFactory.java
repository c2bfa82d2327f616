/*
 * Builds a horizontal row of TapeMessageView items for the recordings of a note.
 * createTapeRowForNote binds the TapeDatabase and RecordPlayManager singletons into static fields,
 * and loadTapes fetches the note's tapes that have a file path, newest first. createTapeRow then
 * builds the container and gives each tape view equal weight. Each view receives either the
 * caller's listener or a default one that plays and pauses through the player.
 */
package app.attach;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.customer.item.RecordPlayManager;
import app.customer.item.TapeMessageContainerView;
import com.calvivik.m.AppContext;
import com.calvivik.m.customer.view.TapeMessageView;
import com.calvivik.m.data.bean.BeanCustomerTape;

import java.util.ArrayList;
import java.util.List;

public class TapeViewFactory {

    /**
     * Overwritten by every createTapeRowForNote call; createTapeRow uses its own player parameter,
     * not this field.
     */
    public static TapeDatabase tapeManager;

    public static RecordPlayManager tapePlayer;

    /**
     * Create Tape View
     *
     * @param tapes                to populate
     * @param index                to use
     * @param tapeOperateCallback  set on the created view
     * @return return
     * @see #createTapeRow(Context, ArrayList, TapeMessageView.TapeOperateListener, Rect, RecordPlayManager)
     */
    public static TapeMessageView createTapeView(Context context, List<BeanCustomerTape> tapes, int index, final TapeMessageView.TapeOperateListener tapeOperateCallback) {
        TapeMessageView tapeMessageView = new TapeMessageView(context);
        tapeMessageView.setTapeOperate(tapeOperateCallback);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 2dp go only between neighbours. The first view gets (0, 2dp) and the last
        // gets (2dp, 0). A single tape gets (0, 0), because index 0 is also size-1.
        int margins = DensityUtil.dp2px(context, 2);
        int leftMargin = 0;
        if (index != 0) {
            leftMargin = margins;
        }
        int rightMargin = 0;
        if (index != tapes.size() - 1) {
            rightMargin = margins;
        }
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);

        tapeMessageView.setTape(tapes.get(index));
        tapeMessageView.setLayoutParams(layoutParams);

        return tapeMessageView;
    }

    /**
     * Create Tape row.
     *
     * @param tapes                                to populate
     * @param tapeOperateCallback                  if null then a default one driving tapePlayer is used
     * @return the row, or null when there are no tapes
     */
    public static LinearLayout createTapeRow(Context context, ArrayList<BeanCustomerTape> tapes, TapeMessageView.TapeOperateListener tapeOperateCallback, final Rect size, final RecordPlayManager tapePlayer) {
        // Returns null rather than an empty row, so callers must check for null.
        if (tapes == null || tapes.size() == 0) {
            return null;
        }

        TapeMessageContainerView container = new TapeMessageContainerView(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The Rect overrides WRAP_CONTENT only for a dimension that is greater than zero.
        if (size != null && size.width() > 0) {
            containerParams.width = size.width();
        }
        if (size != null && size.height() > 0) {
            containerParams.height = size.height();
        }
        container.setLayoutParams(containerParams);

        // The default listener uses the final tapePlayer parameter; a null player makes both
        // callbacks do nothing.
        if (tapeOperateCallback == null) {
            tapeOperateCallback = new TapeMessageView.TapeOperateListener() {

                @Override
                public void onTapePlaying(TapeMessageView tapeMessageView, BeanCustomerTape tape, float ratio) {
                    if (tapePlayer == null) {
                        return;
                    }

                    boolean isPlaying = false;
                    // An IllegalStateException from isPlaying is caught, and the player is treated
                    // as not playing.
                    try {
                        isPlaying = tapePlayer.isPlaying();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    // Any current playback is released before the new file starts, so tapes don't
                    // overlap. The view is then registered to be told when the new file completes.
                    if (isPlaying) {
                        tapePlayer.releasePlayer();
                    }
                    tapePlayer.playFile(tape.getFilePath());
                    tapePlayer.setOnCompletionListener(tapeMessageView);
                }

                @Override
                public void onTapePaused(TapeMessageView tapeMessageView, BeanCustomerTape tape, float ratio) {
                    if (tapePlayer != null) {
                        tapePlayer.pausePlayback();
                    }
                }
            };
        }
        // With weightSum 4 and weight 1 each, every view takes a quarter of the width, so two
        // tapes fill half the row.
        container.setWeightSum(4);
        container.setTapeMessageViewCallback(tapeOperateCallback);
        int len = tapes.size();


        // A width of 0 lets the weight alone decide each view's width.
        LinearLayout.LayoutParams tapeParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tapeParams.weight = 1;

        for (int i = 0; i < len; i++) {
            TapeMessageView tapeMessageView = createTapeView(context, tapes, i, tapeOperateCallback);

            // The params from createTapeView are reused so its margins survive; only width and
            // weight are overwritten.
            LinearLayout.LayoutParams ownParams = (LinearLayout.LayoutParams) tapeMessageView.getLayoutParams();
            ownParams.width = tapeParams.width;
            ownParams.weight = tapeParams.weight;
            container.addView(tapeMessageView, ownParams);
        }
        return container;
    }

    /**
     * @param context        for device
     */
    public static View createTapeRowForNote(Context context, String noteUuid, final TapeMessageView.TapeOperateListener tapeOperateCallback, final Rect size) {
        // The application context must be an AppContext or the cast fails. setAppContext keeps
        // only the first context it receives.
        tapeManager = TapeDatabase.getInstance()
                .setAppContext((AppContext) context.getApplicationContext());
        tapePlayer = RecordPlayManager.getInstance();
        return createTapeRow(context, loadTapes(noteUuid, tapeManager), tapeOperateCallback, size, tapePlayer);
    }

    public static ArrayList<BeanCustomerTape> loadTapes(String noteUuid, TapeDatabase tapeManager) {
        ArrayList<BeanCustomerTape> tapesArray = new ArrayList<>();
        // The returned tapes are filtered to a non-null file path and sorted by CreateTime, newest
        // first.
        List<BeanCustomerTape> tapes = tapeManager.getTapesByNote(noteUuid);
        tapesArray.addAll(tapes);
        return tapesArray;
    }
}
