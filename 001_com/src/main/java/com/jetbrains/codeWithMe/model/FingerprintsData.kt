package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint

/** The fingerprints of the sessions the host knows. */
data class FingerprintsData(val fingerprints: List<ClientFingerprint>)
