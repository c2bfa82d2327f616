/*
 * Helpers for getting photos into and out of the app. They build timestamped file names and target
 * File objects, start the gallery picker or camera through startActivityForResult, and turn a
 * returned Uri into a path. They also read EXIF rotation, rotate a Bitmap, and write a Bitmap to
 * disk as PNG. The camera flow takes its output Uri from UriUtils.getUriForFile. createFile,
 * createFileName and startCamera pass straight through to makeFile, generateFileName and
 * captureImage.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.files.FileUtils;

/**
 * 图片拍照，选择，保存等操作辅助类。
 */
public class ImageUtils
{
	
	/**
	 * 根据路径和文件名生成文件对象。
	 * @param path 文件所需路径。
	 * @param fileName 文件名称。
	 */
	public static File makeFile ( String path , String fileName )
	{
		File file = null ;
		// A null or empty path or name returns null. The folder is created if missing, but the
		// file itself is not; the caller only gets a File pointing at path/fileName.
		if ( !TextUtils.isEmpty ( path ) && !TextUtils.isEmpty ( fileName ) )
		{
			File dirFile = new File ( path );
			if ( !dirFile.exists () )
				dirFile.mkdirs ();
			
			String distPath = path + "/" + fileName ;
			file = new File ( distPath );
		}
		
		return file ;
	}
	
