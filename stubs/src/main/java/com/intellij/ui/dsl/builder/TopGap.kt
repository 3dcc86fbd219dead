// Stand-in for the IDE platform's UI DSL top gap of a row.
package com.intellij.ui.dsl.builder

enum class TopGap(val pixels: Int) { NONE(0), SMALL(8), MEDIUM(20) }
