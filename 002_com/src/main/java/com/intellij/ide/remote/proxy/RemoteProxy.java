package com.intellij.ide.remote.proxy;

/** A model published to the remote side. */
public interface RemoteProxy {
}
