/*
 * Path rules for app folders and generated names. These methods check the database location,
 * create the cache folder, and build photo paths from a timestamp name and an extension code. All
 * locations come from AppConstants. buildPhotoPath joins imageDir, buildFileName and
 * getFileExtension.
 */
package app.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 路径辅助工具类。
 */
public class PathUtils
{
	
	/**
	 * 判断数据库是否可用。
	 * 评估规则：数据库目录存在且可读，数据库文件存在、可读且为文件。
	 * @return 数据库是否可用。
	 */
	public static boolean isEbtDatabaseReady ()
	{
		String dbDirStr = AppConstants.dbDir ;
		String dbFileStr = AppConstants.dbFilePath ;
		
		File dbDir = new File ( dbDirStr );
		File dbFile = new File ( dbFileStr );
		
		// Both the folder and the file must pass; a readable folder with a missing or unreadable
		// file still gives false.
		boolean assetReady = dbDir.exists () && dbDir.canRead ();
		boolean assetFileReady = dbFile.exists () && dbFile.canRead () && dbFile.isFile ();

		//如果目录不可用则新建
		if ( !assetReady )
			dbDir.mkdirs ();
		
		// Creating a missing folder does not change the result: this call still returns false.
		return assetReady && assetFileReady ;
	}
	
	/**
	 * 确保缓存文件夹存在。
	 * @return 文件夹原本已存在时返回true。
	 */
	public static boolean ensureCacheDir ()
	{
		String cacheDir = getCacheDir ();		
		File cacheDirF = new File ( cacheDir );
		
		if ( !cacheDirF.exists () )
		{
			// Returns false after creating the folder even if mkdirs failed, so false means "was
			// missing", not "unusable".
			cacheDirF.mkdirs ();
			return false ;
		}
		
		return true ;
	}
	
	/**
	 * 使用中文数字描述数字 1 - 6。
	 * @param number 数字 1 - 6。
	 */
	public static String digitToChinese ( int number )
	{
		String chineseNumber = "数据异常";
		
		// Only 1 to 6 map to a numeral, for example 3 gives 三. Zero, negative values and values
		// above 6 return 数据异常.
		if ( number <= 0 || number > 6 )
			return chineseNumber ;
		
		String[] chineseNumbers = new String[] { "零" , "一" , "二" , "三" , "四" , "五" , "六" };
		
		// number indexes the array directly; index 0 is never reached because 0 is rejected above.
		chineseNumber = chineseNumbers[number];
		
		return chineseNumber ;
	}
	
	/**
	 * 拼接获取照片的标准地址。
	 */
	public static String buildPhotoPath ()
	{
		int fileType = 0 ;
		// Type 0 gives a yyyy_MM_dd_HH_mm_ss name and ".png", for example
		// imageDir/<timestamp>.png. Calls within the same second return the same path.
		String imageName = buildFileName ( fileType );
		String extension = getFileExtension ( fileType );
		String imageDir = AppConstants.imageDir ;
		return imageDir + File.separator + imageName + extension ;
	}
	
	
	/**
	 * 获取缓存文件夹路径。
	 */
	public static String getCacheDir ()
	{
		return AppConstants.cacheDirPath ;
	}
	
	/**
	 * 拼接生成新的项目文件名称。
	 * @param fileType 0-时间戳名称 1-空名称 其他-默认名称。
	 */
	public static String buildFileName ( int fileType )
	{
		String fileName = "ebt";//默认名称
		Date date = new Date ( System.currentTimeMillis () );
		SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyy_MM_dd_HH_mm_ss" , Locale.PRC );
		
		// fileType 0 gives the timestamp, 1 gives an empty name, and any other value keeps "ebt".
		switch ( fileType )
		{
			case 0 :
			{
				fileName = dateFormat.format ( date );//使用时间戳作为名称
				break ;
			}
			case 1 : 
			{
				fileName = "" ;
				break ;
			}
		}
		
		return fileName ;
	}
	
	/**
	 * 获取给定类的完整类名称，如果clazz为null则返回一个空字符串。
	 */
	public static String getClassName ( Class<?> clazz )
	{	
		return clazz != null ? clazz.getName () : "" ;
	}
	
	/**
	 * 获取文件的拓展名。
	 * @param fileType 0-".png" 1-".jpg" 其他-".ebt"。
	 */
	public static String getFileExtension ( int fileType )
	{
		String extension = ".ebt";
		// Codes other than 0 or 1 keep ".ebt".
		switch ( fileType )
		{
		case 0 :
			extension = ".png" ;
			break;
		case 1 :
			extension = ".jpg" ;
			break; 
		}
		
		return extension ;
	}
	
}
