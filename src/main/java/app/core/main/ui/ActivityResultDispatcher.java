package app.core.main.ui;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands activity results to the handler that asked for that request code (one shot). Activities call
 * handleActivityResult first and skip their own handling when it returns true.
 */
public class ActivityResultDispatcher {

    public interface ResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final SparseArray<ResultHandler> handlers = new SparseArray<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    /** The next result with this request code goes to handler. */
    public synchronized void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** true when a handler was waiting for this request code (it has now been called). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler;
        synchronized (this) {
            handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handlers.remove(requestCode);
        }
        handler.onActivityResult(requestCode, resultCode, data);
        return true;
    }
}
