package com.jetbrains.remote.session.protocol.secure.message;

import java.math.BigInteger;

/**
 * A packet part holding a big number (a key or a modulus).
 */
public class ModelPanel {
    private final BigInteger value;

    public ModelPanel(long key, BigInteger value) {
        // The number is kept as given; a BigInteger cannot be changed after it is made.
        this.value = value;
    }
}
