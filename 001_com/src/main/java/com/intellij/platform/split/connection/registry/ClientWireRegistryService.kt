package com.intellij.platform.split.connection.registry

import com.intellij.openapi.rd.util.lifetime
import com.intellij.util.application

/**
 * The application's registry of client wires; it lives as long as the application.
 */
class ClientWireRegistryService {
    /**
     * Tied to the application's lifetime, so the registry ends when the application shuts down.
     */
    val registry: ClientWireRegistry = ClientWireRegistry(application.lifetime)
}
