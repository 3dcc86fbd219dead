package com.intellij.ide.e.v.e;

/**
 * A change of a model element's value.
 */
public interface tr {
}
