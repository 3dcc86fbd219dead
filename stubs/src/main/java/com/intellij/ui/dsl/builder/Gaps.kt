// Stand-in for the IDE platform's UI DSL gaps and alignment: the sizes a row or a cell keeps around it.
package com.intellij.ui.dsl.builder

enum class RightGap(val pixels: Int) { SMALL(6), COLUMNS(16) }

enum class TopGap(val pixels: Int) { NONE(0), SMALL(8), MEDIUM(20) }

enum class AlignX { LEFT, CENTER, RIGHT, FILL }
