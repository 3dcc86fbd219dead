package com.intellij.ide.client;

/**
 * The settings context a client session is created with.
 */
public interface Context {
}
