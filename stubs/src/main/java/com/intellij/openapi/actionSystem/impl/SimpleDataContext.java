// Stand-in for the IDE platform's SimpleDataContext: a data context holding given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

public final class SimpleDataContext {
  private SimpleDataContext() {
  }

  public static DataContext getProjectContext(Project project) {
    return dataId -> CommonDataKeys.PROJECT.getName().equals(dataId) ? project : null;
  }
}
