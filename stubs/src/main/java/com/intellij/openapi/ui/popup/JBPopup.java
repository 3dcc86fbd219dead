// Stand-in for the IDE platform's JBPopup: a popup window of the IDE.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import java.awt.Component;

public interface JBPopup extends Disposable, LightweightWindow {
  JComponent getContent();

  void show(@org.jetbrains.annotations.NotNull Component owner);

  void show(RelativePoint point);

  void showInBestPositionFor(DataContext dataContext);

  void showInBestPositionFor(Editor editor);

  void showUnderneathOf(Component component);

  void cancel();

  boolean isVisible();

  boolean isDisposed();

  void addListener(JBPopupListener listener);

  void removeListener(JBPopupListener listener);
}
