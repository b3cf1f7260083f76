package com.drareren.instastory.taskhighlightreelsmedia;

import androidx.lifecycle.v;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the media list, which starts as an empty, non-null list.
 */
public class HighlightMediaViewModel extends v {
    public List<UrlData> mediaList = new ArrayList<>();
}
