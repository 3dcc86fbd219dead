package com.intellij.ide.consent;

import com.intellij.ide.feedback.session.FeedbackType;
import com.intellij.ide.session.FeedbackSession;

import javax.swing.JPanel;

/** A feedback form: the feedback of one type asked in a session. */
public class FeedbackForm extends JPanel {
  protected final FeedbackSession session;
  protected final FeedbackType type;

  /**
   * Session and type are final and visible to subclasses; neither is checked for null.
   */
  public FeedbackForm(FeedbackSession session, FeedbackType type) {
    this.session = session;
    this.type = type;
  }
}
