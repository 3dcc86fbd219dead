// Stand-in for the IDE platform's IdeaTitledBorder: a titled separator border with inside and outside insets.
package com.intellij.ui.border

import java.awt.Insets
import javax.swing.border.TitledBorder

open class IdeaTitledBorder(title: String?, val insideInsets: Insets, val outsideInsets: Insets) : TitledBorder(title)
