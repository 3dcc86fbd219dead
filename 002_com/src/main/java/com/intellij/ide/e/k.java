package com.intellij.ide.e;

/**
 * A license record that is not valid (bad key, signature or dates).
 */
public class k extends Exception {
    /**
     * Only the message is kept; the key is not stored.
     */
    public k(String message, long key) {
        super(message);
    }
}
