package com.jetbrains.remote.session.protocol.secure.message;

import java.util.List;

/**
 * A packet of a secure-session message: its type and the parts written into it, in order.
 */
public class StringTable {
    private final int type;
    private final List<Object> parts;

    protected StringTable(int type, List<Object> parts) {
        this.type = type;
        // List.copyOf takes an unmodifiable snapshot, so later changes to the caller's list never
        // show here; a null list or a null part throws NullPointerException.
        this.parts = List.copyOf(parts);
    }
}
