package com.intellij.ide.session;

/** Resolves the name of a proxy result. */
public class StringResolver {
}
