// Stand-in for the IDE platform's Alarm: runs requests after a delay, cancelled when its parent is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;

import javax.swing.Timer;
import java.util.ArrayList;
import java.util.List;

public class Alarm implements Disposable {
  private final List<Timer> timers = new ArrayList<>();
  private volatile boolean disposed;

  public Alarm(Disposable parent) {
    Disposer.register(parent, this);
  }

  public void addRequest(Runnable request, int delayMillis) {
    Timer timer = new Timer(delayMillis, null);
    timer.addActionListener(e -> {
      synchronized (timers) {
        timers.remove(timer);
      }
      if (!disposed) request.run();
    });
    timer.setRepeats(false);
    synchronized (timers) {
      timers.add(timer);
    }
    timer.start();
  }

  /** Runs [request] in [modalityState] after [delayMillis], unless the alarm is disposed by then. */
  public void addRequest(Runnable request, int delayMillis, ModalityState modalityState) {
    addRequest(() -> ApplicationManager.getApplication().invokeLater(request, modalityState), delayMillis);
  }

  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    disposed = true;
    synchronized (timers) {
      timers.forEach(Timer::stop);
      timers.clear();
    }
  }
}
