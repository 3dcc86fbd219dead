package com.intellij.ide.client;

/** Creates the handler a remote controller delegates its session to. */
public interface RemoteFactory {
}
