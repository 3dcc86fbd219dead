package com.intellij.ide.client;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

/**
 * A licensing callback run against the application, at once or after a delay.
 */
public interface ApplicationCallback {
    void run(Application application);

    // run later, against the application of that time
    default void runDelayed(long seed) {
        // The default runs at once and ignores seed; a callback that needs a real delay must
        // override it.
        run(ApplicationManager.getApplication());
    }
}
