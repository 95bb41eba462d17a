/*
 * Shows the dialog used once a permission can no longer be requested. It has the given message, a
 * button to this app's system settings page and a cancel button.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tools.blur.master.editor.R;

public final class PermissionDialogs {
	/**
	 * For a permission denied for good: tells why it is needed and leads to the app's settings
	 * screen, where it can be granted.
	 */
	public static void showPermissionRationale(final Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
