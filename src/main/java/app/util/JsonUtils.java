package app.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON解析辅助类。
 */
public class JsonUtils
{
	
	/**
	 * 读取JSON数组。
	 */
	public static <T> List<T> fromJsonList ( String json , Class<T> clazz )
	{
		// The array is read as generic JsonObjects first and each element is then mapped to clazz.
		// A bare Class cannot describe List<T> to Gson.
		Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType ();

		ArrayList<JsonObject> jsonObjects = new Gson ().fromJson ( json , type );

		List<T> arrayList = new ArrayList<> ();

		if ( jsonObjects == null )
		{
			return arrayList ;
		}

		for ( JsonObject jsonObject : jsonObjects )
		{
			arrayList.add ( new Gson ().fromJson ( jsonObject , clazz ) );
		}
		
		return arrayList ;
	}
		
	/**
	 * 解析json为对象。
	 */
	public static <T> T fromJson ( String json , Class<T> clazz  )
	{
		return new Gson ().fromJson ( json , clazz );
	}

	/**
	 * gson将实体对象转成json字符串（同JsonUtils2.toJson）。
	 */
	public static String toJson(Object obj) {
		if (obj == null) {
			return "";
		}
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

	/**
	 * 带标签打印对象的json（同JsonUtils2.logObjectWithTag）。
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
