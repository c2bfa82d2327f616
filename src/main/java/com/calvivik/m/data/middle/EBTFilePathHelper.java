package com.calvivik.m.data.middle;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Local file names of the downloaded product resources. Everything lives under
 * {@link ConfigData#WIKI_DATA_PATH}: one folder per company, one sub folder per product.
 */
public class EBTFilePathHelper {

    private static final String SEP = File.separator;

    private static String productDir(String companyId, String productId) {
        return ConfigData.WIKI_DATA_PATH + SEP + companyId + SEP + productId;
    }

    private static String companyDir(String companyId) {
        return ConfigData.WIKI_DATA_PATH + SEP + companyId;
    }

    /** Product definition (JSON, stored encrypted). */
    public static String getJsonFileName(String companyId, String productId) {
        return productDir(companyId, productId) + SEP + "product.json";
    }

    /** Decrypted product JSON as written by the downloader before it is encrypted again. */
    public static String getJsonTempFileName(String companyId, String productId) {
        return getJsonFileName(companyId, productId) + ".temp";
    }

    /** Chapter list of the clause. */
    public static String getListFileName(String companyId, String productId) {
        return productDir(companyId, productId) + SEP + "chapter.html";
    }

    /** Colour page picture number index. */
    public static String getPictureFileName(String companyId, String productId, int index) {
        return productDir(companyId, productId) + SEP + "picture" + index + ".jpg";
    }

    /** Insurance rules page. */
    public static String getRuleFileName(String companyId, String productId) {
        return productDir(companyId, productId) + SEP + "rule.html";
    }

    /** Policy terms page. */
    public static String getTermFileName(String companyId, String productId) {
        return productDir(companyId, productId) + SEP + "term.html";
    }

    /** The calculation engine jar shared by all products. */
    public static String getJarFileName() {
        return ConfigData.ENGINE_PATH;
    }

    public static String getThumbnailName(String companyId, String productId) {
        return productDir(companyId, productId) + SEP + "thumbnail.png";
    }

    /** Voice file of an area benefit; named after the last part of its url. */
    public static String getProductVoiceName(String companyId, String productId, String url) {
        String name = url == null ? "voice" : url.substring(url.lastIndexOf('/') + 1);
        return productDir(companyId, productId) + SEP + "voice" + SEP + name;
    }

    public static String getCompanyLogoName(String companyId) {
        return companyDir(companyId) + SEP + "logo.png";
    }

    public static String getCompanyPictureName(String companyId, String index) {
        return companyDir(companyId) + SEP + "company" + index + ".jpg";
    }

    /** The company's interpretation (autoexplain) page of one product. */
    public static String getCompanyInterpretationName(String companyId, String productId) {
        return productDir(companyId, productId) + SEP + "autoexplain.xml";
    }

    /** Any other product file: the md5 of its name keeps it unique and file-system safe. */
    public static String getMd5FileName(String companyId, String productId, String fileName) {
        return productDir(companyId, productId) + SEP + md5(fileName);
    }

    public static String getAgentCardThumbnail(String url) {
        return ConfigData.EBT_CARD_PATH + SEP + md5(url) + ".png";
    }

    /** Rate table database of the product. */
    public static String getProductDbFileName(String companyId, String productId) {
        return productDir(companyId, productId) + SEP + "rate.rar";
    }

    public static String getProposalAttachmentZipFileName(String companyId, String productId, String url) {
        return productDir(companyId, productId) + SEP + md5(url) + ".zip";
    }

    /** File name (no folder) of the proposal attachment database unpacked from url's zip. */
    public static String getEncriptProposalAttachmentDbName(String url) {
        return md5(url) + ".db";
    }

    static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            String hex = new BigInteger(1, bytes).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
