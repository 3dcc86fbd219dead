// Stand-in for the rd IDE model of what the backend draws into a LUX panel: its latest frame.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class LxGraphics {
  val frame: Property<LxBitmap?> = Property(null)
}
