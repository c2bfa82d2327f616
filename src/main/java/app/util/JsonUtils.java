/*
 * Gson wrappers that turn JSON text into objects of a given class, converting array elements one
 * by one.
 */
package app.util;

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
		// T is erased at runtime, so the array is first read as JsonObject elements, and each one
		// is then converted with the concrete clazz.
		Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType ();

		ArrayList<JsonObject> jsonObjects = new Gson ().fromJson ( json , type );

		List<T> arrayList = new ArrayList<> ();

		// Gson returns null for null or empty input, which gives an empty list here.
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
}
