package com.intellij.ide.remote.proxy;

/** The model of an option panel. */
public interface OptionModel {
}
