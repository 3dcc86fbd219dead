package com.intellij.ide.session;

/** The reply to a feedback request. */
public class FeedbackReply {
}
