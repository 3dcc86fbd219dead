// Stand-in for the rd IDE model's resource request of a backend-hosted browser.
package com.jetbrains.rd.ide.model

data class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)
