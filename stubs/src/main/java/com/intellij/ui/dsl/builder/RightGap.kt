// Stand-in for the IDE platform's UI DSL right gap of a cell.
package com.intellij.ui.dsl.builder

enum class RightGap(val pixels: Int) { SMALL(6), COLUMNS(16) }
