// Stand-in for the IDE platform's CommandLineProcessor. The stand-in IDE opens no files or projects
// from a command line: a command line with arguments is answered with an error result.
package com.intellij.ide

import java.util.concurrent.CompletableFuture

class CommandLineProcessorResult(val future: CompletableFuture<CliResult>)

object CommandLineProcessor {
  @JvmStatic
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val result = if (args.isEmpty()) CliResult.OK else CliResult(1, "Cannot open $args in the stand-in IDE")
    return CommandLineProcessorResult(CompletableFuture.completedFuture(result))
  }
}
