/*
 * Moshi mapping of one post entry in a feed reply: media type, product type, caption, owner, an
 * image-versions block, a capture time, video versions and a carousel list. Fields whose keys are
 * missing stay null, and the int and long stay 0.
 */
package com.drareren.instastory.data.source.model.post;

import com.drareren.instastory.data.source.model.reelmedia.ImageVersions2;
import com.drareren.instastory.data.source.model.reelmedia.Item;
import com.drareren.instastory.data.source.model.reelmedia.VideoVersion;
import com.squareup.moshi.Json;

import java.util.List;

public class PostItem {

    /**
     * Read from "carousel_media" and typed with the reelmedia Item class, so each child entry uses
     * the same mapping as a reel media item.
     */
    @Json(name = "carousel_media")
    private List<Item> items;

    @Json(name = "media_type")
    private int mediaType;

    @Json(name = "product_type")
    private String productType;

    @Json(name = "caption")
    private Caption caption;

    @Json(name = "user")
    private User user;

    @Json(name = "image_versions2")
    private ImageVersions2 imageVersions2;

    /**
     * Package-private, unlike the other fields, but Moshi still binds it through the Json name
     * "taken_at".
     */
    @Json(name = "taken_at")
    long takenAt;

    /**
     * The explicit null is also the default, so an absent "video_versions" key yields null, not an
     * empty list.
     */
    @Json(name = "video_versions")
    private List<VideoVersion> videoVersions = null;

    public Caption getCaption() {
        return caption;
    }

    public ImageVersions2 getImageVersions2() {
        return imageVersions2;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getProductType() {
        return productType;
    }

    public long getTakenAt() {
        return takenAt;
    }

    public User getUser() {
        return user;
    }

    public List<VideoVersion> getVideoVersions() {
        return videoVersions;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public void setImageVersions2(ImageVersions2 imageVersions2) {
        this.imageVersions2 = imageVersions2;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTakenAt(long takenAt) {
        this.takenAt = takenAt;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVideoVersions(List<VideoVersion> videoVersions) {
        this.videoVersions = videoVersions;
    }
}
