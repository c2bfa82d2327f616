/*
 * Sends one piece of content through the system chooser with ACTION_SEND, using the values
 * collected by its Builder. build() only keeps a reference to the builder, and share() reads its
 * type, stream and title when it is called. With no type the intent goes out as text/plain, and a
 * stream uri is attached with read permission.
 */
package d.g.a.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Shares one file through the system chooser (ACTION_SEND). */
public class SystemShare {

    /**
     * This is the builder itself, so setters called after build() still change what share() sends.
     */
    private final Builder builder;

    private SystemShare(Builder builder) {
        this.builder = builder;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(TextUtils.isEmpty(builder.type) ? "text/plain" : builder.type);
        if (builder.stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, builder.stream);
            // Read permission is granted on the send intent and on the chooser wrapping it, so the
            // app picked in the chooser can open the uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, builder.title);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        builder.activity.startActivity(chooser);
    }

    public static class Builder {
        private final Activity activity;
        private String type;
        private Uri stream;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setStream(Uri stream) {
            this.stream = stream;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SystemShare build() {
            return new SystemShare(this);
        }
    }
}
