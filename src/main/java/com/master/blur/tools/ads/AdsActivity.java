/*
 * Shows a screen of promotion cards and also preloads an interstitial ad. onCreate inflates the
 * layout, then builds the list, then the ad objects, then the toolbar. Each of these steps looks
 * up views in that layout, so setContentView must run first. A card click logs an analytics event
 * with the package name and opens that package's store listing, falling back to a web URL. The
 * lifecycle overrides forward pause, resume and destroy to the banner view whenever one is set.
 */
package com.master.blur.tools.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.tools.blur.master.editor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.master.blur.tools.analytics.ContentAnalytics;

public class AdsActivity extends AppCompatActivity {
	private AdView adView;
	FrameLayout adContainer;
	InterstitialAd interstitialAd;
	boolean retried = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads);
		setupRecyclerView();
		setupAds();
		setupToolbar();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(com.tools.blur.master.editor.R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(com.tools.blur.master.editor.R.drawable.ic_arrow_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	private void setupRecyclerView() {
		RecyclerView rcv = (RecyclerView) findViewById(com.tools.blur.master.editor.R.id.recyclerAds);
		AdsAdapter adsAdapter = new AdsAdapter(new AdsAdapter.OnAdClickListener() {
			@Override public void onAdClick(String packageName) {
				ContentAnalytics.logSelectContent(AdsActivity.this, packageName);
				try {
					// The market: scheme needs a store app to handle it. Where none is installed,
					// startActivity throws ActivityNotFoundException and the catch opens the same
					// listing over https instead.
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
					startActivity(intent);
				}
			}
		});
		rcv.setLayoutManager(new LinearLayoutManager(this));
		// Fixed size tells RecyclerView that item changes won't resize the list itself. The
		// adapter's items never change after it is constructed.
		rcv.setHasFixedSize(true);
		rcv.setAdapter(adsAdapter);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow set in setupToolbar arrives as android.R.id.home. Finishing returns to
		// whatever screen launched this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void onPause() {
		// The ad is paused before super and resumed after super, so it stops before the activity
		// pauses and restarts only once the activity is resumed again.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	private void setupAds() {
		// One request object is built here and handed to both the load listener and the first load
		// call.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID_1")
				.addTestDevice("YOUR_TEST_DEVICE_ID_2")
				.build();
		adContainer = (FrameLayout) findViewById(com.tools.blur.master.editor.R.id.frAd);
		adContainer.setOnClickListener(new AdClickListener(this));
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new AdLoadListener(this, adRequest));
		interstitialAd.loadAd(adRequest);
	}
}
