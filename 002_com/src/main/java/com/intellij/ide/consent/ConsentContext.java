package com.intellij.ide.consent;

import com.intellij.ide.remote.proxy.ItemProvider;

/** The context a consent step runs in; it provides the items the consent panel shows. */
public class ConsentContext implements ItemProvider {
}
