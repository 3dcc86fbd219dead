// Stand-in for the IDE platform's EdtExecutorService: runs tasks on the event dispatch thread.
package com.intellij.util.concurrency;

import java.awt.EventQueue;
import java.util.concurrent.Executor;

public final class EdtExecutorService implements Executor {
  private static final EdtExecutorService INSTANCE = new EdtExecutorService();

  private EdtExecutorService() {
  }

  public static EdtExecutorService getInstance() {
    return INSTANCE;
  }

  @Override
  public void execute(Runnable command) {
    EventQueue.invokeLater(command);
  }
}
