package com.intellij.ide.e.e;

/**
 * What a participant's access settings allow; its constants are reached only through the hidden member table.
 */
public enum s {
}
