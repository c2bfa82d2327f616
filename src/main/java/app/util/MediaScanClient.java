/*
 * Asks the media scanner to index one file. The owner passes its MediaScannerConnection to
 * setConnection before connecting; the scan starts once connected, and the connection is dropped
 * when the scan completes.
 */
package app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 媒体资源扫描辅助类。
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{
	//文件对象
	public File file ;
	//连接实例
	public MediaScannerConnection connection = null ;
	
	public MediaScanClient ( File file )
	{
		super ();
		this.file = file ;
	}
	
	public void setConnection ( MediaScannerConnection connection )
	{
		this.connection = connection ;
	}

	@Override
	public void onMediaScannerConnected()
	{
		// A null MIME type lets the scanner work the type out from the file extension.
		connection.scanFile ( file.getAbsolutePath () , null );	
	}

	@Override
	public void onScanCompleted ( final String path , final Uri uri )
	{
		connection.disconnect ();
	}

}
