// Stand-in for the IDE platform's MachineIdManager: the stand-in IDE knows no machine id.
package com.intellij.internal.statistic.eventLog.fus;

public final class MachineIdManager {
  public static final MachineIdManager INSTANCE = new MachineIdManager();

  private MachineIdManager() {
  }

  /**
   * Always null in this stub; the platform derives an anonymized id for the given purpose.
   */
  public String getAnonymizedMachineId(String purpose) {
    return null;
  }
}
