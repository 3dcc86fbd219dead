package com.intellij.ide.session;

/**
 * The license server did not answer in time.
 */
public class TimeoutFault extends BaseFault {
    public TimeoutFault(String message) {
        super(message);
    }
}
