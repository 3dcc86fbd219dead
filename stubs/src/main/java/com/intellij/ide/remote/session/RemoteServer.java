// Stand-in for the IDE's remote session server: the display names of session participants.
package com.intellij.ide.remote.session;

import com.intellij.ide.async.Participant;

public interface RemoteServer {
  String nameOf(Participant participant);
}
