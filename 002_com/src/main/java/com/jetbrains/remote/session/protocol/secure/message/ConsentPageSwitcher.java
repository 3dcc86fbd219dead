package com.jetbrains.remote.session.protocol.secure.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parts of a packet of the given type before it is built.
 */
public class ConsentPageSwitcher {
    private final int type;
    private final List<Object> parts = new ArrayList<>();

    public ConsentPageSwitcher(int type, long key, byte keyByte) {
        this.type = type;
    }

    public ConsentPageSwitcher add(Object part, long key) {
        parts.add(part);
        return this;
    }

    int getType() {
        return type;
    }

    List<Object> getParts() {
        return parts;
    }
}
