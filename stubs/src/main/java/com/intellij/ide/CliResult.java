// Stand-in for the IDE platform's CliResult: the exit code and message of a processed command line.
package com.intellij.ide;

import org.jetbrains.annotations.Nullable;

public record CliResult(int exitCode, @Nullable String message) {
  public static final CliResult OK = new CliResult(0, null);
}
