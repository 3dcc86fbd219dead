package com.jetbrains.thinclient.cef

import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import org.cef.network.CefRequest

/** The browser request as the backend receives it. */
internal fun CefRequest.toModel(): RdCefRequest {
  val headers = HashMap<String, String>()
  // Fills the map in place; a HashMap holds one value per header name and keeps no order.
  getHeaderMap(headers)
  return RdCefRequest(url, method, headers.map { RdCefHeader(it.key, it.value) })
}
