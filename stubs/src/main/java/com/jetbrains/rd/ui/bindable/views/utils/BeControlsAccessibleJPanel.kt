// Stand-in for the rd UI's BeControlsAccessibleJPanel: a panel that holds views of backend controls.
package com.jetbrains.rd.ui.bindable.views.utils

import java.awt.LayoutManager
import javax.swing.JPanel

open class BeControlsAccessibleJPanel(layout: LayoutManager? = null) : JPanel(layout)
