package com.intellij.ide.remote.proxy;

import java.util.concurrent.CompletionStage;

/** A participant of the collaboration session. */
public interface ParticipantEntry {
  /** Starts the session with this participant; completes when it is started. */
  CompletionStage<?> start();
}
