package com.intellij.ide.codewithme.ui;

import javax.swing.JPanel;

/** The settings panel an option panel belongs to. */
public class SettingsPanel extends JPanel {
}
