// Stand-in for the IDE platform's com.intellij.util.Function: maps a value.
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);
}
