package com.intellij.ide.async;

/**
 * An entry of a guard holder's flag array.
 */
public final class GuardFlag {
    /**
     * Private with no factory, so no instance can be made.
     */
    private GuardFlag() {
    }
}
