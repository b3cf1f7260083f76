package com.drareren.instastory.taskreels;

import androidx.lifecycle.ViewModel;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.ArrayList;
import java.util.List;

/**
 * Scoped to the activity, so loaded media and the cursor survive recreation. The empty cursor
 * requests the first page.
 */
public class ReelsViewModel extends ViewModel {

    /**
     * Keep the media which is loaded.
     */
    public List<UrlData> mediaList = new ArrayList<>();

    /**
     * The current end cursor.
     */
    public String maxId = "";

}
