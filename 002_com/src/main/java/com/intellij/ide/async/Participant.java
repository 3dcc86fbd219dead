package com.intellij.ide.async;

/** A participant of a session: the user or product a consent or licence is about. */
public class Participant {
}
