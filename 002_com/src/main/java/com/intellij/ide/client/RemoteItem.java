package com.intellij.ide.client;

/** An item offered by the remote side, with its primary and secondary links. */
public class RemoteItem {
  private final String primaryUrl;
  private final String secondaryUrl;

  /**
   * Both links are stored as given, null included, and the getters return them unchecked.
   */
  public RemoteItem(String primaryUrl, String secondaryUrl) {
    this.primaryUrl = primaryUrl;
    this.secondaryUrl = secondaryUrl;
  }

  public String getPrimaryUrl() {
    return primaryUrl;
  }

  public String getSecondaryUrl() {
    return secondaryUrl;
  }
}
