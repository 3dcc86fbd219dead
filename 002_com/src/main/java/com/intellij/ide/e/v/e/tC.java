package com.intellij.ide.e.v.e;

/**
 * The settings element of a composite model: the model's settings, kept among its elements.
 */
public interface tC extends com.intellij.ide.remote.proxy.tO, com.intellij.ide.e.v.tC {
}
