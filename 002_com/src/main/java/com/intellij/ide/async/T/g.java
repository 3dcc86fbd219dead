package com.intellij.ide.async.T;

/**
 * An event a composite session model's element publishes.
 */
public interface g {
}
