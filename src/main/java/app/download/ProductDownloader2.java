/*
 * Downloads one product's resource files on its own thread and reports progress and results to an
 * Android Handler as messages 22 (progress), 26 (finished) and 27 (error). run checks the network,
 * then fetchProductJson fetches the product JSON and writes its decrypted payload to a temp file.
 * loadLocalJson reads the local JSON and collects file URLs into fileTypes, and
 * prepareCompanyInterpretation may add an interpretation file before queuing one FileDownloadTask
 * per entry on a fixed pool. monitorProgress polls the tasks until all files are complete, and
 * finishDownload then renames, unpacks or encrypts each file. fileTypes, tasksByUrl and
 * downloadTasks must be filled in that order, because buildDownloadTasks appends each task to a
 * list that must already exist in tasksByUrl.
 */
package app.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvivik.m.data.entity.FileTypeBean;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTFileReader;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.Security;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.m.exception.EBTException.EBTSoapHeaderException;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.ApiClient;
import app.util.ValidateUtils;
import app.util.ZipUtils;
import app.files.ArchiveExtractor;
import app.files.FileUtils;

import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProductDownloader2 extends Thread {
    /**
     * Read once when the class loads and shared by every instance; it is the identity argument for
     * plain JSON reads and both key arguments of EBTFullFileEncrypt and EBTFileNameEncrypt.
     */
    public static String uid = EBTGetAdviceInfo.getUid();
    /**
     * Static per-company counter of queued interpretation files, shared across instances; each
     * value taken becomes the bean's index, which picks the ".temp" suffix in
     * processDownloadedFile.
     */
    public static Map<String, Integer> companyInterpretationCounts = new ConcurrentHashMap<>();

    public String productId;
    public String companyId;
    public String productVersion;
    public String resourceVersion;
    public String autoExplainUrl;
    /**
     * True only when the server response carried a non-empty "json" field; it decides which file
     * loadLocalJson reads and whether finishDownload encrypts the temp JSON.
     */
    public boolean useEncryptedJson;
    /**
     * Set once the local JSON parses; it gates prepareCompanyInterpretation in run and
     * deleteOldPictures in finishDownload.
     */
    public boolean hasCompanyInfo;

    public int poolSize;
    public ArrayList<FileTypeBean> fileTypes = new ArrayList<>();
    public ArrayList<TransferTask> downloadTasks = new ArrayList<>();
    /**
     * Groups tasks by source URL so updateProgress can count a file as done only when every task
     * under its URL is complete; each entry must exist before buildDownloadTasks runs.
     */
    public Map<String, ArrayList<TransferTask>> tasksByUrl = new HashMap<>();
    public ExecutorService executor;
    /**
     * Copied into poolSize only by the constructor, so changing it later does not resize either
     * pool.
     */
    public int threadCount = 3;
    public Handler handler;

    public ProductDatainfo productData;

    /**
     * Sum of task progress values; buildDownloadTasks sets totalSize to the task count, so
     * completion needs the summed progress to reach that count.
     */
    public double downloadedSize = 0;
    public double    totalSize = 0;
    public int succeededCount = 0;
    public int failedCount;
    public int taskCount = 0;
    public int totalFileCount = 0;
    public int completedCount = 0;

    /**
     * -100 at start; 22 once tasks are being scheduled, 25 after cancel, 26 after finishDownload,
     * 27 on the failures that set it; monitorProgress stops on 26 or 27.
     */
    public int     state     = -100;
    /**
     * Volatile because cancel is called from another thread while run, the stream copy loop and
     * monitorProgress read it.
     */
    public volatile boolean    cancelled = false;

    /**
     * One bundle reused for error and finish messages, so a later message can still carry keys put
     * by an earlier one.
     */
    public Bundle resultBundle = new Bundle();
    /**
     * Consumed and advanced by getLocalPath for catalogue pictures; buildDownloadTasks and
     * finishDownload both reset it to 0, so both passes map each picture to the same index.
     */
    public int pictureIndex;
    /**
     * Starting index for deleteOldPictures; at 0 nothing is deleted.
     */
    public int pictureFileCount = 0;

    /**
     * Turns the numeric ids into strings by concatenation and takes autoExplainUrl from compInfo
     * when present; versions stay empty until fetchProductJson fills them.
     */
    public ProductDownloader2(ProductDatainfo productInfo, Handler handler) {
        this.productData = productInfo;
        this.poolSize = threadCount;
        this.productId = productInfo.ProductId + "";
        this.companyId = productInfo.CompanyId + "";

        if (productInfo.compInfo != null) {
            autoExplainUrl = productInfo.compInfo.AutoExplanUrl;
        } else {
            autoExplainUrl = null;
        }
        this.productVersion = "";
        this.resourceVersion = "";

        // Created eagerly; prepareCompanyInterpretation shuts it down and replaces it with a new
        // pool for the interpretation download.
        executor = Executors.newFixedThreadPool(poolSize);
        this.handler = handler;
    }


    /**
     * Linear scan returning the first non-null node whose field name matches case-insensitively,
     * e.g. "erULEurl" finds "ERuleURL"; an empty name or no match returns null.
     */
    public static PolicyNodeMeta findPolicyNode(String nodeName, ArrayList<PolicyNodeMeta> policyNodes) {
        if (ValidateUtils.isEmpty(nodeName)) {
            return null;
        }
        for (int i = 0; i < policyNodes.size(); i++) {
            PolicyNodeMeta node = policyNodes.get(i);
            if (node == null) {
                continue;
            }
            if (nodeName.equalsIgnoreCase(node.getFieldName())) {
                return node;
            }
        }
        return null;
    }


    /**
     * The flag is set first so buildDownloadTasks, which checks it under the same lock, cancels
     * any task added afterwards; interrupting this thread wakes the sleep in monitorProgress.
     */
    public void cancel() {
        try {
            this.cancelled = true;
            synchronized (downloadTasks) {
                for (TransferTask task : downloadTasks) {
                    task.cancel();
                    task.interrupt();
                }
            }
            this
                    .state = 25;
            this.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty body leaves success false and reports error 4; the literal validate-false body throws;
     * otherwise the versions are read and a non-empty "json" payload is decrypted into the temp
     * file, while an empty one counts as success with nothing written.
     */
    public final void fetchProductJson() throws EBTSoapHeaderException, IOException, JSONException {
        if (this.cancelled) {
            return;
        }
        String fileName = EBTFilePathHelper.getJsonFileName(companyId, productId);
        // The name must contain a slash, e.g. "/a/b/p.json" gives file "p.json" and path "/a/b";
        // without one, substring(0, -1) throws.
        String file     = fileName.substring(fileName.lastIndexOf('/') + 1);
        String path     = fileName.substring(0, fileName.lastIndexOf("/"));
        String tempName = file + ".temp";
        File   dir      = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        // Same name with ".temp" appended, which is the file finishDownload later encrypts as
        // jsonfile + ".temp".
        File      f = new File(path, tempName);
        f.createNewFile();

        String productUrl =  "/dat/product/json/param1";

        ResponseBody responseBody = ApiClient.getApi().getProductJson(RxDataRequest.getRestHeader(productUrl, productId), productId).execute().body();
        String                   jsonValue    = new String(responseBody.bytes());
        boolean success = false;
        if(jsonValue.isEmpty()){
            useEncryptedJson=false;
        }else {
            // Exact string match; the exception goes to run, which reports it as a network error
            // with number 0.
            if("{\"validate\":false}".equals(jsonValue)){
                useEncryptedJson=false;
                throw new EBTSoapHeaderException("网络异常，请检查手机网络设置");
            }
            JSONTokener jsonParser = new JSONTokener(jsonValue);
            JSONObject           object     = (JSONObject) jsonParser.nextValue();
            // getString throws JSONException for a missing key, which run reports as error 4.
            productVersion = object.getString("productVersion");
            resourceVersion = object.getString("resourceVersion");
            String json = object.getString("json");
            if(json!=null&&!"".equals(json)){
                useEncryptedJson=true;
                String decrypted = Security.AESDecrypt(json, "REPLACE_WITH_KEY");
                // Success is judged against this byte length, taken with the platform default
                // charset.
                byte[] bytes = decrypted.getBytes();
                long length = bytes.length;
                InputStream          is          = new ByteArrayInputStream(bytes);
                RandomAccessFile     raf         = new RandomAccessFile(f, "rw");
                try {
                // Truncates so a shorter payload leaves no bytes of an older temp file behind.
                raf.setLength(0);
                raf.seek(0);
                long downloadSize = 0;
                byte[]               buffer      = new byte[1024 * 10];
                int                  len;
                // Copies in 10 KB chunks, e.g. 25,000 bytes are written as 10,240, 10,240 and
                // 4,520, and the third write reaches the length and sets success; an empty payload
                // reads -1 first and stays unsuccessful.
                while (!this.cancelled) {
                    len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    raf.write(buffer, 0, len);
                    downloadSize += len;
                    // only a fully written file counts as success
                    if (downloadSize == length) {
                        success = true;
                        break;
                    }
                }
                } finally {
                    raf.close();
                    is.close();
                }
            }else{
                useEncryptedJson=false;
                success = true;
            }
        }
        // A cancelled fetch removes the partial temp file and sends no message.
        if (this.cancelled == true) {
            if (f.exists()) {
                FileUtils.deleteRecursively(f);
            }
            return;
        } else {
            // Failure only sets state and sends the message without throwing; run carries on, and
            // later steps return early on state 27.
            if (!success) {
                this.state = 27;
                sendError("下载失败", 4);
            }
        }
    }

    public final void loadLocalJson() {
        if (cancelled) {
            return;
        }
        // The encrypted case reads the temp-name path, the plain case the final JSON path.
        String file = useEncryptedJson
                ? EBTFilePathHelper.getJsonTempFileName("" + companyId, "" + productId)
                : EBTFilePathHelper.getJsonFileName("" + companyId, "" + productId);
        File f = new File(file);
        FileInputStream fis = null;
        try {
            if (f.exists()) {
                EBTFileOption option = new EBTFileOption();
                String result = null;
                if(useEncryptedJson){
                    fis = EBTFileReader.initStream(file);
                    result = EBTFileReader.read(fis);
                }else{
                    result = option.EBTReadFile(file, EBTGetAdviceInfo.getUid());
                }
                JsonObject product = new JsonParser().parse(result).getAsJsonObject();
                JsonArray productObj = product.get("productObj").getAsJsonArray();
                String json = productObj.toString();
                ArrayList<PolicyNodeMeta> policyNodes = new GsonBuilder()
                        .setPrettyPrinting().create().fromJson(json,
                                new TypeToken<ArrayList<PolicyNodeMeta>>() {
                                }.getType());
                // Set before any lookup, so it is true even when none of the nodes exist; it stays
                // false if reading or parsing throws.
                hasCompanyInfo = true;
                PolicyNodeMeta policyTermURL = findPolicyNode("policyTermURL", policyNodes);
                if (policyTermURL != null) {
                    // Assumes the node value is an EString; a ClassCastException lands in the
                    // catch below as a parse error.
                    fileTypes.add(new FileTypeBean(((EString) policyTermURL.getEBTValue()).getValue(), "policyTermURL"));
                }
                PolicyNodeMeta ERuleURL = findPolicyNode("ERuleURL", policyNodes);
                if (ERuleURL != null) {
                    fileTypes.add(new FileTypeBean(((EString) ERuleURL.getEBTValue()).getValue(), "ERuleURL"));
                }
                PolicyNodeMeta chapterURL = findPolicyNode("chapterURL", policyNodes);
                if (chapterURL != null) {
                    fileTypes.add(new FileTypeBean(((EString) chapterURL.getEBTValue()).getValue(), "chapterURL"));
                }
                if (productData.Thumbnail != null) {
                    fileTypes.add(new FileTypeBean(productData.Thumbnail, "thumbnail"));
                }
                // Counts the files collected here; prepareCompanyInterpretation recounts after it
                // may add one more.
                totalFileCount = fileTypes.size();

                // Two beans with the same URL share one list, so both tasks go into it and
                // updateProgress counts that URL once per bean.
                for (FileTypeBean fileType : fileTypes) {
                    tasksByUrl.put(fileType.getStrUrl(), new ArrayList<>());
                }
            } else {
                // A missing file sends message 27 but leaves state and hasCompanyInfo unchanged,
                // so run goes on to finishDownload.
                Bundle bundle = new Bundle();
                bundle.putString("error", "没有需要下载的资源");
                Message msg = new Message();
                msg.what = 27;
                msg.setData(bundle);
                if (handler != null)
                    handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.state = 27;
            Bundle bundle = new Bundle();
            bundle.putString("error", "解析出错");
            Message msg = new Message();
            msg.what = 27;
            msg.setData(bundle);
            if (handler != null)
                handler.sendMessage(msg);
        } finally {
            // Only the encrypted branch opens a stream, so only it needs closing here.
            if (null != fis) {
                try {
                    EBTFileReader.close(fis);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps a file type to its local path; AreaBenefit, companyPic and interpretation match
     * case-insensitively, the others exactly, and an unknown type returns null.
     */
    public final String getLocalPath(FileTypeBean file) {
        if ("policyJOSN".equals(file.getFileType())) {
            return EBTFilePathHelper.getJsonFileName(companyId, productId);
        } else if ("chapterURL".equals(file.getFileType())) {
            return EBTFilePathHelper.getListFileName(companyId, productId);
        } else if ("catloguePictureURL".equals(file.getFileType())) {
            // Advancing pictureIndex makes the result depend on call order: the nth picture since
            // the last reset gets index n-1.
            String pictureName;
            pictureName = EBTFilePathHelper.getPictureFileName(companyId, productId, pictureIndex);
            pictureIndex++;
            return pictureName;
        } else if ("ERuleURL".equals(file.getFileType())) {
            return EBTFilePathHelper.getRuleFileName(companyId, productId);
        } else if ("policyTermURL".equals(file.getFileType())) {
            return EBTFilePathHelper.getTermFileName(companyId, productId);
        } else if ("JAR".equals(file.getFileType())) {
            return EBTFilePathHelper.getJarFileName();
        } else if ("thumbnail".equals(file.getFileType())) {
            return EBTFilePathHelper.getThumbnailName(companyId, productId);
        } else if ("AreaBenefit".equalsIgnoreCase(file.getFileType())) {
            return EBTFilePathHelper.getProductVoiceName(companyId, productId, file.getStrUrl());
        } else if ("logo".equals(file.getFileType())) {
            return EBTFilePathHelper.getCompanyLogoName(companyId);
        } else if ("companyPic".equalsIgnoreCase(file.getFileType())) {
            return EBTFilePathHelper.getCompanyPictureName(companyId, file.getIndex());
        } else if ("interpretation".equalsIgnoreCase(file.getFileType())) {
            return EBTFilePathHelper.getCompanyInterpretationName(companyId, productId);
        } else if ("other".equals(file.getFileType())) {
            String url = file.getStrUrl();
            // Keeps the text after the last slash, e.g. ".../docs/a.pdf" gives "a.pdf".
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            return EBTFilePathHelper.getMd5FileName(companyId, productId, fileName);
        } else if ("card_thumbnail".equals(file.getFileType())) {
            String url = file.getStrUrl();
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            return EBTFilePathHelper.getAgentCardThumbnail(url);
        } else if ("RateTableDBUrl".equals(file.getFileType())) {
            return EBTFilePathHelper.getProductDbFileName(companyId, productId);
        } else if ("proposal_benefit_attachment_zip_db".equals(file.getFileType())) {
            String url = file.getStrUrl();
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            return EBTFilePathHelper.getProposalAttachmentZipFileName(companyId, productId, fileName);
        }
        return null;
    }

    /**
     * Builds one FileDownloadTask per fileTypes entry in list order; tasksByUrl.get(url) throws
     * NullPointerException if the URL has no entry.
     */
    public void buildDownloadTasks() {
        taskCount = 0;
        pictureIndex = 0;
        for (int i = 0; i < fileTypes.size(); i++) {
            FileTypeBean file = fileTypes.get(i);
            String url = file.getStrUrl();
            String path = getLocalPath(file);
            taskCount++;
            FileDownloadTask task = new FileDownloadTask(file, path, companyId, productId);
            // Adding and checking the flag under the list's lock means a task added during or
            // after cancel is still cancelled.
            synchronized (downloadTasks) {
                downloadTasks.add(task);
                if (cancelled)
                    task.cancel();
            }
            tasksByUrl.get(url).add(task);
        }
        // Each task counts as one unit, so totalSize equals the number of tasks.
        totalSize = taskCount;
    }

    /**
     * Recomputes every counter from scratch: complete tasks count as successes, finished but
     * incomplete ones as failures, and a file counts as done when all tasks under its URL are
     * complete.
     */
    public void updateProgress() {
        downloadedSize = 0;
        succeededCount = 0;
        completedCount = 0;
        failedCount = 0;
        for (TransferTask task : downloadTasks) {
            downloadedSize += task.getProgress();
            if (task.isComplete())
                succeededCount++;
            if (task.isFinished() && !task.isComplete())
                failedCount++;
            task.hasError();
        }
        for (FileTypeBean file : fileTypes) {
            ArrayList<TransferTask> tasks = tasksByUrl.get(file.getStrUrl());
            // An empty list leaves this true, so a URL with no tasks counts as done.
            boolean isAllComplete = true;
            for (TransferTask task : tasks) {
                if (!task.isComplete())
                    isAllComplete = false;
            }
            if (isAllComplete) {
                completedCount++;
            }
        }
    }

    /**
     * Alternates between a reporting pass, which finishes, fails or sleeps 100 ms and sends
     * progress, and a refresh pass, which reruns updateProgress if the network is up; the first
     * report therefore carries counters from before any refresh.
     */
    public final void monitorProgress() {
        boolean downloading = true;
        boolean connected = true;
        while (downloading && !cancelled && state != 26 && state != 27) {
            if (connected) {
                Bundle bundle = new Bundle();
                bundle.putDouble("downloadLenth", this.downloadedSize);
                bundle.putInt("fileNum", this.totalFileCount);
                bundle.putInt("downFileNum", this.completedCount);
                bundle.putDouble("fileTotalSize", this.totalSize);

                // Done means no failures, summed progress at least the task count, not both zero,
                // and every file complete; e.g. 3 tasks at progress 3.0 with completedCount 3
                // finishes, while an empty task set never passes this test.
                if (failedCount == 0 && !(downloadedSize < totalSize || (downloadedSize == 0 && totalSize == 0) || totalFileCount != completedCount)) {
                    if (this.handler != null && !cancelled) {
                        Message msg = new Message();
                        msg.what = 22;
                        msg.setData(bundle);
                        this.handler.sendMessage(msg);
                    }
                    downloading = false;
                    finishDownload();
                } else if (failedCount > 0) {
                    if (this.handler != null) {
                        Message msg = this.handler.obtainMessage();
                        msg.what = 27;
                        this.state = 27;
                        bundle.putString("error", "下载失败");
                        msg.setData(bundle);
                        this.handler.sendMessage(msg);
                    }
                    // cancel then overwrites state 27 with 25.
                    cancel();
                    downloading = false;
                } else {
                    // not finished yet: check the network before refreshing the progress
                    connected = false;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (this.handler != null && !cancelled) {
                        Message msg = new Message();
                        msg.what = 22;
                        msg.setData(bundle);
                        this.handler.sendMessage(msg);
                    }

                }
            } else {
                // -1 is the same no-network value run tests for.
                if (NetworkUtils.getNetworkType() != -1) {
                    updateProgress();
                    connected = true;
                } else {
                    if (this.handler != null) {
                        Message msg = this.handler.obtainMessage();
                        msg.what = 27;
                        // The network error goes into resultBundle, not the progress bundle built
                        // above.
                        resultBundle.putString("error", "网络异常，请检查手机网络设置");
                        msg.setData(resultBundle);
                        this.handler.sendMessage(msg);
                    }
                    cancel();
                    downloading = false;
                }
            }
        }
    }

    /**
     * Deletes consecutive picture files from pictureFileCount up to the first missing index, e.g.
     * with count 3 and files 3 and 4 present, both are deleted and the loop stops at 5.
     */
    public final void deleteOldPictures() {
        int index = pictureFileCount;
        if (index > 0) {
            String oldPictureName = EBTFilePathHelper.getPictureFileName(companyId, productId, index);
            File f = new File(oldPictureName);
            while (f.exists()) {
                f.delete();
                index++;
                oldPictureName = EBTFilePathHelper.getPictureFileName(companyId, productId, index);
                f = new File(oldPictureName);
            }
        }
    }


    /**
     * Runs once per download: state 22 blocks reentry. The interpretation file is added when
     * company update times differ, when the local time is null, or when they match but the local
     * file is missing, provided autoExplainUrl is non-empty.
     */
    public void prepareCompanyInterpretation() {
        if (state == 22 || cancelled || state == 27) {
            return;
        }
        state = 22;
        succeededCount = 0;

        if (productData.compInfo != null && productData.compInfo.CompanyUpdateTime != null) {
            if (productData.compInfo.LocalCompanyUpdateTime != null && productData.compInfo.CompanyUpdateTime
                    .compareTo(productData.compInfo.LocalCompanyUpdateTime) == 0) {
                String interpretationPath = EBTFilePathHelper.getCompanyInterpretationName(companyId, productId);
                File interpretation = new File(interpretationPath);
                if (!interpretation.exists()) {
                    if (fileTypes != null && autoExplainUrl != null && !autoExplainUrl.isEmpty()) {
                        // The first product of a company gets index 0 and the next 1, giving temp
                        // names path.temp and path.temp1 in processDownloadedFile.
                        if (companyInterpretationCounts.get(productData.compInfo.companyId) == null) {
                            companyInterpretationCounts.put(productData.compInfo.companyId, 0);
                        }
                        int interpretationCount = companyInterpretationCounts.get(productData.compInfo.companyId);
                        fileTypes.add(new FileTypeBean(autoExplainUrl, "interpretation", "" + interpretationCount));
                        // Created before buildDownloadTasks so the added bean has a list to
                        // receive its task.
                        tasksByUrl.put(autoExplainUrl, new ArrayList<>());
                        companyInterpretationCounts.put(productData.compInfo.companyId, interpretationCount + 1);
                    }
                }
            } else {
                if (fileTypes != null && autoExplainUrl != null && !autoExplainUrl.isEmpty()) {
                    if (companyInterpretationCounts.get(productData.compInfo.companyId) == null) {
                        companyInterpretationCounts.put(productData.compInfo.companyId, 0);
                    }
                    int interpretationCount = companyInterpretationCounts.get(productData.compInfo.companyId);
                    fileTypes.add(new FileTypeBean(autoExplainUrl, "interpretation", "" + interpretationCount));
                    tasksByUrl.put(autoExplainUrl, new ArrayList<>());
                    companyInterpretationCounts.put(productData.compInfo.companyId, interpretationCount + 1);
                }
            }
        }

        totalFileCount = fileTypes.size();
        // Called only after fileTypes is final, so the interpretation bean also gets a task.
        buildDownloadTasks();
        for (TransferTask task : downloadTasks) {
            executor.execute(task);
        }
        // Shutdown lets queued tasks run but accepts no new ones, which is why a new pool is built
        // before downloadInterpretation.
        executor.shutdown();

        // wait up to 15 seconds for the tasks before fetching the interpretation file
        long startTime = System.currentTimeMillis();
        // Checks isTerminated continuously; if the pool is still busy after 15 seconds it returns
        // without the extra interpretation download, and run goes on to monitorProgress.
        while (true) {
            if (System.currentTimeMillis() - startTime > 15 * 1000) {
                break;
            }
            if (executor.isTerminated()) {
                executor = Executors.newFixedThreadPool(poolSize);
                downloadInterpretation();
                executor.shutdown();
                return;
            }
        }
    }


    /**
     * Resets pictureIndex so getLocalPath yields the same paths used when the tasks were built,
     * processes every file, then reports versions and message 26.
     */
    public final void finishDownload() {
        if (useEncryptedJson) {
            String jsonfile = EBTFilePathHelper.getJsonFileName(this.companyId, productId);
            EBTFileOption option = new EBTFileOption();
            option.EBTFullFileEncrypt(jsonfile + ".temp", uid, uid);
        }


        pictureIndex = 0;
        for (FileTypeBean file : fileTypes) {
            String path = getLocalPath(file);
            processDownloadedFile(file, path);
        }

        this.state = 26;
        resultBundle.putString("finish", "下载完成");
        // "12" gives 12, while null or "" gives 0 and the key is left out; a non-numeric value
        // throws NumberFormatException to the caller.
        int productVersion = (this.productVersion != null && !this.productVersion.isEmpty()) ? Integer.parseInt(this.productVersion) : 0;
        int resourceVersion = (this.resourceVersion != null && !this.resourceVersion.isEmpty()) ? Integer.parseInt(this.resourceVersion) : 0;


        if (productVersion != 0) {
            resultBundle.putInt("ProductVersion", productVersion);
        }
        if (resourceVersion != 0) {
            resultBundle.putInt("ResourceVersion", resourceVersion);
        }

        if (this.hasCompanyInfo) {
            deleteOldPictures();
        }

        if (this.handler != null) {
            Message msg = this.handler.obtainMessage();
            msg.what = 26;
            msg.setData(resultBundle);
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Media-like types are left as downloaded; JAR is renamed from its temp name; interpretation
     * gets its temp file's name encrypted; the rate table and proposal zip are renamed and
     * unpacked; every other type, e.g. policyTermURL, has its temp file fully encrypted.
     */
    public final void processDownloadedFile(FileTypeBean file, String path) {
        EBTFileOption fileOption = new EBTFileOption();
        if ("other".equalsIgnoreCase(file.getFileType())) {
            return;
        }
        if ("catloguePictureURL".equalsIgnoreCase(file.getFileType())) {
            return;
        }
        if ("thumbnail".equalsIgnoreCase(file.getFileType())) {
            return;
        }
        if ("AreaBenefit".equalsIgnoreCase(file.getFileType())) {
            return;
        }
        if ("companyPic".equalsIgnoreCase(file.getFileType())) {
            return;
        }
        if ("companyVid".equalsIgnoreCase(file.getFileType())) {
            return;
        }
        if ("logo".equalsIgnoreCase(file.getFileType())) {
            return;
        }
        if ("card_thumbnail".equalsIgnoreCase(file.getFileType())) {
            return;
        }

        if ("JAR".equalsIgnoreCase(file.getFileType())) {
            FileUtils.renameFile(path + ".temp", path);
            return;
        } else

            if ("interpretation".equalsIgnoreCase(file.getFileType())) {
                // Index "0" uses path + ".temp", index "2" uses path + ".temp2".
                String interpretationPart = "" + file.getIndex();
                if ("0".equals(interpretationPart)) {
                    interpretationPart = path + ".temp";
                } else {
                    interpretationPart = path + ".temp" + file.getIndex();
                }

                fileOption.EBTFileNameEncrypt(interpretationPart, uid);
                return;
            }

        if ("RateTableDBUrl".equalsIgnoreCase(file.getFileType())) {
            FileUtils.renameFile(path + ".temp", path);
            // Parent folder by the platform separator, e.g. "/d/p/rate.db" gives temp folder
            // "/d/p/temp".
            String tempFolder = File.separator.equals("/") ? path.substring(0, path.lastIndexOf("/")) : path
                    .substring(0, path.lastIndexOf("\\"));
            tempFolder += File.separator + "temp";
            FileUtils.createDirectory(tempFolder);
            try {
                ArchiveExtractor.extract(path, tempFolder);
                File tempDir = new File(tempFolder);
                if (FileUtils.fileExists(tempDir)) {
                    for (File subFile : tempDir.listFiles()) {
                    }
                    FileUtils.deleteFile(tempFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Extraction failure is rethrown and stops finishDownload, whereas proposal zip
                // failures below are only printed.
                throw new RuntimeException(e);
            }
        } else

            if ("proposal_benefit_attachment_zip_db".equalsIgnoreCase(file.getFileType())) {
                FileUtils.renameFile(path + ".temp", path);

                String saveFolder = File.separator.equals("/") ? path.substring(0, path.lastIndexOf("/")) : path
                        .substring(0, path.lastIndexOf("\\"));
                String tempFolder = saveFolder + File.separator + "temp";
                FileUtils.createDirectory(tempFolder);
                try {
                    String downUrl = file.getFilePath();
                    ZipUtils.unzip(new File(path), tempFolder);
                    File tempdir = new File(tempFolder);
                    if (FileUtils.fileExists(tempdir)) {
                        for (File fl : tempdir.listFiles()) {
                            // Takes the first listed entry whose name contains ".db"; listFiles
                            // gives no set order.
                            if (fl.getName().contains(".db")) {
                                // Copies that entry into the parent folder under a name derived
                                // from the bean's file path.
                                FileUtils.writeStreamToFile(EBTFileReader.initStream(fl.getAbsolutePath()), saveFolder + File.separator + EBTFilePathHelper
                                        .getEncriptProposalAttachmentDbName(downUrl));
                                break;
                            }
                        }
                        FileUtils.deleteFile(tempFolder);
                    }
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                fileOption.EBTFullFileEncrypt(path + ".temp", uid, uid);
            }
    }

    /**
     * Builds the URL from productId with index "0", deletes any existing file at the final path,
     * and queues the task on the current executor; the task is not in downloadTasks, so
     * updateProgress and cancel never see it.
     */
    public void downloadInterpretation() {
        String strUrl = "http://files.example/Doc/" + productId + "/autoexplain.xml";
        FileTypeBean fileBean = new FileTypeBean(strUrl, "interpretation", "0");

        String path = getLocalPath(fileBean);
        File tmpFile = new File(path);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        FileDownloadTask task = new FileDownloadTask(fileBean, path, companyId, productId);

        executor.execute(task);
    }

    /**
     * Does not change state; callers set 27 themselves where they need it.
     */
    public final void sendError(String errorMsg, int errorNum) {
        resultBundle.putString("error", errorMsg);
        resultBundle.putInt("error_num", errorNum);
        if (this.handler != null) {
            Message msg = this.handler.obtainMessage();
            msg.what = 27;
            msg.setData(resultBundle);
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        super.run();

        if (cancelled)
            return;

        boolean networkConnected = false;
        int errorNum = 5;
        String errorMsg = "";

        if (NetworkUtils.getNetworkType() == -1) {
            errorMsg = "网络异常，请检查手机网络设置";
        } else {
            // Up to two reachability checks with no delay between them.
            int times = 2;
            while (!networkConnected && times > 0) {
                times--;
                if (!NetworkUtils.canReachServers()) {
                    continue;
                } else {
                    networkConnected = true;
                    errorNum = -1;
                }
            }
            if (!networkConnected) {
                errorMsg = "网络异常，请检查手机网络设置";
            }
        }

        if (!networkConnected) {
            state = 27;
            sendError(errorMsg, errorNum);
            return;
        }

        try {
            fetchProductJson();

            // Without an encrypted payload nothing else is downloaded, so the run goes straight to
            // finishDownload.
            if (this.useEncryptedJson) {
                loadLocalJson();
                if (this.hasCompanyInfo) {
                    prepareCompanyInterpretation();
                } else {
                    if (this.cancelled == false)
                        finishDownload();
                }
            } else {
                if (this.cancelled == false)
                    finishDownload();
            }

            monitorProgress();
        } catch (EBTSoapHeaderException e) {
            // A header exception is reported as error 0, anything else as error 4.
            e.printStackTrace();
            this.state = 27;
            sendError("网络异常，请检查手机网络设置", 0);
        } catch (Exception e) {
            e.printStackTrace();
            this.state = 27;
            sendError("下载失败", 4);
        }
    }
}
