package com.intellij.ide.e.v.e;

import com.intellij.ide.async.J;

/**
 * Base of a composite session model: the node it is built on, its participant, settings and status.
 */
public abstract class d {
    private final com.intellij.ide.e.d node;
    private final J participant;
    private final com.intellij.ide.e.v.tC settings;
    private final com.intellij.ide.e.v.tu status;

    /**
     * The key sits between participant and settings and is not stored; the other four arguments
     * are kept without a null check.
     */
    protected d(com.intellij.ide.e.d node, J participant, long key, com.intellij.ide.e.v.tC settings,
                com.intellij.ide.e.v.tu status) {
        this.node = node;
        this.participant = participant;
        this.settings = settings;
        this.status = status;
    }
}
