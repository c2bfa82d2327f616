/*
 * Checks Chinese ID numbers by their final check character. The digits in the first 17 positions
 * are multiplied by WEIGHTS and summed (weightedSum). The sum modulo 11 picks the expected
 * character (checkCodeFor), and isValidIdCard compares it with the 18th character. A 15-digit
 * number is first widened to 18 by upgradeIdCard, which expands the two-digit birth year and
 * appends a computed check character.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 根据身份证号码计算判断身份证是否有效.
 * 1. 判断18位身份证是否有效
 * 2. 判断15位身份证是否有效，如果有效升级为18位，再进行判断
 */
public class IdCardUtils {

    // 身份证号码前17位(index 0-16)对应的加权系数, 第18位为校验位
    public int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * char to int.
     */
    public int[] toDigits(char[] chars) {
        // Each char must be '0' to '9'; anything else makes Integer.parseInt throw
        // NumberFormatException, so callers check isAllDigits first.
        int[] ints = new int[chars.length];
        int i = 0;
        for (char c : chars) {
            String s = String.valueOf(c);
            ints[i++] = Integer.parseInt(s);
        }
        return ints;
    }

    /**
     * 将15位身份证号码升级为18位。
     *
     * @param idCardNo 15位身份证号码
     * @return 字符串有效的18位身份证号码，否则为null
     */
    public String upgradeIdCard(String idCardNo) {
        String newIdCardNo = null;
        // idCardNo must be non-null. A wrong length or any non-digit returns null.
        if ( idCardNo.length() != 15) {
            return newIdCardNo;
        }
        if ( ! isAllDigits(idCardNo)) {
            return newIdCardNo;
        }

        // 将出生日期(yyMMdd)转为Date对象
        String dateStr = idCardNo.substring(6, 12);
        // Pattern "yy" expands a two-digit year into the century window around the current time,
        // and only that four-digit year is taken from the parsed date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // upgrade Date to YYYY String
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String upgradeYearStr = String.valueOf(cal.get(Calendar.YEAR));

        // 拼接升级后字符串
        newIdCardNo = idCardNo.substring(0, 6);
        newIdCardNo += upgradeYearStr;
        // The result is the 6 leading digits, the 4-digit year and the 7 digits from index 8
        // onward (month, day and 3 more): 17 digits in all, ready for the check character.
        newIdCardNo += idCardNo.substring(8);

        // 加上校验位
        char[] chars = newIdCardNo.toCharArray();
        if (chars != null) {
            int[] number = new int[newIdCardNo.length()];
            // For 17 digits the code is never null, because checkCodeFor covers every remainder
            // from 0 to 10 of a non-negative sum.
            String vCode = checkCodeFor(weightedSum(toDigits(chars)));
            if (vCode != null)
                newIdCardNo += vCode;
            else
                newIdCardNo = null;
        }
        return newIdCardNo;
    }

    /**
     * 返回校验位.
     *
     * @param modValue 加权总和
     * @return 18位身份证的校验位
     */
    public String checkCodeFor(int modValue) {
        // Maps the remainder to the check character. For example, a weighted sum of 100 gives 100
        // % 11 = 1 and "0"; a remainder of 2 gives lowercase "x".
        switch (modValue % 11) {
            case 10:
                return "2";
            case 9:
                return "3";
            case 8:
                return "4";
            case 7:
                return "5";
            case 6:
                return "6";
            case 5:
                return "7";
            case 4:
                return "8";
            case 3:
                return "9";
            case 2:
                return "x";
            case 1:
                return "0";
            case 0:
                return "1";
        }
        return null;
    }

    /**
     * 身份证号码 * 加权系数后总和.
     *
     * @param numberArray 输入的号码
     * @return 对应的 modValue
     */
    public int weightedSum(int[] numberArray) {
        // Arrays of any length other than 17 return 0 instead of a sum.
        if (WEIGHTS.length != numberArray.length)
            return 0;
        int modValue = 0;
        // The inner loop adds only when i == f, so the result equals the sum of numberArray[i] *
        // WEIGHTS[i]. For example, leading digits 1 and 2 contribute 1*7 + 2*9 = 25.
        for (int i = 0; i < numberArray.length; i++) {
            for (int f = 0; f < WEIGHTS.length; f++) {
                if (i == f) {
                    modValue += numberArray[i] * WEIGHTS[f];
                }
            }
        }
        return modValue;
    }

    /**
     * 判断字符串是否全为数字.
     */
    public boolean isAllDigits(String str) {
        // Null or empty strings return false; the pattern then requires every character to be an
        // ASCII digit.
        return str != null && !"".equals(str) && str.matches("^[0-9]*$");
    }

    /**
     * 已知18身份证号码是否有效.
     *
     * @param idCardNo 18位身份证号码
     * @return 返回身份证号是否有效
     */
    public boolean isValidIdCard(String idCardNo) {
        // idCardNo must be non-null, and only an 18-character string continues.
        if (idCardNo.length() != 18)
            return false;
        String idCardNo17 = idCardNo.substring(0, 17);
        String checkCode = idCardNo.substring(17, 18);

        // 检查前17位是否均为数字
        if (!isAllDigits(idCardNo17))
            return false;
        // 判断算法是否通过
        char[] chars = idCardNo17.toCharArray();
        if (chars != null) {
            int[] number = new int[idCardNo17.length()];
            String vCode = checkCodeFor(weightedSum(toDigits(chars)));
            if (vCode == null)
                return false;
            // The comparison ignores case, so a trailing 'X' matches the "x" returned by
            // checkCodeFor.
            if (!checkCode.equalsIgnoreCase(vCode))
                return false;
        }
        return true;
    }

    /**
     * 已知身份证号码是否有效.
     *
     * @param idCardNo 15位或18位身份证号码
     * @return 返回身份证号码是否有效
     */
    public boolean isValidIdCardAny(String idCardNo) {
        // Lengths other than 15 go straight to isValidIdCard, which rejects anything but 18.
        if (idCardNo.length() == 15) {
            idCardNo = upgradeIdCard(idCardNo);
            if (idCardNo == null)
                return false;
        }
        return isValidIdCard(idCardNo);
    }


}
