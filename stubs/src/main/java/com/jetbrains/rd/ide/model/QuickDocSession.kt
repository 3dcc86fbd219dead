// Stand-in for the rd IDE model's quick-doc session: the element's documentation, and links resolved in it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo> = RdCall()
}
