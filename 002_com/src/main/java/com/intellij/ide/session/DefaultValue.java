package com.intellij.ide.session;

/** Supplies the default value of a descriptor's field. */
public class DefaultValue {
}
