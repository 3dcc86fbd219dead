// Stand-in for the IDE platform's ShortcutSet: the key strokes that run an action.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

class ShortcutSet(vararg val keyStrokes: KeyStroke)
