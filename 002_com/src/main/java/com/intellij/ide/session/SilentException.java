package com.intellij.ide.session;

/**
 * A licensing failure that is not reported beyond its message.
 */
public class SilentException extends Exception {
    public SilentException(String message) {
        super(message);
    }
}
