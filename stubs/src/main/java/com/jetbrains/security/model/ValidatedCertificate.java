// Stand-in for the security model's ValidatedCertificate: a certificate whose chain was checked.
package com.jetbrains.security.model;

public interface ValidatedCertificate {
}
