/*
 * Converts between File objects, paths and Uris for camera and gallery flows. getPathFromUri maps
 * content and file Uris back to a file path, falling back to resolveProviderPath for Uris from the
 * app's own FileProvider. getUriForFile goes the other way and hands out a FileProvider Uri on
 * Android 7.0 and later. grantUriPermissionToActivities lets the apps that handle an Intent read
 * and write such a Uri.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.calvivik.m.AppContext;

import java.io.File;
import java.util.List;

import app.log.LogUtils;

/**
 * Uri辅助工具类。
 */
public class UriUtils
{
	//文件提供源标识
	private static final String PROVIDER = "com.sunglink.jdzyj.fileprovider" ;
	
	/**
	 * 根据文件URI地址获取文件的真实路径。
	 * @param context 上下文。
	 * @param contentUri 文件URI。
	 * @return 文件的真实路径。
	 */
	public static String getPathFromUri ( final Context context , Uri contentUri )
	{
		String realPath = null ;
		 
		 // contentUri must be non-null. Schemes other than content and file return null.
		 String scheme = contentUri.getScheme ();
		 
		 if ( ContentResolver.SCHEME_CONTENT.equals ( scheme ) )
		 {
			 String[] filePathColumn = { MediaStore.Images.Media.DATA };
			 Cursor cursor = context.getContentResolver ().query ( contentUri , filePathColumn , null , null , null );
			 boolean hasRow = cursor != null && cursor.moveToFirst ();
			 
			 // When there is no DATA column, as with this app's FileProvider Uris, index is -1 and
			 // the provider branch maps the path instead. A column with no first row gives null.
			 int index = cursor != null ? cursor.getColumnIndex ( filePathColumn[0] ) : -1 ;
			 if ( index >= 0 )
			 {
				 realPath = hasRow ? cursor.getString ( index ) : null ;
			 }
			 else if ( TextUtils.equals ( contentUri.getAuthority () , PROVIDER ) )
			 {
				 realPath = resolveProviderPath ( context , contentUri );
			 }
			 
			if ( cursor != null )
				cursor.close ();
		 }
		 else if ( ContentResolver.SCHEME_FILE.equals ( scheme ) )
		 {
			 realPath = contentUri.getPath ();
		 }
		 
		 // Every call logs the result at error level, including a null result.
		 LogUtils.logError ( "图片路径：" + realPath );
		 
		 return realPath ;
	}
	
	/**
	 * 基于FileProvider处理文件路径。
	 */
	public static String resolveProviderPath ( final Context context , Uri uri )
	{
		if ( uri == null )
			return null ;
		
		String realPath = uri.getPath ();
		
		if ( TextUtils.equals ( uri.getAuthority () , PROVIDER ) )
		{
			// For example, a provider path "/camera_photos/a.png" becomes "/a.png" and is appended
			// to AppConstants.photoPathPrefix. Other authorities keep their raw path.
			File file = new File ( uri.getPath ().replace ( "camera_photos/" , "" ) );
			realPath = AppConstants.photoPathPrefix + file.getAbsolutePath ();
		}
		
		return realPath ;
	}
	
	/**
	 * 根据文件对象创建Uri对象，必要时先创建父目录。
	 * @param file 文件对象。
	 */
	public static Uri getUriForFile ( File file )
	{
		// The file must have a parent. Missing parent folders are created so the camera can write
		// there.
		if ( !file.getParentFile ().exists () )
			file.getParentFile ().mkdirs ();
		
		int sdkInt = Build.VERSION.SDK_INT ;
		
		//文件Uri对象。
		Uri fileUri = Uri.fromFile ( file );
		
		//Android 7.0及以上版本使用FileProvider的方式
		if ( sdkInt >= Build.VERSION_CODES.N && ContentResolver.SCHEME_FILE.equals ( fileUri.getScheme () ) )
			fileUri = FileProvider.getUriForFile ( AppContext.getInstance () , PROVIDER , file );
		
		return fileUri ;
	}
	
	/**
	 * 获取file文件的Uri地址对象。
	 * @param fullPath 文件路径。
	 * @return 文件Uri。
	 */
	public static Uri getUriFromPath ( String fullPath )
	{
		return UriUtils.getUriForFile ( new File ( fullPath ) );
	}
	
	/**
	 * 遍历给匹配的Activity提供读写权限。
	 * @param intent 之前用于跳转的Intent对象。
	 * @param context 上下文。
	 * @param fileUri 可读写的图片路径。
	 */
	public static void grantUriPermissionToActivities ( Intent intent , Context context , Uri fileUri )
	{
		//授权给匹配此intent的所有activity
		List<ResolveInfo> resInfoList = 
		context.getPackageManager ().queryIntentActivities (intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		//授权给找到的Activity对象
		for (ResolveInfo resolveInfo : resInfoList)
		{
		   // FileProvider Uris are readable only by packages granted access. Each package that
		   // resolves the intent gets read and write access; if no activity matches, nothing is
		   // granted.
		   String packageName = resolveInfo.activityInfo.packageName;
		   //权限策略：可读写
		   int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION ;
		   context.grantUriPermission ( packageName , fileUri , modeFlags );
		}
	}
}
