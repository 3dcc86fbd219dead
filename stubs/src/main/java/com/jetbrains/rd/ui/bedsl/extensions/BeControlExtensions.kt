// Stand-in for the rd UI DSL's control tree walking (com.jetbrains.rd.ui.bedsl.extensions).
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl

/** This control and every control under it, depth first. */
fun BeControl.descendants(): Sequence<BeControl> = sequence {
  yield(this@descendants)
  for (child in children) yieldAll(child.descendants())
}

inline fun <reified T : BeControl> BeControl.descendantsOfType(): Sequence<T> = descendants().filterIsInstance<T>()
