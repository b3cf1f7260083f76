/*
 * Creates and upgrades a SQLite file with three tables: saved users with a bookmark flag,
 * signed-in accounts holding a cookie, and recently visited profiles keyed by PK with a last-visit
 * time.
 */
package com.drareren.instastory.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 2 makes SQLiteOpenHelper call onUpgrade on files made at version 1, which lack
        // the recent-visits table.
        super(context, "user.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,PK TEXT NOT NULL," +
                "USER_NAME TEXT, FULL_NAME TEXT, PROFILE_PIC_URL TEXT, BOOKMARK INTEGER)");
        db.execSQL("CREATE TABLE account(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,PK TEXT NOT NULL," +
                "USER_NAME TEXT, FULL_NAME TEXT, PROFILE_PIC_URL TEXT, COOKIE TEXT NOT NULL)");
        db.execSQL("CREATE TABLE tbl_most_recent_visited(PK TEXT NOT NULL PRIMARY KEY,"+
                "USER_NAME TEXT, FULL_NAME TEXT, PROFILE_PIC_URL TEXT, LAST_TIME INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // A file going from 1 to 2 gets only the recent-visits table, since user and account
            // already exist there.
            switch (newVersion) {
                case 2:
                    db.execSQL("CREATE TABLE tbl_most_recent_visited(PK TEXT NOT NULL PRIMARY KEY,"+
                            "USER_NAME TEXT, FULL_NAME TEXT, PROFILE_PIC_URL TEXT, LAST_TIME INTEGER)");
            }

        }
    }
}
