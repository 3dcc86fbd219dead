package com.intellij.ide.client;

/**
 * The policy a client session follows.
 */
public interface SessionPolicy {
}
