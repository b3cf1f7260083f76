package com.drareren.instastory.utils;

import androidx.appcompat.widget.SearchView;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SearchBinding {

    /**
     * Emits every text change. Submitting calls hasCompleted on the subject, clears focus and hides the
     * keyboard. Both handlers return true.
     */
    public static Observable<String> queryChanges(final SearchView searchView) {
        final PublishSubject<String> stringSubject = PublishSubject.create();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                stringSubject.onNext(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                stringSubject.hasCompleted();

                searchView.clearFocus();
                KeyboardUtils.hideKeyboard(searchView);

                return true;
            }
        });

        return stringSubject;
    }
}
