/*
 * Serializable contract that creates a view of type T for an item, then binds the item to that
 * view.
 */
package app.activity.util.adapter;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageAdapter<T extends View> extends Serializable {
    T createView(Context context, Object item);

    void bindView(Context context, Object item, T view);
}
