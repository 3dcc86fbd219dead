package com.intellij.ide.session;

import com.intellij.account.model.Descriptor;

/** A descriptor that links to a licensed asset. */
public class AssetLink implements Descriptor {
}
