package com.intellij.ide.session;

/**
 * The outcome of resolving a participant's license entry.
 */
public final class ResolveResult {
    private ResolveResult() {
    }
}
