package com.intellij.ide.session;

import com.intellij.ide.async.Marker;

/**
 * Guard holder of the cached key file: no markers on the normal path.
 */
final class RuntimeState {
    private RuntimeState() {
    }

    static Marker[] markers() {
        return null;
    }
}
