/*
 * Parses the DataBaseVersion.xml asset into static lists of upgrade items for three sections,
 * EbtDB, Log and HelperDB. Each item is tagged with the numeric value of its enclosing version
 * element. load must run before the getters, because it stores the parsed Document in a static
 * field that the three parse methods read. Errors are printed rather than thrown, so callers may
 * see empty or partial lists.
 */
package app.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 读取assets中DataBaseVersion.xml里各数据库的版本升级项。
 */
public class DataLoader {
    /**
     * Set only from the newVersion element of the EbtDB section. It keeps its previous value, or
     * null, when that element is missing or loading fails.
     */
    public static String dbVersion;
    public static Document document;

    /**
     * Each list is cleared and then refilled by its parse method, in document order.
     */
    public static List<VersionItem> ebtItems = new ArrayList<>();
    public static List<VersionItem> logItems = new ArrayList<>();
    public static List<VersionItem> helperItems = new ArrayList<>();

    public static String getDbVersion() {
        return dbVersion;
    }

    public static List<VersionItem> getEbtItemsAbove(int version) {
        return filterAbove(ebtItems, version);
    }

    /**
     * Keeps items whose version is strictly greater, in their original order, in a new list. For
     * example, versions 1, 2 and 3 filtered with version 2 yield only the version 3 items.
     */
    public static List<VersionItem> filterAbove(List<VersionItem> items, int version) {
        List<VersionItem> result = new ArrayList<>();
        for (VersionItem item : items) {
            if (item.version > version) {
                result.add(item);
            }
        }
        return result;
    }

    public static void load(Context context) {
        // Reset first, so a failed parse leaves document null rather than stale.
        document = null;
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

        InputStream data = null;
        try {
            DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
            data = context.getResources().getAssets().open("DataBaseVersion.xml");
            document = docBuilder.parse(data);
            Element root = document.getDocumentElement();
            parseEbt(root);
            parseLog(root);
            // If an IO or XML error occurs before these calls, the lists keep whatever an earlier
            // load produced.
            parseHelper(root);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            try {
                // data is null when open itself failed, and then there is nothing to close.
                if (data != null) {
                    data.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void parseEbt(Element root) {
        try {
            // Cleared before the lookup so that reloading does not duplicate items. A missing
            // section then throws inside the try and leaves this list empty.
            ebtItems.clear();
            Element database = (Element) document.getElementsByTagName("EbtDB").item(0);

            Element newVerNode = (Element) database.getElementsByTagName("newVersion").item(0);
            if (newVerNode != null) {
                dbVersion = newVerNode.getAttribute("value");
            }
            // getElementsByTagName matches descendants at any depth, so nested version or item
            // elements are collected too.
            NodeList listVer = database.getElementsByTagName("version");
            Element eleVer = null;
            Element eleData = null;
            for (int i = 0; i < listVer.getLength(); i++) {
                eleVer = (Element) listVer.item(i);
                String version = eleVer.getAttribute("value");
                NodeList listData = eleVer.getElementsByTagName("item");
                for (int j = 0; j < listData.getLength(); j++) {
                    VersionItem item = new VersionItem();
                    eleData = (Element) listData.item(j);
                    // A non-numeric version value throws NumberFormatException, which ends the
                    // whole section with only the items added so far. For example, version value 3
                    // with two item children adds two items of version 3.
                    item.version = Integer.parseInt(version);
                    item.value = eleData.getAttribute("value");
                    ebtItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseHelper(Element root) {
        try {
            helperItems.clear();
            // Same walk as parseEbt, filling helperItems from the first HelperDB element.
            Element database = (Element) document.getElementsByTagName("HelperDB").item(0);

            Element newVerNode = (Element) database.getElementsByTagName("newVersion").item(0);
            if (newVerNode != null) {
                newVerNode.getAttribute("value");
            }
            NodeList listVer = database.getElementsByTagName("version");
            Element eleVer = null;
            Element eleData = null;
            for (int i = 0; i < listVer.getLength(); i++) {
                eleVer = (Element) listVer.item(i);
                String version = eleVer.getAttribute("value");
                NodeList listData = eleVer.getElementsByTagName("item");
                for (int j = 0; j < listData.getLength(); j++) {
                    VersionItem item = new VersionItem();
                    eleData = (Element) listData.item(j);
                    item.version = Integer.parseInt(version);
                    item.value = eleData.getAttribute("value");
                    helperItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseLog(Element root) {
        try {
            logItems.clear();
            // Same walk as parseEbt, over the first Log element, filling logItems.
            Element database = (Element) document.getElementsByTagName("Log").item(0);

            Element newVerNode = (Element) database.getElementsByTagName("newVersion").item(0);
            if (newVerNode != null) {
                newVerNode.getAttribute("value");
            }
            NodeList listVer = database.getElementsByTagName("version");
            Element eleVer = null;
            Element eleData = null;
            for (int i = 0; i < listVer.getLength(); i++) {
                eleVer = (Element) listVer.item(i);
                String version = eleVer.getAttribute("value");
                NodeList listData = eleVer.getElementsByTagName("item");
                for (int j = 0; j < listData.getLength(); j++) {
                    VersionItem item = new VersionItem();
                    eleData = (Element) listData.item(j);
                    item.version = Integer.parseInt(version);
                    item.value = eleData.getAttribute("value");
                    logItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
