package com.intellij.ide.e;

/**
 * A licensing node: the type of the guard arrays of this package and the node a composite session model is built on.
 */
public class d {
}
