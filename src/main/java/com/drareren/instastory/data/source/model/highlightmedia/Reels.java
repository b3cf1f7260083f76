/*
 * Holds the single highlight reel that ReelsAdapter pulls out of a JSON object keyed by highlight
 * id.
 */
package com.drareren.instastory.data.source.model.highlightmedia;

public class Reels {

    private HighlightId highlightId;

    public Reels() {
    }

    public HighlightId getHighlightId() {
        return highlightId;
    }

    public void setHighlightId(HighlightId highlightId) {
        this.highlightId = highlightId;
    }
}
