/*
 * Carries the user fields attached to each story-tray node: id, profile picture URL and username,
 * all kept as strings exactly as Moshi reads them.
 */
package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

public class UserNode {

    /**
     * The id is held as a String, so a numeric id keeps its text form and no parsing happens here.
     */
    @Json(name = "id")
    private String id;

    @Json(name = "profile_pic_url")
    private String profilePicUrl;

    @Json(name = "username")
    private String username;

    public String getId() {
        return id;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
