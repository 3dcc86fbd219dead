package com.intellij.ide.async;

/**
 * A license handler of a session participant.
 */
public interface Handler<T> {
}
