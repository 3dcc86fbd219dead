// Stand-in for the IDE platform's ApplicationInfo: the product's version data.
package com.intellij.openapi.application;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return com.intellij.openapi.application.impl.ApplicationInfoImpl.getShadowInstance();
  }

  public abstract String getVersionName();
}
