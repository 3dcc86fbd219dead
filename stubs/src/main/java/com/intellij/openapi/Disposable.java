// Stand-in for the IDE platform's Disposable: an object released by Disposer.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
