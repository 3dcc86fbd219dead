package com.intellij.ide.remote.proxy;

/** The value held under a key of an observable model. */
public final class Binding<T> {
  private final T value;

  /**
   * Holds one value for its lifetime; null is allowed and returned as is.
   */
  public Binding(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }
}
