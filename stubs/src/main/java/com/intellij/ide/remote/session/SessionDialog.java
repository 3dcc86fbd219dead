// Stand-in for the IDE's remote session dialog.
package com.intellij.ide.remote.session;

import com.intellij.openapi.ui.DialogWrapper;

public abstract class SessionDialog extends DialogWrapper {
  protected SessionDialog(boolean canBeParent) {
    super(canBeParent);
  }
}
