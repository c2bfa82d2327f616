/*
 * Gson wrappers: one turns an object into JSON text, and the other two write that JSON to the
 * debug log together with the object's simple class name.
 */
package app.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 该类为实体类的Json格式化工具类。
 */
public class JsonUtils2 {

    /**
     * gson将实体对象转成json字符串
     */
    public static String toJson(Object obj) {
        // A null object yields an empty string rather than Gson's "null" text.
        if (obj == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(obj);
    }


    public static void logObject(Object object) {
        if (object == null) {
            Log.d("json", "parseObjectToJson object is null");
            return;
        }
        Gson gson = new Gson();

        String json = gson.toJson(object);
        Log.d("json", "parseObjectToJson class : " + object.getClass().getSimpleName() + " content : " + json);
    }

    /**
     * The tag only prefixes the message; the log tag stays "json".
     */
    public static void logObjectWithTag(String tag, Object object) {
        if (object == null) {
            Log.d("json", "parseObjectToJson object is null");
            return;
        }
        Gson gson = new Gson();

        String json = gson.toJson(object);
        Log.d("json", tag + " parseObjectToJson class : " + object.getClass().getSimpleName() + " content : " + json);
    }


}
