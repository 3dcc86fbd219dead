package com.intellij.ide.e.v.t;

import javax.swing.JPanel;

/**
 * The panel an options page shows in place of its content: a message while the model is busy, or a fallback.
 */
class V extends JPanel {
}
