package com.intellij.platform.split.connection.transport.buffered.protocol

import java.nio.ByteBuffer

/**
 * Decodes the frames of the buffered transport by their kind byte.
 */
object TransportHandles {
  /**
   * The kind byte of a TransportResult; any other first byte, or an empty buffer, decodes to
   * SkippedFrame.
   */
  const val RESULT_KIND: Byte = 1

  /** Decodes a copy of the remaining bytes of [buffer] (the buffer may be reused by the reader). */
  fun decode(buffer: ByteBuffer): ConnectionPipe {
    val copy = ByteBuffer.allocate(buffer.remaining())
    // Copying through a duplicate leaves the source buffer's position and limit untouched.
    copy.put(buffer.duplicate())
    // flip sets the limit to the copied length and the position to 0, so the kind byte sits at
    // index 0.
    copy.flip()
    // get(0) is absolute and does not move the position, so the kind byte stays part of the
    // frame's buffer.
    return if (copy.hasRemaining() && copy.get(0) == RESULT_KIND) TransportResult(copy) else SkippedFrame(copy)
  }
}
