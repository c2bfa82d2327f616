/*
 * Fills ImageViews with an icon for an EbtFile, choosing the source from the file's FileType.
 * getTypeColor maps a type to an opaque color. loadIcons paints that color on a background view
 * and puts the icon on a second view; loadIcon does the same work on a single view and sets no
 * color. Both loaders clear their views first, then branch on the type's ordinal: app and package
 * icons come from FileUtils, shortcut icons are decoded from stored bytes, one branch passes the
 * decoded path to the shared ImageLoader, and one hands off to the IconLoader. Every other type
 * gets a drawable resource as its background.
 */
package d.g.a.fileicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.EbtFile;
import com.sunglink.jdzyj.R;

import app.files.FileUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;

import java.io.File;

/**
 * 文件图标
 */
public class FileIconHelper {
   /**
    * Created once in the constructor with the same Context; only the branch that first checks that
    * the local file exists uses it.
    */
   public IconLoader loader;
   public Context context;

   public FileIconHelper(Context context) {
      this.context = context;
      loader = new IconLoader(context);
   }

   /**
    * Returns an opaque ARGB int, and types not listed stay white. For example, FILE_TYPE_PDF gives
    * "#be1d49", which Color.parseColor turns into 0xFFBE1D49. A null type throws
    * NullPointerException at the switch, as any switch on a null enum does.
    */
   public int getTypeColor(FileType type) {
      String color = "#ffffff";
      switch (type) {
         case FILE_TYPE_VIDEO:
            color = "#002d8a";
            break;
         case FILE_TYPE_AUDIO:
            color = "#653ebf";
            break;
         case FILE_TYPE_PPT:
            color = "#e87731";
            break;
         case FILE_TYPE_WORD:
         case FILE_TYPE_TEXT:
            color = "#2f93e8";
            break;
         case FILE_TYPE_EXCEL:
            color = "#00a51b";
            break;
         case FILE_TYPE_APK:
         case FILE_TYPE_APP:
            color = "#019eaf";
            break;
         case FILE_TYPE_SHORTCUT:
            color = "#f2f1f9";
            break;
         case FILE_TYPE_PDF:
            color = "#be1d49";
            break;
         case FILE_TYPE_WEB:
            color = "#e39f18";
            break;
         case FILE_TYPE_OTHER:
            color = "#404040";
            break;
      }
      return Color.parseColor(color);
   }

