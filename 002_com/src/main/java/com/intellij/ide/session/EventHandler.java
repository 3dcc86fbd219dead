package com.intellij.ide.session;

import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Handler;

/**
 * The handler that reacts to licensing events (tickets, new licenses).
 */
public class EventHandler implements Handler<Object> {
    private final ApplicationInfoSource session;

    public EventHandler(long key, ApplicationInfoSource session) {
        this.session = session;
    }
}
