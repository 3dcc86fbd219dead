package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/** The EAP feedback dialog: a feedback form for a consent choice and version. */
public class EapFeedbackDialog extends DialogWrapper {
  private final FeedbackForm form;

  public EapFeedbackDialog(FeedbackForm form, ConsentChoice choice, String version, long key) {
    super(true);
    this.form = form;
    // init() runs after the form is set because createCenterPanel returns it; choice, version and
    // key are not kept.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return form;
  }
}
