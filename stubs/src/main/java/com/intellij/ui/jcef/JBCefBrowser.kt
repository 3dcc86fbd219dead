// Stand-in for the IDE platform's JBCefBrowser: here only the panel the browser paints in.
package com.intellij.ui.jcef

import javax.swing.JPanel

open class JBCefBrowser {
  open class MyPanel : JPanel()
}
