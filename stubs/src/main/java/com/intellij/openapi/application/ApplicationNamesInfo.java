// Stand-in for the IDE platform's ApplicationNamesInfo: the product's names.
package com.intellij.openapi.application;

/**
 * Names come from a system property here, not from product data.
 */
public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  private ApplicationNamesInfo() {
  }

  public static ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  public String getFullProductName() {
    return System.getProperty("idea.product.name", "IDE");
  }

  public String getLowercaseProductName() {
    return getFullProductName().toLowerCase(java.util.Locale.ROOT);
  }
}
