package com.intellij.ide.remote.proxy;

/** The model of a page panel. */
public interface PageModel {
}
