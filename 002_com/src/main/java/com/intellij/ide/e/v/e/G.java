package com.intellij.ide.e.v.e;

/**
 * A selection made in a composite model.
 */
public interface G {
}
