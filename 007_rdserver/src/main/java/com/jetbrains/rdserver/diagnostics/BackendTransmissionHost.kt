/*
 * Calling an instance like a function looks up and returns the FileTransmissionService for the
 * ClientAppSession it was built with.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import kotlinx.coroutines.CoroutineScope

internal class BackendTransmissionHost(private val session: ClientAppSession) {
    suspend operator fun invoke(scope: CoroutineScope): FileTransmissionService {
        return FileTransmissionService.getInstance(session)
    }
}
