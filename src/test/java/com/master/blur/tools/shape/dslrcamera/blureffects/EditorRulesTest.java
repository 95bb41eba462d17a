/*
 * Pins the editor's rules one at a time: which blur type is restored from preferences, the
 * branches of permission and activity results, and the drag limits of the circle and band focus
 * views. It also covers bitmap fitting, loading and EXIF reading, the editor and history ad
 * listeners, and how seek progress maps onto each filter. Blur tasks run inline, and the helpers
 * open, touch and picture come from EditorTest, so results are ready as soon as an activity is
 * open.
 */
package com.master.blur.tools.shape.dslrcamera.blureffects;

import static com.master.blur.tools.shape.dslrcamera.blureffects.EditorTest.open;
import static com.master.blur.tools.shape.dslrcamera.blureffects.EditorTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.master.blur.tools.CountingAd;
import com.master.blur.tools.CropActivity;
import com.master.blur.tools.MediaStoreFixture;
import com.master.blur.tools.shape.dslrcamera.media.BitmapUtils;
import com.master.blur.tools.shape.dslrcamera.media.EffectAdjusters;
import com.master.blur.tools.shape.dslrcamera.media.ImageHelper;
import com.master.blur.tools.shape.dslrcamera.media.ImageUtils;
import com.tools.blur.master.editor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.ac;
import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.al;
import jp.co.cyberagent.android.gpuimage.h;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The rules the editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {
	final Context context = RuntimeEnvironment.getApplication();
	final int[] denied = { PackageManager.PERMISSION_DENIED };

	@Before
	public void runBlurTasksInline() {
		// AsyncTask work runs on the calling thread, so the blurred bitmaps exist by the time
		// setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Clears the editor's preference file and stores "yes" under each given flag, so only the
	 * listed blur flags are set when the activity opens.
	 */
	EffectsActivity openWith(String... flags) {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREFS_NAME", 0).edit().clear();
		for (String flag : flags) {
			editor.putString(flag, "yes");
		}
		editor.commit();
		return open();
	}

	@Test
	public void blurTypeRestoresLineSimpleGlassBoxPixelInThatOrderElseGlass() {
		// When two flags are set, the earlier one in the order line, simple, glass, box, pixl is
		// restored, as each pair shows.
		assertTrue(openWith("line", "simple").findViewById(R.id.imag_blur_line).isSelected());
		assertTrue(openWith("simple", "glass").findViewById(R.id.imag_blur_simple).isSelected());
		assertTrue(openWith("glass", "box").findViewById(R.id.imag_blur_glassrine).isSelected());
		assertTrue(openWith("box").findViewById(R.id.imag_blur_box).isSelected());
		EffectsActivity pixel = openWith("pixl");
		assertTrue(pixel.findViewById(R.id.imag_blur_pixl).isSelected());
		assertEquals(View.VISIBLE, pixel.findViewById(R.id.seek_pixcel).getVisibility());
		// With no flag set the editor falls back to glass and writes that flag, so the next
		// opening restores glass by its flag.
		EffectsActivity none = openWith();
		assertTrue(none.findViewById(R.id.imag_blur_glassrine).isSelected());
		assertEquals("yes", none.prefs.getString("glass", ""));
	}

	@Test
	public void permissionResultBranches() {
		EffectsActivity activity = open();
		// The progress dialog from opening is the latest dialog; if it is still the latest later
		// on, no new dialog was opened.
		android.app.AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// Code 104 with a single granted result starts no activity and opens no dialog; only the
		// two-result call further down reaches a message.
		activity.onRequestPermissionsResult(104, new String[1], new int[] { PackageManager.PERMISSION_GRANTED });
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());

		// While a rationale may still be shown for both storage permissions, a denial for 105 is
		// not final, so no dialog appears.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
		activity.onRequestPermissionsResult(105, new String[1], denied);
		assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());

		// Once READ may no longer show a rationale, a denial for 102 counts as final and the
		// storage message dialog opens.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
		activity.onRequestPermissionsResult(102, new String[1], denied);
		assertEquals(activity.getString(R.string.external_storage_permission),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Storage granted but camera denied on 104 gives the camera message instead.
		activity.onRequestPermissionsResult(104, new String[2], new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertEquals(activity.getString(R.string.camera_permission),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		MediaStoreFixture.install();
		// With the media store fixture in place, a granted 102 saves exactly one file into the
		// Blur Master folder.
		activity.onRequestPermissionsResult(102, new String[1], new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "Blur Master").list().length);
	}

	@Test
	public void activityResultBranches() {
		MediaStoreFixture.install();
		EffectsActivity activity = open();
		// A cancelled camera result (100) starts nothing.
		activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The capture is started first so that the helper holds the output Uri the crop intent
		// must carry.
		ImageHelper.getInstance().startCameraCapture(activity);
		shadowOf(activity).getNextStartedActivity();
		// A successful camera result with no data still goes to CropActivity, with from set to
		// true and the capture's output Uri under key_uri.
		activity.onActivityResult(100, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertTrue(crop.getBooleanExtra("from", false));
		assertEquals(ImageHelper.getInstance().getOutputUri(), crop.getParcelableExtra("key_uri"));

		// The crop result is read from CropActivity's static croppedBitmap; when it is null, a 106
		// result leaves the loaded image untouched.
		CropActivity.croppedBitmap = null;
		Bitmap before = activity.loadedImage;
		activity.onActivityResult(106, Activity.RESULT_OK, null);
		assertSame(before, activity.loadedImage);
	}

	@Test
	public void circleKeepsInnerUnderOuterLessThirtyAndOuterUnderMax() {
		DrawerCircleView circle = new DrawerCircleView(context, null);
		circle.layout(0, 0, 300, 300);
		circle.configure(50, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), new ImageView(context), 0, 0);
		// With the centre at (150, 150), a press 60 px out grabs the inner ring. Moving it to 70
		// is refused because inner must stay below outer less 30, and outer is 80 (80 - 30 = 50).
		// Moving it to 45 is accepted.
		touch(circle, MotionEvent.ACTION_DOWN, 150 + 60, 150);
		touch(circle, MotionEvent.ACTION_MOVE, 150 + 70, 150);
		assertEquals(50, circle.innerRadius);
		touch(circle, MotionEvent.ACTION_MOVE, 150 + 45, 150);
		assertEquals(45, circle.innerRadius);
		touch(circle, MotionEvent.ACTION_UP, 150 + 45, 150);

		// A press at 80 grabs the outer ring. Moving it to 70 is refused because 70 is less than
		// 45 + 30 = 75. Moving it to maxRadius is refused because outer must stay under it, and
		// 120 is accepted.
		touch(circle, MotionEvent.ACTION_DOWN, 150 + 80, 150);
		touch(circle, MotionEvent.ACTION_MOVE, 150 + 70, 150);
		assertEquals(80, circle.outerRadius);
		touch(circle, MotionEvent.ACTION_MOVE, 150 + circle.maxRadius, 150);
		assertEquals(80, circle.outerRadius);
		touch(circle, MotionEvent.ACTION_MOVE, 150 + 120, 150);
		assertEquals(120, circle.outerRadius);
	}

	@Test
	public void bandKeepsInnerEdgeFromFifteenAndOuterEdgeThirtyBeyondIt() {
		DrawerRectView band = new DrawerRectView(context, null);
		band.layout(0, 0, 300, 300);
		band.configure(40, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), new ImageView(context), 0, 0);
		// A press 40 px below the centre grabs the small edge. Dragging to 5 gives 15, the floor.
		// Dragging to 45 is refused because the large edge is 55 and the small one must stay 30
		// inside it (55 - 30 = 25). Dragging to 25 itself is accepted.
		touch(band, MotionEvent.ACTION_DOWN, 100, 150 + 40);
		touch(band, MotionEvent.ACTION_MOVE, 100, 150 + 5);
		assertEquals(15, band.smallRadius);
		touch(band, MotionEvent.ACTION_MOVE, 100, 150 + 45);
		assertEquals(15, band.smallRadius);
		touch(band, MotionEvent.ACTION_MOVE, 100, 150 + 25);
		assertEquals(25, band.smallRadius);
		touch(band, MotionEvent.ACTION_UP, 100, 150 + 25);

		// A press 60 px above grabs the large edge. At 30 it stays 55, which is the small edge 25
		// plus 30. Going 5 px past maxRadius is ignored, and 90 is taken.
		touch(band, MotionEvent.ACTION_DOWN, 100, 150 - 60);
		touch(band, MotionEvent.ACTION_MOVE, 100, 150 - 30);
		assertEquals(55, band.largeRadius);
		touch(band, MotionEvent.ACTION_MOVE, 100, 150 - band.maxRadius - 5);
		assertEquals(55, band.largeRadius);
		touch(band, MotionEvent.ACTION_MOVE, 100, 150 - 90);
		assertEquals(90, band.largeRadius);
		touch(band, MotionEvent.ACTION_UP, 100, 150 - 90);

		// Grabbed from below the centre, the large edge still never passes maxRadius.
		touch(band, MotionEvent.ACTION_DOWN, 100, 150 + 90);
		touch(band, MotionEvent.ACTION_MOVE, 100, 150 + band.maxRadius + 5);
		assertTrue(band.largeRadius <= band.maxRadius);
	}

	@Test
	public void fitBitmapKeepsAspectScalingDownOrUp() {
		// Each picture is scaled by the smaller of 400/width and 400/height. For example, 800x600
		// scales by 0.5 to 400x300 and 200x100 by 2 to 400x200. For 100x143 the factor is 400/143,
		// about 2.797, giving a width of 279.7, which the expected 279 shows is truncated.
		int[][] cases = { // width, height in a 400x400 box, then the result
				{ 800, 600, 400, 300 }, { 600, 800, 300, 400 }, { 200, 100, 400, 200 },
				{ 100, 200, 200, 400 }, { 100, 143, 279, 400 } };
		for (int[] c : cases) {
			Bitmap fitted = BitmapUtils.fitBitmap(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), 400, 400);
			assertEquals(c[2], fitted.getWidth());
			assertEquals(c[3], fitted.getHeight());
		}
		// A null bitmap gives null rather than throwing.
		assertNull(BitmapUtils.fitBitmap(null, 400, 400));
	}

	@Test
	public void loadRotatedBitmapScalesToTheLargerLimitAndFailsOnAMissingFile() throws Exception {
		File file = EditorTest.picture("load.png", 200, 100);
		// With limits 50 and 40, the 200x100 picture ends with its longer side at most 50, the
		// larger of the two limits.
		Bitmap loaded = BitmapUtils.loadRotatedBitmap(false, context, Uri.fromFile(file), 50, 40);
		assertTrue(Math.max(loaded.getWidth(), loaded.getHeight()) <= 50);
		// A missing file throws FileNotFoundException instead of giving null.
		assertThrows(FileNotFoundException.class,
				() -> BitmapUtils.loadRotatedBitmap(false, context, Uri.fromFile(new File("/missing.png")), 50, 40));
	}

	@Test
	public void exifRotationInDegrees() throws Exception {
		File file = new File(context.getCacheDir(), "turned.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// A JPEG written by Bitmap.compress carries no orientation tag, and that reads as 0.
		assertEquals(0, ImageUtils.getExifRotation(file.getPath()));
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// ORIENTATION_ROTATE_90 reads back as 90 degrees, and a null path gives 0 instead of
		// throwing.
		assertEquals(90, ImageUtils.getExifRotation(file.getPath()));
		assertEquals(0, ImageUtils.getExifRotation(null));
	}

	@Test
	public void editorAndHistoryAdListenersRetryOnceAndToggleTheAdButton() {
		EffectsActivity activity = open();
		CountingAd ad = new CountingAd(activity);
		// The editor's AdLoadListener follows the same rule as the promoted-apps one. Setup
		// already spent the retry, so a failure loads nothing, a load shows adLayout, and a close
		// hides it and loads again.
		activity.mInterstitialAd = ad;
		AdLoadListener listener = new AdLoadListener(activity, new AdRequest.Builder().build());
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		assertEquals(0, ad.loads);
		listener.onAdLoaded();
		assertEquals(android.view.View.VISIBLE, activity.adLayout.getVisibility());
		listener.onAdClosed();
		assertEquals(android.view.View.GONE, activity.adLayout.getVisibility());
		assertEquals(1, ad.loads);

		SavedHistoryActivity history = org.robolectric.Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
		assertTrue(history.adFallbackShown);
		history.interstitialAd = ad;
		// The history listener loads nothing on a failure: the count stays at the 1 left by the
		// editor's close, since setup already ran its fallback.
		new HistoryAdListener(history, new AdRequest.Builder().build()).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		assertEquals(1, ad.loads);
	}

	@Test
	public void effectAdjustersMapProgressOntoEachFiltersRange() {
		final float[] got = new float[3];
		// Each filter is subclassed so that its setter records the value setProgress passes, which
		// checks the mapping without rendering. For example, progress 50 gives 0 here, and
		// progress 100 gives a Gaussian blur size of 5.
		new EffectAdjusters.Adjuster(new ah() { @Override public void a(float v) { got[0] = v; } }).setProgress(50);
		assertEquals(0f, got[0], 1e-4);
		new EffectAdjusters.Adjuster(new GPUImageGaussianBlurFilter() { @Override public void setBlurSize(float v) { got[0] = v; } }).setProgress(100);
		assertEquals(5f, got[0], 1e-4);
		new EffectAdjusters.Adjuster(new GPUImagePixelationFilter() { @Override public void setPixel(float v) { got[0] = v; } }).setProgress(0);
		assertEquals(1f, got[0], 1e-4);
		new EffectAdjusters.Adjuster(new h() { @Override public void b(float[] v) { System.arraycopy(v, 0, got, 0, 3); } }).setProgress(75);
		assertArrayEquals(new float[] { 0.75f, 0.37f, 0.25f }, got, 1e-4f);
		final int[] vignette = new int[1];
		new EffectAdjusters.Adjuster(new ac() { @Override public void a(int v) { vignette[0] = v; } }).setProgress(50);
		assertEquals(25, vignette[0]);
		final float[] rotation = new float[16];
		new EffectAdjusters.Adjuster(new al() { @Override public void a(float[] v) { System.arraycopy(v, 0, rotation, 0, 16); } }).setProgress(33);
		float[] expected = new float[16];
		// Progress 33 must give the matrix of a 118 degree turn about the z axis.
		android.opengl.Matrix.setRotateM(expected, 0, 118, 0, 0, 1);
		assertArrayEquals(expected, rotation, 1e-6f);
		// Nothing is asserted for the box blur; the check is only that setProgress on it does not
		// throw.
		new EffectAdjusters.Adjuster(new GPUImageBoxBlurFilter()).setProgress(50);
	}
}
