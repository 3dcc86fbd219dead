package com.jetbrains.rdserver.portForwarding.internal

/**
 * Decodes the hidden messages of the port-forwarding classes. The hidden table is not in this source,
 * so every lookup fails.
 */
internal object Decoder {
  /**
   * Every call throws, whatever the arguments.
   */
  @Suppress("UNUSED_PARAMETER")
  fun decode(id: Int, key: Int, seed: Int): String =
    throw IllegalStateException("Hidden string $id: the string table is not in the source")
}
