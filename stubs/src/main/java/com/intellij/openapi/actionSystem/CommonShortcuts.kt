// Stand-in for the IDE platform's CommonShortcuts: the shortcuts of common list and dialog keys.
package com.intellij.openapi.actionSystem

import java.awt.event.KeyEvent
import javax.swing.KeyStroke

object CommonShortcuts {
  @JvmField val ESCAPE: ShortcutSet = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
  @JvmField val ENTER: ShortcutSet = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))

  @JvmStatic
  fun getMoveUp(): ShortcutSet = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0))

  @JvmStatic
  fun getMoveDown(): ShortcutSet = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0))
}
