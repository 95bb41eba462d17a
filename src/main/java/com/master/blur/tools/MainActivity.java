/*
 * The home screen with three buttons. The activity is their one shared listener and maps each
 * button id to the activity it starts.
 */
package com.master.blur.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.master.blur.tools.ads.AdsActivity;
import com.master.blur.tools.shape.dslrcamera.blureffects.EffectsActivity;
import com.master.blur.tools.shape.dslrcamera.blureffects.SavedHistoryActivity;
import com.tools.blur.master.editor.R;

/**
 * The home screen: opens the editor, the saved pictures and the promoted apps.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// All three buttons share this activity as listener; onClick tells them apart by view id.
		findViewById(R.id.btnEffects).setOnClickListener(this);
		findViewById(R.id.btnSaved).setOnClickListener(this);
		findViewById(R.id.btnAds).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other id falls through the switch and does nothing.
		switch (v.getId()) {
		case R.id.btnEffects:
			// Each screen is started plainly, with no result expected back, and the home screen
			// stays on the back stack beneath it.
			startActivity(new Intent(this, EffectsActivity.class));
			break;
		case R.id.btnSaved:
			startActivity(new Intent(this, SavedHistoryActivity.class));
			break;
		case R.id.btnAds:
			startActivity(new Intent(this, AdsActivity.class));
			break;
		}
	}
}
