/*
 * Copies an image from an http(s) address or a local path into a target file. download checks its
 * arguments and creates any missing parent directories. It then opens the source stream, opens the
 * target, and copies the bytes across in 8 KB chunks. Once the source is open, each exit path
 * closes it, and also closes the target and disconnects the connection whenever those exist.
 */
package app.util;

import app.ApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves an image (http(s) URL or local path) into a file.
 */
public class ImageDownloader {

    public static void download(String imageUrl, String targetPath) throws IOException {
        if (imageUrl == null || targetPath == null) {
            throw new IOException("no image or target");
        }
        File target = new File(targetPath);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked. If the directories cannot be made, opening the
            // FileOutputStream below fails with an IOException instead.
            dir.mkdirs();
        }
        InputStream in;
        HttpURLConnection connection = null;
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(ApiClient.url(imageUrl)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            // getResponseCode sends the request. Any status outside 200..299, for example 404,
            // disconnects and throws an IOException that carries the code and the source.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + imageUrl);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(imageUrl.startsWith("file://") ? imageUrl.substring(7) : imageUrl);
        }
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            // If the target cannot be opened, the already open source is closed before the error
            // is rethrown. The nested finally still disconnects even if close itself throws.
            try {
                in.close();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            // The nested finally blocks make out.close and disconnect run even when closing the
            // input throws.
            try {
                in.close();
            } finally {
                out.close();
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
