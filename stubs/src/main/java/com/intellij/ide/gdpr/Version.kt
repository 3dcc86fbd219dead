// Stand-in for the IDE platform's gdpr Version: the version of a user agreement document, "major.minor".
package com.intellij.ide.gdpr

data class Version(val major: Int, val minor: Int) {
  override fun toString(): String = "$major.$minor"
}
