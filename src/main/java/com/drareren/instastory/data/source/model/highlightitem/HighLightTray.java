/*
 * Moshi target for a response whose "tray" array is decoded into a list of HighLightItem entries;
 * the list is null if the key is absent.
 */
package com.drareren.instastory.data.source.model.highlightitem;

import com.squareup.moshi.Json;

import java.util.List;

public class HighLightTray {

    @Json(name = "tray")
    private List<HighLightItem> tray;

    public List<HighLightItem> getTray() {
        return tray;
    }

    public void setTray(List<HighLightItem> tray) {
        this.tray = tray;
    }
}
