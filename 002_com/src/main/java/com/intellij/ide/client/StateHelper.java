package com.intellij.ide.client;

/** Holds the state an invite panel is in. */
public class StateHelper {
}
