// Stand-in for the IDE platform's CaptionPanel: the caption (title bar) of a popup.
package com.intellij.ui;

import javax.swing.JPanel;

public class CaptionPanel extends JPanel {
}
