// Stand-in for the rd platform's stored fingerprint entry, as FingerprintJsonManager reads it.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

data class StoredFingerprint(val fingerprint: ClientFingerprint)
