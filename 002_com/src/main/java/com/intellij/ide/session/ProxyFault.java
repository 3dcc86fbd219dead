package com.intellij.ide.session;

/**
 * The proxy between here and the license server failed.
 */
public class ProxyFault extends BaseFault {
    public ProxyFault(String message) {
        super(message);
    }
}
