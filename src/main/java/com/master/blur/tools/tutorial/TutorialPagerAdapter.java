/*
 * Reads two parallel resource arrays into Java arrays and creates one page fragment per image. The
 * page count comes from the image array. getItem indexes both arrays by the same position, so the
 * descriptions array needs at least as many entries as the image array.
 */
package com.master.blur.tools.tutorial;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tools.blur.master.editor.R;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
	private int[] resourceIds;
	private String[] descriptions;

	TutorialPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		TypedArray typedArray = context.getResources().obtainTypedArray(R.array.tutorial_images);
		resourceIds = new int[typedArray.length()];
		for (int i = 0; i < typedArray.length(); i++) {
			// Entries that aren't resource references fall back to the transparent color.
			resourceIds[i] = typedArray.getResourceId(i, android.R.color.transparent);
		}
		// recycle releases the TypedArray, so it must come after the last read from it.
		typedArray.recycle();

		TypedArray descriptionArray = context.getResources().obtainTypedArray(R.array.tutorial_descriptions);
		descriptions = new String[descriptionArray.length()];
		for (int j = 0; j < descriptionArray.length(); j++) {
			descriptions[j] = descriptionArray.getString(j);
		}
		descriptionArray.recycle();
	}

	@Override
	public Fragment getItem(int position) {
		return TutorialPageFragment.newInstance(resourceIds[position], descriptions[position]);
	}

	@Override public int getCount() {
		return resourceIds.length;
	}
}
