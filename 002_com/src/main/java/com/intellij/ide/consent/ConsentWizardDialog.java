/*
 * Shows the given text as a label in the center of a standard IDE dialog; the consent is stored
 * alongside it.
 */
package com.intellij.ide.consent;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** The dialog that asks for one consent with a text. */
public class ConsentWizardDialog extends DialogWrapper {
  private final String text;
  private final Consent consent;

  public ConsentWizardDialog(String text, long key, Consent consent) {
    super(true);
    this.text = text;
    this.consent = consent;
    // This must follow the field assignments, because init builds the content through
    // createCenterPanel, which reads text.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel(text);
  }
}
