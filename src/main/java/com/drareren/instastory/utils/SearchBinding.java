package com.drareren.instastory.utils;

import androidx.appcompat.widget.SearchView;

import g.e_2;
import g.s.a_2;

public class SearchBinding {

    /**
     * Emits every text change. Submitting calls S on the subject, clears focus and hides the
     * keyboard. Both handlers return true.
     */
    public static e_2<String> queryChanges(final SearchView searchView) {
        final a_2<String> stringSubject = a_2.Q();
        searchView.setOnQueryTextListener(new SearchView.l() {
            @Override
            public boolean a(String newText) {
                stringSubject.c(newText);
                return true;
            }

            @Override
            public boolean b(String query) {
                stringSubject.S();

                searchView.clearFocus();
                KeyboardUtils.hideKeyboard(searchView);

                return true;
            }
        });

        return stringSubject;
    }
}
