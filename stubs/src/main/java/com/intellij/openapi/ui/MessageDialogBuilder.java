// Stand-in for the IDE platform's MessageDialogBuilder: a message with buttons; headless, no button is chosen.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JOptionPane;
import java.awt.Component;
import java.awt.GraphicsEnvironment;

public abstract class MessageDialogBuilder<T extends MessageDialogBuilder<T>> {
  protected final String title;
  protected final String message;

  protected MessageDialogBuilder(String title, String message) {
    this.title = title;
    this.message = message;
  }

  public static YesNo yesNo(String title, String message) {
    return new YesNo(title, message);
  }

  /** Shows the options; the index of the chosen one, or -1 when none is chosen. */
  protected int showOptions(Component parent, String[] options, String initial) {
    if (GraphicsEnvironment.isHeadless()) return -1;
    return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
                                        initial);
  }

  public static final class YesNo extends MessageDialogBuilder<YesNo> {
    private String yesText = "Yes";
    private String noText = "No";

    private YesNo(String title, String message) {
      super(title, message);
    }

    public YesNo yesText(String text) {
      yesText = text;
      return this;
    }

    public YesNo noText(String text) {
      noText = text;
      return this;
    }

    public boolean ask(Component parent) {
      return showOptions(parent, new String[]{yesText, noText}, yesText) == 0;
    }

    public boolean ask(Project project) {
      // The project is ignored, so the dialog has no parent window; the platform places it over
      // the project's frame.
      return ask((Component)null);
    }
  }

  public static final class Message extends MessageDialogBuilder<Message> {
    private String[] buttons = {"OK"};

    public Message(String title, String message) {
      super(title, message);
    }

    public Message buttons(String... buttons) {
      this.buttons = buttons;
      return this;
    }

    /** The text of the chosen button, or null when none is chosen. */
    public String show(Project project, Component parent) {
      int index = showOptions(parent, buttons, buttons[buttons.length - 1]);
      return index >= 0 ? buttons[index] : null;
    }
  }
}
