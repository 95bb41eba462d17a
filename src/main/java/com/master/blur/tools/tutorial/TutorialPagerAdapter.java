package com.master.blur.tools.tutorial;

import android.content.Context;
import android.content.res.TypedArray;
import android.supporta.v4.app.i;
import android.supporta.v4.app.n;
import android.supporta.v4.app.s;

import com.facebook.R;

public class TutorialPagerAdapter extends s {
	private int[] resourceIds;
	private String[] descriptions;

	TutorialPagerAdapter(n fm, Context context) {
		super(fm);
		TypedArray typedArray = context.getResources().obtainTypedArray(R.bool.abc_action_bar_embed_tabs);
		resourceIds = new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			// Entries that are not resources fall back to android.R.color.transparent.
			resourceIds[i] = typedArray.getResourceId(i, android.R.color.transparent);
		}
		// Recycled only after every value has been copied out.
		typedArray.recycle();

		TypedArray descriptionArray = context.getResources().obtainTypedArray(R.bool.abc_allow_stacked_button_bar);
		descriptions = new String[descriptionArray.length()];
		for (int j = 0; j < descriptionArray.length(); j++) {
			descriptions[j] = descriptionArray.getString(j);
		}
		descriptionArray.recycle();
	}

	@Override
	public i a(int position) {
		// The description array must be at least as long as the image array, since the page count
		// comes from the image array alone.
		return TutorialPageFragment.newInstance(resourceIds[position], descriptions[position]);
	}

	@Override public int b() {
		return resourceIds.length;
	}
}
