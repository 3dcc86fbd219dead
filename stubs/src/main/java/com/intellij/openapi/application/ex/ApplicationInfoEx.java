// Stand-in for the IDE platform's ApplicationInfoEx: the product's extended data.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  /** The id of the product's newsletter subscription form; null when the product has none. */
  public abstract String getSubscriptionFormId();

  public abstract boolean areSubscriptionTipsAvailable();
}
