// Stand-in for the IDE platform's JBInsets: insets already scaled to the user interface scale.
package com.intellij.util.ui

import java.awt.Insets

open class JBInsets(top: Int, left: Int, bottom: Int, right: Int) : Insets(top, left, bottom, right)
