package com.intellij.ide.e.v.e;

/**
 * A view derived from a model element's values.
 */
public interface g {
}
