// Stand-in for the IDE platform's InfoAndProgressPanel: here only the client property that marks a fake balloon.
package com.intellij.openapi.wm.impl.status

import com.intellij.openapi.util.Key

class InfoAndProgressPanel {
  companion object {
    @JvmField
    val FAKE_BALLOON: Key<Any> = Key.create("FAKE_BALLOON")
  }
}
