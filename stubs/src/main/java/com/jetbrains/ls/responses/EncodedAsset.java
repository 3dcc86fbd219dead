// Stand-in for the licence server's encoded license asset: the text as the server sent it.
package com.jetbrains.ls.responses;

public final class EncodedAsset {
  private final String value;

  public EncodedAsset(String value) {
    this.value = value;
  }
}
