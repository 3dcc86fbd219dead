package com.intellij.ide.e.v;

/**
 * An update a composite model forwards to its elements.
 */
public interface tk {
}
