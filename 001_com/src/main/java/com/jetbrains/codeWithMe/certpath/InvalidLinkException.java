package com.jetbrains.codeWithMe.certpath;

/**
 * A certificate chain that does not lead to a trusted, valid and unrevoked certificate.
 */
public class InvalidLinkException extends Exception {
  /**
   * Use the constructor with a cause to keep the underlying certificate error in the stack trace.
   */
  public InvalidLinkException(String message) {
    super(message);
  }

  public InvalidLinkException(String message, Throwable cause) {
    super(message, cause);
  }
}
