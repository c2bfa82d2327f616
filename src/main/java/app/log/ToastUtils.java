package app.log;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Always short duration. Must be called on a thread with a Looper, normally the main thread.
     */
    public static void showToast(Context context,String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context,@StringRes int stringResId){
        Toast.makeText(context,stringResId,Toast.LENGTH_SHORT).show();
    }
}
