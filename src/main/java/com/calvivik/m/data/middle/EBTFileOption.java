package com.calvivik.m.data.middle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Local protection of downloaded product files. A file is written as "name.temp" first; once
 * complete it is sealed under "name" (AES with the device key, see {@link Security}) and the temp
 * file removed. EBTReadFile opens a sealed file again.
 */
public class EBTFileOption {

    private static final String TEMP = ".temp";

    /** Reads a file sealed by EBTFullFileEncrypt; returns null when it cannot be read. */
    public String EBTReadFile(String path, String key) {
        try {
            byte[] data = readAll(new File(path));
            return new String(Security.decryptBytes(data, key), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Seals tempPath ("x.temp") into "x". key encrypts, salt is mixed into the key so several keys
     * can derive from one device id.
     */
    public void EBTFullFileEncrypt(String tempPath, String key, String salt) {
        File src = new File(tempPath);
        if (!src.exists()) {
            return;
        }
        File dst = new File(targetOf(tempPath));
        try {
            byte[] data = readAll(src);
            byte[] sealed = Security.encryptBytes(data, mix(key, salt));
            writeAll(dst, sealed);
            src.delete();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Finishes a downloaded part ("x.temp" or "x.tempN") by giving it its final name ("x" or "xN");
     * the content stays readable for the web pages that show it.
     */
    public void EBTFileNameEncrypt(String tempPath, String key) {
        File src = new File(tempPath);
        if (!src.exists()) {
            return;
        }
        int i = tempPath.lastIndexOf(TEMP);
        String target = i < 0 ? tempPath : tempPath.substring(0, i) + tempPath.substring(i + TEMP.length());
        File dst = new File(target);
        if (dst.exists()) {
            dst.delete();
        }
        src.renameTo(dst);
    }

    /**
     * Writes the opened content of a sealed file to dst (for viewers that need a plain file);
     * false when src is not sealed with key.
     */
    static boolean openTo(File src, File dst, String key) {
        try {
            byte[] plain = Security.decryptBytes(readAll(src), key);
            writeAll(dst, plain);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String mix(String key, String salt) {
        if (salt == null || salt.equals(key)) {
            return key;
        }
        return key + salt;
    }

    private static String targetOf(String tempPath) {
        return tempPath.endsWith(TEMP) ? tempPath.substring(0, tempPath.length() - TEMP.length()) : tempPath;
    }

    private static byte[] readAll(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void writeAll(File f, byte[] data) throws IOException {
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
