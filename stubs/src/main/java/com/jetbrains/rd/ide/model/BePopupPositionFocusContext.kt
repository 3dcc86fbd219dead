// Stand-in for the rd IDE model's BePopupPositionFocusContext: at the focused component.
package com.jetbrains.rd.ide.model

class BePopupPositionFocusContext : BePopupPositionContext()
