/*
 * Reads a long or string from the current cursor row by column name, throwing
 * IllegalArgumentException if the column is absent rather than reading a wrong index.
 */
package com.drareren.instastory.database;

import android.database.Cursor;

public final class CursorHelper {

    public static long getLong(Cursor cursor, String columnName) {
        final int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getLong(columnIndex);
    }

    public static String getString(Cursor cursor, String columnName) {
        final int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getString(columnIndex);
    }

}
