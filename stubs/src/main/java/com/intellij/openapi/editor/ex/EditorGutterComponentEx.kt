// Stand-in for the IDE platform's EditorGutterComponentEx: the gutter component beside an editor.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.Editor
import javax.swing.JComponent

abstract class EditorGutterComponentEx : JComponent() {
  abstract val editor: Editor?
}
