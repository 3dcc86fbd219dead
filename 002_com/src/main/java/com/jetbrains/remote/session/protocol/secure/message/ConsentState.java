package com.jetbrains.remote.session.protocol.secure.message;

/**
 * A secure-session message: builds the packet that goes on the wire.
 */
public abstract class ConsentState {
    /**
     * Each message kind builds its own packet; the result carries a type and ordered parts.
     */
    public abstract StringTable createPacket(long key);
}
