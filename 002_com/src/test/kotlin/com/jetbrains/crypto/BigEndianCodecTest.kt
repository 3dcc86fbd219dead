/*
 * Checks writing and reading a big-endian int at an offset into a byte array, including how signs
 * are handled.
 */
package com.jetbrains.crypto

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BigEndianCodecTest {
  @Test
  fun `an int is written most significant byte first at the offset and read back`() {
    val bytes = ByteArray(6)
    BigEndianCodec.writeInt(0x01020304, bytes, 1)
    assertArrayEquals(byteArrayOf(0, 1, 2, 3, 4, 0), bytes)
    assertEquals(0x01020304, BigEndianCodec.readInt(1L, bytes, 1))
  }

  @Test
  fun `high bytes keep their sign and low bytes do not spread into it`() {
    val bytes = ByteArray(4)
    BigEndianCodec.writeInt(-2, bytes, 0)
    assertArrayEquals(byteArrayOf(-1, -1, -1, -2), bytes)
    assertEquals(-2, BigEndianCodec.readInt(1L, bytes, 0))
    // Bytes 0, -1, -128, -1 read as 0x00ff80ff. Each byte counts as unsigned, so -128 gives 0x80
    // and no sign bits leak into the higher bytes.
    assertEquals(0x00ff80ff, BigEndianCodec.readInt(1L, byteArrayOf(0, -1, -128, -1), 0))
  }
}
