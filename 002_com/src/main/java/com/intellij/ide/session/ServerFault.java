package com.intellij.ide.session;

/**
 * The license server answered with an error.
 */
public class ServerFault extends BaseFault {
    public ServerFault(String message) {
        super(message);
    }
}
