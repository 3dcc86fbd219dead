// Stand-in for the rd IDE model's RdPatch: a batch of changes sent to a client at once.
package com.jetbrains.rd.ide.model

data class RdPatch(val description: String, val changes: List<Any>)
