/*
 * Explore-feed entry decoded by Moshi that pairs a media object with a channel object; a missing
 * key leaves that field null.
 */
package com.drareren.instastory.data.source.model.explore;

import com.squareup.moshi.Json;

public class Item {

    @Json(name = "media")
    private Media media;

    @Json(name = "channel")
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public Media getMedia() {
        return media;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setMedia(Media media) {
        this.media = media;
    }
}
