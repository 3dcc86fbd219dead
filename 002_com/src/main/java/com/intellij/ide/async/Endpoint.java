package com.intellij.ide.async;

/**
 * The licensing endpoint of a participant: its handler, whether it is local and whether it is tracked.
 */
public class Endpoint {
    private final Participant participant;
    private final Handler<?> handler;
    private final boolean local;
    private final boolean tracked;

    /**
     * No handler, local and untracked; the key arguments are accepted but not kept.
     */
    public Endpoint(long key, byte keyLow, Participant participant) {
        this(key, participant, null, true, keyLow, false);
    }

    /**
     * Neither key nor keyLow is stored.
     */
    public Endpoint(long key, Participant participant, Handler<?> handler, boolean local, byte keyLow, boolean tracked) {
        this.participant = participant;
        this.handler = handler;
        this.local = local;
        this.tracked = tracked;
    }
}
