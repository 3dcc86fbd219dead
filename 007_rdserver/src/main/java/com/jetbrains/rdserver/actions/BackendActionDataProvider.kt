package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Provides the backend's data for actions a client invokes, from the data the client sent ([BackendDataKeys]).
 */
interface BackendActionDataProvider {
  fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot)

  companion object {
    // Implementations register under this name. Each one adds data to the sink, built from the
    // snapshot.
    val EP_NAME: ExtensionPointName<BackendActionDataProvider> = ExtensionPointName("com.jetbrains.rdserver.backendActionDataProvider")
  }
}
