// Stand-in for the IDE platform's CommandLineProcessor: each argument names a project folder (relative to
// the current directory), which the stand-in IDE opens; an argument that is not a folder is an error.
package com.intellij.ide

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.ProjectManagerImpl
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

class CommandLineProcessorResult(val future: CompletableFuture<CliResult>)

object CommandLineProcessor {
  @JvmStatic
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val folders = args.map { Path.of(currentDirectory ?: "").resolve(it).toAbsolutePath().normalize() }
    val result = folders.firstOrNull { !Files.isDirectory(it) }?.let { CliResult(1, "Not a project folder: $it") }
                 ?: CliResult.OK.also { folders.forEach((ProjectManager.getInstance() as ProjectManagerImpl)::openProject) }
    return CommandLineProcessorResult(CompletableFuture.completedFuture(result))
  }
}
