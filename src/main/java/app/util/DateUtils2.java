package app.util;

import android.text.TextUtils;

import com.calvivik.m.proposal_v2.bean.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: formatting, parsing, day/month/age arithmetic (ages in full years, as insurers count them).
 * Server times may come in seconds or milliseconds; {@link #normalizeTime(long)} turns both into milliseconds.
 */
public class DateUtils2 {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Display format of note/dynamic times. */
    public static final String DISPLAY_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final String[] PARSE_FORMATS = {DATE_TIME_FORMAT, "yyyy-MM-dd HH:mm", DATE_FORMAT,
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMdd"};

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    // ---------------------------------------------------------------- now

    public static Date now() {
        return new Date();
    }

    public static Date currentDate() {
        return new Date();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /** Today at 00:00. */
    public static Date today() {
        return startOfDay(new Date());
    }

    public static Long currentTime() {
        return System.currentTimeMillis();
    }

    public static Long nowTimestamp() {
        return System.currentTimeMillis();
    }

    public static int thisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Current month number, "1" to "12". */
    public static String currentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getCurrentMonth() {
        return currentMonth();
    }

    // ---------------------------------------------------------------- conversions

    /**
     * Seconds (ten digits at most, below 10^10) become milliseconds; milliseconds stay, so a
     * birthday in 1970 keeps its year.
     */
    public static long normalizeTime(long time) {
        if (time != 0 && Math.abs(time) < 10000000000L) {
            return time * 1000L;
        }
        return time;
    }

    public static long toMillis(Long time) {
        return time == null ? 0L : normalizeTime(time);
    }

    public static long toMillis(long time) {
        return normalizeTime(time);
    }

    /** Milliseconds for android.text.format.Time.set(long) (which shows them in the local zone). */
    public static long toLocalMillis(Long time) {
        return toMillis(time);
    }

    public static Date fromMillis(long millis) {
        return new Date(normalizeTime(millis));
    }

    public static Date toDate(Long time) {
        return time == null ? null : new Date(normalizeTime(time));
    }

    public static Date toDate(long time) {
        return new Date(normalizeTime(time));
    }

    public static Date toDate(String text) {
        return parseDate(text);
    }

    public static Date toDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return parseDate(text);
        }
    }

    /** month is 0-based (Calendar/DatePicker style). */
    public static Date toDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    /** Splits a date into fields; month is 0-based (Calendar/DatePicker style). null for null. */
    public static DateTime toDateTime(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new DateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** A server time in seconds or milliseconds; null for null. */
    public static Date parseDate(Long time) {
        return toDate(time);
    }

    /** Parses "yyyy-MM-dd[ HH:mm[:ss]]", "yyyy/MM/dd", "yyyyMMdd" or a number of seconds/milliseconds. */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String t = text.trim();
        // A number goes first: "yyyyMMdd" would take the first eight of its digits as a date.
        if (t.matches("-?\\d{9,}")) {
            return new Date(normalizeTime(Long.parseLong(t)));
        }
        for (String pattern : PARSE_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
            f.setLenient(false);
            try {
                return f.parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- formatting

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String format(Date date) {
        return format(date, DISPLAY_TIME_FORMAT);
    }

    /** Formats a time in seconds or milliseconds with the pattern. */
    public static String format(String pattern, long time) {
        if (time == 0) {
            return "";
        }
        return format(new Date(normalizeTime(time)), pattern);
    }

    public static String formatDate(Date date) {
        return format(date, DATE_FORMAT);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return format(pattern, time);
    }

    /** Re-formats a date text in the pattern (the text itself when it cannot be parsed). */
    public static String formatDate(String text, String pattern) {
        Date d = parseDate(text);
        return d == null ? (text == null ? "" : text) : format(d, pattern);
    }

    public static String formatDateTime(long time) {
        return format(new Date(normalizeTime(time)), DISPLAY_TIME_FORMAT);
    }

    public static String dateToString(Date date) {
        return format(date, DATE_FORMAT);
    }

    /** Birthday text "yyyy-MM-dd" ("" when none). */
    public static String formatBirthday(Date date) {
        return format(date, DATE_FORMAT);
    }

    public static String convertBirthday(Date date) {
        return formatBirthday(date);
    }

    /** Date for display; "" when none. */
    public static String formatDisplayDate(Date date) {
        return format(date, DATE_FORMAT);
    }

    /** The day (00:00) of a time in seconds or milliseconds, in milliseconds: a date without time. */
    public static Long startOfDayMillis(long millis) {
        return startOfDay(new Date(normalizeTime(millis))).getTime();
    }

    /** Time of a message relative to now: 刚刚 / n分钟前 / n小时前 / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd. */
    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        int days = daysBetween(date, new Date());
        if (days == 0) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        if (days == 1) {
            return "昨天 " + format(date, "HH:mm");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.get(Calendar.YEAR) == thisYear()) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, DATE_FORMAT);
    }

    public static String formatTime(String text) {
        Date d = parseDate(text);
        return d == null ? (text == null ? "" : text) : formatTime(d);
    }

    public static String formatTime(Long time) {
        return time == null ? "" : formatTime(new Date(normalizeTime(time)));
    }

    public static String formatTime(long time) {
        return formatTime(new Date(normalizeTime(time)));
    }

    /** A stay of seconds as text: "45秒", "3分20秒", "1小时5分". */
    public static String formatTimeSpan(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return h + "小时" + (m > 0 ? m + "分" : "");
        }
        if (m > 0) {
            return m + "分" + (s > 0 ? s + "秒" : "");
        }
        return s + "秒";
    }

    public static String formatTimeSpan(Long seconds) {
        return formatTimeSpan(seconds == null ? 0L : seconds.longValue());
    }

    /** Call duration in seconds (text) as "HH:mm:ss"; "" when not a number. */
    public static String formatDuration(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long total;
        try {
            total = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }

    // ---------------------------------------------------------------- arithmetic

    public static Date addDays(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** The date moved by days, as "yyyy/MM/dd HH:mm:ss" (the form of product tag times the product views parse). */
    public static String offsetDate(Date date, int days) {
        return format(addDays(date, days), "yyyy/MM/dd HH:mm:ss");
    }

    /** Whole calendar days from start to end (negative when end is earlier); 0 when either is null. */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(startOfDay(start));
        Calendar b = Calendar.getInstance();
        b.setTime(startOfDay(end));
        long diff = b.getTimeInMillis() + b.get(Calendar.DST_OFFSET) - a.getTimeInMillis() - a.get(Calendar.DST_OFFSET);
        return (int) Math.round(diff / (double) DAY_MILLIS);
    }

    /** Days from the date to today (positive for past dates). */
    public static int getDayDiffByNow(Date date) {
        return daysBetween(date, new Date());
    }

    /** Whole months elapsed from start to end. */
    public static int monthsBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(start);
        Calendar b = Calendar.getInstance();
        b.setTime(end);
        int months = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
        if (b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /** Compares the day of the date with today: &lt;0 before, 0 today, &gt;0 after. */
    public static int compareToToday(Date date) {
        if (date == null) {
            return 0;
        }
        return startOfDay(date).compareTo(startOfDay(new Date()));
    }

    public static int compareWithToday(Date date) {
        return compareToToday(date);
    }

    /** True when the day (month 0-based) lies after today. */
    public static boolean isDateOutpace(int year, int month, int day) {
        return compareToToday(toDate(year, month, day)) > 0;
    }

    /** True when now lies between the two times (texts as parseDate reads them); an empty bound is open. */
    public static boolean isBetween(String start, String end) {
        Date now = new Date();
        Date s = parseDate(start);
        Date e = parseDate(end);
        if (!TextUtils.isEmpty(start) && s == null || !TextUtils.isEmpty(end) && e == null) {
            return false;
        }
        return (s == null || !now.before(s)) && (e == null || !now.after(e));
    }

    // ---------------------------------------------------------------- ages

    /** Age in full years at the given day (0 for a birthday in the future or null). */
    private static int ageAt(Date birthday, Date at) {
        if (birthday == null) {
            return 0;
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        Calendar n = Calendar.getInstance();
        n.setTime(at);
        int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (n.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || n.get(Calendar.MONTH) == b.get(Calendar.MONTH) && n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static int getAge(Date birthday) {
        return ageAt(birthday, new Date());
    }

    public static int ageOf(Date birthday) {
        return getAge(birthday);
    }

    public static int calculateAge(Date birthday) {
        return getAge(birthday);
    }

    public static int getAgeByActualBirthday(Date birthday) {
        return getAge(birthday);
    }

    /** Full years counting month and day of the birthday. */
    public static int getAgeByActualBirthdayWithMonthOriginal(Date birthday) {
        return getAge(birthday);
    }

    /** Age in full years of a birthday given as year, 0-based month, day. */
    public static int getCalculatedAgeByBirthday(int year, int month, int day) {
        return getAge(toDate(year, month, day));
    }

    /** Age used to pick an avatar; -1 when the birthday is unknown. */
    public static int getAgeGroup(Date birthday) {
        return birthday == null ? -1 : getAge(birthday);
    }

    /** The birthday of someone who turns age today. */
    public static Date dateFromAge(int age) {
        Calendar c = Calendar.getInstance();
        c.setTime(today());
        c.add(Calendar.YEAR, -age);
        return c.getTime();
    }

    public static Date birthDateOfAge(int age) {
        return dateFromAge(age);
    }

    public static Date getBirthdayByAge(int age) {
        return dateFromAge(age);
    }

    public static Date getDateByAge(int age) {
        return dateFromAge(age);
    }

    /** Birthday used when none is known: someone aged 30 today. */
    public static Date getDefaultBirthday() {
        return dateFromAge(30);
    }

    private static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
