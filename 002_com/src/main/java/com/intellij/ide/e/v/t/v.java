package com.intellij.ide.e.v.t;

import com.intellij.ide.e.v.e.r;

import javax.swing.JPanel;

/**
 * The expandable panel with the options of a model, shown on an options page.
 */
class v extends JPanel {
    private final Q page;
    private final r optionModel;

    /**
     * Key and salt are not kept; only the page and the option model are.
     */
    v(long key, Q page, byte salt, r optionModel) {
        this.page = page;
        this.optionModel = optionModel;
    }
}