   /**
    * 按文件类型加载图标: image 设置类型底色, image2 显示图标
    *
    * @param image    底色
    * @param image2   图标
    * @param ebtFile  文件
    */
   public void loadIcons(ImageView image, ImageView image2, EbtFile ebtFile) {
      FileType type = ebtFile.type;
      // Both images and the icon background are cleared first. A branch that sets nothing, such as
      // an app entry with a null packageName or a shortcut with no bytes, then leaves the views
      // empty instead of showing an earlier file's icon.
      image.setImageBitmap(null);
      image2.setImageBitmap(null);
      image2.setBackgroundDrawable(null);
      // A second helper is built only to read the color; getTypeColor uses no instance state, so
      // the result is the same as calling it on this.
      FileIconHelper fileIcon=new FileIconHelper(context);
      image.setBackgroundColor(fileIcon.getTypeColor(type));
      String decodedPath;
      // 按 FileType 的序号选择加载方式
      switch (type.ordinal()) {
         // The cases are enum positions. Inserting or reordering FileType constants changes which
         // branch each type takes, so these numbers must be kept in step with the enum
         // declaration.
         case 11:
            // 应用: 按包名和Activity取图标
            String packageName = ebtFile.packageName;
            String activity = ebtFile.activityName;
            if (packageName != null) {
               image2.setImageDrawable(FileUtils.getAppIcon(context, packageName, activity));
            }
            break;
         case 10:
            // 安装包: 从路径取图标
            Drawable drawable = FileUtils.getApkIcon(context, ebtFile.path);
            image2.setImageDrawable(drawable);
            break;
         case 13:
            // 快捷方式: 保存的图标数据
            byte[] iconBytes = ebtFile.shortcutIcon;
            if (iconBytes != null && iconBytes.length > 0) {
               // BitmapFactory returns null for bytes it cannot decode, and then the drawable
               // wraps no bitmap.
               Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
               image2.setImageDrawable(new BitmapDrawable(bitmap));
            }
            break;
         case 1:
            // 直接加载文件本身
            decodedPath = Uri.decode(ebtFile.path);
            ImageLoader imageLoader = ImageLoader.getInstance();
            AppContext appContext = AppContext.getInstance();
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setPath(decodedPath);
            builder.setTarget(image);
            imageLoader.display(appContext, builder.build());
            break;
         case 3:
            // 本地文件: 生成缩略图, 文件不存在时显示损坏图标
            try {
               // A null path makes the File constructor throw NullPointerException. The catch
               // below turns that, like any other failure while starting the load, into the
               // broken-file icon.
               File file = new File(ebtFile.path);
               if (!file.exists()) {
                  image.setImageResource(R.drawable.repository_file_broken);
               } else {
                  // Only an existing file reaches the loader, which receives both views, image2
                  // first.
                  loader.load(ebtFile, 11, null, image2, image);
               }
            } catch (Exception e) {
               e.printStackTrace();
               image.setImageResource(R.drawable.repository_file_broken);
            }
            break;
         default:
            // The fallback icon is set as a background, which is why image2's background is
            // cleared at the start.
            image2.setBackgroundResource(FileUtils.getFileTypeIcon(type));
            break;
      }
   }


   /**
    * 在单个 ImageView 上加载文件图标
    *
    * @param image image
    * @param file  file
    */
   public void loadIcon(ImageView image, EbtFile file) {
      FileType type = file.type;
      // No background color is applied here. Clearing the bitmap and the background keeps a
      // previous file's icon from remaining when a branch sets nothing.
      image.setImageBitmap(null);
      image.setBackgroundDrawable(null);
      String decodedPath;
      // 按 FileType 的序号选择加载方式
      switch (type.ordinal()) {
         // Same ordinal mapping as in loadIcons, so both switches must change together with
         // FileType.
         case 11:
            // 应用: 按包名和Activity取图标
            String packageName = file.packageName;
            String activity = file.activityName;
            if (packageName != null) {
               image.setImageDrawable(FileUtils.getAppIcon(context, packageName, activity));
            }
            break;
         case 10:
            // 安装包: 从路径取图标
            Drawable drawable = FileUtils.getApkIcon(context, file.path);
            image.setImageDrawable(drawable);
            break;
         case 13:
            // 快捷方式: 保存的图标数据
            byte[] iconBytes = file.shortcutIcon;
            if (iconBytes != null && iconBytes.length > 0) {
               Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
               image.setImageDrawable(new BitmapDrawable(bitmap));
            }
            break;
         case 1:
            // 直接加载文件本身
            decodedPath = Uri.decode(file.path);
            ImageLoader imageLoader = ImageLoader.getInstance();
            AppContext appContext = AppContext.getInstance();
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setPath(decodedPath);
            builder.setTarget(image);
            imageLoader.display(appContext, builder.build());
            break;
         // Unlike loadIcons, this branch has no try/catch: a null path throws NullPointerException
         // out of this method instead of showing the broken icon.
         case 3:
            // 本地文件: 生成缩略图, 文件不存在时显示损坏图标
            File localFile = new File(file.path);
            if (!localFile.exists()) {
               image.setImageResource(R.drawable.repository_file_broken);
            } else {
               // The same view is passed twice, so whatever the loader draws lands on the only
               // view there is.
               loader.load(file, 11, null, image, image);
            }
            break;
         default:
            image.setBackgroundResource(FileUtils.getFileTypeIcon(type));
            break;
      }
   }

}
