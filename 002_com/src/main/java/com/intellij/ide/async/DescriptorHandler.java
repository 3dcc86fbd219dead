package com.intellij.ide.async;

/**
 * A license handler that is told about descriptors.
 */
public interface DescriptorHandler<T> extends Handler<T> {
}
