package com.intellij.ide.codewithme.ui;

import com.intellij.ui.components.JBPanel;


/**
 * A panel bound to a model, whose content can be reset from it. Also the guard holder of the collaboration
 * panels' opaque checks ({@link #table()}, {@link #getStrings()}, {@link #current()} answer the non-null table
 * the normal path needs) and their message lookup.
 */
public abstract class ResourceStrings<M> extends JBPanel<ResourceStrings<M>> {
  /**
   * One shared empty array, returned by table(), getStrings() and current(); never null, always
   * length zero.
   */
  private static final String[] TABLE = new String[0];

  protected final M model;

  /**
   * The key is accepted but not kept.
   */
  protected ResourceStrings(long key, M model) {
    this.model = model;
  }

  /** Builds the content again from the model. */
  abstract void reset(long key);

  public static String[] table() {
    return TABLE;
  }

  public static String[] getStrings() {
    return TABLE;
  }

  public static String[] current() {
    return TABLE;
  }

  /** The message of that bundle key with its parameters; the collaboration bundle is not in this source, so the key stands for the text. */
  public static String message(long key, String bundleKey, Object[] params) {
    // The params are never filled in, so any placeholder in the key stays as written.
    return bundleKey;
  }
}
