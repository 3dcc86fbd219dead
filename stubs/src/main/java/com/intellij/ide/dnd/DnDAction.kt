// Stand-in for the IDE platform's DnDAction: what a drag does.
package com.intellij.ide.dnd

import java.awt.dnd.DnDConstants

enum class DnDAction(val actionId: Int) {
  ADD(DnDConstants.ACTION_COPY), COPY(DnDConstants.ACTION_COPY), MOVE(DnDConstants.ACTION_MOVE), LINK(DnDConstants.ACTION_LINK)
}
