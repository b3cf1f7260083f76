/*
 * Wraps the "shortcode_media" object of a media-info JSON reply. Moshi fills the one field, which
 * stays null when the key is absent.
 */
package com.drareren.instastory.data.source.model.mediainfo.graphql;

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
