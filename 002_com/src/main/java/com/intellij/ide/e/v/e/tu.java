package com.intellij.ide.e.v.e;

/**
 * The status of a model element.
 */
public interface tu extends com.intellij.ide.e.v.tu {
}
