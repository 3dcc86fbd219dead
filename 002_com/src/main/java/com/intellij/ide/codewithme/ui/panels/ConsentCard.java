package com.intellij.ide.codewithme.ui.panels;

import javax.swing.JPanel;

/** A card of the consent submit panel. */
public class ConsentCard extends JPanel {
}
