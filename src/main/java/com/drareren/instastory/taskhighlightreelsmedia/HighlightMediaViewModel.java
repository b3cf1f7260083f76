/*
 * Holds a public, mutable list of media entries in an AndroidX ViewModel, starting out empty.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import androidx.lifecycle.ViewModel;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.ArrayList;
import java.util.List;

public class HighlightMediaViewModel extends ViewModel {
    public List<UrlData> mediaList = new ArrayList<>();
}
