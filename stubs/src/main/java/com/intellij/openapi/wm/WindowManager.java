// Stand-in for the IDE platform's WindowManager: the most recently focused window and the focused component.
package com.intellij.openapi.wm;

import com.intellij.openapi.application.ApplicationManager;

import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManager {
  public static WindowManager getInstance() {
    return ApplicationManager.getApplication().getService(WindowManager.class);
  }

  public Window getMostRecentFocusedWindow() {
    // Falls back only to the active window, so this is null while no window of this application is
    // active; the platform keeps the last focused IDE window.
    Window focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
    return focused != null ? focused : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  /** The focused component (of the project's frame, the only frame here). */
  public Component getFocusedComponent(Project project) {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }
}
