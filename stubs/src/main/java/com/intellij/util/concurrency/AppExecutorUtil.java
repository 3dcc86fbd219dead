// Stand-in for the IDE platform's AppExecutorUtil: the application's shared pool.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutorUtil {
  private static final ExecutorService SERVICE = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  private AppExecutorUtil() {
  }

  public static ExecutorService getAppExecutorService() {
    return SERVICE;
  }
}
