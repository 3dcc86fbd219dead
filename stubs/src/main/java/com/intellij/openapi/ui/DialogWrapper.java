// Stand-in for the IDE platform's DialogWrapper: a dialog with a center panel and OK/Cancel buttons, closed with an exit code.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private static final Map<Window, DialogWrapper> SHOWN = new HashMap<>();

  private final JRootPane rootPane = new JRootPane();
  private final Map<Action, JButton> buttons = new HashMap<>();
  /**
   * Pressing OK calls doOKAction directly. The platform's OK action first runs doValidateAll and
   * keeps the dialog open on errors; this stub has no such check, so invalid input still closes
   * it.
   */
  private final Action okAction = new AbstractAction("OK") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doOKAction();
    }
  };
  private final Action cancelAction = new AbstractAction("Cancel") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doCancelAction();
    }
  };
  private int exitCode = CANCEL_EXIT_CODE;
  private boolean disposed;
  private String title = "";
  private boolean resizable = true;
  private boolean modal = true;
  private JDialog window;

  /**
   * The project and canBeParent arguments are ignored, so the window never gets a parent. The
   * platform's DialogWrapper uses the project to pick its parent window.
   */
  protected DialogWrapper(boolean canBeParent) {
  }

  protected DialogWrapper(Project project) {
  }

  protected DialogWrapper(Project project, boolean canBeParent) {
  }

  protected abstract JComponent createCenterPanel();

  protected void init() {
    if (rootPane.getContentPane() instanceof JComponent content) content.setBorder(createContentPaneBorder());
    JComponent center = createCenterPanel();
    if (center != null) rootPane.getContentPane().add(center, BorderLayout.CENTER);
    List<JButton> right = new ArrayList<>();
    for (Action action : createActions()) right.add(getOrCreateButton(action));
    rootPane.getContentPane().add(createSouthPanel(new ArrayList<>(), right, false), BorderLayout.SOUTH);
  }

  protected Action[] createActions() {
    return new Action[]{okAction, cancelAction};
  }

  private JButton getOrCreateButton(Action action) {
    return buttons.computeIfAbsent(action, JButton::new);
  }

  protected JPanel createSouthPanel(List<? extends JButton> leftButtons, List<? extends JButton> rightButtons, boolean addHelpToLeftSide) {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    leftButtons.forEach(left::add);
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    rightButtons.forEach(right::add);
    panel.add(left, BorderLayout.WEST);
    panel.add(right, BorderLayout.EAST);
    return panel;
  }

  protected Border createContentPaneBorder() {
    return createDefaultBorder();
  }

  protected Border createDefaultBorder() {
    return BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  protected JButton getButton(Action action) {
    return buttons.get(action);
  }

  protected Action getOKAction() {
    return okAction;
  }

  protected Action getCancelAction() {
    return cancelAction;
  }

  public void setTitle(String title) {
    this.title = title;
    if (window != null) window.setTitle(title);
  }

  public void setOKButtonText(String text) {
    okAction.putValue(Action.NAME, text);
  }

  public void setResizable(boolean resizable) {
    // The value is only stored and is read once, when getWindow creates the window, so a later
    // call has no effect. The platform's DialogWrapper passes it to the window at once.
    this.resizable = resizable;
  }

  public void setSize(int width, int height) {
    rootPane.setSize(width, height);
    if (window != null) window.setSize(width, height);
  }

  public Dimension getSize() {
    return window != null ? window.getSize() : rootPane.getSize();
  }

  public Dimension getPreferredSize() {
    return rootPane.getPreferredSize();
  }

  public void pack() {
    rootPane.setSize(rootPane.getPreferredSize());
    if (window != null) window.pack();
  }

  public void setModal(boolean modal) {
    this.modal = modal;
    if (window != null) window.setModal(modal);
  }

  public JComponent getContentPanel() {
    return (JComponent)rootPane.getContentPane();
  }

  public JRootPane getRootPane() {
    return rootPane;
  }

  /** The dialog's window; null in a headless environment, where nothing is shown. */
  public Window getWindow() {
    if (window == null && !GraphicsEnvironment.isHeadless()) {
      window = new JDialog() {
        {
          setRootPane(rootPane);
        }
      };
      window.setModal(modal);
      window.setTitle(title);
      window.setResizable(resizable);
      window.pack();
    }
    return window;
  }

  /** Shows the dialog modally until it is closed; in a headless environment it stays closed with its exit code. */
  public void show() {
    Window w = getWindow();
    if (w == null) return;
    synchronized (SHOWN) {
      SHOWN.put(w, this);
    }
    w.setVisible(true);
  }

  public void close(int exitCode) {
    close(exitCode, exitCode != CANCEL_EXIT_CODE);
  }

  public void close(int exitCode, boolean isOk) {
    if (disposed) return;
    this.exitCode = exitCode;
    disposed = true;
    if (window != null) {
      synchronized (SHOWN) {
        SHOWN.remove(window);
      }
      window.dispose();
    }
  }

  /**
   * This closes even when the OK action is disabled. The platform's DialogWrapper closes only if
   * getOKAction() is enabled.
   */
  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public int getExitCode() {
    return exitCode;
  }

  public boolean isDisposed() {
    return disposed;
  }

  /** The shown dialog that holds the focused window, if any. */
  public static DialogWrapper findInstanceFromFocus() {
    Window focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
    synchronized (SHOWN) {
      for (Window w = focused; w != null; w = w.getOwner()) {
        DialogWrapper dialog = SHOWN.get(w);
        if (dialog != null) return dialog;
      }
    }
    return null;
  }
}
