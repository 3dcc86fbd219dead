// Stand-in for the rd IDE model's BePopupPositionScreenPointContext: at a screen point.
package com.jetbrains.rd.ide.model

data class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()
