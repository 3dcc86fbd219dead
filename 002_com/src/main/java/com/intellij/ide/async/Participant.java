package com.intellij.ide.async;

/**
 * A participant of a session (the host or a guest) that licensing state is kept for.
 */
public interface Participant {
}
