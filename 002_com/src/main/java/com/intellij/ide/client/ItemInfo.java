package com.intellij.ide.client;

/** An item of the run selection. */
public class ItemInfo {
}
