// Stand-in for the IDE platform's EditorComponentImpl: the Swing component that paints an editor's text.
package com.intellij.openapi.editor.impl

import javax.swing.JComponent

open class EditorComponentImpl(val editor: EditorImpl) : JComponent()
