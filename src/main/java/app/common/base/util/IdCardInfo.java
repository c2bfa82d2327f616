package app.common.base.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Birth date and age read from a Chinese resident ID number: 18 digits (birth date yyyyMMdd at
 * positions 7-14) or the old 15 digits (yyMMdd at 7-12, 19yy).
 */
public class IdCardInfo {

    private final Date birthDate;

    public IdCardInfo(String idNumber) {
        this.birthDate = parseBirthDate(idNumber == null ? "" : idNumber.trim());
    }

    private static Date parseBirthDate(String id) {
        String ymd;
        if (id.length() == 18) {
            ymd = id.substring(6, 14);
        } else if (id.length() == 15) {
            ymd = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            int year = Integer.parseInt(ymd.substring(0, 4));
            int month = Integer.parseInt(ymd.substring(4, 6));
            int day = Integer.parseInt(ymd.substring(6, 8));
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            GregorianCalendar c = new GregorianCalendar();
            c.setLenient(false);
            c.clear();
            c.set(year, month - 1, day);
            return c.getTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** null when the number carries no valid date */
    public Date getBirthDate() {
        return birthDate;
    }

    /** Full years of age today; -1 when unknown or born in the future. */
    public int getAge() {
        if (birthDate == null) {
            return -1;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
