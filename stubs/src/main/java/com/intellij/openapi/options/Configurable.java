// Stand-in for the IDE platform's Configurable: a named settings page, and the page kinds it can be.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

public interface Configurable extends UnnamedConfigurable {
  @NotNull String getDisplayName();

  default @Nullable String getHelpTopic() {
    return null;
  }

  /** A page that shows a component above its content, with a controller for that area. */
  interface TopComponentProvider {
    default boolean isAvailable() {
      return true;
    }

    @NotNull Component getCenterComponent(@NotNull TopComponentController controller);
  }

  /** What a page can do in the area above its content. */
  interface TopComponentController {
    void setLeftComponent(@Nullable Component component);

    void showProgress(boolean start);

    void showProject(boolean hasProject);
  }

  /** A page that is project-level or application-level depending on its content. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page that scrolls by itself. */
  interface NoScroll {
  }

  /** A page without the default margin. */
  interface NoMargin {
  }

  /** A page that stands for a page of another class. */
  interface ClassCastChecker {
    <T> boolean tryToCast(@NotNull Class<T> type);
  }
}
