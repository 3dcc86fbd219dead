package com.intellij.ide.e.v;

/**
 * The settings a composite session model is created with.
 */
public interface tC {
}
