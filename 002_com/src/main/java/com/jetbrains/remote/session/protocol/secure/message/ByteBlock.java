package com.jetbrains.remote.session.protocol.secure.message;

/**
 * A packet part holding raw bytes.
 */
public class ByteBlock {
    private final byte[] bytes;

    public ByteBlock(byte[] bytes, long key, byte keyByte) {
        this.bytes = bytes;
    }
}
