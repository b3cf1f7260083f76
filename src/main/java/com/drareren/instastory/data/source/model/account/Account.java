/*
 * Account model that adds a cookie string to the inherited User fields, plus a Builder that
 * gathers column values into ContentValues for writing an account row. The builder never touches
 * an Account instance: each setter puts one keyed value and returns the same builder so calls
 * chain.
 */
package com.drareren.instastory.data.source.model.account;

import android.content.ContentValues;

import com.drareren.instastory.data.source.model.reelstray.User;

public class Account extends User {
    public static final String TABLE_ACCOUNT = "account";
    public static final String COOKIE = "COOKIE";

    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public static class Builder {

        /**
         * build returns this same map rather than a copy, so setter calls made after build still
         * change it; setting a key twice keeps the last value.
         */
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public ContentValues build() {
            return values;
        }

        public Builder setCookies(String cookie) {
            values.put(Account.COOKIE, cookie);
            return this;
        }

        public Builder setFullName(String fullName) {
            // Unlike COOKIE, these column keys are string literals, so renaming a column means
            // editing them here.
            values.put("FULL_NAME", fullName);
            return this;
        }

        public Builder setPk(String userId) {
            values.put("PK", userId);
            return this;
        }

        public Builder setProfilePicUrl(String profilePicUrl) {
            values.put("PROFILE_PIC_URL", profilePicUrl);
            return this;
        }

        public Builder setUsername(String userName) {
            values.put("USER_NAME", userName);
            return this;
        }
    }
}
