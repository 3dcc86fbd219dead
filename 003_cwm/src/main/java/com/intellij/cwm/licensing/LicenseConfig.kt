package com.intellij.cwm.licensing

/**
 * The product codes whose licences let collaboration run. The codes are not part of this source.
 */
internal object LicenseConfig {
  /**
   * An empty list, so a caller looping over the candidates finds none to try.
   */
  private val candidates: List<String> = emptyList()

  fun getCandidates(): List<String> = candidates
}
