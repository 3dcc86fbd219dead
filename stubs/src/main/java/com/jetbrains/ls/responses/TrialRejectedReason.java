// Stand-in for the licence server's reason for refusing a trial.
package com.jetbrains.ls.responses;

public enum TrialRejectedReason {
  REFUSED
}
