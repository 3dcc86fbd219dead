// Stand-in for the account module's StateException: an account or licensing state that is not valid.
package com.intellij.account.core.errors;

public class StateException extends RuntimeException {
  public StateException(String message) {
    super(message);
  }
}