	/**
	 * 根据当前时间获取指定格式的文件名称。
	 * @return "yyyyMMddHHmmss"+"_camera/album/common"+"extension"
	 */
	public static String generateFileName ( int fileType , String extension )
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyyMMddHHmmss" , Locale.CHINA );
		// For example, fileType 1 with a null extension gives "yyyyMMddHHmmss_album.jpg" filled
		// with the current time. Names have one-second resolution, so two calls in the same second
		// produce the same name.
		String fileName = dateFormat.format ( System.currentTimeMillis () ) + getTypeSuffix ( fileType ) 
		 + ( TextUtils.isEmpty ( extension ) ? ".jpg" : extension );
		return fileName ;
	}
	
	/**
	 * 获取类型后缀。
	 * @param fileType 0-相机 1-相册 2-通用。
	 */
	public static String getTypeSuffix ( int fileType )
	{
		String suffix = "";
		// Any fileType other than 0, 1 or 2 gives an empty suffix.
		switch ( fileType )
		{
		case 0:
			suffix = "_camera" ;
			break;
		case 1 :
			suffix = "_album" ;
			break;
		case 2 :
			suffix = "_common" ;
			break;
		}
		
		return suffix ;
	}
	
	/**
	 * 获取相机目录。
	 * @return 相机目录，外部存储未挂载时返回null。
	 */
	public static String getCameraDir ()
	{
		String cameraDir = null ;
		
		// Returns null while external storage is not mounted; otherwise returns the storage root
		// plus "/Camera".
		if ( Environment.MEDIA_MOUNTED.equals ( Environment.getExternalStorageState () ) )
		{
			String sdcard = Environment.getExternalStorageDirectory ().getPath ();
			String flasherCameraDir = "/Camera" ;
			
			cameraDir = sdcard + flasherCameraDir ;
		}
		
		return cameraDir ;
	}
	
	/**
	 * 获取真实路径。
	 */
	public static String getRealPathFromUri ( Activity activity , Uri uri )  
	{  
		// uri must be non-null.
		if ( TextUtils.isEmpty ( uri.toString () ) )
			return null ;
		
		//如果首部为file:，则直接去掉file:得到图片路径
		if ( uri.toString ().startsWith ( "file:" ) )
		{
			return uri.toString ().length () >= 8 ? uri.toString ().substring ( 7 ) : null ;
		}
		else
		{
			// Other schemes go through the media provider, reading the DATA column of the first
			// row.
			Cursor cursor = activity.managedQuery ( uri, new String[] { MediaStore.Images.Media.DATA } , null, null , null );  

			if ( cursor != null )  
			{  
				int column_index = cursor.getColumnIndexOrThrow ( MediaStore.Images.Media.DATA );  
				cursor.moveToFirst ();  

				return cursor.getString ( column_index );  
			}
			else
			{
				return null ;
			}
		}
	}  
	
	
	
	/**
	 * 获取图片的旋转角度。
	 * @param path 图片路径。
	 * @return 图片的旋转角度。
	 */
	public static int getImageRotation ( String path )
	{
		int degree = 0 ;
		try
		{
			ExifInterface exifInterface = new ExifInterface ( path );
			
			// 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转。
			int orientation = exifInterface.getAttributeInt 
					( ExifInterface.TAG_ORIENTATION , ExifInterface.ORIENTATION_NORMAL );
			// Only the three pure rotation tags map to an angle. Normal, missing, flipped or
			// transposed orientations, and an unreadable file, all return 0.
			switch ( orientation )
			{
				case ExifInterface.ORIENTATION_ROTATE_90 :
					degree = 90 ;
					break ;
				case ExifInterface.ORIENTATION_ROTATE_180 :
					degree = 180 ;
					break ;
				case ExifInterface.ORIENTATION_ROTATE_270 : 
					degree = 270 ;
					break ;
			}
			
		}//try
		catch ( IOException e )
		{
			e.printStackTrace ();
		}
		
		return degree ;
	}
	
	/**
	 * 选择图片，以Activity方式。
	 * @param activity
	 * @param requestCode 请求标识。
	 */
	public static void pickImage ( Activity activity , int requestCode )
	{
		Intent intent = new Intent ( Intent.ACTION_PICK );
		intent.setType ( "image/*" );
		activity.startActivityForResult ( intent , requestCode );
	}

	/**
	 * 拍摄图片，以Activity方式。
	 * @param activity 上下文。
	 * @param file 图片拍照数据存放位置文件对象。
	 */
	public static void captureImage ( Activity activity , File file , int requestCode )
	{
		Intent intent = new Intent ( MediaStore.ACTION_IMAGE_CAPTURE );

		Uri fileUri = UriUtils.getUriForFile ( file );

		// EXTRA_OUTPUT tells the camera app to write the full-size image to fileUri; on Android
		// 7.0 and later this is a FileProvider content Uri.
		if ( file != null) intent.putExtra( MediaStore.EXTRA_OUTPUT , fileUri );

		activity.startActivityForResult ( intent , requestCode );
	}
	
	/**
	 * 旋转图片。
	 * @param degree 旋转角度。
	 * @param srcBitmap 源Bitmap。
	 * @return 旋转后的Bitmap。
	 */
	public static Bitmap rotateBitmap ( int degree , Bitmap srcBitmap )
	{
		Bitmap result = null ;
		Matrix matrix = new Matrix ();
		// createBitmap sizes the result to the rotated bounds, so 90 or 270 degrees swaps width
		// and height.
		matrix.postRotate ( degree );
		
		int width = srcBitmap.getWidth ();
		int height = srcBitmap.getHeight ();
		
		// The true flag turns on filtering while the rotated pixels are resampled.
		result = Bitmap.createBitmap ( srcBitmap , 0, 0 , width , height , matrix , true );
		
		return result ;
	}
	
	/**
	 * 将Bitmap保存为图片文件。
	 * @param bitmap 源Bitmap.
	 * @param distFilePath 图片输出地址。
	 */
	public static void saveBitmap ( Bitmap bitmap , String distFilePath )
	{
		if ( bitmap != null && !TextUtils.isEmpty ( distFilePath ) )
		{
			// distFilePath must contain '/'. For example, "/sdcard/pics/a.png" splits into the
			// folder "/sdcard/pics" and the name "a.png", then is saved as PNG with quality 100.
			String path = distFilePath.substring ( 0 , distFilePath.lastIndexOf ( "/" ) );
			String fileName = distFilePath.substring ( distFilePath.lastIndexOf ( "/" ) + 1 );
			
			ImageUtils.saveBitmapToFile ( bitmap , fileName , path , 100 );
		}
	}
	
	/**
	 * Bitmap以PNG格式保存为图片文件.
	 * @param bitmap
	 * @param fileName 图片名称(如：test.png)
	 * @param dirPath 路径
	 * @param quality 0~100;
	 */
	public static void saveBitmapToFile ( Bitmap bitmap , String fileName , String dirPath , int quality )
	{
		if ( bitmap == null || TextUtils.isEmpty ( dirPath ) || TextUtils.isEmpty ( fileName ) )
		{
			// A null bitmap or an empty folder or name throws NullPointerException instead of
			// returning.
			throw new NullPointerException ( "NullException: bitmap is null or dir, fileName is null!" );
		}
		
		File dir = new File ( dirPath );
		if ( ! dir.exists ())
		{
			dir.mkdirs ();
		}
		File file = new File ( dirPath , fileName );
		FileOutputStream outputStream = null;
		
		try
		{
			// Any existing file is deleted and recreated so the output starts empty. A failure
			// here is only printed, and the write below is still attempted.
			if ( file.exists () ) file.delete ();
			file.createNewFile ();
		} 
		catch ( IOException e1 )
		{
			e1.printStackTrace ();
		}
		
		try
		{
			outputStream = new FileOutputStream ( file );
			// PNG is lossless, so compress ignores quality here; the file name's extension does
			// not change the format.
			bitmap.compress ( Bitmap.CompressFormat.PNG , quality , outputStream );
			outputStream.flush ();
			outputStream.close ();
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace ();
		}
		catch ( IOException e ) 
		{
			e.printStackTrace ();
		}
		finally
		{
			// closeQuietly runs on every path, which also covers the case where compress or flush
			// threw before close was reached.
			FileUtils.closeQuietly ( outputStream );
		}
		
	}

	/** Same as makeFile. */
	public static File createFile ( String path , String fileName )
	{
		return makeFile ( path , fileName );
	}

	/** Same as generateFileName. */
	public static String createFileName ( int fileType , String extension )
	{
		return generateFileName ( fileType , extension );
	}

	/** Same as captureImage. */
	public static void startCamera ( Activity activity , File file , int requestCode )
	{
		captureImage ( activity , file , requestCode );
	}
}
