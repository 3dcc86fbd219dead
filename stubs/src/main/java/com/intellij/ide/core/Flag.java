// Stand-in for the IDE's Flag: an entry of a guard array that the licensing checks read; the stand-in has none.
package com.intellij.ide.core;

public final class Flag {
  private Flag() {
  }
}
