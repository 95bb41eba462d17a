/*
 * Decodes a picture with no layout of its own. It hands the result back through a static field and
 * finishes as soon as it has loaded.
 */
package com.master.blur.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.master.blur.tools.shape.dslrcamera.media.BitmapUtils;

/**
 * Loads the picture at "key_uri" sized to the screen and turned by its EXIF rotation, leaves it in
 * croppedBitmap and returns RESULT_OK. "from" is true for the camera's file.
 */
public class CropActivity extends AppCompatActivity {
	/**
	 * Static, so the caller can still read it after this activity has finished. It is one slot for
	 * all callers, and each load replaces it.
	 */
	public static Bitmap croppedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Null when the extra is missing; it is passed on unchanged.
		Uri uri = getIntent().getParcelableExtra("key_uri");
		croppedBitmap = BitmapUtils.loadRotatedBitmap(getIntent().getBooleanExtra("from", false),
				this, uri, metrics.widthPixels, metrics.heightPixels);
		// The result is set before finish so that the caller's onActivityResult sees RESULT_OK. No
		// Intent data is attached, so the bitmap travels only through croppedBitmap.
		setResult(RESULT_OK);
		finish();
	}
}
