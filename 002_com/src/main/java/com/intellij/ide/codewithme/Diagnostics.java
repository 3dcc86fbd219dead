package com.intellij.ide.codewithme;

import com.intellij.openapi.diagnostic.Logger;

/** Reports unexpected states of the collaboration UI to the log. */
public final class Diagnostics {
  private static final Logger LOG = Logger.getInstance(Diagnostics.class);

  private Diagnostics() {
  }

  public static void report(String message) {
    // Logged at error level, so each unexpected state is reported instead of traced.
    LOG.error(message);
  }
}
