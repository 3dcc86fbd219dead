package com.intellij.ide.async;

/** A node of a session's state tree. */
public class AbstractNode {
}
