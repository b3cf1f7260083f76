package com.drareren.instastory.data.source.model.reels;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Image sizes of a reel, read from "candidates". Null when the key is absent.
 */
public class ImageVersions2 {

    @Json(name = "candidates")
    private List<Candidate> candidates;

    public List<Candidate> getCandidates() {
        return candidates;
    }
}
