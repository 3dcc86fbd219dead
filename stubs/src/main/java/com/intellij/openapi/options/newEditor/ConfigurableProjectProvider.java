// Stand-in for the IDE platform's ConfigurableProjectProvider: the project a settings page is about.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public interface ConfigurableProjectProvider {
  @Nullable Project getProject();
}
