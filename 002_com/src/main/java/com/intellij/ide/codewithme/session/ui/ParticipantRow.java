package com.intellij.ide.codewithme.session.ui;

import com.intellij.ide.client.ClientSession;

/** A row of the participant card: the participant's label, with the texts of the session. */
public class ParticipantRow {
  private final ClientSession session;

  /**
   * Only the session is kept; key and keyTail are not stored.
   */
  public ParticipantRow(long key, ClientSession session, byte keyTail) {
    this.session = session;
  }
}
