package com.intellij.ide.async;

/** Connects a participant card to the licensing service. */
public class LicenseConnector {
}
