// Stand-in for the rd IDE model's browser request as the backend receives it.
package com.jetbrains.rd.ide.model

data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)
