/*
 * Serializable value object that gathers the links, timestamp, owner and caption details of one
 * piece of media into a single flat record. It can only be created through the nested Builder:
 * each Builder method stores one value and returns the builder for chaining, and build() copies
 * every builder field into a new instance through the private constructor. After building, only
 * the shortcode and the video link can be changed, through their setters; all other fields are
 * read-only.
 */
package com.drareren.instastory.data.source.model.reelmedia;

import java.io.Serializable;

public class UrlData implements Serializable {

    private String videoLink;
    private String photoLinkOrigin;
    private String photoLinkPreview;
    private long takeAt;
    private String profilePicUrl;
    private String userName;

    /**
     * False unless the builder's hasVideo(true) was called; it is not derived from whether
     * videoLink is set.
     */
    private boolean hasVideo;
    private String highlightsName;
    private String caption;
    private String mediaId;
    private String shortcode;

    public String getCaption() {
        return caption;
    }

    public String getHighlightsName() {
        return highlightsName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getPhotoLinkOrigin() {
        return photoLinkOrigin;
    }

    public String getPhotoLinkPreview() {
        return photoLinkPreview;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getShortcode() {
        return shortcode;
    }

    public long getTakeAt() {
        return takeAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    /**
     * Copies field by field, so later calls on the same Builder do not change an instance already
     * built; for example, builder.caption("a").build() followed by builder.caption("b") leaves the
     * first instance's caption as "a".
     */
    private UrlData(Builder builder) {
        videoLink = builder.videoLink;
        photoLinkOrigin = builder.photoLinkOrigin;
        photoLinkPreview = builder.photoLinkPreview;
        takeAt = builder.takeAt;
        profilePicUrl = builder.profilePicUrl;
        userName = builder.userName;
        hasVideo = builder.hasVideo;
        highlightsName = builder.highlightsName;
        caption = builder.caption;
        mediaId = builder.mediaId;
        shortcode = builder.shortcode;
    }

    /**
     * Fields left unset stay at Java defaults (null strings, takeAt 0, hasVideo false), so new
     * Builder().takeAt(5).build() gives a record whose only set value is takeAt 5.
     */
    public static final class Builder {
        private String videoLink;
        private String photoLinkOrigin;
        private String photoLinkPreview;
        private long takeAt;
        private String profilePicUrl;
        private String userName;
        private boolean hasVideo;
        private String highlightsName;
        private String caption;
        private String mediaId;
        private String shortcode;

        public Builder() {
        }

        /**
         * Can be called repeatedly; each call returns a new UrlData from the builder's current
         * values.
         */
        public UrlData build() {
            return new UrlData(this);
        }

        public Builder caption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder hasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
            return this;
        }

        public Builder highlightsName(String highlightsName) {
            this.highlightsName = highlightsName;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder photoLinkOrigin(String photoLinkOrigin) {
            this.photoLinkOrigin = photoLinkOrigin;
            return this;
        }

        public Builder photoLinkPreview(String photoLinkPreview) {
            this.photoLinkPreview = photoLinkPreview;
            return this;
        }

        public Builder profilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
            return this;
        }

        public Builder shortcode(String shortcode) {
            this.shortcode = shortcode;
            return this;
        }

        public Builder takeAt(long takeAt) {
            this.takeAt = takeAt;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder videoLink(String videoLink) {
            this.videoLink = videoLink;
            return this;
        }
    }
}
