/*
 * User record decoded by Moshi that holds the ordinary profile picture URL and a nested HD
 * picture-info object, read from the keys profile_pic_url and hd_profile_pic_url_info.
 */
package com.drareren.instastory.data.source.model.bigprofile;

import com.squareup.moshi.Json;

public class UserBigProfile {

    @Json(name = "profile_pic_url")
    private String profilePicUrl;

    /**
     * Stays null when the JSON lacks this key.
     */
    @Json(name = "hd_profile_pic_url_info")
    private HdUrl hdUrl;

    public HdUrl getHdUrl() {
        return hdUrl;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setHdUrl(HdUrl hdUrl) {
        this.hdUrl = hdUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }
}
