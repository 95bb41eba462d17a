/*
 * Click handler for AdsActivity that shows its interstitial when one is ready. It reads the
 * activity's field on every click, so it sees a replaced ad.
 */
package com.master.blur.tools.ads;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	final AdsActivity activity;

	AdClickListener(AdsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Does nothing while no interstitial exists or while it has no ad loaded.
		if ((this.activity.interstitialAd == null) || (!this.activity.interstitialAd.isLoaded())) {
			return;
		}
		this.activity.interstitialAd.show();
	}
}
