package com.intellij.ide.session;

/**
 * A failure while talking to the license server.
 */
public class BaseFault extends Exception {
    public BaseFault(String message) {
        super(message);
    }
}
