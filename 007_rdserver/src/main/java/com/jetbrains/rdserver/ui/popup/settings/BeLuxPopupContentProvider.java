package com.jetbrains.rdserver.ui.popup.settings;

import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.util.lifetime.Lifetime;

import javax.swing.JComponent;

/**
 * Content shown on the client as a remote window of the backend component (not converted to controls), so its size
 * is sent to the client as the popup's.
 */
public class BeLuxPopupContentProvider extends BePopupContentProvider {
  private final JComponent content;

  public BeLuxPopupContentProvider(JComponent content) {
    this.content = content;
  }

  @Override
  public JComponent getInitialContent() {
    return content;
  }

  @Override
  public BeControl createContentModel(Lifetime lifetime, BePopupSettings settings) {
    // The content travels as the component itself, so its control model stays empty.
    return new BeControl();
  }
}
