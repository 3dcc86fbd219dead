/*
 * Maps closing the window from its frame onto the dialog's cancel action, so it ends the same way
 * as pressing Cancel.
 */
package com.intellij.ide.consent;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels a dialog when its window is closed. */
public class DialogCloseListener extends WindowAdapter {
  private final DialogWrapper dialog;

  public DialogCloseListener(DialogWrapper dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.doCancelAction();
  }
}
