package com.jetbrains.rdserver.ui.popup.settings;

import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.util.lifetime.Lifetime;

import javax.swing.JComponent;

/**
 * The content of a popup shown on a client: the Swing component it starts from and its model.
 */
public abstract class BePopupContentProvider {
  /**
   * Null until set, meaning nothing runs after the popup closes.
   */
  private Runnable finalRunnable;

  /** The Swing component the popup was created with. */
  public abstract JComponent getInitialContent();

  /** The content as a control of the remote UI model, kept in step for [lifetime]. */
  public abstract BeControl createContentModel(Lifetime lifetime, BePopupSettings settings);

  /** Lets the content adjust the popup's settings. */
  public void modifySettings(BePopupSettings settings) {
  }

  /** Runs after the popup was closed. */
  public Runnable getFinalRunnable() {
    return finalRunnable;
  }

  public void setFinalRunnable(Runnable finalRunnable) {
    this.finalRunnable = finalRunnable;
  }
}
