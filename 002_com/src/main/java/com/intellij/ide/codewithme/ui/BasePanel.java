package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.session.PanelContext;
import com.intellij.ui.components.JBPanel;

/** A page panel of a collaboration view: bound to its page model in a panel context, initialised when first shown. */
public abstract class BasePanel<T> extends JBPanel<BasePanel<T>> {
  protected final PanelContext context;
  protected final Object model;
  private final long key;
  private boolean initialized;

  protected BasePanel(PanelContext context, long key, Object model) {
    this.context = context;
    this.key = key;
    this.model = model;
  }

  abstract void onInit(long key);

  @Override
  public void addNotify() {
    super.addNotify();
    // addNotify runs on every add to a displayable parent; the flag keeps onInit to the first one.
    if (!initialized) {
      // Set before onInit, so a re-add from inside onInit does not run it a second time.
      initialized = true;
      onInit(key);
    }
  }
}
