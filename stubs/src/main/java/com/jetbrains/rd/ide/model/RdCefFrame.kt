// Stand-in for the rd IDE model's browser frame a request comes from.
package com.jetbrains.rd.ide.model

data class RdCefFrame(val id: String, val url: String)
