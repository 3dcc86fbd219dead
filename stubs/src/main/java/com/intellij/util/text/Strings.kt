// Stand-in for the IDE platform's Kotlin string helpers.
@file:JvmName("StringsKt")
package com.intellij.util.text

/** Null for a null or empty string (or, with [nullizeSpaces], a blank one), else the string. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || isEmpty() || (nullizeSpaces && isBlank())) null else this
