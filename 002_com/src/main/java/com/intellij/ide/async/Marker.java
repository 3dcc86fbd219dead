package com.intellij.ide.async;

/**
 * An entry of a guard holder's marker array.
 */
public final class Marker {
    /**
     * Private with no factory, so no instance can be made.
     */
    private Marker() {
    }
}
