package com.intellij.ide.e.v.e;

import java.util.concurrent.CompletionStage;

/**
 * The option model of a session: an element whose status the options page shows and whose setup
 * it starts.
 */
public interface r extends com.intellij.ide.remote.proxy.tO, tu {
    CompletionStage g();
}
