// Stand-in for the rd platform's JCEF helpers: the bytes of a request's post data.
package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData
import org.cef.network.CefPostDataElement
import java.io.ByteArrayOutputStream
import java.util.Vector

/** The bytes of every byte element of this post data, or null if there is none. */
fun CefPostData?.asByteArray(): ByteArray? {
  if (this == null || elementCount == 0) return null
  val elements = Vector<CefPostDataElement>()
  getElements(elements)
  val out = ByteArrayOutputStream()
  for (element in elements) {
    val count = element.bytesCount
    if (count <= 0) continue
    val bytes = ByteArray(count)
    val read = element.getBytes(count, bytes)
    out.write(bytes, 0, read)
  }
  return out.toByteArray()
}
