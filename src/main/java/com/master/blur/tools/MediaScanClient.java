/*
 * The callback half of a media scanner connection. The caller creates the connection with this
 * client and must pass it in through setConnection before connecting, because both callbacks use
 * it.
 */
package com.master.blur.tools;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one saved file once the connection is up, then disconnects when the scan completes.
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	private final String filePath;
	private MediaScannerConnection connection;

	public MediaScanClient(String filePath) {
		this.filePath = filePath;
	}

	public void setConnection(MediaScannerConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file extension.
		connection.scanFile(filePath, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects after the first completion, so each client scans exactly one file.
		connection.disconnect();
	}
}
