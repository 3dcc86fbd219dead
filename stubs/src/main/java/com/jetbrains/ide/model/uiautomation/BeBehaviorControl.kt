// Stand-in for the rd UI-automation model's BeBehaviorControl: a wrapper that adds behaviour (shortcuts, clicks) to a control.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Signal

class BeBehaviorControl(content: BeControl) : BeWrapper(content) {
  /** Fires with the shortcut that was pressed on the client. */
  val shortcut: Signal<String> = Signal()
  val doubleClick: Signal<Unit> = Signal()
}
