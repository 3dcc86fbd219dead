package com.intellij.ide.remote.proxy;

/** Provides the items a consent panel shows. */
public interface ItemProvider {
}
