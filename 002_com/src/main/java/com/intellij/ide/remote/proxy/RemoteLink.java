package com.intellij.ide.remote.proxy;

import javax.swing.Icon;

/** A link shown by a remote controller: text, icon and target address. */
public final class RemoteLink {
  private final String text;
  private final Icon icon;
  private final String url;

  /**
   * The key is not kept, and the url stays a plain, unparsed string.
   */
  public RemoteLink(long key, String text, Icon icon, String url) {
    this.text = text;
    this.icon = icon;
    this.url = url;
  }
}
