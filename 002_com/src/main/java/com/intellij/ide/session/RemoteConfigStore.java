package com.intellij.ide.session;

import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Handler;

/**
 * The handler that keeps the licensing configuration received from the remote side.
 */
public class RemoteConfigStore implements Handler<Object> {
    private final ApplicationInfoSource session;
    private final FeatureFlags featureFlags;

    public RemoteConfigStore(long key, ApplicationInfoSource session, FeatureFlags featureFlags) {
        this.session = session;
        this.featureFlags = featureFlags;
    }
}
