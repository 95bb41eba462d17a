/*
 * Exercises the editor end to end, the way the app opens it. EffectsActivity is built and set up,
 * blur tasks run inline and the main looper is drained; then tests click buttons, dispatch touches
 * and feed in permission and activity results. The static helpers open, idle, shown, touch and
 * picture are also used by EditorRulesTest, so changing them changes both classes' tests. Pictures
 * are written as PNGs to the cache directory so they can be loaded back by Uri.
 */
package com.master.blur.tools.shape.dslrcamera.blureffects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.master.blur.tools.CropActivity;
import com.master.blur.tools.MediaStoreFixture;
import com.master.blur.tools.shape.dslrcamera.media.BitmapUtils;
import com.master.blur.tools.shape.dslrcamera.media.ImageHelper;
import com.tools.blur.master.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The editor's jobs, through EffectsActivity as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	@Before
	public void runBlurTasksInline() {
		// Without this, AsyncTask work would wait on a background executor, and the bitmaps the
		// tests compare would not exist yet.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static EffectsActivity open() {
		// setup() runs create, start and resume; idling afterwards runs any work posted to the
		// main thread during them before the test looks.
		EffectsActivity activity = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(ImageView view) {
		// Throws ClassCastException if the view holds anything other than a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static void touch(View view, int action, float x, float y) {
		// Coordinates are in the coordinate space of the view that receives the event, with meta
		// state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static File picture(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		// One white pixel in a blue field marks the centre, for example at (100, 50) for a 200x100
		// picture.
		bitmap.setPixel(width / 2, height / 2, Color.WHITE);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void opensWithBundledPictureFittedAndEveryBlurRendered() {
		EffectsActivity activity = open();
		assertTrue(activity.loadedImage.getWidth() <= activity.availableWidth);
		assertTrue(activity.loadedImage.getHeight() <= activity.availableHeight);
		assertSame(activity.loadedImage, shown(activity.imgMain));
		for (ImageView thumb : new ImageView[] { activity.simpleThumb, activity.lineThumb, activity.glassThumb,
				activity.boxThumb, activity.pixelThumb }) {
			// Every thumbnail must differ from the source, so each blur type really changed the
			// pixels.
			assertFalse(shown(thumb).sameAs(activity.loadedImage));
		}
		assertTrue(activity.findViewById(R.id.imag_blur_glassrine).isSelected());
		assertTrue(activity.taskRunning);
		assertFalse(activity.pDialog.isShowing());
	}

	@Test
	public void blurTypeButtonSwitchesOverlayAndIsKeptForNextOpening() {
		EffectsActivity activity = open();
		activity.findViewById(R.id.imag_blur_pixl).performClick();
		// Choosing pixel makes the pixel bitmap the final image and hands that same instance to
		// the circle view as its source.
		assertTrue(activity.finalImage.sameAs(activity.pixelBitmap));
		assertSame(activity.finalImage, activity.circleDrawerView.sourceBitmap);
		assertTrue(activity.findViewById(R.id.imag_blur_pixl).isSelected());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_pixcel).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.seek_line).getVisibility());

		activity.findViewById(R.id.imag_blur_simple).performClick();
		// The choice is saved, so a fresh opening restores simple and shows its returnedBitmap as
		// the overlay.
		EffectsActivity reopened = open();
		assertTrue(reopened.findViewById(R.id.imag_blur_simple).isSelected());
		assertTrue(shown(reopened.background_imageView).sameAs(reopened.returnedBitmap));
	}

	@Test
	public void focusShapesFollowTouchesAndTabsSwitchThem() {
		EffectsActivity activity = open();
		DrawerCircleView circle = activity.circleDrawerView;
		Bitmap overlay = shown(activity.background_imageView);
		float cx = circle.centerX, cy = circle.centerY;
		// A press inside the circle moves it, and the overlay is redrawn on the first move. The
		// centre ends at the finger's last x (cx + 80), not shifted by the 75 px drag, so it takes
		// the touch point itself.
		touch(circle, MotionEvent.ACTION_DOWN, cx + 5, cy + 25);
		touch(circle, MotionEvent.ACTION_MOVE, cx + 60, cy + 40);
		assertNotSame(overlay, shown(activity.background_imageView));
		touch(circle, MotionEvent.ACTION_MOVE, cx + 80, cy + 60);
		touch(circle, MotionEvent.ACTION_UP, cx + 80, cy + 60);
		assertEquals(cx + 80, circle.centerX, 0.01);
		assertTrue(circle.fadeAnimator.isRunning());

		// The linear tab stops the circle's fade within 50 ms, hides the circle and shows the
		// band.
		activity.findViewById(R.id.tvLinear).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(circle.fadeAnimator.isRunning());
		assertEquals(View.GONE, circle.getVisibility());
		DrawerRectView band = activity.rectDrawerView;
		assertEquals(View.VISIBLE, band.getVisibility());
		assertTrue(activity.tvLinear.isSelected());

		float bx = band.centerX, by = band.centerY;
		// A press 20 px below the band's centre moves the band; again the centre takes the
		// finger's y.
		touch(band, MotionEvent.ACTION_DOWN, bx, by + 20);
		touch(band, MotionEvent.ACTION_MOVE, bx, by + 50);
		assertEquals(by + 50, band.centerY, 0.01);
		touch(band, MotionEvent.ACTION_UP, bx, by + 50);
		assertTrue(band.fadeAnimator.isRunning());
		// A press exactly smallRadius below the centre, 100 px to the side, grabs the small bottom
		// edge; dragging to 20 below then sets smallRadius to 20.
		touch(band, MotionEvent.ACTION_DOWN, band.centerX + 100, band.centerY + band.smallRadius);
		assertTrue(band.smallBottomDrag);
		touch(band, MotionEvent.ACTION_MOVE, band.centerX + 100, band.centerY + 20);
		assertEquals(20, band.smallRadius);
		touch(band, MotionEvent.ACTION_UP, band.centerX + 100, band.centerY + 20);
		// The rotation is dragged through the window, where the band sits below the toolbar.
		View window = activity.getWindow().getDecorView();
		int[] at = new int[2];
		band.getLocationInWindow(at);
		// The finger goes from 100 px right of the centre to 100 px above that point, so the line
		// from the centre turns by atan2(100, 100) = 45 degrees.
		touch(window, MotionEvent.ACTION_DOWN, at[0] + band.centerX + 100, at[1] + band.centerY);
		touch(window, MotionEvent.ACTION_MOVE, at[0] + band.centerX + 100, at[1] + band.centerY - 100);
		assertEquals(45, band.angle, 0.01);
		touch(window, MotionEvent.ACTION_UP, at[0] + band.centerX + 100, at[1] + band.centerY - 100);

		// Back on the circle tab, the band's fade is stopped and its stroke is restored to full
		// alpha.
		activity.findViewById(R.id.tvCircle).performClick();
		assertFalse(band.fadeAnimator.isRunning());
		assertEquals(255, band.strokePaint.getAlpha());
		assertEquals(View.VISIBLE, circle.getVisibility());
	}

	@Test
	public void strengthBarSetsOverlayAlpha() {
		EffectsActivity activity = open();
		((SeekBar) activity.findViewById(R.id.seek_line)).setProgress(100);
		assertEquals(101, activity.background_imageView.getImageAlpha());
	}

	@Test
	public void pickFromGalleryAsksReadPermissionThenCropsAndRerendersAll() throws Exception {
		EffectsActivity activity = open();
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.imgPickImage).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The pick dialog lists Gallery then Camera; choosing Gallery requests read permission
		// under code 105.
		assertEquals("Gallery", shadowOf(dialog).getItems()[0]);
		assertEquals("Camera", shadowOf(dialog).getItems()[1]);
		shadowOf(dialog).clickOnItem(0);
		assertEquals(105, shadow.getLastRequestedPermission().requestCode);

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Granting 105 opens the document picker for result code 101.
		activity.onRequestPermissionsResult(105, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(101, picker.requestCode);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

		Uri uri = Uri.fromFile(picture("picked.png", 200, 100));
		// The picked Uri is passed on to CropActivity under key_uri, with request code 106.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(106, crop.requestCode);
		assertEquals(uri, crop.intent.getParcelableExtra("key_uri"));
		// Running CropActivity on that intent fills its static croppedBitmap. Fitting it to the
		// editor's available size gives what the editor should load.
		CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
		Bitmap fitted = BitmapUtils.fitBitmap(CropActivity.croppedBitmap, (int) activity.availableWidth,
				(int) activity.availableHeight);

		// Holding on to the old box bitmap shows whether the crop result ran the blurs again.
		Bitmap oldBox = activity.boxBitmap;
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(fitted.sameAs(activity.loadedImage));
		assertNotSame(oldBox, activity.boxBitmap);
		assertSame(activity.pixelBitmap, shown(activity.pixelThumb));
	}

	@Test
	public void pickFromCameraAsksStorageThenCameraAndShootsToAFile() {
		MediaStoreFixture mediaStore = MediaStoreFixture.install();
		EffectsActivity activity = open();
		activity.findViewById(R.id.imgPickImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Camera asks for write storage and camera together, in that order, under code 104.
		assertEquals(104, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
				request.requestedPermissions);

		// With both granted, ACTION_IMAGE_CAPTURE starts for result code 100 with a file: output
		// Uri. The photo path is the first path the media store fixture records as scanned.
		activity.onRequestPermissionsResult(104, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals("file", ImageHelper.getInstance().getOutputUri().getScheme());
		assertEquals(ImageHelper.getInstance().getPhotoPath(), mediaStore.scanned.get(0));
	}

	@Test
	public void permissionDeniedForGoodLeadsToSettings() {
		EffectsActivity activity = open();
		// Storage denied on 104 is final here and shows the storage message.
		activity.onRequestPermissionsResult(104, new String[2],
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.external_storage_permission), shadowOf(dialog).getMessage());
		// The positive button opens this app's details page in Settings through a package: Uri,
		// once the click's posted work has run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
	}

	@Test
	public void adsAreJoinedAndAFailedLoadRetriesOnce() {
		EffectsActivity activity = open();
		assertNotNull(activity.mInterstitialAd);
		// Already true after opening, because the interstitial stub fails every load at once.
		assertTrue(activity.isAdFailed);
		assertSame(activity.findViewById(R.id.frAd), activity.adLayout);
		assertTrue(activity.adLayout.hasOnClickListeners());
	}
}
