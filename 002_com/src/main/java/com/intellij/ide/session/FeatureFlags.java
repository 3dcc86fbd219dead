package com.intellij.ide.session;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.licensing.FeatureFlag;

/**
 * A per-connection licensing entry of the registry. Its static side is the guard holder the
 * obfuscated checks read: no flags and no nodes on the normal path.
 */
public abstract class FeatureFlags {
    static FeatureFlag[] getFlags() {
        return null;
    }

    static AbstractNode[] getNodes() {
        return null;
    }

    static AbstractNode[] activeNodes() {
        return null;
    }
}
