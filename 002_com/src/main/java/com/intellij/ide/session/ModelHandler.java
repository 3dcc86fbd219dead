/*
 * Pairs the session whose license model it keeps with its FeatureFlags entry; both references are
 * fixed at construction, and the class declares no methods of its own.
 */
package com.intellij.ide.session;

import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Handler;

/**
 * The handler that keeps a session's license model.
 */
public class ModelHandler implements Handler<Object> {
    private final ApplicationInfoSource session;
    private final FeatureFlags featureFlags;

    public ModelHandler(ApplicationInfoSource session, long key, FeatureFlags featureFlags) {
        this.session = session;
        this.featureFlags = featureFlags;
    }
}
