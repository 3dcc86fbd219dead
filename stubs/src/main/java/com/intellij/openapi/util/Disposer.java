// Stand-in for the IDE platform's Disposer: a tree of disposables released children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Map<Disposable, Disposable> parents = new IdentityHashMap<>();
  private static final Set<Disposable> disposed = Collections.newSetFromMap(new WeakHashMap<>());

  private Disposer() {}

  public static Disposable newDisposable() {
    return newDisposable("newDisposable");
  }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override public void dispose() {}
      @Override public String toString() { return debugName; }
    };
  }

  public static Disposable newDisposable(Disposable parent) {
    Disposable result = newDisposable();
    register(parent, result);
    return result;
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    // When the parent is already disposed, this stub disposes the child at once. The platform's
    // Disposer throws instead.
    if (isDisposed(parent)) {
      dispose(child);
      return;
    }
    Disposable old = parents.put(child, parent);
    if (old != null) children.getOrDefault(old, new ArrayList<>()).remove(child);
    children.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
  }

  public static synchronized boolean isDisposed(Disposable disposable) {
    return disposed.contains(disposable);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> toDispose;
    synchronized (Disposer.class) {
      if (!disposed.add(disposable)) return;
      List<Disposable> own = children.remove(disposable);
      toDispose = own == null ? List.of() : new ArrayList<>(own);
      Disposable parent = parents.remove(disposable);
      if (parent != null && children.containsKey(parent)) children.get(parent).remove(disposable);
    }
    for (int i = toDispose.size() - 1; i >= 0; i--) dispose(toDispose.get(i));
    disposable.dispose();
  }
}
