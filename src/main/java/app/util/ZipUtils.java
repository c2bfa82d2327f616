/*
 * Extracts every entry of a zip archive into a target folder, creating folders as needed and
 * overwriting existing files. Each entry's resolved path is checked with isInsideDir before
 * anything is written. An error stops the run, and entries already written stay in place.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * zip文件的解压缩及相关操作。
 */
public class ZipUtils
{

	/**
	 * 解压缩zip文件。
	 * @param zipPath zip文件。
	 * @param descDir 解压后存放的目录。
	 * @throws IOException IO流异常。
	 */
	@SuppressWarnings("resource")
    public static void unzip ( File zipPath , String descDir ) throws IOException
	{
    	File pathFile = new File ( descDir );
    	if ( !pathFile.exists () )
    		pathFile.mkdirs ();

    	ZipFile zipFile = null;
    	InputStream in = null;
    	OutputStream out = null;

    	try
    	{

    		zipFile = new ZipFile ( zipPath );

    		Enumeration<? extends ZipEntry> entryEnum = zipFile.entries ();

    		while ( entryEnum.hasMoreElements () )
    		{
    			ZipEntry entry = entryEnum.nextElement ();
    			in = zipFile.getInputStream ( entry );

    			String outFileName = descDir + File.separator + entry.getName ();

    			File file = new File ( outFileName );

    			// An entry such as "../a.txt" resolves outside descDir and stops extraction with a
    			// ZipException.
    			if ( !isInsideDir ( new File ( descDir + File.separator ) , file ) )
    				throw new ZipException ( "Entry outside target directory: " + entry.getName () );

    			if ( entry.isDirectory () )
    			{
    				// Directory entries only create folders. Their stream is closed and nulled so
    				// the finally block does not close it a second time.
    				file.mkdirs ();
    				in.close ();
    				in = null;
    				continue;
    			}

    			if ( !file.exists () )
    			{
    				File parentFile = file.getParentFile ();
    				if ( !parentFile.exists () )
    					parentFile.mkdirs ();

    				file.createNewFile ();
    			}

    			// FileOutputStream truncates an existing file, so the extracted content replaces
    			// it. A 1 MiB buffer is allocated for each file entry.
    			out = new FileOutputStream ( file );
    			byte[] buffer = new byte[1024 * 1024];
    			int len;

    			while ( ( len = in.read ( buffer ) ) > 0 )
    				out.write ( buffer , 0 , len );

    			out.close ();
    			// Nulling after close means finally only closes streams that an exception left
    			// open.
    			out = null;
    			in.close ();
    			in = null;
    		}
    	}
		catch ( ZipException zipException )
		{
    		zipException.printStackTrace ();
    		// Errors are printed, then rethrown unchanged to the caller.
    		throw zipException;
		}
    	catch ( IOException e )
    	{
    		e.printStackTrace ();
    		throw e;
    	}

    	finally
    	{
    		if ( in != null )
    			try
    			{
    				in.close ();
    			}
    			catch ( IOException e )
    			{
    				e.printStackTrace ();
    			}

    		if ( out != null )
    			try
    			{
    				out.close ();
    			}
    			catch ( IOException e )
    			{
    				e.printStackTrace ();
    			}

    		if ( zipFile != null )
    			try
    			{
    				zipFile.close ();
    			}
    			catch ( IOException e )
    			{
    				e.printStackTrace ();
    			}
    	}

    }

	/**
	 * 判断文件是否位于指定目录之内。
	 */
	private static boolean isInsideDir ( File dir , File file ) throws IOException
	{
		String dirPath = dir.getCanonicalPath ();
		// The trailing separator keeps a sibling prefix from matching: "/out/" rejects
		// "/output/x", which "/out" alone would accept. Canonical paths have ".." and symbolic
		// links resolved first.
		if ( !dirPath.endsWith ( File.separator ) )
			dirPath += File.separator;

		return file.getCanonicalPath ().startsWith ( dirPath );
	}

}
