// Stand-in for the rd IDE model of quick documentation: the frontend starts a session at an editor offset,
// the backend answers with the element's documentation and resolves links inside it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall

data class SessionRequest(val editorId: TextControlId, val offset: Int)

class QuickDocElementInfo(
  val descriptionHtml: String?,
  val locationText: String? = null,
  val locationIcon: IconModel? = null,
)

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo> = RdCall()
}

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
}

val IProtocol.quickDocHostModel: QuickDocHostModel
  get() = getOrCreateExtension { QuickDocHostModel() }
