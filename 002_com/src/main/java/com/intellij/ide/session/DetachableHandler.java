package com.intellij.ide.session;

import com.intellij.ide.async.Handler;

/**
 * A license handler that is detached when it stops being the current one.
 */
public interface DetachableHandler<T> extends Handler<T> {
}
