package com.drareren.instastory.data.source.model.reelstray;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Response root of the reels tray. The list is null, not empty, when "tray" is missing.
 */
public class ResultReelsTray {

    @Json(name = "tray")
    private List<Tray> tray;

    public List<Tray> getTray() {
        return tray;
    }
}
