package com.intellij.ide.codewithme.ui;

import javax.swing.JPanel;

/** A panel with a row of buttons. */
public class ButtonPanel extends JPanel {
}
