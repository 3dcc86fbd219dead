// Stand-in for the rd platform's channel helpers (com.jetbrains.rd.platform.util.readAll, writeAll, copyRemaining).
package com.jetbrains.rd.platform.util

import java.nio.ByteBuffer
import java.nio.channels.ByteChannel

/** Reads until [buffer] is full; false if the channel ended first. */
fun ByteChannel.readAll(buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) {
    if (read(buffer) < 0) return false
  }
  return true
}

/** Writes all remaining bytes of [buffer]; false if the channel got closed first. */
fun ByteChannel.writeAll(buffer: ByteBuffer): Boolean {
  while (buffer.hasRemaining()) {
    if (!isOpen) return false
    write(buffer)
  }
  return true
}

/** The remaining bytes of this buffer, as a new array (the buffer's position moves to its limit). */
fun ByteBuffer.copyRemaining(): ByteArray {
  val bytes = ByteArray(remaining())
  get(bytes)
  return bytes
}
