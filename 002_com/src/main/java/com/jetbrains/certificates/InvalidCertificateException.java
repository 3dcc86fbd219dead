package com.jetbrains.certificates;

import java.security.cert.CertificateException;

/**
 * A certificate chain that does not validate.
 */
public class InvalidCertificateException extends CertificateException {
    public InvalidCertificateException(CertificateChainValidator validator, String message) {
        super(message);
    }
}
