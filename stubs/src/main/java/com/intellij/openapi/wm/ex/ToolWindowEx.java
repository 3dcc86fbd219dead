// Stand-in for the IDE platform's ToolWindowEx: a tool window with its decorator and layout details.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.impl.InternalDecorator;
import javax.swing.Icon;

public interface ToolWindowEx extends ToolWindow {
  InternalDecorator getDecorator();
  ToolWindowDecoration getDecoration();
  ToolWindowType getInternalType();
  void stretchWidth(int value);
  void stretchHeight(int value);

  final class ToolWindowDecoration {
    private final Icon icon;

    /**
     * The action group is dropped here, whereas the platform's decoration keeps it as well.
     */
    public ToolWindowDecoration(Icon icon, ActionGroup actionGroup) {
      this.icon = icon;
    }

    public Icon getIcon() { return icon; }
  }
}
