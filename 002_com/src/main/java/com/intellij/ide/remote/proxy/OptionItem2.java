package com.intellij.ide.remote.proxy;

/** An option of the consent submit panel. */
public class OptionItem2 {
}
