package com.jetbrains.codewithme.session.handshake;

import com.jetbrains.remote.session.protocol.secure.codec.impl.SessionCodec;

/**
 * A handshake payload together with the codec that encodes it.
 */
public class EncodedPayload {
    private final SessionCodec codec;
    private final byte[] payload;

    public EncodedPayload(SessionCodec codec, byte[] payload, long key) {
        this.codec = codec;
        this.payload = payload;
    }
}
