// Stand-in for the rd IDE model of a backend-hosted browser: the frontend's browser asks it for each resource.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class RdCefBrowser {
  val resourceRequest: RdCall<RdCefResourceRequest, RdCefResponse> = RdCall()
}
