/*
 * User from the graphql profile response, decoded by Moshi, carrying both the standard and the HD
 * profile picture URLs under their own JSON keys.
 */
package com.drareren.instastory.data.source.model.bigprofile.graphql;

import com.squareup.moshi.Json;

public class User {

    @Json(name = "profile_pic_url")
    private String profilePicUrl;

    /**
     * Separate from profilePicUrl; either one stays null if the response omits its key.
     */
    @Json(name = "profile_pic_url_hd")
    private String profilePicUrlHD;

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getProfilePicUrlHD() {
        return profilePicUrlHD;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setProfilePicUrlHD(String profilePicUrlHD) {
        this.profilePicUrlHD = profilePicUrlHD;
    }
}
