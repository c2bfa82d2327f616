/*
 * Tracks download tasks for each product and checks whether a product's local resource files are
 * in place. downloadProduct records each ProductDownloader2 under its product ID in productThreads
 * and runs it on a shared pool of two threads. cancel and removeDownloadProductThread look up that
 * same map to cancel and drop every task for an ID. isProductResExist reads the product's JSON
 * metadata and checks that the term and rule files it lists exist on disk. downloadSoapHeaderKey
 * fetches a key over SOAP, which WebServiceRequestHelper passes through UserStore.
 */
package com.calvivik.m.utils.android;

import android.os.Handler;

import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.util.ValidateUtils;
import app.download.ProductDownloader2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProductDownloader {
    private static String TAG = "ProductDownloader";
    /**
     * A fixed pool of two threads, so at most two product downloads run at once and later ones
     * wait in the queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Keyed by product ID. One ID can hold several tasks, because downloadProduct appends to the
     * list instead of replacing it.
     */
    private static Map<Integer, ArrayList<ProductDownloader2>> productThreads = new ConcurrentHashMap<Integer, ArrayList<ProductDownloader2>>();


    /**
     * Returns false when the metadata JSON is missing, when reading or parsing throws (for
     * example, when there is no productObj array), or when a listed term or rule file is absent.
     * If the metadata names neither file, the list stays empty and the result is true.
     */
    public static boolean isProductResExist(int companyId, int productId) {
        try {
            String fileName = EBTFilePathHelper.getJsonFileName("" + companyId, "" + productId);
            File file = new File(fileName);
            if (!file.exists()) {
                return false;
            }

            ArrayList<File> fileList = new ArrayList<File>();
            String result = new EBTFileOption().EBTReadFile(fileName, EBTGetAdviceInfo.getUid());
            JsonParser parser = new JsonParser();
            JsonElement rootElement = parser.parse(result);
            JsonObject rootObject = rootElement.getAsJsonObject();
            String productObjJson = rootObject.get("productObj").getAsJsonArray().toString();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            ArrayList<PolicyNodeMeta> policyNodeMetas = gson.fromJson(productObjJson, new TypeToken<ArrayList<PolicyNodeMeta>>() {
            }.getType());

            //条款
            if (getNodeByFieldName("policyTermURL", policyNodeMetas) != null) {
                file = new File(EBTFilePathHelper.getTermFileName("" + companyId, "" + productId));
                fileList.add(file);
            }

            //规则文件
            if (getNodeByFieldName("ERuleURL", policyNodeMetas) != null) {
                file = new File(EBTFilePathHelper.getRuleFileName("" + companyId, "" + productId));
                fileList.add(file);
            }

            //章节
            PolicyNodeMeta policyNodeMeta = getNodeByFieldName("chapterURL", policyNodeMetas);

            boolean isExist = isAllFileExist(fileList);

            if (!isExist) {
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    private static boolean isAllFileExist(ArrayList<File> fileList) {
        for (File file : fileList) {
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the list in order and returns the first non-null entry whose field name equals
     * fieldName, ignoring case. An empty fieldName returns null before the list is read.
     */
    public static PolicyNodeMeta getNodeByFieldName(String fieldName, ArrayList<PolicyNodeMeta> pnList) {
        if (ValidateUtils.isEmpty(fieldName)) {
            return null;
        }
        for (int i = 0; i < pnList.size(); i++) {
            PolicyNodeMeta pn = pnList.get(i);
            if (pn == null)
                continue;
            if (fieldName.equalsIgnoreCase(pn.getFieldName())) {
                return pn;
            }
        }
        return null;
    }

    public static void downloadProduct(ProductDatainfo productDatainfo, Handler handler) {
        try {
            ProductDownloader2 productDownloader2 = new ProductDownloader2(productDatainfo, handler);
            // Gets or creates this product's list and puts it back, so a new list is registered.
            // The task is registered before execute, so cancel can find it even before it starts
            // running.
            ArrayList<ProductDownloader2> productThreadList = productThreads.get(productDatainfo.ProductId);
            if (productThreadList == null) {
                productThreadList = new ArrayList<ProductDownloader2>();
            }
            productThreadList.add(productDownloader2);
            productThreads.put(productDatainfo.ProductId, productThreadList);
            executor.execute(productDownloader2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calls the GetUserKey SOAP method with appVersionName as user and keyStr as password. Any
     * exception is swallowed, and the initial value of key is returned instead.
     */
    public static String downloadSoapHeaderKey(String appVersionName, String keyStr) {
        String key = "";
        SoapObject rpc = new SoapObject("http://auth.example/",
                "", "");

        rpc.setWsURL("https://service.example:8086/UACService.asmx?wsdl");

        rpc.setSoapAction("http://auth.example/");
        rpc.setMethod("GetUserKey");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", appVersionName);
        params.put("password", keyStr);

        rpc.setParams(params);
        try {
            key = rpc.sendRequest();
        } catch (Exception ex) {
        }
        return key;
    }

    public static void removeDownloadProductThread(int ptCode) {
        ArrayList<ProductDownloader2> threadList = productThreads.get(ptCode);
        if (threadList != null) {
            for (ProductDownloader2 pt : threadList) {
                // Cancels every task queued under this ID, then removes the entry, so a later
                // downloadProduct starts a new list.
                pt.cancel();
            }
            productThreads.remove(ptCode);
        }
    }

    /**
     * Cancels and unregisters the tasks stored under productId.
     */
    public static void cancel(int productId, int companyId) {
        // Same steps as removeDownloadProductThread; only productId selects the tasks.
        ArrayList<ProductDownloader2> threadList = productThreads.get(productId);

        if (threadList != null) {
            for (ProductDownloader2 pt : threadList) {
                pt.cancel();
            }
            productThreads.remove(productId);
        }

    }
}
