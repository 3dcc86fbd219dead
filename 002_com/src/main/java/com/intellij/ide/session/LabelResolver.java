package com.intellij.ide.session;

/** Resolves the label of a proxy result. */
public class LabelResolver {
}
