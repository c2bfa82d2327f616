package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap辅助工具类。
 */
public class BitmapUtils
{
	
	/**
	 * 计算缩放比例。
	 * @param options Bitmap（有个变量 outWidth、outHeight 代表的是图片本来的大小，需要先设置 inJustDecodeBounds = true）。
	 * @param reqWidth 期望缩放到的宽度。
	 * @param reqHeight 期望缩放到的高度。
	 */
	public static int calculateInSampleSize ( BitmapFactory.Options options , int reqWidth , int reqHeight )
	{
		  //原始Bitmap高、宽
		  final int height = options.outHeight;
		  final int width = options.outWidth;
		                 
		  int inSampleSize = 1;
		       
		  // Images already within both requested sizes keep inSampleSize 1.
		  if ( height > reqHeight || width > reqWidth )
		  {
		     //计算出实际宽高与目标宽高的比率
		     final int heightRatio = Math.round ( ( float ) height / ( float ) reqHeight );
		     final int widthRatio = Math.round ( ( float ) width / ( float ) reqWidth );

		     /* 
		      * 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
		      * 一定会大于等于目标的宽和高。
		      */
		     inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		     // Example: 4000x3000 requested at 1000x1000 gives ratios 3 and 4, so 3 is picked.
		     // 12,000,000 / 9 ≈ 1,333,333 stays under the cap of 2,000,000, so 3 is kept.
		     final float totalPixels = width * height;

		     //允许的像素总数上限
		     final float totalReqPixelsCap = reqWidth * reqHeight * 2;

		     // Raises the sample size until the decoded pixel count is at most twice the requested
		     // area.
		     while ( totalPixels / ( inSampleSize * inSampleSize ) > totalReqPixelsCap )
		     {    
			     inSampleSize++;
		     }
		  }
		       
		  return inSampleSize;
		}
	
	/**
	 * 获取压缩后的Bitmap图片。
	 * @param imagePath 图片路径。
	 * @param dstWidth 目标宽度。
	 * @param dstHeight 目标高度。
	 */
	public static Bitmap decodeSampledBitmap ( String imagePath , int dstWidth , int dstHeight )
	{
		final BitmapFactory.Options options = new BitmapFactory.Options ();
		// RGB_565 uses 2 bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true; 
        options.inJustDecodeBounds = true;
        
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight. The second
        // decode returns the sampled bitmap.
        BitmapFactory.decodeFile ( imagePath , options );  

        options.inSampleSize = calculateInSampleSize ( options , dstWidth , dstHeight );

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile ( imagePath , options );
	}

	/**
	 * Decodes an image file at full size; null when the path is empty or cannot be decoded.
	 */
	public static Bitmap loadBitmap ( String imagePath )
	{
		if ( imagePath == null || imagePath.length () == 0 )
			return null ;
		return BitmapFactory.decodeFile ( imagePath );
	}

	/**
	 * Decodes a bundled image resource.
	 */
	public static Bitmap loadBitmapResource ( android.content.Context context , int resId )
	{
		return BitmapFactory.decodeResource ( context.getResources () , resId );
	}
}
