/*
 * Regex for reel keys like "highlight:123", meaning the prefix followed only by one or more
 * digits.
 */
package com.drareren.instastory.data.source.model.highlightmedia;

public class HighlightItemKey {
    public static final String HIGHLIGHT_KEY = "^highlight:\\d+$";
}
