package com.jetbrains.codewithme.session.handshake;

import com.intellij.ide.async.AbstractNode;

/**
 * Guard holder of the handshake: no nodes on the normal path.
 */
final class HandshakeNodes {
    private HandshakeNodes() {
    }

    static AbstractNode[] get() {
        return null;
    }
}
