/*
 * Wraps the data object of a single-media GraphQL reply, exposing its "shortcode_media" key as a
 * ShortcodeMedia that carries the post's details.
 */
package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.squareup.moshi.Json;

public class Data {

    @Json(name = "shortcode_media")
    private ShortcodeMedia shortcodeMedia;

    public ShortcodeMedia getShortcodeMedia() {
        return shortcodeMedia;
    }

    public void setShortcodeMedia(ShortcodeMedia shortcodeMedia) {
        this.shortcodeMedia = shortcodeMedia;
    }
}
