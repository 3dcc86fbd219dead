package com.jetbrains.codeWithMe.certpath;

import com.intellij.platform.split.connection.property.SplitConnectionHelper;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

/**
 * What {@link CertPathResolver#buildCertPath} returns: the end certificate and the path built from it. Also hands out
 * the resolver's control tokens.
 */
public final class StringTable {
  /**
   * Both fields are final and set once in the constructor; the getters return these same objects.
   */
  private final X509Certificate certificate;
  private final CertPath certPath;

  public StringTable(X509Certificate certificate, CertPath certPath) {
    this.certificate = certificate;
    this.certPath = certPath;
  }

  public X509Certificate getCertificate() {
    return certificate;
  }

  public CertPath getCertPath() {
    return certPath;
  }

  /**
   * Static; it does not use this object's certificate or path and forwards to
   * SplitConnectionHelper.getTokens().
   */
  public static String[] controlTokens() {
    return SplitConnectionHelper.getTokens();
  }
}
