/*
 * Moshi target whose "reels" member becomes a Reels, decoded through ReelsAdapter when that
 * adapter is registered.
 */
package com.drareren.instastory.data.source.model.highlightmedia;

import com.squareup.moshi.Json;

public class ResultReels {

    @Json(name = "reels")
    private Reels reels;

    public Reels getReels() {
        return reels;
    }

    public void setReels(Reels reels) {
        this.reels = reels;
    }
}
