/*
 * Wraps one participant, fixed at construction, as an ApplicationInfoSource; the class declares no
 * methods of its own.
 */
package com.intellij.ide.session;

import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Participant;

/**
 * Reads the application's information through a participant.
 */
final class RemoteAdapter implements ApplicationInfoSource {
    private final Participant participant;

    RemoteAdapter(Participant participant, long key) {
        this.participant = participant;
    }
}
