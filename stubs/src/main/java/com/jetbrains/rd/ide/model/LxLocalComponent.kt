// Stand-in for the rd IDE model's LxLocalComponent: a part of a remote window that the client shows by itself,
// at the bounds and visibility the backend gives.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

abstract class LxLocalComponent {
  val bounds: Property<LxRect> = Property(LxRect(0, 0, 0, 0))
  val visible: Property<Boolean> = Property(true)

  /** Where the component is, for logs. */
  open val location: String get() = javaClass.simpleName
}
