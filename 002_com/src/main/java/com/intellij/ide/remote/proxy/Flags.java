package com.intellij.ide.remote.proxy;

/**
 * A key of a value in an observable model. Also the guard holder of the model's opaque checks:
 * {@link #state()} answers null, the normal path.
 */
public class Flags<T> {
  /**
   * Always null, whatever the type parameter.
   */
  public static int[] state() {
    return null;
  }
}
