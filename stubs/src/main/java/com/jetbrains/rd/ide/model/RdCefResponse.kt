// Stand-in for the rd IDE model's answer to a browser resource request; the body is read in chunks.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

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
