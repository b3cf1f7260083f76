/*
 * Extends User with a lastTime value and adds a Builder that packs the same user fields into
 * ContentValues for a row of the table named by TABLE_MOST_RECENT_VISITED. Each Builder setter
 * puts one column, named by a literal or by LAST_TIME, and returns the builder so calls can be
 * chained before build.
 */
package com.drareren.instastory.data.source.model.mostrecent;

import android.content.ContentValues;

import com.drareren.instastory.data.source.model.reelstray.User;

public class MostRecent extends User {

    public static final String TABLE_MOST_RECENT_VISITED = "tbl_most_recent_visited";
    public static final String LAST_TIME = "LAST_TIME";

    private long lastTime;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public static class Builder {

        /**
         * Shared by every setter and handed out as-is by build, so setter calls made after build
         * still change the object already returned.
         */
        private final ContentValues values = new ContentValues();

        public ContentValues build() {
            return values;
        }

        public Builder setUsername(String username) {
            values.put("USER_NAME", username);
            return this;
        }

        public Builder setFullName(String fullName) {
            values.put("FULL_NAME", fullName);
            return this;
        }

        public Builder setLastTime(long lastTime) {
            values.put(LAST_TIME, lastTime);
            return this;
        }

        public Builder setPk(String pk) {
            values.put("PK", pk);
            return this;
        }

        public Builder setProfilePicUrl(String url) {
            values.put("PROFILE_PIC_URL", url);
            return this;
        }
    }
}
