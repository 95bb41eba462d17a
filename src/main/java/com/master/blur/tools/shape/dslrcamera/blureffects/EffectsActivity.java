/*
 * An editing screen that scales a picked image to the screen, renders five blurred copies of it on
 * a background task, and shows the chosen copy in an overlay under a circle or rectangle drawer
 * view. The chosen blur type is kept as five "yes"/"no" string flags in the "MY_PREFS_NAME"
 * preferences; defineVars reads them at startup, the blur buttons rewrite them, and BlurTask reads
 * them to decide which copy to render first. A new image comes from the gallery or camera, goes
 * through CropActivity, and re-enters through setImage, which starts BlurTask, whose showResult
 * fills the thumbnails and configures the drawer views. Saving captures the completeImage layout's
 * drawing cache as a JPEG in folderPath, asks for a media scan, then opens DoneActivity when the
 * interstitial callback reports the ad closed.
 */
package com.master.blur.tools.shape.dslrcamera.blureffects;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.master.blur.tools.CropActivity;
import com.master.blur.tools.DoneActivity;
import com.master.blur.tools.MediaScanClient;
import com.master.blur.tools.ads.InterstitialManager;
import com.master.blur.tools.shape.dslrcamera.media.BitmapUtils;
import com.master.blur.tools.shape.dslrcamera.media.EffectAdjusters;
import com.master.blur.tools.shape.dslrcamera.media.ImageHelper;
import com.master.blur.tools.shape.dslrcamera.media.ImageUtils;
import com.master.blur.tools.shape.dslrcamera.media.NetworkUtils;
import com.master.blur.tools.shape.dslrcamera.media.PermissionDialogs;
import com.master.blur.tools.shape.dslrcamera.media.RadialBlurRenderer;
import com.tools.blur.master.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

