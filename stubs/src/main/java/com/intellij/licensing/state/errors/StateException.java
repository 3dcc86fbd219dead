// Stand-in for the licensing module's StateException: a licensing state that is not valid.
package com.intellij.licensing.state.errors;

public class StateException extends RuntimeException {
  public StateException(String message) {
    super(message);
  }
}
