package com.intellij.ide.session;

import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Descriptor;
import com.intellij.ide.async.Endpoint;
import com.intellij.ide.async.LicenseConnector;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

import java.util.function.Supplier;

/**
 * A licensing entry that runs a license check: it starts from a supplied value and is disposed
 * when its connection ends.
 */
public abstract class AssetRegistry extends FeatureFlags {
    private final Supplier<?> initialValue;
    private volatile boolean disposed;

    protected AssetRegistry(long key, Supplier<?> initialValue, byte keyLow) {
        this.initialValue = initialValue;
    }

    protected abstract boolean isStopped(long key);

    public abstract LicenseConnector getConnector(long key);

    public abstract Endpoint getSettings(long key);

    public abstract String getProductName(long key);

    public abstract ApplicationInfoSource getSession(long key);

    protected abstract boolean canHandle(long key, byte keyLow);

    public abstract void dispatchEntries(Descriptor descriptor, long keyHigh, byte keyLow);

    protected abstract void resetState(long key);

    protected abstract void activate(long keyHigh, byte keyLow);

    // the check's result before anything is known: the supplied value
    public Deferred startAsync(long key) {
        CompletableDeferred<Object> result = CompletableDeferredKt.CompletableDeferred(null);
        result.complete(initialValue.get());
        return result;
    }

    protected void dispose(long key) {
        disposed = true;
    }
}
