// Stand-in for the IDE platform's StartupUtil: completes when the first start of the IDE is done.
package com.intellij.platform.ide.bootstrap;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class StartupUtil {
  public static final CompletableDeferred<Object> isInitialStart = CompletableDeferredKt.CompletableDeferred(null);

  private StartupUtil() {
  }
}
