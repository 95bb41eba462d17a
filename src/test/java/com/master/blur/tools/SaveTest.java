/*
 * Robolectric tests for saving and browsing pictures. The editor's save dialog writes a JPEG into
 * the Blur Master folder, has it scanned and opens DoneActivity, and DoneActivity deletes its
 * file. The saved grid lists the newest first, decodes cells small and reloads only on the done
 * screen's result. An interstitial that never loads still runs its callback. AsyncTasks run
 * inline, and work on other threads is awaited by polling the main looper.
 */
package com.master.blur.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.master.blur.tools.ads.InterstitialManager;
import com.master.blur.tools.shape.dslrcamera.blureffects.EffectsActivity;
import com.master.blur.tools.shape.dslrcamera.blureffects.SavedHistoryActivity;
import com.tools.blur.master.editor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Saving from the editor, the done screen and the saved pictures. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	/**
	 * The folder on shared storage that the editor saves into and the grid reads from.
	 */
	final File folder = new File(Environment.getExternalStorageDirectory(), "Blur Master");

	@Before
	public void runBlurTasksInline() {
		// Every AsyncTask runs on the calling thread, so its background part is done before
		// execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		// Runs every task queued on the main looper, including posted results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Waits for work on other threads (the media scan, the grid's loader) to post its result.
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, for about five seconds, idling the main looper each
		// time so posted results land. The last assert then fails on a timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	File saved(String name, int width, int height) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap of the given size, compressed to JPEG, so a test can check how large
			// it gets decoded.
			android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void saveWritesJpegScansItAndOpensDoneScreen() throws Exception {
		// Installed first, so the save's scan request reaches the fixture.
		MediaStoreFixture mediaStore = MediaStoreFixture.install();
		// Granted up front, so the save goes ahead without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		EffectsActivity editor = Robolectric.buildActivity(EffectsActivity.class).setup().get();
		// Lets startup work on the main looper finish before the click.
		idle();
		editor.findViewById(R.id.imgSave).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.save_question), shadowOf(confirm).getMessage());
		// The positive button confirms; the idle that follows runs the inline save and its posted
		// results.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		// The name is digits only, followed by .jpg.
		assertTrue(files[0].getName().matches("\\d+\\.jpg"));
		try (FileInputStream in = new FileInputStream(files[0])) {
			// 0xFF 0xD8 is the JPEG start-of-image marker, so the file really is JPEG.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		// The scan finishes off the main thread, so the test polls until the fixture has seen this
		// path.
		await(() -> mediaStore.scanned.contains(files[0].getPath()));
		Intent done = shadowOf(editor).getNextStartedActivity();
		assertEquals(DoneActivity.class.getName(), done.getComponent().getClassName());
		// The done screen receives the saved file's path under imageSaveLocation.
		assertEquals(files[0].getPath(), done.getStringExtra("imageSaveLocation"));
		assertEquals(editor.getString(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doneScreenShowsPictureAndDeletesIt() throws Exception {
		// A 40x30 picture, small enough to decode whole.
		File file = saved("1000.jpg", 40, 30);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoneActivity.class)
				.putExtra("imageSaveLocation", file.getPath());
		DoneActivity done = Robolectric.buildActivity(DoneActivity.class, intent).setup().get();
		// A drawable shows the file was decoded and set on the view.
		assertNotNull(((ImageView) done.findViewById(R.id.imgDone)).getDrawable());
		done.findViewById(R.id.imgDelete).performClick();
		assertFalse(file.exists());
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		assertTrue(done.isFinishing());
	}

	@Test
	public void savedGridListsNewestFirstAndReloadsAfterADelete() throws Exception {
		// 2000.jpg is expected ahead of 1000.jpg in the grid.
		saved("1000.jpg", 40, 30);
		// 4000x3000, so a cell decoded whole would be far wider than 600 px.
		File newer = saved("2000.jpg", 4000, 3000);
		SavedHistoryActivity history = Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
		GridView grid = history.findViewById(R.id.gridView);
		// Waits until the latest dialog is hidden and both pictures are listed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getAdapter().getCount() == 2);
		// A large picture is decoded at about a grid cell's size, not whole.
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
		assertTrue(((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() <= 600);

		// Clicking the first cell must open the done screen for the newer file under request code
		// 1001.
		grid.getAdapter().getView(0, null, grid).performClick();
		ShadowActivity.IntentForResult open = shadowOf(history).getNextStartedActivityForResult();
		assertEquals(1001, open.requestCode);
		assertEquals(newer.getPath(), open.intent.getStringExtra("imageSaveLocation"));

		DoneActivity done = Robolectric.buildActivity(DoneActivity.class, open.intent).setup().get();
		done.findViewById(R.id.imgDelete).performClick();
		// A reload off the UI thread leaves the grid's lists alone until the UI thread takes the new ones.
		Thread loader = new Thread(history::loadSavedImages);
		loader.start();
		loader.join();
		// The join shows the reload has finished, yet the adapter still reports two.
		assertEquals(2, grid.getAdapter().getCount());
		// Delivers the done screen's RESULT_OK for request 1001, which starts the reload.
		shadowOf(history).receiveResult(open.intent, shadowOf(done).getResultCode(), null);
		// One picture remains once the deleted file drops out.
		await(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getAdapter().getCount() == 1);
	}

	@Test
	public void interstitialThatNeverFillsStillReachesTheCallback() {
		InterstitialManager manager = InterstitialManager.getInstance();
		// No ad ever loads in this host.
		manager.init(RuntimeEnvironment.getApplication());
		final boolean[] closed = { false };
		// The callback must run before show returns, because closed is checked straight after.
		manager.show(() -> closed[0] = true);
		assertTrue(closed[0]);
	}
}
