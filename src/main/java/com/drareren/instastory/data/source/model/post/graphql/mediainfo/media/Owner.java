/*
 * Moshi binding for a media owner that maps the profile_pic_url and username JSON keys onto two
 * string fields; a key absent from the JSON leaves its field null.
 */
package com.drareren.instastory.data.source.model.post.graphql.mediainfo.media;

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

    public Owner() {
    }
}
