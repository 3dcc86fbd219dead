package com.intellij.ide.remote.proxy;

/** An option of an option panel. */
public class OptionItem {
}
