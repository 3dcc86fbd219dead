// Stands in for the IDE platform class com.intellij.ui.LicensingFacade.
package com.intellij.ui;

public class LicensingFacade {
}
