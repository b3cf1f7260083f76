/*
 * Hosts a full-screen pager of media items. onCreate reads the start position and two display
 * flags from the launching intent, inflates the layout, binds the pager with ButterKnife and hands
 * the static urlDataList to a MediaPagerAdapter. The items come from that static field rather than
 * the intent, so it has to be set before this activity is created. onDestroy drops the field only
 * when the activity is finishing.
 */
package com.drareren.instastory.taskmediadetail;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.customview.widget.HackyViewPager;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.storysaver.R;

import java.util.List;

public class MediaDetailActivity extends BaseActivity {

    /**
     * Static list that is read when the pager is set up. onDestroy sets it to null when the screen
     * finishes, so it does not outlive this activity but stays for one recreated after a rotation.
     */
    public static List<UrlData> urlDataList;

    /**
     * Bound in onCreate; MediaFragment pages also reach this field to add and remove their page
     * change listeners.
     */
    @BindView(R.id.viewPager)
    HackyViewPager viewPager;

    private int initialPosition;
    private boolean openProfileOnClick;
    private boolean useExoPlayerController;

    private void hideTitle() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void setupViewPager() {

        hideTitle();

        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), urlDataList, openProfileOnClick, useExoPlayerController);
        viewPager.setAdapter(pagerAdapter);
        // The adapter has to be set before setCurrentItem can select a page; without the extra,
        // initialPosition is 0 and the first page shows.
        viewPager.setCurrentItem(initialPosition);
    }

    public void readIntentExtras() {

        Intent intent = getIntent();
        // With no extras at all, the three fields keep their Java defaults: position 0 and both
        // flags false.
        if (intent.getExtras() != null) {
            initialPosition = intent.getIntExtra("EXTRA_POSITION", 0);
            openProfileOnClick = intent.getBooleanExtra("EXTRA_CLICK_PROFILE", false);
            useExoPlayerController = intent.getBooleanExtra("EXTRA_USE_EXO_PLAYER_CONTROLLER", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before setupViewPager, which passes both flags on to the adapter.
        readIntentExtras();

        setContentView(R.layout.activity_media_detail);
        // Binding has to follow setContentView, since the pager is looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            urlDataList = null;
        }
        super.onDestroy();
    }

}
