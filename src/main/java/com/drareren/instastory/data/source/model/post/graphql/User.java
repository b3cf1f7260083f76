/*
 * GraphQL user object with two fields: the timeline media edge, which carries the edges list and
 * the paging block, and the profile picture URL. Moshi fills each field from its annotated key,
 * and a missing key leaves that field null.
 */
package com.drareren.instastory.data.source.model.post.graphql;

import com.squareup.moshi.Json;

public class User {


    @Json(name = "edge_owner_to_timeline_media")
    private EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia;


    @Json(name = "profile_pic_url")
    private String profilePicUrl;

    public EdgeOwnerToTimelineMedia getEdgeOwnerToTimelineMedia() {
        return edgeOwnerToTimelineMedia;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setEdgeOwnerToTimelineMedia(EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia) {
        this.edgeOwnerToTimelineMedia = edgeOwnerToTimelineMedia;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }
}
