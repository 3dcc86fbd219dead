package com.intellij.platform.split.connection.transport.buffered.protocol

/** A frame of another kind than the expected one arrived. */
class UnexpectedFrameException(expected: Class<out ConnectionPipe>, frame: ConnectionPipe) :
  Exception("Expected ${expected.simpleName}, got $frame")
