package com.intellij.ide.remote.proxy;

/** The model of a participant card: formats the actions on a participant. */
public interface ActionFormatter {
}
