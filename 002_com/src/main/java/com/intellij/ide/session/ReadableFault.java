package com.intellij.ide.session;

/**
 * A licensing failure whose message can be shown to the user.
 */
public class ReadableFault extends Exception {
    public ReadableFault(String message) {
        super(message);
    }
}
