/*
 * Wraps a call to the activity's saveAllMediaInBackground with a fixed item list, so
 * Observable.fromCallable can run it on a background scheduler; call returns that method's null.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import java.util.List;
import java.util.concurrent.Callable;

public final class MediaListCallable implements Callable {

    public final HighlightReelMediaActivity activity;

    public final List items;

    public MediaListCallable(HighlightReelMediaActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final Object call() {
        return activity.saveAllMediaInBackground(items);
    }
}
