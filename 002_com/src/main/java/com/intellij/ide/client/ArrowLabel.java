package com.intellij.ide.client;

import javax.swing.JLabel;

/** A label with an arrow that switches a description open or closed. */
public class ArrowLabel extends JLabel {
}
