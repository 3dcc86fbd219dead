// Stand-in for the IDE platform's Consent: one consent the user can give, with its id, name and text.
package com.intellij.ide.gdpr;

public class Consent {
  private final String id;
  private final String name;
  private final String text;

  public Consent(String id, String name, String text) {
    this.id = id;
    this.name = name;
    this.text = text;
  }

  public String getId() {
    return id;
  }

  public String getText() {
    return text;
  }
}
