package com.jetbrains.certificates;

import java.security.cert.CertificateException;

/**
 * A certificate of the chain that a revocation list names.
 */
public class RevokedCertificateException extends CertificateException {
    public RevokedCertificateException(CertificateChainValidator validator, String message) {
        super(message);
    }
}
