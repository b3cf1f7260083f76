/*
 * Holds the owner of a shortcode media item, with the username and profile picture URL read as
 * plain strings from the reply.
 */
package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.squareup.moshi.Json;

public class Owner {

    @Json(name = "profile_pic_url")
    private String profilePicUrl;

    @Json(name = "username")
    private String username;

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
