// Stand-in for the IDE platform's ConsoleViewImpl: a console panel over an editor.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Editor
import javax.swing.JPanel

open class ConsoleViewImpl(open val editor: Editor?) : JPanel()
