package com.intellij.platform.split.connection.transport.buffered.protocol

import java.nio.ByteBuffer

/**
 * A frame of the buffered transport. Its [buffer] holds the encoded frame: a kind byte, then the payload.
 */
sealed class ConnectionPipe(val buffer: ByteBuffer)

/** A frame carrying a result of the transport. */
class TransportResult(buffer: ByteBuffer) : ConnectionPipe(buffer) {
  /**
   * remaining() counts from the buffer's position, so the size shown shrinks as a reader consumes
   * the buffer.
   */
  override fun toString(): String = "TransportResult(${buffer.remaining()} bytes)"
}

/** A frame of a kind this side does not handle; readers skip it. */
class SkippedFrame(buffer: ByteBuffer) : ConnectionPipe(buffer) {
  /**
   * Same as TransportResult: the size shown is what is left to read.
   */
  override fun toString(): String = "SkippedFrame(${buffer.remaining()} bytes)"
}

/** The frames a session token check compares. */
typealias SplitFrame = ConnectionPipe
