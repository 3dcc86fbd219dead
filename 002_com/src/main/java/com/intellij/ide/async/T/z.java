package com.intellij.ide.async.T;

/**
 * The state a session delegate is in; its constants are reached only through the hidden member table.
 */
public enum z {
}
