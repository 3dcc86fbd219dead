package com.intellij.ide.session;

import com.intellij.ide.async.AbstractNode;

/**
 * Guard holder of the license-server response: no nodes on the normal path.
 */
final class NodeRegistry {
    private NodeRegistry() {
    }

    static AbstractNode[] getNodes() {
        return null;
    }
}
