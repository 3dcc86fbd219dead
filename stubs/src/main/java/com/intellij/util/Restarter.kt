// Stand-in for the IDE platform's Restarter: keeps the arguments a restart would pass to the program.
package com.intellij.util

object Restarter {
  @Volatile
  var mainAppArgs: List<String> = emptyList()
    private set

  @JvmStatic
  fun setMainAppArgs(args: List<String>) {
    mainAppArgs = args.toList()
  }
}
