/*
 * Sets up the interstitial once at launch. Then it either shows the tutorial dialog and stays open
 * beneath it, or starts the home screen and finishes at once.
 */
package com.master.blur.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.master.blur.tools.ads.InterstitialManager;
import com.master.blur.tools.shape.dslrcamera.media.PreferenceStore;
import com.master.blur.tools.tutorial.TutorialDialogFragment;

/**
 * The launcher: the tutorial on the first run, the home screen after it.
 */
public class LandingActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised here, before either branch, so it runs on every launch.
		InterstitialManager.getInstance().init(this);
		if (!PreferenceStore.isTutorialShown(this)) {
			TutorialDialogFragment.newInstance().show(getSupportFragmentManager(), "tutorial");
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	/**
	 * Marks the tutorial as seen so the next launch takes the else branch, then finishes; it does
	 * not start MainActivity itself.
	 */
	public void onTutorialClosed() {
		PreferenceStore.setTutorialShown(this);
		finish();
	}
}
