// Stand-in for the IDE platform's WindowManager: the most recently focused window.
package com.intellij.openapi.wm;

import com.intellij.openapi.application.ApplicationManager;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManager {
  public static WindowManager getInstance() {
    return ApplicationManager.getApplication().getService(WindowManager.class);
  }

  public Window getMostRecentFocusedWindow() {
    Window focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
    return focused != null ? focused : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }
}
