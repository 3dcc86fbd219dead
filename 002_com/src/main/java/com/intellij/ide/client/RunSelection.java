package com.intellij.ide.client;

/** What the user picked in the run dialog. */
public class RunSelection {
}
