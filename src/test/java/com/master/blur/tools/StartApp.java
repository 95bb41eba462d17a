/*
 * Runs the app's launcher screen in Robolectric and reports on it. main runs the single start test
 * through JUnit and exits with 1 on a failure, 0 otherwise. The test resolves the launcher
 * activity from the manifest, runs it through setup and idles the main looper. It then prints the
 * visible texts of the window and of any showing dialog, and draws both into target/start.png with
 * native graphics.
 */
package com.master.blur.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the manifest's launcher activity inside Robolectric (the app's host here), prints
 * the activity showing and the texts of its visible views, and writes a PNG of what shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		// The exit code tells a calling script whether the start worked, and the trace goes to
		// stderr.
		for (Failure failure : JUnitCore.runClasses(StartApp.class).getFailures()) {
			System.err.println(failure.getTrace());
			// Exits on the first failure, so any later ones are not printed.
			System.exit(1);
		}
		System.exit(0);
	}

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity matching MAIN and LAUNCHER in this package; get(0) throws if none is
		// declared.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo.name;
		// Passing the launch intent lets the activity see what the launcher would send.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		// Lets posted work, such as a dialog fragment's commit, run before the capture.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Showing: " + name);
		View window = activity.getWindow().getDecorView();
		// Sized to the whole decor view, system bars included.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		printTexts(window);
		// Native graphics mode makes draw put real pixels into the bitmap.
		window.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("Dialog over it:");
			printTexts(dialogView);
			// Centres the dialog; a 1080x1920 window and a 900x600 dialog shift it by (90, 660).
			canvas.translate((shot.getWidth() - dialogView.getWidth()) / 2f, (shot.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		// Resolved against the working directory; FileOutputStream throws if target does not exist
		// there.
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png);
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is hidden, so the whole subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Only non-empty texts with some part on screen are printed, indented by two spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Children are visited depth-first in their drawing order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
