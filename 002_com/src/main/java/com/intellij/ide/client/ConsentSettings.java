package com.intellij.ide.client;

/**
 * The consent and licensing settings of a client session.
 */
public interface ConsentSettings {
}
