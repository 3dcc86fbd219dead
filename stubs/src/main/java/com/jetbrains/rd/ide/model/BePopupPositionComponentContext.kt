// Stand-in for the rd IDE model's BePopupPositionComponentContext: relative to a component.
package com.jetbrains.rd.ide.model

data class BePopupPositionComponentContext(val point: BePopupRelativePoint) : BePopupPositionContext()
