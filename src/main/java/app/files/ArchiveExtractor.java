/*
 * Unpacks a zip or rar archive into a target directory, choosing the route by the text after the
 * archive name's last dot. Zip archives go to ZipUtils.unzip. Rar archives are walked entry by
 * entry with junrar: each file entry's path is rewritten to the platform separator, checked to
 * resolve inside the target directory, given its parent folders and then streamed to disk.
 * Directory entries are skipped, since parent folders are made from file paths.
 */
package app.files;

import app.util.ZipUtils;

import com.github.junrar.exception.RarException;

import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ArchiveExtractor {

    /**
     * The target gets a trailing separator first, because extractRar joins it to entry names by
     * plain concatenation. The type test is case-sensitive and uses the whole name when there is
     * no dot, so both "a.ZIP" and "archive" reach the exception.
     */
    public static void extract(String archiverName, String descDir) throws Exception {
        if (descDir.charAt(descDir.length() - 1) != '/' && descDir.charAt(descDir.length() - 1) != '\\') {
            descDir += File.separator;
        }
        String archiverType = archiverName.substring(archiverName.lastIndexOf(".") + 1);
        if (archiverType.equals("zip")) {
            ZipUtils.unzip(new File(archiverName), descDir);
        } else if (archiverType.equals("rar")) {
            extractRar(archiverName, descDir);
        } else {
            throw new Exception("只支持zip和rar格式的压缩包！");
        }
    }

    public static void extractRar(String archivePath, String decompressDir) throws RarException, IOException {
        com.github.junrar.Archive archive = null;
        FileHeader fileHeader = null;
        String fileNameString = null;
        FileOutputStream fos = null;
        File dir = null;
        try {
            archive = new com.github.junrar.Archive(new File(archivePath));
            // This is the canonical target with a trailing separator, so the prefix test below
            // cannot match a sibling such as "out2" for a target "out".
            String basePath = new File(decompressDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            fileHeader = archive.nextFileHeader();
            while (fileHeader != null) {
                if (!fileHeader.isDirectory()) { //isDirectory
                    fileNameString = fileHeader.getFileNameString().trim();
                    String savePath = "";
                    if (File.separator.equals("/")) {
                        savePath = decompressDir + fileNameString.replaceAll("\\\\", "/");
                        dir = new File(savePath.substring(0, savePath.lastIndexOf("/")));
                    } else {
                        savePath = decompressDir + fileNameString.replaceAll("/", "\\\\");
                        dir = new File(savePath.substring(0, savePath.lastIndexOf("\\")));
                    }
                    // Each entry must resolve under the target once "..", links and separators are
                    // resolved. One that escapes aborts the whole run and leaves earlier entries
                    // on disk.
                    if (!new File(savePath).getCanonicalPath().startsWith(basePath)) {
                        throw new IOException("压缩包条目路径超出解压目录: " + fileNameString);
                    }
                    if (!dir.exists() || !dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    fos = new FileOutputStream(new File(savePath));
                    archive.extractFile(fileHeader, fos);
                    fos.close();
                    // The reference is cleared so the finally block does not close the stream a
                    // second time. The archive reference is cleared the same way after its close.
                    fos = null;
                }
                fileHeader = archive.nextFileHeader();
            }
            archive.close();
            archive = null;
        } catch (Exception e) {
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    fos = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (archive != null) {
                try {
                    archive.close();
                    archive = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
