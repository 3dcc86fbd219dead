package com.intellij.ide.client;

import com.intellij.ide.consent.ConsentContext;

/** The start handler of the products other than the CWM one: the consent is asked in the consent dialog. */
public class Mediated implements ActionHandler {
  @Override
  public void run(ConsentSettings settings, long id) {
    new ConsentDialog(new ConsentContext(), settings, id).show();
  }
}
