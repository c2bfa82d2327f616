/*
 * Downloads one file on its own thread through a SOAP web service that returns the whole content
 * as a Base64 string, then writes the decoded bytes to disk. run calls downloadFile, which picks
 * the service method from the file type and decodes the reply. It then creates the target file
 * with prepareTargetFile and copies the bytes in 50 KB chunks, honouring the paused and cancelled
 * flags. Progress, completion, error and finished state sit in public fields that callers poll
 * through the TransferTask accessors or change through cancel.
 */
package app.download;

import android.util.Base64;
import android.util.Log;

import app.files.FileUtils;

import com.calvivik.m.data.entity.FileTypeBean;
import com.calvivik.m.data.middle.Security;
import com.calvivik.m.exception.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class FileDownloadTask extends TransferTask {
    public File targetFile;
    public FileTypeBean fileType;

    public String encryptedUrl;
    /**
     * Checked once before the download starts and again before each chunk is copied.
     */
    public boolean cancelled = false;
    public boolean finished = false;
    /**
     * Set only when the byte count reaches totalLength plus sizeAdjust exactly.
     */
    public boolean complete;
    /**
     * While true, the copy loop sleeps in 100 ms steps before it reads the next chunk.
     */
    public boolean paused;
    public String url;
    public RandomAccessFile fileAccess;
    public long totalLength;
    /**
     * Counts the bytes written so far and is also the offset the file is positioned at before
     * writing.
     */
    public int downloadedBytes;
    /**
     * Added to totalLength in the completion test; it stays 0 here unless set from outside.
     */
    public int sizeAdjust;
    public boolean hasError;            // set when the web service rejects the SOAP header
    public String recordId;

    public FileDownloadTask(FileTypeBean type, String dstUrl, String path, String recordId) {
        fileType = type;
        this.recordId = recordId;
        paused = false;
        complete = false;
        url = dstUrl;
        downloadedBytes = 0;
        sizeAdjust = 0;
        hasError = false;
    }

    @Override
    public boolean hasError() {
        return hasError;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    /**
     * The file is deleted here only once the thread has finished, even if it completed. While the
     * download is still running, downloadFile itself removes a partial file after its loop ends.
     */
    @Override
    public void cancel() {
        cancelled = true;
        if (finished && targetFile != null && targetFile.exists()) {
            FileUtils.deleteRecursively(targetFile);
        }
    }

    /**
     * Fraction of bytes written, for example 25,600 of 102,400 gives 0.25. Before the reply is
     * decoded, totalLength is 0 and the result is 0.0.
     */
    @Override
    public double getProgress() {
        if (totalLength > 0) {
            return (double) downloadedBytes * 1.0 / (double) totalLength;
        }
        return 0.0;
    }

    /**
     * Treats url as a local path, so "/a/b/c.pdf" gives directory "/a/b" and name "c.pdf", or
     * "c.pdf.temp" for any type other than "interpretation". A url with no '/' makes substring(0,
     * -1) throw StringIndexOutOfBoundsException.
     */
    public final void prepareTargetFile() throws IOException {
        String targetDir;
        String targetFileName;

        if ("interpretation".equals(fileType.getFileType())) {
            targetFileName = url.substring(url.lastIndexOf('/') + 1);
            targetDir = url.substring(0, url.lastIndexOf("/"));
        } else {
            targetFileName = url.substring(url.lastIndexOf('/') + 1) + ".temp";
            targetDir = url.substring(0, url.lastIndexOf("/"));
        }

        File parentDir = new File(targetDir);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        targetFile = new File(targetDir, targetFileName);
        // Any existing file is removed so that each download starts from an empty file.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        targetFile.createNewFile();
    }

    public void downloadFile() {
        complete = false;

        Map<String, String> inParams = new HashMap<>();
        String wsUrl, method, soapAction;

        // The "policyJOSN" type is fetched by record id; every other type is fetched by its URL.
        if ("policyJOSN".equals(fileType.getFileType())) {
            inParams.put("id", "" + recordId);
            wsUrl = "https://datv2.mainsite.example:9089/UpLoadWebService.asmx?wsdl";
            soapAction = "http://res.altsite.example/DownloadJsonByIdWithLogInfo";
            method = "DownloadJsonByIdWithLogInfo";
        } else {
            // Only URLs of types other than "interpretation" are AES-encrypted before they are
            // sent.
            if (!"interpretation".equals(fileType.getFileType())) {
                encryptedUrl = Security.AESEncrypt(fileType.getStrUrl(), "AES_KEY_PLACEHOLDER");
            } else {
                encryptedUrl = fileType.getStrUrl();
            }
            inParams.put("url", encryptedUrl);
            wsUrl = "https://resv2.mainsite.example:9089/UpLoadWebService.asmx?wsdl";
            soapAction = "http://res.altsite.example/DownloadFileByURLWithLogInfo";
            method = "DownloadFileByURLWithLogInfo";
        }

        try {
            String result = WebServiceRequestHelper.sendRequestByNoAccount(inParams, wsUrl, soapAction, method,
                    "http://res.altsite.example/");
            // the service returns the file content as Base64
            byte[] data = Base64.decode(result.getBytes(), Base64.DEFAULT);
            // The whole reply is already in memory, so the total length is known before any byte
            // is written.
            totalLength = data.length;
            InputStream in = new ByteArrayInputStream(data);

            prepareTargetFile();
            Log.i("download", "----> 保存路径： " + targetFile.getPath());
            fileAccess = new RandomAccessFile(targetFile, "rw");
            // Truncates the file, then positions it at downloadedBytes, which is 0 for a new task.
            fileAccess.setLength(0);
            fileAccess.seek(downloadedBytes);

            byte[] bytes = new byte[1024 * 50];
            int read = 0;
            while (!complete && !cancelled) {
                while (true == paused) {
                    Thread.sleep(100);
                }
                read = in.read(bytes);
                if (read == -1) break;
                fileAccess.write(bytes, 0, read);
                downloadedBytes += read;

                // If the stream ends before this exact count is reached, the loop breaks with
                // complete still false.
                if (downloadedBytes == totalLength + sizeAdjust) {
                    complete = true;
                    break;
                }
            }
            fileAccess.close();
            in.close();
        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
            hasError = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileAccess != null) {
                try {
                    fileAccess.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Set on every path, success or failure, so pollers can stop waiting.
            finished = true;
        }
        // A partial file is removed only when the task was cancelled before it completed.
        if (!complete && true == cancelled && targetFile != null && targetFile.exists()) {
            FileUtils.deleteRecursively(targetFile);
        }
    }

    @Override
    public void run() {
        // A task cancelled before it starts returns without touching finished.
        if (cancelled) return;
        finished = false;
        downloadFile();
    }
}
