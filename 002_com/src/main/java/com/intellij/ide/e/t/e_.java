package com.intellij.ide.e.t;

/**
 * A query on a license payload for the date held in a text.
 */
public final class e_ {
    private final String text;

    /**
     * Only the text is kept; the key is dropped.
     */
    public e_(String text, long key) {
        this.text = text;
    }
}
