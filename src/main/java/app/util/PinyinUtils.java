/*
 * Splits mixed text into its Chinese characters, the remaining letters, and each letter run's
 * first character. Every call reuses the same static buffers and matcher, so only one call may run
 * at a time.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinUtils {
    public static final StringBuilder hanziBuffer = new StringBuilder();
    public static final StringBuilder pinyinBuffer = new StringBuilder();
    public static final StringBuilder initialBuffer = new StringBuilder();

    public static final Pattern hanziPattern = Pattern.compile("[\\u4E00-\\u9FA5]");
    public static Matcher matcher;

    /**
     * 获取汉字及其拼音信息
     *
     * @param text "多个汉字、英文字母、字符的任意组合""
     * @return 一个字符串数组，下标为0存储汉字；下标为1存储拼音；下标为2存储拼音首字母。
     */
    public static String[] getPinyinInfo(String text, String[] result) {
        if (result == null) {
            result = new String[3];
        }

        hanziBuffer.setLength(0);
        pinyinBuffer.setLength(0);
        initialBuffer.setLength(0);

        matcher = hanziPattern.matcher(text);
        while (matcher.find()) {
            hanziBuffer.append(matcher.group(0));
        }
        result[0] = hanziBuffer.toString();

        String[] split = text.replace(" ", "").split("[\\u4E00-\\u9FA5]");
        for (String temp : split) {
            if (temp.length() > 0) {
                pinyinBuffer.append(temp);
                initialBuffer.append(temp.charAt(0));
            }
        }
        result[1] = pinyinBuffer.toString();
        result[2] = initialBuffer.toString();

        return result;
    }
}
