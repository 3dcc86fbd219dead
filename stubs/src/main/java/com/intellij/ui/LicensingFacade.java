// Stands in for the IDE platform class com.intellij.ui.LicensingFacade. The stand-in IDE holds no licence:
// there is no facade instance and no confirmation stamp for any product.
package com.intellij.ui;

public class LicensingFacade {
  public static LicensingFacade getInstance() {
    return null;
  }

  public String getConfirmationStamp(String productCode) {
    return null;
  }
}
