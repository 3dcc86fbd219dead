package com.intellij.ide.e.v.t;

import javax.swing.JPanel;

/**
 * Base of an options page panel shown for a model: the page builds its content in {@link #t(long, byte)}.
 */
abstract class m<T> extends JPanel {
    private final T model;

    m(T model, long key) {
        this.model = model;
    }

    /**
     * Subclasses build the page content here; the constructor's key is not kept.
     */
    abstract JPanel t(long key, byte salt);
}
