package com.intellij.ide.e.v;

/**
 * The status a composite session model starts in.
 */
public interface tu {
}
