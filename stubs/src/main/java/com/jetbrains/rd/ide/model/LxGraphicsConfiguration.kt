// Stand-in for the rd IDE model's screen a LUX panel is on: its bounds and scale.
package com.jetbrains.rd.ide.model

data class LxGraphicsConfiguration(val bounds: LxRect, val scaleX: Double, val scaleY: Double)
