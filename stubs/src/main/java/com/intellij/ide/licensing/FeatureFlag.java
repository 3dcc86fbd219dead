// Stand-in for the IDE's FeatureFlag: an entry of a guard array that the licensing checks read; the stand-in has none.
package com.intellij.ide.licensing;

public final class FeatureFlag {
  private FeatureFlag() {
  }
}
