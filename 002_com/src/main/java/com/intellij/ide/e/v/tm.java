package com.intellij.ide.e.v;

/**
 * The key under which a composite model keeps an element.
 */
public interface tm {
}
