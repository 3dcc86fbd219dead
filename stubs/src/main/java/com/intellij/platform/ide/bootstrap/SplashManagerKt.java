// Stand-in for the IDE platform's splash screen functions (there is no splash in this build).
package com.intellij.platform.ide.bootstrap;

public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplash() {
  }
}
