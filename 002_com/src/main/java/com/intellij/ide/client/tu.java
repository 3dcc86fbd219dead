package com.intellij.ide.client;

/**
 * The state a session delegate reports; its constants are reached only through the hidden member table.
 */
public enum tu {
}
