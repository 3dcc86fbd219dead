// Stand-in for the IDE platform's ClientAppSession: one client's session with the application, owning its services.
package com.intellij.openapi.client

import com.intellij.openapi.components.ComponentManager

interface ClientAppSession : ComponentManager
