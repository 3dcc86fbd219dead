// Stand-in for the IDE platform's CustomizableIntentionAction: an intention that tunes how its menu item looks.
package com.intellij.codeInsight.intention;

public interface CustomizableIntentionAction extends IntentionAction {
  boolean isShowIcon();

  boolean isSelectable();

  boolean isShowSubmenu();

  String getTooltipText();
}
