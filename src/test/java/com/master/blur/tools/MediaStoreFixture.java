/*
 * A content provider under the media authority that scan requests reach. call records each path in
 * order and answers with a uri numbered by the scan count. Every other operation returns null or
 * 0.
 */
package com.master.blur.tools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media store, which the Robolectric host lacks: it takes scan requests (the media
 * scanner's, and the platform's for a camera's file uri) and answers each with a media uri.
 */
public class MediaStoreFixture extends ContentProvider {
	/**
	 * Paths in arrival order, duplicates kept; public so that tests can poll it.
	 */
	public final List<String> scanned = new ArrayList<>();

	public static MediaStoreFixture install() {
		// Robolectric creates the provider and registers it under that authority; the returned
		// instance is the one that receives the calls.
		return Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
	}

	@Override
	public Bundle call(String method, String path, Bundle extras) {
		// The path argument carries the scanned file; method and extras are ignored.
		scanned.add(path);
		Bundle out = new Bundle();
		// Numbered from 1, so the first scan gets a uri ending in /1 and the second one ending in
		// /2.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + scanned.size()));
		return out;
	}

	@Override public boolean onCreate() { return true; }
	/**
	 * Queries answer null, which ImageHelper's lookups turn into no path and rotation 0.
	 */
	@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
