// Stand-in for the IDE platform's IdeBundle: the IDE's messages (its bundle file is not part of this build, so a key stands for its text).
package com.intellij.ide;

public final class IdeBundle {
  private IdeBundle() {
  }

  public static String message(String key, Object... params) {
    return key;
  }
}
