// Stand-in for the rd IDE model of quick documentation: the frontend starts a session at an editor offset.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
}

val IProtocol.quickDocHostModel: QuickDocHostModel
  get() = getOrCreateExtension { QuickDocHostModel() }
