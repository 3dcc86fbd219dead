// Stand-in for the rd IDE model's LxGraphicsConfiguration: the client screen a remote window is on, with its bounds and scale.
package com.jetbrains.rd.ide.model

data class LxGraphicsConfiguration(val screenId: Int, val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double)
