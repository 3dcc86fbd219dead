// Stand-in for the licence server's answer to a trial request: always a refusal, with its reason.
package com.jetbrains.ls.responses;

public final class ObtainTrialResponse extends AbstractResponse {
  private final TrialRejectedReason reason;

  public ObtainTrialResponse(String message, TrialRejectedReason reason) {
    super(message);
    this.reason = reason;
  }
}
