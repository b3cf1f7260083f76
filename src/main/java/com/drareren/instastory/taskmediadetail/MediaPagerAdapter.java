/*
 * Supplies a ViewPager with pages built from UrlData items, creating each page's MediaFragment
 * from the item at its position when the pager asks for it.
 */
package com.drareren.instastory.taskmediadetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.List;

/**
 * Builds one MediaFragment per entry of mediaUrls. The list is kept by reference, and
 * openProfileOnClick and useExoPlayerController apply to every page alike.
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private List<UrlData> mediaUrls;
    private boolean openProfileOnClick;
    private boolean useExoPlayerController;

    public MediaPagerAdapter(FragmentManager fm, List<UrlData> mediaUrls, boolean openProfileOnClick, boolean useExoPlayerController) {
        // With this behavior only the page on screen reaches the resumed state; the other live
        // fragments stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mediaUrls = mediaUrls;
        this.openProfileOnClick = openProfileOnClick;
        this.useExoPlayerController = useExoPlayerController;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. The pager sees changes to the shared list only after
        // notifyDataSetChanged().
        return mediaUrls != null ? mediaUrls.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return MediaFragment.newInstance(mediaUrls.get(position), openProfileOnClick, useExoPlayerController);
    }
}
