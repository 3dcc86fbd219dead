package com.intellij.ide.async;

/**
 * Details of a licensing event.
 */
public interface EventInfo {
}
