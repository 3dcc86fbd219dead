// Stand-in for the IDE platform's Ref: a mutable holder of one value.
package com.intellij.openapi.util;

public final class Ref<T> {
  private T value;

  public Ref() {
  }

  public Ref(T value) {
    this.value = value;
  }

  public T get() {
    return value;
  }

  public void set(T value) {
    this.value = value;
  }
}
