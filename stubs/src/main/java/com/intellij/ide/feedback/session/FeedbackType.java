// Stand-in for the IDE feedback's FeedbackType: the kind of feedback asked for.
package com.intellij.ide.feedback.session;

public class FeedbackType {
}
