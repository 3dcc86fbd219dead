package com.intellij.ide.e.t;

/**
 * The state of the plugin listener's owner; its constants are reached only through the hidden member table.
 */
public enum th {
}
