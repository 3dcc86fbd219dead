package com.jetbrains.rdserver.lux.awt.peer

/** The toolkit peer of a mirrored backend window. */
interface LuxWindowPeer {
  /** Sends the cursor of the component under the mouse to the client now. */
  fun updateCursorImmediately()
}
