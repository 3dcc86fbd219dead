package com.intellij.ide.client;

import com.intellij.ide.consent.ConsentContext;

/** The start handler that asks for the consent in the consent dialog before a session starts. */
public class Mediated implements ActionHandler {
  @Override
  public void run(ConsentSettings settings, long id) {
    // A new context and dialog on each run, so nothing carries over between starts.
    new ConsentDialog(new ConsentContext(), settings, id).show();
  }
}
