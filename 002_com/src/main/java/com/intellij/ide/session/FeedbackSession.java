package com.intellij.ide.session;

/** A feedback session: the feedback requests of one product run. */
public class FeedbackSession {
}
