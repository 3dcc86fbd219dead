package com.intellij.ide.session;

import com.intellij.account.model.Descriptor;

/**
 * A descriptor that links to a license asset instead of holding it.
 */
public interface AssetLink extends Descriptor {
}
