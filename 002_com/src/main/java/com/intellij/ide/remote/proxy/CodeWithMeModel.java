package com.intellij.ide.remote.proxy;

/** The model of a collaboration session: the host and its participants. */
public interface CodeWithMeModel {
}
