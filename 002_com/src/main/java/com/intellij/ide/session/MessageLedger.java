package com.intellij.ide.session;

import com.intellij.ide.licensing.ControlMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * The ledger of licensing messages a handler has shown; its static side is the guard holder of the
 * ticket task (no markers on the normal path).
 */
public class MessageLedger {
    private final List<String> entries = new ArrayList<>();

    static ControlMarker[] controlMarkers() {
        return null;
    }

    public void add(String message) {
        entries.add(message);
    }

    public List<String> getEntries() {
        return entries;
    }
}
