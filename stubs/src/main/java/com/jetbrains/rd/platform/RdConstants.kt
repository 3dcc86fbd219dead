// Stand-in for the rd IDE layer's RdConstants: the characters a user name may not hold (control characters).
package com.jetbrains.rd.platform

object RdConstants {
  val notAllowedNameCharactersRegex: Regex = Regex("\\p{Cntrl}")
}
