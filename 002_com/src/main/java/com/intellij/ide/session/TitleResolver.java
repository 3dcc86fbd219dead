package com.intellij.ide.session;

/** Resolves the title of a proxy result. */
public class TitleResolver {
}
