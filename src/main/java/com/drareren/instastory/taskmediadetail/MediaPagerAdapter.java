package com.drareren.instastory.taskmediadetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.List;

/**
 * Builds one MediaFragment per entry of mediaUrls. The list is kept by reference, and
 * useController and autoPlay apply to every page alike.
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private List<UrlData> mediaUrls;
    private boolean useController;
    private boolean autoPlay;

    public MediaPagerAdapter(FragmentManager fm, List<UrlData> mediaUrls, boolean useController, boolean autoPlay) {
        // 1: only the current fragment is resumed
        super(fm, 1);
        this.mediaUrls = mediaUrls;
        this.useController = useController;
        this.autoPlay = autoPlay;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mediaUrls != null ? mediaUrls.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return MediaFragment.newInstance(mediaUrls.get(position), useController, autoPlay);
    }
}
