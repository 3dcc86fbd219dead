package com.intellij.ide.client;

/** Handles the remote side of a controlled session. */
public interface RemoteSessionHandler {
}
