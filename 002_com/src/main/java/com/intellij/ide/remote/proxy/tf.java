package com.intellij.ide.remote.proxy;

/**
 * A participant's access settings, as a model element reports them.
 */
public interface tf {
}
