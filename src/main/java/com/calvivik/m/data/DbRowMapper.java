/*
 * fillFromCursor and fillFromCursorOverride both go through fill, which looks up each cursor
 * column in the per-class field map from fields and converts it with convert, which uses number
 * and date for numeric and date text. toContentValues walks the same field map the other way.
 * fieldCache is the shared state; it is built once per class under a lock and reused after that.
 * Conversion errors are caught in fill and leave that field unchanged, so one bad column does not
 * stop the rest of the row.
 */
package com.calvivik.m.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Copies between database rows and entity objects by name: a column fills the field of the same
 * name (case ignored, any visibility, inherited fields included), converting the text/number to
 * the field's type; an object becomes ContentValues of its non-null fields. Static, transient
 * and {@link DataAnnotationExcept} fields are not columns. Dates are stored as
 * "yyyy-MM-dd HH:mm:ss" and read from that text, a date only, or epoch milliseconds.
 */
public class DbRowMapper {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Maps each class to its fields keyed by lower-cased name; filled lazily by fields and never
     * cleared.
     */
    private final Map<Class<?>, Map<String, Field>> fieldCache = new HashMap<>();

    /** Fills t from the cursor's current row; NULL columns leave the field as it is. */
    public <T> void fillFromCursor(Cursor cursor, T t) {
        fill(cursor, t, false);
    }

    /** Like fillFromCursor, but a NULL column also clears an object field. */
    public <T> void fillFromCursorOverride(Cursor cursor, T t) {
        fill(cursor, t, true);
    }

    /**
     * A null object gives empty values; fields of types not listed below, such as char, are left
     * out.
     */
    public ContentValues toContentValues(Object t) {
        ContentValues cv = new ContentValues();
        if (t == null) {
            return cv;
        }
        for (Field f : fields(t.getClass()).values()) {
            Object value;
            try {
                value = f.get(t);
            } catch (IllegalAccessException e) {
                continue;
            }
            // Null fields are left out, so these values never set a column to NULL.
            if (value == null) {
                continue;
            }
            String name = f.getName();
            if (value instanceof String) {
                cv.put(name, (String) value);
            } else if (value instanceof Integer) {
                cv.put(name, (Integer) value);
            } else if (value instanceof Long) {
                cv.put(name, (Long) value);
            } else if (value instanceof Double) {
                cv.put(name, (Double) value);
            } else if (value instanceof Float) {
                cv.put(name, (Float) value);
            } else if (value instanceof Short) {
                cv.put(name, (Short) value);
            } else if (value instanceof Byte) {
                cv.put(name, (Byte) value);
            } else if (value instanceof Boolean) {
                // Stored as 1 or 0, which convert reads back as true or false.
                cv.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                // Made per call; a shared SimpleDateFormat would not be thread-safe.
                cv.put(name, new SimpleDateFormat(DATE_TIME, Locale.US).format((Date) value));
            } else if (value instanceof byte[]) {
                cv.put(name, (byte[]) value);
            }
            // other (nested) objects are not columns
        }
        return cv;
    }

    private void fill(Cursor cursor, Object t, boolean override) {
        if (cursor == null || t == null) {
            return;
        }
        Map<String, Field> fields = fields(t.getClass());
        String[] columns = cursor.getColumnNames();
        for (int i = 0; i < columns.length; i++) {
            // Column "ContactName" and field contactName both reduce to the key "contactname".
            Field f = fields.get(columns[i].toLowerCase(Locale.US));
            if (f == null) {
                continue;
            }
            try {
                if (cursor.isNull(i)) {
                    // Primitive fields cannot hold null, so they keep their value even when
                    // overriding.
                    if (override && !f.getType().isPrimitive()) {
                        f.set(t, null);
                    }
                    continue;
                }
                Object value = convert(cursor, i, f.getType());
                // Null from convert, for an unsupported type or unreadable date, keeps the field's
                // current value.
                if (value != null) {
                    f.set(t, value);
                }
            } catch (Exception e) {
                // an unreadable column leaves the field unchanged
            }
        }
    }

    private static Object convert(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        }
        if (type == int.class || type == Integer.class) {
            // Read through a double and cast: "12.7" becomes 12, and values past the int range
            // clamp to its limits.
            return (int) number(cursor, i);
        }
        if (type == long.class || type == Long.class) {
            // Whole numbers are parsed directly because a double holds integers exactly only up to
            // 2^53.
            String s = cursor.getString(i);
            if (s != null && s.trim().matches("-?[0-9]+")) {
                try {
                    return Long.parseLong(s.trim());
                } catch (NumberFormatException ignored) {
                }
            }
            return (long) number(cursor, i);
        }
        if (type == double.class || type == Double.class) {
            return number(cursor, i);
        }
        if (type == float.class || type == Float.class) {
            return (float) number(cursor, i);
        }
        if (type == short.class || type == Short.class) {
            return (short) number(cursor, i);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) number(cursor, i);
        }
        if (type == boolean.class || type == Boolean.class) {
            String s = cursor.getString(i);
            // "true" in any case or a nonzero number is true: "1" gives true, "0" and "yes" give
            // false; "1.2.3" passes the pattern but throws, leaving the field unchanged.
            return "true".equalsIgnoreCase(s) || (s != null && s.matches("-?[0-9.]+") && Double.parseDouble(s) != 0);
        }
        if (type == Date.class) {
            return date(cursor.getString(i));
        }
        if (type == byte[].class) {
            return cursor.getBlob(i);
        }
        return null;
    }

    private static double number(Cursor cursor, int i) {
        String s = cursor.getString(i);
        // Blank text counts as 0; non-numeric text throws, and fill catches it.
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        return Double.parseDouble(s.trim());
    }

    static Date date(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        s = s.trim();
        // Plain digits are epoch milliseconds, so "1500" is 1.5 s after the epoch.
        if (s.matches("-?[0-9]+")) {
            return new Date(Long.parseLong(s));
        }
        // Tried in order; text with only the date part fails the first two patterns and is read by
        // the third.
        String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by every caller of this instance.
     */
    private synchronized Map<String, Field> fields(Class<?> cls) {
        Map<String, Field> map = fieldCache.get(cls);
        if (map != null) {
            return map;
        }
        map = new HashMap<>();
        // Walks from the class up to, but not including, Object, so inherited fields become
        // columns too.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(DataAnnotationExcept.class)) {
                    continue;
                }
                String key = f.getName().toLowerCase(Locale.US);
                // The first field seen for a key wins, so a subclass field hides a superclass
                // field of the same name.
                if (!map.containsKey(key)) {
                    f.setAccessible(true);
                    map.put(key, f);
                }
            }
        }
        fieldCache.put(cls, map);
        return map;
    }
}
