/*
 * Prepares the app's on-device files at startup. initialize copies the bundled database out of the
 * raw resource when PathUtils reports it unusable, creates the cache, temp and image folders,
 * loads data, runs a database update, and then copies bundled web and image assets through
 * copyAssets. copyDatabase repeats only the first-run database copy. isReadableFile is the check
 * applied to the data file.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.calvivik.m.data.DataBaseUpdate;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.exception.EBTException.EBTException;
import com.sunglink.jdzyj.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.log.LogUtils;
import app.data.DataLoader;
import app.files.FileUtils;

/**
 * 应用程序初始化辅助工具类。
 */
public class AppInitializer
{

	/**
	 * 判断给出路径是否为存在、可读的文件。
	 * @param fullPath 文件路径。
	 */
	public static boolean isReadableFile ( String fullPath )
	{
        File file = new File ( fullPath );

        // True only for an existing, readable regular file, so a readable directory returns false.
        return file.exists () && file.canRead () && file.isFile ();
	}

	/**
	 * 将数据库原始资源文件拷贝至手机。
	 * @param context 上下文。
	 */
	public static void copyDatabase ( Context context )
	{
        File dbDir = new File ( AppConstants.dbDir );

		InputStream dbSource = context.getResources ().openRawResource ( R.raw.ebt );

        //检查EBT数据库文件，如果不可用则首次拷贝
        if (! PathUtils.isEbtDatabaseReady ())
        {
            Log.d ( "EBTInit-无ebt数据库文件，首次拷贝" , dbDir.getAbsolutePath () );
            // The copy runs only when the database folder or file is missing or unreadable, so an
            // existing database is not overwritten here.
            FileUtils.writeStreamToFile ( dbSource,AppConstants.dbFilePath );
        }
	}

	/**
	 * 初始化程序。
	 * @param context 上下文。
	 */
	public static synchronized void initialize(Context context)
	{
		// The method is synchronized on the class, so concurrent callers run one after another.
		// Only EBTException is caught and logged; any other exception propagates and leaves the
		// steps after it undone.
		try 
		{
            new File ( AppConstants.dbDir );

            //检查EBT数据库文件，如果不可用则首次拷贝。
            if (!PathUtils.isEbtDatabaseReady ())
            {
                FileUtils.writeStreamToFile(
                        context.getResources ().openRawResource ( R.raw.ebt ),
                        AppConstants.dbFilePath);

                DatabaseManager.getInstance ( context ).close ();
            }

            //确保缓存目录及其他相关目录存在。
            PathUtils.ensureCacheDir();

            File tempDirFile   = new File ( AppConstants.tempDir );
            // mkdirs also creates missing parent folders, so nested tempDir and imageDir paths
            // work from an empty base.
            if ( !tempDirFile.exists () ) tempDirFile.mkdirs ();

            // imageDir is created here, ahead of copyAssets, which writes images and the .nomedia
            // marker into it.
            File imageDirFile  = new File ( AppConstants.imageDir );
            if ( !imageDirFile.exists () ) imageDirFile.mkdirs ();

            //数据文件不可读时输出提示
            if ( !isReadableFile ( AppConstants.dataFilePath ) )
                System.out.println( AppConstants.missingFileMessage );

            DataLoader.load ( context );//载入数据。

            //应用程序启动时，更新一次数据库
            new DataBaseUpdate(context).updateEbtDataBase();

            //拷贝资源文件至自定义文件夹。
            copyAssets(context);
		}
		catch ( EBTException ebtException )
		{
			LogUtils.logException ( ebtException );
		}
		
	}

	/**
	 * Copies bundled CSS, JS and PNG assets into webDir and imageDir and makes sure a wikibrand
	 * folder exists under baseDir. webDir is joined to file names with no separator, so it must
	 * already end with one, while imageDir gets File.separator added.
	 */
	public static void copyAssets(Context context)
	{
		String wikiBrandDir = AppConstants.baseDir + File.separator + "wikibrand";
		File wikiBrandFile = new File(wikiBrandDir);
		if(!wikiBrandFile.exists())
		{
			// mkdir creates only the last folder, so baseDir must already exist for this to
			// succeed.
			wikiBrandFile.mkdir();
		}
		AssetUtils.copyAsset(context, "theme.css", AppConstants.webDir + "theme.css");
		AssetUtils.copyAsset(context, "autoexplain.css", AppConstants.webDir + "autoexplain.css");
		AssetUtils.copyAsset(context, "autoexplain.js", AppConstants.webDir + "autoexplain.js");
		AssetUtils.copyAsset(context, "proposal.png", AppConstants.imageDir + File.separator + "proposal.png");
		AssetUtils.copyAsset(context, "card.png", AppConstants.imageDir + File.separator + "card.png");
		AssetUtils.copyAsset(context, "logo.png", AppConstants.imageDir + File.separator + "logo.png");
		AssetUtils.copyAsset(context, "icon_none.png", AppConstants.imageDir + File.separator + "icon_none.png");
		AssetUtils.copyAsset(context, "toudan.png", AppConstants.imageDir + File.separator + "toudan.png");

		// An empty .nomedia file tells the Android media scanner to skip imageDir, which keeps
		// these icons out of gallery apps. A failed create is ignored.
		File nomediaFile = new File(AppConstants.imageDir, ".nomedia");
		if(!nomediaFile.exists())
		{
			try
			{
				nomediaFile.createNewFile();
			}
			catch(IOException ex)
			{}
		}
	}
}
