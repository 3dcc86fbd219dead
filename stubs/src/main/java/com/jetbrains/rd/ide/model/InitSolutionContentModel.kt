// Stand-in for the rd IDE model's InitSolutionContentModel: the messages held back until a project's content is sent.
// Nothing in the stand-in IDE holds a message back, so there is nothing to send.
package com.jetbrains.rd.ide.model

class InitSolutionContentModel {
  /** Sends every message held back so far, in order. */
  fun flushMessageQueue() {}
}
