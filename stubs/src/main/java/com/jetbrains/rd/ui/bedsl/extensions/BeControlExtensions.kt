// Stand-in for the rd UI DSL's control tree walking (com.jetbrains.rd.ui.bedsl.extensions).
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.platform.util.TreeTraverse

/** This control and every control under it, depth first. */
fun BeControl.descendants(): Sequence<BeControl> = TreeTraverse.descendantsDfs(this) { it.children.asSequence() }

inline fun <reified T : BeControl> BeControl.descendantsOfType(): Sequence<T> = descendants().filterIsInstance<T>()
