/*
 * Reads a local file as UTF-8 text in three caller-driven steps: initStream opens it, read drains
 * the stream, and close releases it, since read never closes the stream itself.
 */
package com.calvivik.m.data.middle;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Plain (not encrypted) reading of a local file as UTF-8 text.
 */
public class EBTFileReader {

    public static FileInputStream initStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static String read(FileInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding happens only after every chunk is collected, so a multi-byte character split
        // across two 8192-byte reads stays intact.
        return new String(out.toByteArray(), "UTF-8");
    }

    public static void close(FileInputStream in) throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
