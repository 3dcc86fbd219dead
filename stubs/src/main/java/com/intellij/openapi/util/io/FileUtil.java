// Stand-in for the IDE platform's FileUtil.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public final class FileUtil {
  private FileUtil() {
  }

  /** Deletes the file or the whole folder; true when nothing is left. */
  public static boolean delete(File file) {
    Path path = file.toPath();
    if (!Files.exists(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) return true;
    try (Stream<Path> paths = Files.walk(path)) {
      for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }
}
