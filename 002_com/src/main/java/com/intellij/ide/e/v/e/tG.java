package com.intellij.ide.e.v.e;

/**
 * The status of a session element.
 */
public interface tG {
}
