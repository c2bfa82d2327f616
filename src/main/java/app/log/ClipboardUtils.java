/*
 * Copies text to the system clipboard with surrounding whitespace trimmed; null or empty text
 * leaves the clipboard unchanged.
 */
package app.log;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {

    public static void copyText(Context context,String text){
        if(TextUtils.isEmpty(text)){
            return;
        }
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text.trim());
    }
}
