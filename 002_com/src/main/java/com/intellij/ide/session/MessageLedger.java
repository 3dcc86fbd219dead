package com.intellij.ide.session;

import com.intellij.ide.licensing.ControlMarker;

/**
 * The ledger of licensing messages a handler has shown; its static side is the guard holder of the
 * ticket task (no markers on the normal path).
 */
public class MessageLedger {
    static ControlMarker[] controlMarkers() {
        return null;
    }
}
