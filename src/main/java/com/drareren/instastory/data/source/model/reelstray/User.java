/*
 * User record that adds a last-taken timestamp and a bookmark flag to BaseUser, and names the
 * SQLite table and columns for storing users. Its nested Builder does not build a User: it fills
 * an Android ContentValues keyed by those column names, the form Android's SQLite insert and
 * update calls take.
 */
package com.drareren.instastory.data.source.model.reelstray;

import android.content.ContentValues;

import com.drareren.instastory.data.source.model.BaseUser;

public class User extends BaseUser {

    /**
     * Builder writes only PK, USER_NAME, FULL_NAME, PROFILE_PIC_URL and BOOKMARK; it has no setter
     * for the _id column.
     */
    public static final String TABLE_USER = "user";
    public static final String ID = "_id";
    public static final String PK = "PK";
    public static final String USER_NAME = "USER_NAME";
    public static final String FULL_NAME = "FULL_NAME";
    public static final String PROFILE_PIC_URL = "PROFILE_PIC_URL";
    public static final String BOOKMARK = "BOOKMARK";

    private long lastTakeAt;
    private boolean isBookmark;

    public long getLastTakeAt() {
        return lastTakeAt;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    public void setLastTakeAt(long lastTakeAt) {
        this.lastTakeAt = lastTakeAt;
    }

    public static class Builder {

        private final ContentValues values = new ContentValues();

        /**
         * Returns the builder's own ContentValues, not a copy, so calling a setter afterwards
         * changes the values already returned.
         */
        public ContentValues build() {
            return values;
        }

        public Builder setBookmark(int bookmark) {
            values.put(BOOKMARK, bookmark);
            return this;
        }

        public Builder setFullName(String fullName) {
            values.put(FULL_NAME, fullName);
            return this;
        }

        public Builder setPk(String pk) {
            values.put(PK, pk);
            return this;
        }

        public Builder setProfilePicUrl(String profilePicUrl) {
            values.put(PROFILE_PIC_URL, profilePicUrl);
            return this;
        }

        public Builder setUsername(String username) {
            values.put(USER_NAME, username);
            return this;
        }
    }
}
