package com.intellij.ide.client;

/** The consent settings of a session: the consenters and their endpoints. */
public interface ConsentSettings {
}
