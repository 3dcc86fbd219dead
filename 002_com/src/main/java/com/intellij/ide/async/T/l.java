package com.intellij.ide.async.T;

/**
 * The kind of a model element; its constants are reached only through the hidden member table.
 */
public enum l {
}
