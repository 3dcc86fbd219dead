// Stand-in for the IDE feedback's PendingFeedback: a feedback request waiting for its reply.
package com.intellij.ide.feedback.session;

public class PendingFeedback {
}
