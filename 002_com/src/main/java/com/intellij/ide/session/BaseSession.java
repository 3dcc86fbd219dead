package com.intellij.ide.session;

/**
 * The session a client session's licensing state belongs to.
 */
public class BaseSession {
}
