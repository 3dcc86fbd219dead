// Stand-in for the rd UI-automation model's BeSpanGridCell: one cell of a span grid and how it is sized.
package com.jetbrains.ide.model.uiautomation

class BeSpanGridCell(val content: BeControl, val width: BeSizingType?, val height: BeSizingType?)
