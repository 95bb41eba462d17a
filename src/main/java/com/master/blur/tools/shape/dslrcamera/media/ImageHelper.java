/*
 * A process-wide singleton that checks permissions and starts the camera or the document picker.
 * It keeps the camera's output uri and path from startCameraCapture until the caller handles the
 * result. Until a capture has started, getOutputUri and getPhotoPath return null. Content uris are
 * turned into a file path or an orientation by reading a single column through the content
 * resolver.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Permissions, camera capture and the image picker for the editor. Requests use the codes the
 * editor handles: 104 storage and camera, 105 read storage, 102 write storage; results come back
 * as 100 from the camera and 101 from the picker.
 */
public class ImageHelper {
	/**
	 * Created on the first getInstance call, with no locking, and kept for the life of the
	 * process.
	 */
	private static ImageHelper instance;
	/**
	 * Set by startCameraCapture and read back after the camera returns; each later capture
	 * overwrites it.
	 */
	private Uri outputUri;
	private String photoPath;

	public static ImageHelper getInstance() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	public boolean checkCameraPermissions(Activity activity) {
		return checkPermissions(activity, 104, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
	}

	public boolean checkReadStoragePermission(Activity activity) {
		return checkPermissions(activity, 105, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public boolean checkWriteStoragePermission(Activity activity) {
		return checkPermissions(activity, 102, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	// True when all are held; else requests them all, in the given order, under requestCode.
	private boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
		for (String permission : permissions) {
			// Stops at the first permission not yet granted and requests the whole list in one go.
			// The answer arrives in onRequestPermissionsResult with the same request code.
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, permissions, requestCode);
				// False means a request is now pending; the caller acts when the permission result
				// comes back.
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts the camera writing to a new file under the public pictures folder; its uri and path
	 * are kept for the result.
	 */
	public void startCameraCapture(Activity activity) {
		// Writing here needs the storage permission that checkCameraPermissions requests along
		// with the camera.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The result is ignored; mkdirs also returns false when the folder already exists.
		dir.mkdirs();
		// The millisecond timestamp keeps names apart for captures started at least a millisecond
		// apart.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		photoPath = file.getAbsolutePath();
		outputUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		activity.startActivityForResult(intent, 100);
	}

	public Intent createPickImageIntent() {
		// The document picker returns a content uri, not a file path. CATEGORY_OPENABLE limits it
		// to items that can be opened as streams.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		return intent;
	}

	public void startImagePicker(Activity activity, Intent intent) {
		activity.startActivityForResult(intent, 101);
	}

	public Uri getOutputUri() {
		return outputUri;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	/**
	 * The file path behind a uri: its own path for a file uri, else the media store's data column;
	 * null when neither is known.
	 */
	public String getRealPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// The data column is read from whichever provider owns the uri, and a provider without
		// that column gives null.
		return queryColumn(context, uri, MediaStore.Images.Media.DATA);
	}

	/**
	 * The orientation in degrees that the media store holds for a uri; 0 when it holds none.
	 */
	public int getExifOrientation(Context context, Uri uri) {
		String orientation = queryColumn(context, uri, MediaStore.Images.ImageColumns.ORIENTATION);
		// The column holds degrees as text, so "90" becomes 90.
		return orientation == null ? 0 : Integer.parseInt(orientation);
	}

	private String queryColumn(Context context, Uri uri, String column) {
		// Projects only the one column and gives no selection, so the first row stands for the
		// uri.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int index = cursor.getColumnIndex(column);
			// A negative index means the provider lacks the column, and moveToFirst is false on an
			// empty cursor; both give null.
			return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
		} finally {
			// Closed in finally, so the cursor is released on both return paths and on an
			// exception.
			cursor.close();
		}
	}
}
