/*
 * Previews one saved picture under a toolbar with a back arrow and a delete button. The tests show
 * SavedHistoryActivity opening it for a result with request code 1001.
 */
package com.master.blur.tools;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.tools.blur.master.editor.R;

import java.io.File;

/**
 * Shows the saved picture at "imageSaveLocation". Deleting it returns RESULT_OK, so a caller's list
 * of saved pictures can reload.
 */
public class DoneActivity extends AppCompatActivity {
	/**
	 * Kept from the launch intent so the click handler deletes the same file that was shown.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_done);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		imagePath = getIntent().getStringExtra("imageSaveLocation");
		((ImageView) findViewById(R.id.imgDone)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
		findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// RESULT_OK follows whether or not delete returned true; the caller takes it as
				// the cue to reload its list.
				new File(imagePath).delete();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The back arrow only finishes and leaves the result unset, so the caller gets
		// RESULT_CANCELED and does not reload.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
