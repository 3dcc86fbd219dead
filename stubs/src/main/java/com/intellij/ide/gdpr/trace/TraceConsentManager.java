// Stand-in for the IDE platform's TraceConsentManager: whether trace-data consent may be asked.
package com.intellij.ide.gdpr.trace;

import com.intellij.openapi.application.ApplicationManager;

public class TraceConsentManager {
  public static TraceConsentManager getInstance() {
    return ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getService(TraceConsentManager.class);
  }

  /** Trace data collection is not offered in this build. */
  public boolean canCollectTraceConsent() {
    return false;
  }
}
