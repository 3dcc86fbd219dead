package com.intellij.ide.session;

/** The result a descriptor's proxy answers with. */
public class ProxyResult {
}
