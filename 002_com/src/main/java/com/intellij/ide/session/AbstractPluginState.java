/*
 * Abstract base for a session's per-participant state. Subclasses supply the root and owner
 * participants, the settings and the policy, and they look up, collect, resolve and release
 * endpoints and handlers for each participant. The parent session and the name are fixed when the
 * object is built.
 */
package com.intellij.ide.session;

import com.intellij.ide.async.Endpoint;
import com.intellij.ide.async.Handler;
import com.intellij.ide.async.Participant;
import com.intellij.ide.client.Context;
import com.intellij.ide.client.SessionPolicy;

import java.util.Collection;

/**
 * The licensing state of a session: its participants, their entries and handlers.
 */
public abstract class AbstractPluginState {
    /**
     * Both fields are private and have no accessors here, so subclasses can pass them in only
     * through the constructor and cannot read them back.
     */
    private final BaseSession parent;
    private final String name;

    protected AbstractPluginState(BaseSession parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public abstract Participant getRoot(long key);

    public abstract Context getSettings(long key);

    public abstract SessionPolicy getConfig(long key);

    public abstract Participant getOwner(long key);

    public abstract Collection collectEntries(long key, byte salt);

    public abstract Endpoint findEntry(Participant participant, long key);

    public abstract boolean isAttached(long key, Participant peer);

    public abstract Collection collectHandlers(long key, Participant participant);

    public abstract Endpoint resolveEntry(long key, Participant participant, Handler handler);

    public abstract String nameOf(Participant participant);

    public abstract void releaseEntries(Participant participant, long key, byte salt);

    public abstract void completeStartup(long key, boolean isReconnect);
}
