/*
 * Holds the FeatureFlags entry and the session whose licensing state it keeps, both fixed at
 * construction; its constructor takes them in a different order from ModelHandler's.
 */
package com.intellij.ide.session;

import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Handler;

/**
 * The handler that keeps a session's licensing state.
 */
public class StateHandler implements Handler<Object> {
    private final FeatureFlags featureFlags;
    private final ApplicationInfoSource session;

    public StateHandler(long key, FeatureFlags featureFlags, ApplicationInfoSource session) {
        this.featureFlags = featureFlags;
        this.session = session;
    }
}
