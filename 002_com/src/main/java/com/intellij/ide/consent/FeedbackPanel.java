package com.intellij.ide.consent;

import com.intellij.ide.feedback.session.FeedbackType;
import com.intellij.ide.session.FeedbackSession;

/** The feedback form shown in the feedback dialogs. */
public class FeedbackPanel extends FeedbackForm {
  /**
   * Adds nothing to FeedbackForm; the same session and type rules apply.
   */
  public FeedbackPanel(FeedbackSession session, FeedbackType type) {
    super(session, type);
  }
}
