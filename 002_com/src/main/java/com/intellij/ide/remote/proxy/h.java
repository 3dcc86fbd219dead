package com.intellij.ide.remote.proxy;

/**
 * The key under which a model element holds a value.
 */
public interface h {
}
