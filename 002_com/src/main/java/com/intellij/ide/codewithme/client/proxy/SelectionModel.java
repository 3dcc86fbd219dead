package com.intellij.ide.codewithme.client.proxy;

/** The model of an invitation: the selected link and its state. */
public interface SelectionModel {
  /** Starts what the selected link stands for. */
  void activate();
}
