/*
 * One timeline media entry in the GraphQL form: display and video URLs, a caption edge, a
 * child-media edge, a product type, a timestamp, a thumbnail list and a video flag. Moshi fills
 * each field from the key named in its annotation. Absent keys leave the object fields null and
 * the long at 0.
 */
package com.drareren.instastory.data.source.model.post.graphql;

import com.drareren.instastory.data.source.model.post.graphql.mediainfo.caption.EdgeMediaToCaption;
import com.drareren.instastory.data.source.model.post.graphql.mediainfo.media.EdgeSidecarToChildren;
import com.squareup.moshi.Json;

import java.util.List;

public class Node {

    @Json(name = "display_url")
    private String displayUrl;

    @Json(name = "edge_media_to_caption")
    private EdgeMediaToCaption edgeMediaToCaption;

    /**
     * Child media read from "edge_sidecar_to_children". It is null when the key is absent, so
     * check it before reading any children.
     */
    @Json(name = "edge_sidecar_to_children")
    private EdgeSidecarToChildren edgeSidecarToChildren;

    @Json(name = "product_type")
    private String productType;

    /**
     * A primitive long, so an absent "taken_at_timestamp" reads as 0 rather than null.
     */
    @Json(name = "taken_at_timestamp")
    private long takenAtTimestamp;

    @Json(name = "thumbnail_resources")
    private List<ThumbnailResources> thumbnailResourceList;

    @Json(name = "video_url")
    private String videoUrl;

    /**
     * A boxed Boolean, unlike the primitive flag in the igtv Node. A missing "is_video" key
     * therefore leaves null, and unboxing getVideo's result into a boolean would then throw.
     */
    @Json(name = "is_video")
    private Boolean isVideo;

    public String getDisplayUrl() {
        return displayUrl;
    }

    public EdgeMediaToCaption getEdgeMediaToCaption() {
        return edgeMediaToCaption;
    }

    public EdgeSidecarToChildren getEdgeSidecarToChildren() {
        return edgeSidecarToChildren;
    }

    public String getProductType() {
        return productType;
    }

    public long getTakenAtTimestamp() {
        return takenAtTimestamp;
    }

    public List<ThumbnailResources> getThumbnailResourceList() {
        return thumbnailResourceList;
    }

    public Boolean getVideo() {
        return isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setEdgeMediaToCaption(EdgeMediaToCaption edgeMediaToCaption) {
        this.edgeMediaToCaption = edgeMediaToCaption;
    }

    public void setEdgeSidecarToChildren(EdgeSidecarToChildren edgeSidecarToChildren) {
        this.edgeSidecarToChildren = edgeSidecarToChildren;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTakenAtTimestamp(long takenAtTimestamp) {
        this.takenAtTimestamp = takenAtTimestamp;
    }

    public void setThumbnailResourceList(List<ThumbnailResources> thumbnailResourceList) {
        this.thumbnailResourceList = thumbnailResourceList;
    }

    public void setVideo(Boolean video) {
        isVideo = video;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
