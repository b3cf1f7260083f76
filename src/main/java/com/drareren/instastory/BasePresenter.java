/*
 * Contract whose implementers supply a start action and a stop action.
 */
package com.drareren.instastory;

public interface BasePresenter {

    void start();

    void stop();
}
