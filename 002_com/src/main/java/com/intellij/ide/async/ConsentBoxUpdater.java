package com.intellij.ide.async;

/** Updates the consent box of a session. */
public class ConsentBoxUpdater {
}
