// Stands in for the licensing library's RSA key parameters (public or private, modulus and exponent), on Bouncy Castle's.
package com.jetbrains.e.t.t.t.t.O;

import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.math.BigInteger;

public class T extends RSAKeyParameters {
  public T(boolean isPrivate, long key, BigInteger modulus, BigInteger exponent) {
    super(isPrivate, modulus, exponent);
  }
}
