/*
 * Immutable pairing of a drawable resource id with the package name that a promotion card opens
 * when clicked.
 */
package com.master.blur.tools.ads;

public class AdItem {
	private int imageResId;
	private String packageName;

	public AdItem(int imageResId, String packageName) {
		this.imageResId = imageResId;
		this.packageName = packageName;
	}

	public int getImageResId() {
		return imageResId;
	}

	public String getPackageName() {
		return packageName;
	}
}
