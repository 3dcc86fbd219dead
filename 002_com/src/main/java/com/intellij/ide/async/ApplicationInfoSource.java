package com.intellij.ide.async;

/**
 * Where a licensing entry reads the application's information from.
 */
public interface ApplicationInfoSource {
}
