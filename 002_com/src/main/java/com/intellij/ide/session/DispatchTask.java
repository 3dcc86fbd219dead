package com.intellij.ide.session;

import com.intellij.ide.client.ApplicationCallback;
import com.intellij.openapi.application.ApplicationManager;

import java.util.concurrent.Future;

/**
 * Runs a licensing callback on the event thread unless its future was cancelled.
 */
final class DispatchTask implements Runnable {
    private final Future<?> future;
    private final ApplicationCallback callback;

    DispatchTask(Future<?> future, ApplicationCallback callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (future == null || !future.isCancelled()) {
            callback.run(ApplicationManager.getApplication());
        }
    }
}
