package com.drareren.instastory.taskmediadetail;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's media store for the repost tests: keeps the bytes written to each inserted entry.
 * Robolectric's own fake throws on a delete that matches nothing, where the device answers 0.
 */
public class MediaStoreDouble extends ContentProvider {

    private final Map<Uri, ByteArrayOutputStream> entries = new HashMap<>();

    /** The bytes written to the entry, or null if there is no such entry. */
    byte[] bytesOf(Uri uri) {
        ByteArrayOutputStream bytes = entries.get(uri);
        return bytes == null ? null : bytes.toByteArray();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri entry = ContentUris.withAppendedId(uri, entries.size() + 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        entries.put(entry, bytes);
        shadowOf(getContext().getContentResolver()).registerOutputStream(entry, bytes);
        return entry;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
