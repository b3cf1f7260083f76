package com.drareren.instastory.taskigtv;

import androidx.lifecycle.ViewModel;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state that outlives activity recreation. The presenter appends each loaded page to
 * mediaList in place.
 */
public class IGTVViewModel extends ViewModel {

    public List<UrlData> mediaList;
    /**
     * Stays null until the first page has been parsed.
     */
    public String endCursor;
    public boolean hasNextPage;
    /**
     * This is true only until the first loadPage call, which uses the channel URL instead of the
     * cursor request, and again when a rebuilt screen finds no media kept.
     */
    public boolean initialLoad;

    public IGTVViewModel() {
        mediaList = new ArrayList<>();
        initialLoad = true;
    }
}
