package com.intellij.ide.session;

import com.intellij.ide.async.GuardFlag;

/**
 * Guard holder of the client session: no flags on the normal path.
 */
final class FlowGuard {
    private FlowGuard() {
    }

    static GuardFlag[] flags() {
        return null;
    }
}
