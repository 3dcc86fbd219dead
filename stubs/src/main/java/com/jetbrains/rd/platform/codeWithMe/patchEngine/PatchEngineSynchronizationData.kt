// Stand-in for the patch engine's synchronization data: the last request the frontend queued.
package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable

@Serializable
data class PatchEngineSynchronizationData(val lastQueuedRequestId: Long)
