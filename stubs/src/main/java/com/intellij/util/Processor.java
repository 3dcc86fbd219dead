// Stand-in for the IDE platform's com.intellij.util.Processor: handles a value and says whether to go on.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
