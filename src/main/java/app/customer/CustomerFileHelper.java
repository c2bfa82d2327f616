/*
 * Turns a stored customer attachment record into the file bean that list rows display, and fills
 * an avatar image view. toEbtFile resolves the file type from the stored numeric code, falling
 * back to a guess from the file name. It resolves the path through UrlPathUtils against the
 * attachment directory, and reads the byte size from the content field. loadAvatar uses a built-in
 * drawable chosen by sex when there is no URL, and otherwise sends a circular request to the
 * shared ImageLoader.
 */
package app.customer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.sunglink.jdzyj.R;

import d.g.a.fileicon.FileType;
import d.g.a.fileicon.FileTypeUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;
import app.attach.UrlPathUtils;
import app.model.AppConstants;

import java.io.File;

public class CustomerFileHelper {
    /**
     * Converts an attachment entity to an EbtFile. An empty fileType is written back into
     * attachment as the "other" code, so the entity is changed. A non-numeric fileType or content
     * throws NumberFormatException.
     */
    public static EbtFile toEbtFile(EntityCustomerAttachment attachment) {
        EbtFile file = new EbtFile();
        file.name = attachment.fileName;
        if (TextUtils.isEmpty(attachment.fileType)) {
            attachment.fileType = String.valueOf(FileType.FILE_TYPE_OTHER.getCode());
        }
        // fromCode can yield null for a code it does not know; the next check then falls back to
        // guessing from the file name, for example by its extension.
        file.type = FileType.fromCode(Integer.valueOf(attachment.fileType));
        if (file.type == null) {
            file.type = FileTypeUtils.getTypeByName(file.name);
        }
        file.path = UrlPathUtils.getLocalPathIfExists(attachment.path, AppConstants.ATTACHMENT_DIR + File.separator);
        if (!TextUtils.isEmpty(attachment.content)) {
            // When content is empty, size keeps its default value, and the adapter then reads the
            // size from the path instead.
            file.size = Long.valueOf(attachment.content);
        }
        return file;
    }

    public static void loadAvatar(Context context, ImageView avatarIv, String url, Integer sex) {
        // With no URL, nothing is loaded: sex 0 gives the women drawable, and null or any other
        // value gives the man drawable.
        if (TextUtils.isEmpty(url)) {
            if (sex == null) {
                avatarIv.setImageResource(R.drawable.customer_2_man_new);
            } else {
                if (sex == 0) {
                    avatarIv.setImageResource(R.drawable.customer_2_women_new);
                } else {
                    avatarIv.setImageResource(R.drawable.customer_2_man_new);
                }
            }
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setUrl(url);
        builder.setCircle(true);
        // The placeholder is the man drawable whatever sex is passed.
        builder.setPlaceholder(R.drawable.customer_2_man_new);
        builder.setFadeIn();
        builder.setThumbnail(0.3f);
        // The target view is set on the builder first, so the options built on the next line
        // already carry it for display.
        builder.into(avatarIv);

        imageLoader.display(context, builder.build());
    }
}
