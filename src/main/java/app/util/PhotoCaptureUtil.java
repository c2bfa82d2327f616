/*
 * Gets one photo, either picked from the gallery or taken with the camera, then passes it through
 * the system crop screen and reports the cropped file's path to a callback. The context must be a
 * LifecycleActivity: startPhotoChoice registers this object as its result listener, and every step
 * is launched with startActivityForResult. Gallery picks come back under REQUESTCODE_CROP and go
 * to cropPhoto. Camera shots, written to the camera temp file, come back under REQUESTCODE_CAMERA
 * and are also cropped. The crop writes to the temp folder's temp.jpg, and its result under
 * REQUESTCODE_RESULT triggers the callback. The file names are fixed, so each run overwrites the
 * previous photo.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import app.permission.PermissionRequester;
import app.activity.LifecycleActivity;
import app.log.ToastUtils;

import java.io.File;

/**
 * 从相册选取一张照片，或从相机拍摄一张照片。
 */
public class PhotoCaptureUtil implements PreferenceManager.OnActivityResultListener {
	private static final int REQUESTCODE_CAMERA = 1001;
	private static final int REQUESTCODE_CROP = 1002;
	private static final int REQUESTCODE_RESULT = 1003;

	public Context context;
	public int outputWidth;
	public int outputHeight;
	public boolean aspectFixed = false;
	public PhotoPathCallback callback;

	public PhotoCaptureUtil(Context context) {
		this.context = context;
	}


	//region 获取文件Uri
	public final Uri getTempFileUri() {
		return Uri.fromFile(new File(AppConstants.tempDir, "temp.jpg"));
	}

	public final Uri getCameraUri() {
		return UriUtils.getUriForFile(new File(AppConstants.cameraDir, "temp.jpg"));
	}

	public final Uri getCropUri() {
		return UriUtils.getUriForFile(new File(AppConstants.tempDir, "temp.jpg"));
	}
	//endregion

	//region 外部设置参数
	/**
	 * 是否固定剪裁的宽高比，默认为false
	 */
	public void setAspectFixed(boolean aspectFixed) {
		this.aspectFixed = aspectFixed;
	}

	public void setCallback(PhotoPathCallback callback) {
		this.callback = callback;
	}
	//endregion

	/**
	 * 拍照，或从相册中选一张照片
	 *
	 * @param from         从哪里选择照片，0-从相册选取 1-从相机拍摄
	 * @param outputWidth  输出的图片宽
	 * @param outputHeight 输出的图片高
	 */
	public void startPhotoChoice(int from, int outputWidth, int outputHeight, String title) {
		this.outputWidth = outputWidth;
		this.outputHeight = outputHeight;

		// A context that is not a LifecycleActivity throws ClassCastException here. Only a null
		// context reaches the check below.
		final LifecycleActivity activity = (LifecycleActivity) context;
		if (activity == null) {
			System.err.println("PhotoCaptureUtil error");
			return;
		}

		activity.setOnActivityResultListener(this);

		if (from == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, REQUESTCODE_CROP);
		} else {
			// The camera only opens once the CAMERA permission is granted. A denial shows a toast
			// instead.
			new PermissionRequester(activity)
					.request(Manifest.permission.CAMERA)
					.subscribe(granted -> openCamera(activity, granted));
		}
	}

	private void openCamera(LifecycleActivity activity, Boolean granted) {
		if (granted) {

			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri cameraFileUri = getCameraUri();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
				// From Android N on, these URIs come from UriUtils rather than being raw file
				// paths, so the camera app must be granted read and write access to write the
				// photo.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					UriUtils.grantUriPermissionToActivities(intent, context, cameraFileUri);
				}
				activity.startActivityForResult(intent, REQUESTCODE_CAMERA);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				ToastUtils.show(context, "未安装相机程序，无法启动", true);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(context, "启动相机失败", true);
			}

		} else {
			ToastUtils.showToast(activity, "请允许相关权限，才能调用相机");
		}
	}

	public final void cropPhoto(Uri uri) {
		// The crop writes its output into the temp folder's temp.jpg, which onActivityResult reads
		// back when the crop finishes.
		final Uri cropPointUri = getCropUri();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (aspectFixed) {
			intent.putExtra("aspectX", outputWidth);
			intent.putExtra("aspectY", outputHeight);
		}
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);//无人脸识别
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPointUri);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			UriUtils.grantUriPermissionToActivities(intent, context, cropPointUri);
		}
		LifecycleActivity activity = (LifecycleActivity) context;
		activity.startActivityForResult(intent, REQUESTCODE_RESULT);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		Log.d("525", "onActivityResult");

		//相机拍摄
		if (requestCode == REQUESTCODE_CAMERA) {
			Log.d("525", "onActivityResult  requestCode == REQUESTCODE_CAMERA");
			// A cancelled camera is reported as handled, and nothing more happens.
			if (resultCode == Activity.RESULT_CANCELED) {
				return true;
			}
			cropPhoto(getCameraUri());
			return true;
		}

		//从相册选取
		if (dataIntent == null && (requestCode != REQUESTCODE_RESULT || resultCode != Activity.RESULT_OK)) {
			return false;
		}

		if (requestCode == REQUESTCODE_CROP) {
			Log.d("525", "onActivityResult  requestCode == REQUESTCODE_CROP");
			cropPhoto(dataIntent.getData());
			return true;
		}

		//剪裁后的结果
		if (requestCode == REQUESTCODE_RESULT) {
			Log.d("525", "onActivityResult  requestCode == REQUESTCODE_RESULT");
			// Some crop screens return no data URI and only write to EXTRA_OUTPUT. In that case
			// the known output file is used instead.
			Uri fileUri = dataIntent == null ? null : dataIntent.getData();
			if (fileUri == null) {
				fileUri = getTempFileUri();
			}
			if (fileUri == null) {
				return false;
			}
			// The callback is optional. Without one, the cropped file is still written but nobody
			// is told.
			if (callback != null) {
				callback.onPhotoPath(UriUtils.getPathFromUri(context, fileUri));
			}
			return true;
		}

		return false;
	}

	public interface PhotoPathCallback {
		void onPhotoPath(String photoPath);
	}
}