@SuppressWarnings("deprecation")
public class EffectsActivity extends AppCompatActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Writes to the same "MY_PREFS_NAME" file that prefs reads, so flags committed here are what
	 * defineVars and BlurTask see next.
	 */
	SharedPreferences.Editor editor;
	ImageView simpleThumb, lineThumb, glassThumb, boxThumb, pixelThumb;
	ImageView imgMain;
	ImageView saveButn;
	ImageView imgPickImage;

	TextView tvCircle;
	TextView tvLinear;
	TextView tvBlurType;

	/**
	 * The current source image after fitBitmap has scaled it to availableWidth by availableHeight;
	 * every blur render and ResizeLayoutRunnable read it.
	 */
	Bitmap loadedImage;

	/**
	 * Cached blurred copies, one per blur type: returnedBitmap for simple, linearBitmap for line,
	 * glassBitmap for glass, boxBitmap for box, pixelBitmap for pixel. BlurTask assigns them on
	 * its background thread; the click handlers and showResult read them on the main thread.
	 */
	Bitmap linearBitmap, returnedBitmap, glassBitmap, boxBitmap, pixelBitmap;

	/**
	 * The bitmap the overlay and the drawer views are currently set up with, refitted to the
	 * available area each time it is replaced.
	 */
	Bitmap finalImage;

	int imgHeight = 0;
	/**
	 * Replaced in setImage by the image's shorter side divided by sampleSizeBlur, then passed to
	 * both drawer views.
	 */
	float blurRadius = 60;

	/**
	 * Screen height minus a reserved band of dp, worked out once in onCreate; together with
	 * availableWidth it bounds every fitBitmap call.
	 */
	float availableHeight;
	float availableWidth;

	/**
	 * Set to opacity + 1 in setImage, so 2 while opacity stays 1.
	 */
	int sampleSizeBlur = 4;

	private View[] toolButton = new View[3];
	private TextView[] toolText = new TextView[3];

	// when true, the next blur task renders every blur type, not only the selected one
	boolean refreshAllBlurs = true;

	/**
	 * Acts as a gate: setImage starts a BlurTask only while this is true and clears it, and
	 * showResult sets it back once the result is shown.
	 */
	boolean taskRunning = true;

	DrawerCircleView circleDrawerView;
	DrawerRectView rectDrawerView;
	ImageView background_imageView;
	RelativeLayout layBlurType;

	/**
	 * Either "circle" or "Ract". The exact, case-sensitive string decides which drawer view is
	 * visible and whether the seek bars change the overlay alpha.
	 */
	String shapeType = "circle";

	String check = "no";

	SharedPreferences prefs;

	RelativeLayout completeImage;

	/**
	 * Added to each seek bar's progress to give the overlay alpha, and the base of sampleSizeBlur.
	 */
	int opacity = 1;

	/**
	 * Replaced in onCreate by 65 dp in pixels before either drawer view is configured.
	 */
	int thickeness = 2;

	/**
	 * blurButtons and imgSeekBar are index-paired: selectBlurType shows the seek bar at the same
	 * index as the matched button, so the two arrays must stay in the same order.
	 */
	private View[] blurButtons = new View[5];
	private View[] imgSeekBar = new View[5];

	int imageWidth = 0;

	/**
	 * Output folder for saved JPEGs; onCreate creates it when it does not exist.
	 */
	String folderPath = Environment.getExternalStorageDirectory().getPath()
			+ "/Blur Master";

	/**
	 * Set by saveImage and read later by the ad callback, so it must still hold the just-written
	 * path when that callback runs.
	 */
	String filePath;

	ProgressDialog pDialog;

	/**
	 * Package-visible because AdClickListener and AdLoadListener show and reload it directly.
	 */
	InterstitialAd mInterstitialAd;

	private AdView adView;

	/**
	 * Shown when an ad loads and hidden when it closes, by AdLoadListener.
	 */
	FrameLayout adLayout;

	SharedPreferences defaultPrefs;

	/**
	 * AdLoadListener sets this on its first load failure and retries only while it is false, so
	 * each activity instance retries at most once.
	 */
	boolean isAdFailed = false;

	/**
	 * Creates one non-cancelable dialog on first use and reuses it on later calls.
	 */
	private void showProgress() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(this);
			pDialog.setMessage(getString(R.string.processing));
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}

	/**
	 * Does nothing when the dialog was never created or is not showing, which lets onDestroy call
	 * it unconditionally.
	 */
	private void hideProgress() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blur_effects);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		defaultPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		thickeness = DpUtils.dpToPx(this, 65);

		imgPickImage = (ImageView) findViewById(R.id.imgPickImage);
		imgPickImage.setOnClickListener(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		availableWidth = metrics.widthPixels;

		// The band reserved below the image is 50 dp larger when a network connection exists than
		// when it does not.
		if (NetworkUtils.isNetworkConnected(this)) {
			availableHeight = metrics.heightPixels
					- BitmapUtils.dpToPixels(this, 190);
		} else {
			availableHeight = metrics.heightPixels
					- BitmapUtils.dpToPixels(this, 140);
		}

		background_imageView = (ImageView) findViewById(R.id.overlay_image);
		completeImage = (RelativeLayout) findViewById(R.id.complete_image);

		saveButn = (ImageView) findViewById(R.id.imgSave);
		saveButn.setOnClickListener(this);

		circleDrawerView = (DrawerCircleView) findViewById(R.id.drawView);
		rectDrawerView = (DrawerRectView) findViewById(R.id.drawRectView);

		imgMain = (ImageView) findViewById(R.id.imageView);

		layBlurType = (RelativeLayout) findViewById(R.id.lay_blrType);

		// Has to run before setImage: setImage starts BlurTask, which reads prefs assigned here,
		// and showResult sets the thumbnail views found here.
		defineVars();
		// A bundled drawable serves as the first image; if it fails to decode, nothing is shown
		// and no blur task starts.
		Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.album);

		if (sourceBitmap != null) {
			setImage(sourceBitmap);
			tvCircle.setSelected(true);
		}
		setupAds();

		File dir = new File(folderPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Returns false when there is no active network, as well as when the active one is not
	 * connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	@SuppressWarnings("deprecation")
	private void defineVars() {
		tvCircle = (TextView) findViewById(R.id.tvCircle);
		tvCircle.setOnClickListener(this);
		tvLinear = (TextView) findViewById(R.id.tvLinear);
		tvLinear.setOnClickListener(this);
		tvBlurType = (TextView) findViewById(R.id.tvBlurType);
		tvBlurType.setOnClickListener(this);

		simpleThumb = (ImageView) findViewById(R.id.img11);
		lineThumb = (ImageView) findViewById(R.id.img22);
		glassThumb = (ImageView) findViewById(R.id.img33);
		boxThumb = (ImageView) findViewById(R.id.img44);
		pixelThumb = (ImageView) findViewById(R.id.img55);

		blurButtons[0] = findViewById(R.id.imag_blur_line);
		blurButtons[1] = findViewById(R.id.imag_blur_simple);
		blurButtons[2] = findViewById(R.id.imag_blur_glassrine);
		blurButtons[3] = findViewById(R.id.imag_blur_box);
		blurButtons[4] = findViewById(R.id.imag_blur_pixl);

		imgSeekBar[0] = findViewById(R.id.seek_motion);
		imgSeekBar[1] = findViewById(R.id.seek_gausian);
		imgSeekBar[2] = findViewById(R.id.seek_line);
		imgSeekBar[3] = findViewById(R.id.seek_box);
		imgSeekBar[4] = findViewById(R.id.seek_pixcel);

		SeekBar seek1 = (SeekBar) findViewById(R.id.seek_motion);
		SeekBar seek2 = (SeekBar) findViewById(R.id.seek_gausian);
		SeekBar seek3 = (SeekBar) findViewById(R.id.seek_line);
		SeekBar seek4 = (SeekBar) findViewById(R.id.seek_box);
		SeekBar seek5 = (SeekBar) findViewById(R.id.seek_pixcel);

		// All five bars run from 0 to 254 and start at the top; with opacity 1, the top value
		// gives an overlay alpha of 255.
		seek1.setMax(254);
		seek1.setProgress(254);

		seek2.setMax(254);
		seek2.setProgress(254);

		seek3.setMax(254);
		seek3.setProgress(254);

		seek4.setMax(254);
		seek4.setProgress(254);

		seek5.setMax(254);
		seek5.setProgress(254);

		// Listeners are attached only after the progress is set, so these initial values never
		// reach onProgressChanged.
		seek1.setOnSeekBarChangeListener(this);
		seek2.setOnSeekBarChangeListener(this);
		seek3.setOnSeekBarChangeListener(this);
		seek4.setOnSeekBarChangeListener(this);
		seek5.setOnSeekBarChangeListener(this);

		editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
		prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

		// Restores the last blur type from the "yes"/"no" flags, checking line, simple, glass,
		// box, then pixel. With no flag set, it selects glass and stores that as the default.
		if (prefs.getString("line", "").equals("yes")) {
			selectBlurType(R.id.imag_blur_line);
		} else if (prefs.getString("simple", "").equals("yes")) {
			selectBlurType(R.id.imag_blur_simple);
		} else if (prefs.getString("glass", "").equals("yes")) {
			selectBlurType(R.id.imag_blur_glassrine);
		} else if (prefs.getString("box", "").equals("yes")) {
			selectBlurType(R.id.imag_blur_box);
		} else if (prefs.getString("pixl", "").equals("yes")) {
			selectBlurType(R.id.imag_blur_pixl);
		} else {
			selectBlurType(R.id.imag_blur_glassrine);
			editor.putString("glass", "yes");
			editor.commit();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar's back arrow closes the screen.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setImage(Bitmap loadedImage2) {

		loadedImage = loadedImage2;

		// The incoming bitmap is scaled to fit the available area; a null result shows a toast and
		// leaves the previous image and blurs in place.
		loadedImage = BitmapUtils.fitBitmap(loadedImage, (int) availableWidth,
				(int) availableHeight);

		if (loadedImage == null) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.picUpImg),
					Toast.LENGTH_LONG).show();
			return;
		} else {
			sampleSizeBlur = opacity + 1;

			// Example: a fitted image of 720 by 540 with sampleSizeBlur 2 gives a radius of 540 /
			// 2 = 270.
			blurRadius = setImageValues();

			// Posted rather than run directly, so the container is resized from loadedImage's size
			// once the current UI message has finished.
			completeImage.post(new ResizeLayoutRunnable());

			finalImage = loadedImage;
			// Until BlurTask finishes, the overlay shows the unblurred image.
			finalImage = BitmapUtils.fitBitmap(finalImage,
					(int) availableWidth, (int) availableHeight);

			if (finalImage == null) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.picUpImg),
						Toast.LENGTH_LONG).show();
				return;
			} else {
				background_imageView.setImageBitmap(finalImage);
			}

			imgMain.setImageBitmap(loadedImage);

			int p1 = finalImage.getHeight() / 2;
			int p2 = finalImage.getHeight() / 2;

			if (p1 > p2) {
			}

			else if (p1 == p2) {
			}

			// The drawer views are set up with the unblurred image first; showResult configures
			// them again with the blurred one.
			circleDrawerView.configure(thickeness, finalImage,
					background_imageView, blurRadius, availableWidth);
			rectDrawerView.configure(thickeness, finalImage,
					background_imageView, blurRadius, availableWidth);

			// A new task starts only when none is pending.
			if (taskRunning) {
				BlurTask task = new BlurTask();
				task.execute(new String[] { "" });
				taskRunning = false;
			}

		}
	}

	/**
	 * Uses the shorter side of loadedImage divided by sampleSizeBlur with integer division. Square
	 * images take the width branch, which gives the same value. When loadedImage is null, it falls
	 * back to the last stored height.
	 */
	private float setImageValues() {

		if (loadedImage != null) {

			imageWidth = loadedImage.getWidth();
			imgHeight = loadedImage.getHeight();

			if (imageWidth > imgHeight) {

				blurRadius = imgHeight / sampleSizeBlur;

			} else if (imgHeight > imageWidth) {

				blurRadius = imageWidth / sampleSizeBlur;
			} else if (imgHeight == imageWidth) {

				blurRadius = imageWidth / sampleSizeBlur;
			}

		} else {

			blurRadius = imgHeight / sampleSizeBlur;
			Log.e("complete else  <200 , w=" + imageWidth, "h=" + imgHeight);
		}
		return blurRadius;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches to the circle shape: hides the blur-type panel if it is open, cancels both fade
		// animators, and shows the circle drawer with its three paints back at full alpha so its
		// outline is drawn opaque.
		case R.id.tvCircle:
			shapeType = "circle";
			check = "no";
			if (layBlurType.getVisibility() == View.VISIBLE) {
				Animation slideDown = AnimationUtils.loadAnimation(this,
						R.anim.slide_down);
				layBlurType.startAnimation(slideDown);
				layBlurType.setVisibility(View.GONE);
			}
			background_imageView.setVisibility(View.VISIBLE);
			tvCircle.setSelected(true);
			tvLinear.setSelected(false);
			tvBlurType.setSelected(false);

			rectDrawerView.setVisibility(View.GONE);
			if (rectDrawerView.fadeAnimator != null) {
				rectDrawerView.fadeAnimator.cancel();
			}
			if (circleDrawerView.fadeAnimator != null) {
				circleDrawerView.fadeAnimator.cancel();
			}
			circleDrawerView.setVisibility(View.VISIBLE);
			circleDrawerView.strokePaint.setAlpha(255);
			circleDrawerView.fillPaint.setAlpha(255);
			circleDrawerView.dashPaint.setAlpha(255);
			circleDrawerView.invalidate();
			Log.e("s1", "" + prefs.getString("circle", ""));
			break;
		// Each blur button writes all five flags, leaving exactly one "yes", then shows that
		// type's cached bitmap from the last BlurTask run without rendering again.
		case R.id.imag_blur_line:
			selectBlurType(R.id.imag_blur_line);
			editor.putString("simple", "no");
			editor.putString("line", "yes");
			editor.putString("glass", "no");
			editor.putString("box", "no");
			editor.putString("pixl", "no");
			editor.commit();
			setDisplayBitmap(linearBitmap);
			break;
		case R.id.imag_blur_simple:
			selectBlurType(R.id.imag_blur_simple);
			editor.putString("simple", "yes");
			editor.putString("line", "no");
			editor.putString("glass", "no");
			editor.putString("box", "no");
			editor.putString("pixl", "no");
			editor.commit();
			setDisplayBitmap(returnedBitmap);
			break;
		case R.id.imag_blur_glassrine:
			selectBlurType(R.id.imag_blur_glassrine);
			editor.putString("simple", "no");
			editor.putString("line", "no");
			editor.putString("glass", "yes");
			editor.putString("box", "no");
			editor.putString("pixl", "no");
			editor.commit();
			setDisplayBitmap(glassBitmap);
			break;
		case R.id.imag_blur_box:
			selectBlurType(R.id.imag_blur_box);
			editor.putString("simple", "no");
			editor.putString("line", "no");
			editor.putString("glass", "no");
			editor.putString("box", "yes");
			editor.putString("pixl", "no");
			editor.commit();
			setDisplayBitmap(boxBitmap);
			break;
		case R.id.imag_blur_pixl:
			selectBlurType(R.id.imag_blur_pixl);
			editor.putString("simple", "no");
			editor.putString("line", "no");
			editor.putString("glass", "no");
			editor.putString("box", "no");
			editor.putString("pixl", "yes");
			editor.commit();
			setDisplayBitmap(pixelBitmap);
			break;
		case R.id.tvLinear:

			// Same steps as the circle case, with the rectangle drawer shown and the circle drawer
			// hidden.
			shapeType = "Ract";
			check = "no";
			if (layBlurType.getVisibility() == View.VISIBLE) {
				Animation slideDown = AnimationUtils.loadAnimation(this,
						R.anim.slide_down);
				layBlurType.startAnimation(slideDown);
				layBlurType.setVisibility(View.GONE);
			}

			tvCircle.setSelected(false);
			tvLinear.setSelected(true);
			tvBlurType.setSelected(false);

			if (rectDrawerView.fadeAnimator != null) {
				rectDrawerView.fadeAnimator.cancel();
			}
			if (circleDrawerView.fadeAnimator != null) {
				circleDrawerView.fadeAnimator.cancel();
			}
			background_imageView.setVisibility(View.VISIBLE);
			circleDrawerView.setVisibility(View.GONE);
			rectDrawerView.setVisibility(View.VISIBLE);

			rectDrawerView.strokePaint.setAlpha(255);
			rectDrawerView.fillPaint.setAlpha(255);
			rectDrawerView.dashPaint.setAlpha(255);

			rectDrawerView.invalidate();

			Log.e("s2", "" + prefs.getString("ract", ""));
			break;

		// Keeps the drawer for the current shapeType visible at full alpha, then slides the
		// blur-type panel up if it is hidden.
		case R.id.tvBlurType:

			tvCircle.setSelected(false);
			tvLinear.setSelected(false);
			tvBlurType.setSelected(true);

			if (shapeType.equals("circle")) {
				if (rectDrawerView.fadeAnimator != null) {
					rectDrawerView.fadeAnimator.cancel();

				}
				if (circleDrawerView.fadeAnimator != null) {
					circleDrawerView.fadeAnimator.cancel();
				}
				circleDrawerView.setVisibility(View.VISIBLE);
				circleDrawerView.strokePaint.setAlpha(255);
				circleDrawerView.fillPaint.setAlpha(255);
				circleDrawerView.dashPaint.setAlpha(255);
				circleDrawerView.invalidate();
				background_imageView.setVisibility(View.VISIBLE);
				circleDrawerView.setVisibility(View.VISIBLE);
				rectDrawerView.setVisibility(View.GONE);
			} else if (shapeType.equals("Ract")) {
				if (rectDrawerView.fadeAnimator != null) {
					rectDrawerView.fadeAnimator.cancel();
				}
				if (circleDrawerView.fadeAnimator != null) {
					circleDrawerView.fadeAnimator.cancel();
				}

				rectDrawerView.strokePaint.setAlpha(255);
				rectDrawerView.fillPaint.setAlpha(255);
				rectDrawerView.dashPaint.setAlpha(255);

				rectDrawerView.invalidate();
				background_imageView.setVisibility(View.VISIBLE);
				rectDrawerView.setVisibility(View.VISIBLE);
				circleDrawerView.setVisibility(View.GONE);
			}

			if (layBlurType.getVisibility() == View.GONE) {
				Animation slideUp = AnimationUtils.loadAnimation(this,
						R.anim.slide_up);
				layBlurType.startAnimation(slideUp);
				layBlurType.setVisibility(View.VISIBLE);
			}

			Log.e("s6", "" + prefs.getString("blurtype", ""));
			if (prefs.getString("blurtype", "").equals("")) {

			}
			break;

		case R.id.imgPickImage:
			showPickDialog();

			break;
		case R.id.imgSave:
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.confirm));
			alertDialog.setMessage(getString(R.string.save_question));

			// Saves only if the helper reports write permission; when it does not, saving can
			// still resume from onRequestPermissionsResult once request code 102 is granted.
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (ImageHelper.getInstance()
									.checkWriteStoragePermission(
											EffectsActivity.this)) {
								saveImage();
							}
						}
					});

			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
			break;
		}
	}

	/*
	 * Set Blur Image into overlay
	 */
	private void setDisplayBitmap(Bitmap bmp) {
		// Fits the chosen bitmap, puts it in the overlay and hands it to both drawer views so they
		// draw with the newly selected blur.
		finalImage = bmp;
		finalImage = BitmapUtils.fitBitmap(finalImage, (int) availableWidth,
				(int) availableHeight);
		background_imageView.setImageBitmap(finalImage);
		circleDrawerView.setValuesOnCanvas1(finalImage);
		rectDrawerView.setValuesOnCanvas1(finalImage);

	}

	/**
	 * Renders the blurred copies off the main thread. The copy for the flagged type is always
	 * rendered and returned; the other four are rendered too only while refreshAllBlurs is true,
	 * and that flag is then cleared, so later runs render only the selected type.
	 */
	private class BlurTask extends AsyncTask<String, Void, Bitmap> {

		Bitmap blurredBitmap;

		@Override
		protected Bitmap doInBackground(String... params) {

			// The flags are checked in the order simple, line, glass, box; when none of them is
			// "yes", pixel is rendered as the fallback. Example: with glass="yes" and
			// refreshAllBlurs true, glassBitmap is returned and simple, line, box and pixel are
			// rendered as well.
			String b_s = prefs.getString("simple", ""), b_lin = prefs.getString(
					"line", ""), b_box = prefs.getString("box", ""), b_glss = prefs
					.getString("glass", "");

			if (b_s.equals("yes")) {

				returnedBitmap = ImageUtils.blurBitmap(loadedImage, 1.0f, 60);
				blurredBitmap = returnedBitmap;

				if (refreshAllBlurs) {

					// The radial blur is centered on the image center with a strength of 0.02; for
					// a 720 by 540 image the center is (360, 270).
					int x = loadedImage.getWidth() / 2, y = loadedImage
							.getHeight() / 2;
					linearBitmap = RadialBlurRenderer.render(loadedImage, x,
							y, 0.02f);
					glassBitmap = renderGlassBlur();
					boxBitmap = renderBoxBlur();
					pixelBitmap = renderPixelBlur();

					refreshAllBlurs = false;
				}

			} else {
				if (b_lin.equals("yes")) {

					int x = loadedImage.getWidth() / 2, y = loadedImage
							.getHeight() / 2;
					linearBitmap = RadialBlurRenderer.render(loadedImage, x,
							y, 0.02f);
					blurredBitmap = linearBitmap;

					if (refreshAllBlurs) {

						returnedBitmap = ImageUtils.blurBitmap(loadedImage,
								1.0f, 60);
						glassBitmap = renderGlassBlur();

						boxBitmap = renderBoxBlur();
						pixelBitmap = renderPixelBlur();

						refreshAllBlurs = false;

					}

				} else {
					if (b_glss.equals("yes")) {

						glassBitmap = renderGlassBlur();
						blurredBitmap = glassBitmap;

						if (refreshAllBlurs) {

							returnedBitmap = ImageUtils.blurBitmap(
									loadedImage, 1.0f, 60);

							int x = loadedImage.getWidth() / 2, y = loadedImage
									.getHeight() / 2;
							linearBitmap = RadialBlurRenderer.render(
									loadedImage, x, y, 0.02f);

							boxBitmap = renderBoxBlur();

							pixelBitmap = renderPixelBlur();

							refreshAllBlurs = false;
						}

					} else {

						if (b_box.equals("yes")) {

							boxBitmap = renderBoxBlur();

							blurredBitmap = boxBitmap;

							if (refreshAllBlurs) {

								returnedBitmap = ImageUtils.blurBitmap(
										loadedImage, 1.0f, 60);

								int x = loadedImage.getWidth() / 2, y = loadedImage
										.getHeight() / 2;
								linearBitmap = RadialBlurRenderer.render(loadedImage,
										x, y, 0.02f);

								glassBitmap = renderGlassBlur();

								pixelBitmap = renderPixelBlur();

								refreshAllBlurs = false;

							}

						} else {

							pixelBitmap = renderPixelBlur();

							blurredBitmap = pixelBitmap;

							if (refreshAllBlurs) {

								returnedBitmap = ImageUtils.blurBitmap(
										loadedImage, 1.0f, 60);

								int x = loadedImage.getWidth() / 2, y = loadedImage
										.getHeight() / 2;
								linearBitmap = RadialBlurRenderer.render(loadedImage,
										x, y, 0.02f);

								glassBitmap = renderGlassBlur();

								boxBitmap = renderBoxBlur();
								refreshAllBlurs = false;

							}

						}

					}

				}

			}

			return blurredBitmap;
		}

		/**
		 * Runs on the main thread before doInBackground, so the progress dialog is up during
		 * rendering.
		 */
		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showResult(bitmap);
		}

		protected void showResult(Bitmap mbitmap) {
			// Returns without touching the dialog or views when the activity is finishing or
			// already destroyed; isDestroyed exists only from API 17.
			if (isFinishing()) {
				return;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
					&& isDestroyed()) {
				return;
			}

			hideProgress();
			// The fitted result sets the container size and is given to the drawer views, while
			// the overlay receives the unfitted bitmap.
			finalImage = BitmapUtils.fitBitmap(mbitmap,
					(int) availableWidth, (int) availableHeight);
			Log.e("width now 2", finalImage.getWidth() + " ,"
					+ finalImage.getHeight());

			int p1 = finalImage.getHeight() / 2;
			int p2 = finalImage.getHeight() / 2;

			if (p1 > p2) {
			}

			else if (p1 == p2) {
			}

			completeImage.getLayoutParams().width = finalImage.getWidth();
			completeImage.getLayoutParams().height = finalImage.getHeight();
			completeImage.requestLayout();
			completeImage.postInvalidate();

			background_imageView.setImageBitmap(mbitmap);
			// The thumbnails show whatever copies exist after this run; a type not rendered keeps
			// its previous bitmap.
			simpleThumb.setImageBitmap(returnedBitmap);
			lineThumb.setImageBitmap(linearBitmap);
			glassThumb.setImageBitmap(glassBitmap);
			boxThumb.setImageBitmap(boxBitmap);
			pixelThumb.setImageBitmap(pixelBitmap);

			// Reopens the gate so the next setImage can start another task.
			taskRunning = true;
			circleDrawerView.configure(thickeness, finalImage,
					background_imageView, blurRadius, availableWidth);
			rectDrawerView.configure(thickeness, finalImage,
					background_imageView, blurRadius, availableWidth);

			circleDrawerView.invalidate();
			rectDrawerView.invalidate();

		}

	}

	/**
	 * Sizes the container to loadedImage as it is when the runnable runs, then makes the main and
	 * overlay views visible.
	 */
	class ResizeLayoutRunnable implements Runnable {

		@Override
		public void run() {

			completeImage.getLayoutParams().width = loadedImage.getWidth();
			completeImage.getLayoutParams().height = loadedImage.getHeight();
			completeImage.requestLayout();
			completeImage.postInvalidate();

			imgMain.setVisibility(View.VISIBLE);
			background_imageView.setVisibility(View.VISIBLE);

		}

	}

	private void saveImage() {

		// Both drawer views are hidden so their outlines are not part of the captured image.
		circleDrawerView.setVisibility(View.GONE);
		rectDrawerView.setVisibility(View.GONE);

		completeImage.setDrawingCacheEnabled(true);
		// The cache is copied before caching is turned off, because disabling the drawing cache
		// discards the cached bitmap.
		Bitmap mbitmap = Bitmap.createBitmap(completeImage.getDrawingCache());
		completeImage.setDrawingCacheEnabled(false);

		// Restores the drawer that matches shapeType; any other value leaves both hidden.
		if (shapeType.equals("circle")) {
			circleDrawerView.setVisibility(View.VISIBLE);
			rectDrawerView.setVisibility(View.GONE);
		} else if (shapeType.equals("Ract")) {
			circleDrawerView.setVisibility(View.GONE);
			rectDrawerView.setVisibility(View.VISIBLE);
		} else {
			circleDrawerView.setVisibility(View.GONE);
			rectDrawerView.setVisibility(View.GONE);
		}

		// Named from the current time in milliseconds with a .jpg suffix.
		filePath = folderPath + "/" + System.currentTimeMillis() + ".jpg";
		File file = new File(filePath);
		FileOutputStream ostream = null;
		try {
			ostream = new FileOutputStream(file);
			// JPEG at quality 100.
			mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
			ostream.flush();
			ostream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write is closed and its partial file deleted.
			try {
				if (ostream != null) ostream.close();
			} catch (IOException ignored) {
			}
			file.delete();
		}

		// The media scan and the done screen run only if the file exists after the write attempt,
		// so a failed write leads to neither.
		if (file.exists()) {

			// The connection is passed to the client before connect so the client can use it once
			// the scanner connects.
			MediaScanClient client = new MediaScanClient(filePath);
			MediaScannerConnection connection = new MediaScannerConnection(this,
					client);
			client.setConnection(connection);
			connection.connect();

			// The done screen and the success toast are started from the callback's onAdClosed,
			// not directly after the write.
			InterstitialManager.getInstance().show(
					new InterstitialManager.AdCallback() {
						@Override
						public void onAdClosed() {
							Intent intent = new Intent(EffectsActivity.this,
									DoneActivity.class);
							intent.putExtra("imageSaveLocation", filePath);
							startActivity(intent);

							Toast.makeText(
									EffectsActivity.this,
									getString(R.string.save_success_message),
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * Selects the button whose ID matches bType and shows the seek bar at the same index, hiding
	 * the other four; if no ID matches, all five are deselected and hidden.
	 */
	public void selectBlurType(int bType) {
		for (int i = 0; i < blurButtons.length; i++) {
			if (blurButtons[i].getId() == bType) {
				blurButtons[i].setSelected(true);
				imgSeekBar[i].setVisibility(View.VISIBLE);
			} else {
				blurButtons[i].setSelected(false);
				imgSeekBar[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every seek bar does the same thing: the overlay alpha becomes progress + opacity, from 1 at
	 * progress 0 up to 255 at 254, and only while shapeType is "circle" or "Ract".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.seek_motion:
			int e1 = progress;
			if (shapeType.equals("circle")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			} else if (shapeType.equals("Ract")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			}
			break;
		case R.id.seek_gausian:
			e1 = progress;
			if (shapeType.equals("circle")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			} else if (shapeType.equals("Ract")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			}
			break;
		case R.id.seek_line:
			e1 = progress;
			if (shapeType.equals("circle")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			} else if (shapeType.equals("Ract")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			}
			break;
		case R.id.seek_box:
			e1 = progress;
			if (shapeType.equals("circle")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			} else if (shapeType.equals("Ract")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			}
			break;
		case R.id.seek_pixcel:
			e1 = progress;
			if (shapeType.equals("circle")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			} else if (shapeType.equals("Ract")) {
				background_imageView.setVisibility(View.VISIBLE);
				background_imageView.setAlpha(e1 + opacity);
			}
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekBar.getId();
	}

	/**
	 * Each render helper builds its own GPUImage with one filter, sets the filter strength through
	 * EffectAdjusters.Adjuster, and returns a filtered copy of loadedImage. BlurTask calls them
	 * from its background thread.
	 */
	private Bitmap renderGlassBlur() {
		GPUImage gpuImage = new GPUImage(this);
		GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
		gpuImage.setFilter(filter);
		new EffectAdjusters.Adjuster(filter).setProgress(100);
		gpuImage.requestRender();
		return gpuImage.getBitmapWithFilterApplied(loadedImage);
	}

	private Bitmap renderBoxBlur() {
		GPUImage gpuImage = new GPUImage(this);
		GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
		gpuImage.setFilter(filter);
		new EffectAdjusters.Adjuster(filter).setProgress(200);
		gpuImage.requestRender();
		return gpuImage.getBitmapWithFilterApplied(loadedImage);
	}

	private Bitmap renderPixelBlur() {
		GPUImage gpuImage = new GPUImage(this);
		GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
		gpuImage.setFilter(filter);
		new EffectAdjusters.Adjuster(filter).setProgress(10);
		gpuImage.requestRender();
		return gpuImage.getBitmapWithFilterApplied(loadedImage);
	}

	/**
	 * The choice is matched by its label text rather than its position; the camera is started only
	 * when the helper reports the needed permissions.
	 */
	private void showPickDialog() {
		final CharSequence[] items = {
				getString(R.string.pick_gallery),
				getString(R.string.pick_camera),
				getString(R.string.cancel) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.add_photo));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (items[item].equals(getString(R.string.pick_camera))) {
					if (ImageHelper.getInstance()
							.checkCameraPermissions(EffectsActivity.this)) {
						ImageHelper.getInstance().startCameraCapture(
								EffectsActivity.this);
					}
				} else if (items[item]
						.equals(getString(R.string.pick_gallery))) {
					openGallery();
				} else if (items[item].equals(getString(R.string.cancel))) {
					dialog.dismiss();
				}
			}
		});
		builder.show();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Request code 104 needs two grants before the camera starts, 105 reopens the image
		// picker, and 102 resumes the save.
		if (requestCode == 104 && grantResults.length > 1
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {

			ImageHelper.getInstance().startCameraCapture(EffectsActivity.this);

		} else if (requestCode == 105 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Intent pickImageIntent = ImageHelper.getInstance()
					.createPickImageIntent();
			ImageHelper.getInstance().startImagePicker(EffectsActivity.this,
					pickImageIntent);
		} else if (requestCode == 102 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			saveImage();
		}

		// A denial for which shouldShowRequestPermissionRationale returns false shows the
		// rationale dialog. For 104, the first result is checked against write storage and the
		// second against the camera, so the grant order matters.
		if (requestCode == 104 && grantResults.length > 1) {
			if (grantResults[0] == PackageManager.PERMISSION_DENIED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(EffectsActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				PermissionDialogs.showPermissionRationale(this,
						getString(R.string.external_storage_permission));
			} else if (grantResults[1] == PackageManager.PERMISSION_DENIED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(EffectsActivity.this,
							Manifest.permission.CAMERA)) {
				PermissionDialogs.showPermissionRationale(this,
						getString(R.string.camera_permission));
			}
		} else if ((requestCode == 105 || requestCode == 102)
				&& grantResults.length > 0) {
			// For 105 and 102, the storage dialog appears when the rationale check is false for
			// either read or write storage.
			if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(EffectsActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						|| !ActivityCompat.shouldShowRequestPermissionRationale(EffectsActivity.this,
								Manifest.permission.READ_EXTERNAL_STORAGE)) {
					PermissionDialogs.showPermissionRationale(this,
							getString(R.string.external_storage_permission));
				}
			}
		}
	}

	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		// From KitKat the document picker goes through the helper, and only after read permission
		// is held; older versions use a chooser with request code 101, which onActivityResult
		// sends on to cropping.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			if (ImageHelper.getInstance().checkReadStoragePermission(this)) {
				ImageHelper.getInstance().startImagePicker(this, intent);
			}
		} else {
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(
					intent, getString(R.string.select_image)), 101);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		// Gallery results pass their content URI to CropActivity with "from" false; the 100 branch
		// passes the helper's output URI with "from" true, and both come back as 106.
		if (requestCode == 101) {
			Intent intent = new Intent(this, CropActivity.class);
			intent.putExtra("from", false);
			intent.putExtra("key_uri", data.getData());
			startActivityForResult(intent, 106);
		} else if (requestCode == 100) {
			Intent intent = new Intent(this, CropActivity.class);
			intent.putExtra("from", true);
			intent.putExtra("key_uri", ImageHelper.getInstance().getOutputUri());
			startActivityForResult(intent, 106);
		} else if (requestCode == 106) {
			if (CropActivity.croppedBitmap != null) {

				// Set before setImage so the BlurTask that setImage starts renders all five copies
				// for the new image.
				refreshAllBlurs = true;

				setImage(CropActivity.croppedBitmap);
			}
		}
	}

	private void setupAds() {
		// One request is built here and reused by AdLoadListener for every reload.
		final AdRequest request = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID_1")
				.addTestDevice("YOUR_TEST_DEVICE_ID_2")
				.build();
		adLayout = (FrameLayout) findViewById(R.id.frAd);
		adLayout.setOnClickListener(new AdClickListener(this));
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdListener(new AdLoadListener(this, request));
		mInterstitialAd.loadAd(request);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The progress dialog is dismissed before the window goes away.
		hideProgress();
		super.onDestroy();
	}
}
