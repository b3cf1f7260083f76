/*
 * Keeps the parsed media and highlight lists across configuration changes. The presenter clears
 * and refills these same list objects in place.
 */
package com.drareren.instastory.taskreelsmedia;

import androidx.lifecycle.ViewModel;

import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.ArrayList;
import java.util.List;

public class ReelMediaViewModel extends ViewModel {

    public List<UrlData> mediaList = new ArrayList<>();
    public List<HighlightTitleItem> highlightList = new ArrayList<>();

}
