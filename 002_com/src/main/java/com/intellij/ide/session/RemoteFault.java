package com.intellij.ide.session;

/**
 * The license server refused the request; its message says why.
 */
public class RemoteFault extends BaseFault {
    public RemoteFault(String message) {
        super(message);
    }
}
