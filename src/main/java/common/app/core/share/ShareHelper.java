package common.app.core.share;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.data.rxModel.apibean.ShareParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import d.g.a.share.ShareDialog;

/**
 * Share requested by a web page (JsBridge "shareSeed"): the JSON {shareUrl, title, content,
 * imageUrl} is shown in the app's share dialog with all its platforms.
 */
public class ShareHelper {

    public void share(Context context, String json) {
        ShareParams params = new Gson().fromJson(json, ShareParams.class);
        if (params == null || TextUtils.isEmpty(params.shareUrl)) {
            return;
        }
        // the dialog hides the platforms listed here: none
        List<String> platforms = new ArrayList<>();
        ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(context);
        builder.setTitle(params.title);
        builder.setSummary(params.content);
        builder.setTargetUrl(params.shareUrl);
        builder.setShareUrl(params.shareUrl);
        builder.setImageUrl(params.imageUrl);
        builder.setPlatforms(platforms);
        builder.enableDialogBinding();
        builder.build().show();
    }
}
