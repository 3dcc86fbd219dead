package com.intellij.ide.session;

import com.intellij.ide.async.LicenseConnector;
import com.intellij.ide.client.ErrorReporter;

/**
 * The registry's connector: the entry's own connector, seen through the registry.
 */
final class RemoteServiceProxy implements LicenseConnector {
    private final PluginRegistry registry;
    private final ErrorReporter delegate;

    RemoteServiceProxy(PluginRegistry registry, ErrorReporter delegate) {
        this.registry = registry;
        this.delegate = delegate;
    }
}
