package com.intellij.ide.session;

/** The argument of a date lookup: the key and the id of the date. */
public class DateArgument {
  private final long key;
  private final String id;

  public DateArgument(long key, String id) {
    this.key = key;
    this.id = id;
  }
}
