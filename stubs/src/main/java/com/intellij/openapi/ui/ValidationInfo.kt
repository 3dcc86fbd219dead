// Stand-in for the IDE platform's ValidationInfo: why an input is not valid.
package com.intellij.openapi.ui

import javax.swing.JComponent

class ValidationInfo @JvmOverloads constructor(val message: String, val component: JComponent? = null)
