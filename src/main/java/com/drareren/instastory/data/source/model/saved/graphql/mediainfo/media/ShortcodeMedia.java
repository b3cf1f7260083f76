/*
 * Models the full details of one post as returned under "shortcode_media": its display images,
 * caption edge, children edge, video flag and URL, owner and capture timestamp. Moshi fills each
 * field from the snake_case key named on it. The nested caption, children and owner objects all
 * hang off this one record, so a reader reaches every part of the post from here.
 */
package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.caption.EdgeMediaToCaption;
import com.squareup.moshi.Json;

import java.util.List;

public class ShortcodeMedia {

    @Json(name = "display_resources")
    private List<DisplayResources> displayResourcesList;

    @Json(name = "edge_media_to_caption")
    private EdgeMediaToCaption edgeMediaToCaption;

    /**
     * Stays null when the reply has no "edge_sidecar_to_children" key, so check it before reading
     * the children.
     */
    @Json(name = "edge_sidecar_to_children")
    private EdgeSidecarToChildren edgeSidecarToChildren;

    /**
     * Boxed like the media Node flag, so an absent key leaves null rather than false.
     */
    @Json(name = "is_video")
    private Boolean isVideo;

    @Json(name = "video_url")
    private String videoUrl;

    @Json(name = "owner")
    private Owner owner;

    /**
     * A primitive long, so a missing timestamp reads as 0.
     */
    @Json(name = "taken_at_timestamp")
    private long takenAtTimestamp;


    public List<DisplayResources> getDisplayResourcesList() {
        return displayResourcesList;
    }

    public EdgeMediaToCaption getEdgeMediaToCaption() {
        return edgeMediaToCaption;
    }

    public EdgeSidecarToChildren getEdgeSidecarToChildren() {
        return edgeSidecarToChildren;
    }

    public Owner getOwner() {
        return owner;
    }

    public long getTakenAtTimestamp() {
        return takenAtTimestamp;
    }

    public Boolean getVideo() {
        return isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDisplayResourcesList(List<DisplayResources> displayResourcesList) {
        this.displayResourcesList = displayResourcesList;
    }

    public void setEdgeMediaToCaption(EdgeMediaToCaption edgeMediaToCaption) {
        this.edgeMediaToCaption = edgeMediaToCaption;
    }

    public void setEdgeSidecarToChildren(EdgeSidecarToChildren edgeSidecarToChildren) {
        this.edgeSidecarToChildren = edgeSidecarToChildren;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setTakenAtTimestamp(long takenAtTimestamp) {
        this.takenAtTimestamp = takenAtTimestamp;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
