package com.intellij.ide.consent;

import com.intellij.ide.gdpr.Consent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The notice of the consent a panel asks for: its text. */
public class ConsentNotice extends JPanel {
  private final Consent consent;

  public ConsentNotice(long key, Consent consent) {
    super(new BorderLayout());
    this.consent = consent;
    // The consent text is read once here; the label is never updated afterwards.
    add(new JLabel(consent.getText()), BorderLayout.CENTER);
  }
}
