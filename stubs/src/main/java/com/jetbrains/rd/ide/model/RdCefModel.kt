// Stand-in for the rd IDE model of a backend-hosted browser: the frontend's browser asks the backend for
// each resource and reads the body in chunks.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

data class RdCefHeader(val name: String, val value: String)

data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)

data class RdCefFrame(val id: String, val url: String)

data class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

class RdCefResponse(
  val status: Int,
  val errorCode: Int,
  val statusText: String,
  val mimeType: String,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  /** Takes the most bytes wanted, answers the next part of the body (fewer bytes at its end). */
  val nextDataChunk: RdCall<Int, ByteArray> = RdCall()

  override fun toString(): String = "RdCefResponse(status=$status, mimeType=$mimeType, length=$length, redirectUrl=$redirectUrl)"
}

class RdCefBrowser {
  val resourceRequest: RdCall<RdCefResourceRequest, RdCefResponse> = RdCall()
}
