// Stand-in for the licence server's response: this stand-in server refuses every request, so a
// response only carries the refusal's message.
package com.jetbrains.ls.responses;

public abstract class AbstractResponse {
  private final String message;

  protected AbstractResponse(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
