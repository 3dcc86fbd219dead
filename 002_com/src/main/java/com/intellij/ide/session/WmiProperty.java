package com.intellij.ide.session;

/**
 * The WMI properties the machine id reads on Windows; its constants are reached only through the
 * hidden member table.
 */
enum WmiProperty {
}
