// Stand-in for the licence server's answer to a license request: always a refusal, with no license in it.
package com.jetbrains.ls.responses;

public final class ObtainLicenseResponse extends AbstractResponse {
  public ObtainLicenseResponse(String message) {
    super(message);
  }
}
