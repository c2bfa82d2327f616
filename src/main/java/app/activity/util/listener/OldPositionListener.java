/*
 * Deprecated callback that receives a new position index, shaped like PositionListener.
 */
package app.activity.util.listener;

@Deprecated
public interface OldPositionListener {
    void onPositionChanged(int position);
}
