// Stand-in for the IDE platform's DnDNativeTarget: what a drag from outside the IDE carries.
package com.intellij.ide.dnd

import java.awt.datatransfer.Transferable

interface DnDNativeTarget : DnDTarget {
  class EventInfo(val transferable: Transferable)
}
