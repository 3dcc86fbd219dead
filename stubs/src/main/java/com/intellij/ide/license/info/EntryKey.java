// Stand-in for the IDE licensing's EntryKey: names one license entry.
package com.intellij.ide.license.info;

public final class EntryKey {
  private final String name;

  public EntryKey(long key, String name) {
    this.name = name;
  }
}
