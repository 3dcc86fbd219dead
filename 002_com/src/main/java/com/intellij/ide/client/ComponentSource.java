package com.intellij.ide.client;

/** The source a remote model reads its components from. */
public interface ComponentSource {
}
