// Stand-in for the IDE platform's SmartList: a list that is small while it holds few items.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
  public SmartList() {
    super(1);
  }
}
