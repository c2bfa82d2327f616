/*
 * Callback invoked with the new position when it changes.
 */
package app.activity.util.listener;

public interface PositionListener {
    void onPositionChanged(int position);
}
