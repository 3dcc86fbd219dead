package com.intellij.ide.session;

import com.intellij.ide.core.Flag;

/**
 * Guard holder of the machine id: no flags on the normal path.
 */
final class ControlFlags {
    private ControlFlags() {
    }

    static Flag[] flags() {
        return null;
    }
}
