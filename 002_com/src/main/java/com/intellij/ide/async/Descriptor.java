package com.intellij.ide.async;

/**
 * A licensing descriptor handed to a registry or an entry.
 */
public interface Descriptor {
}
