// Stand-in for the IDE platform's AbstractPopup: the popup window of the IDE. Here it keeps its settings and
// state and tells its listeners; no window is painted.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.ComponentUtil;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private final JPanel content = new JPanel();
  private final CaptionPanel caption = new CaptionPanel();
  private Project project;
  private Runnable finalRunnable;
  private Dimension size;
  private Dimension minimumSize;
  private boolean requestFocus;
  private boolean modalContext;
  private boolean visible;
  private boolean disposed;
  private boolean ok;

  public void addListener(JBPopupListener listener) { listeners.add(listener); }

  public void removeListener(JBPopupListener listener) { listeners.remove(listener); }

  /**
   * The ad text is dropped; the IDE's popup shows it in a strip along its bottom.
   */
  public void setAdText(String s, int alignment) { }

  public CaptionPanel getTitle() { return caption; }

  /**
   * The title only becomes the caption's component name, while the IDE's popup shows it as caption
   * text.
   */
  public void setCaption(String title) { caption.setName(title); }

  public boolean isModalContext() { return modalContext; }

  public void setFinalRunnable(Runnable finalRunnable) { this.finalRunnable = finalRunnable; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public void setMinimumSize(Dimension size) { minimumSize = size; }

  public void setSpeedSearchAlwaysShown() { }

  public void setSpeedSearchEmptyText(String text) { }

  public boolean isVisible() { return visible; }

  public boolean isPersistent() { return false; }

  public Project getProject() { return project; }

  public JComponent getContent() { return content; }

  /** The panel the popup shows. */
  public JPanel getContentPanel() { return content; }

  public JComponent getComponent() { return content; }

  public void setOk(boolean ok) { this.ok = ok; }

  public boolean canShow() { return !visible && !disposed; }

  /** Called right before the popup is shown. */
  protected void beforeShow() { }

  public void show(@org.jetbrains.annotations.NotNull Component owner) {
    if (!canShow()) return;
    beforeShow();
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
    visible = true;
  }

  public void show(RelativePoint point) { show(point.getComponent()); }

  public void showInCenterOf(Component component) { show(component); }

  public void showUnderneathOf(Component component) { showUnderneathOf(component, true); }

  public void showUnderneathOf(Component component, boolean useAlignment) { show(component); }

  public void showInBestPositionFor(DataContext dataContext) { show(dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)); }

  public void showInBestPositionFor(Editor editor) { show(editor.getContentComponent()); }

  public void showInScreenCoordinates(Component owner, Point point) { show(owner); }

  public void showInFocusCenter() { show(WindowManager.getInstance().getFocusedComponent(project)); }

  public void showCenteredInCurrentWindow(Project project) { show(getCurrentWindow(project)); }

  public void showImpl(PopupShowOptionsBuilder showOptions) { show(showOptions.build().getOwner()); }

  protected static Window getCurrentWindow(Project project) {
    return ComponentUtil.getWindow(WindowManager.getInstance().getFocusedComponent(project));
  }

  /**
   * Always the origin, whereas the IDE's popup works out a position from the context.
   */
  public Point getBestPositionFor(DataContext dataContext) { return new Point(); }

  public void setSize(Dimension size) { this.size = size; }

  public Dimension getSize() { return size; }

  /**
   * Neither packing nor fitting to the screen happens here; the IDE's popup resizes and moves its
   * window.
   */
  public void pack(boolean width, boolean height) { }

  public void moveToFitScreen() { }

  public boolean isFocused() { return visible && requestFocus; }

  public boolean isNativePopup() { return false; }

  public void setShowHints(boolean show) { }

  public void cancel() { cancel(null); }

  /**
   * Cancelling only hides the popup and leaves it undisposed, so it can be shown again; in the
   * IDE, cancelling also disposes the popup.
   */
  public void cancel(InputEvent e) {
    if (!visible) return;
    visible = false;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    if (finalRunnable != null) finalRunnable.run();
  }

  public boolean isDisposed() { return disposed; }

  public void dispose() {
    cancel(null);
    disposed = true;
  }
}
