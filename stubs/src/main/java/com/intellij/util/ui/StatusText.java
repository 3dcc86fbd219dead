// Stand-in for the IDE platform's StatusText: the hint text of an empty component.
package com.intellij.util.ui;

public class StatusText {
  private String text = "";

  public String getText() {
    return text;
  }

  public StatusText setText(String text) {
    this.text = text;
    return this;
  }
}
