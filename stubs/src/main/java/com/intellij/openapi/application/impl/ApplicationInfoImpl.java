// Stand-in for the IDE platform's ApplicationInfoImpl: the product's data, from system properties here.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl SHADOW = new ApplicationInfoImpl();

  private ApplicationInfoImpl() {
  }

  public static ApplicationInfoImpl getShadowInstance() {
    return SHADOW;
  }

  @Override
  public String getVersionName() {
    return System.getProperty("idea.version.name", "IDE");
  }

  /** This build offers no subscription form. */
  @Override
  public String getSubscriptionFormId() {
    return null;
  }

  @Override
  public boolean areSubscriptionTipsAvailable() {
    return false;
  }

  /** The stand-in IDE is a release build, not an early-access one. */
  public boolean isEAP() {
    return false;
  }

  /** The stand-in IDE is built when it starts. */
  public java.time.ZonedDateTime getBuildTime() {
    return buildTime;
  }

  private final java.time.ZonedDateTime buildTime = java.time.ZonedDateTime.now();
}
