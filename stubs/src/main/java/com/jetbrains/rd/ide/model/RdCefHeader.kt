// Stand-in for the rd IDE model's HTTP header of a browser request or response.
package com.jetbrains.rd.ide.model

data class RdCefHeader(val name: String, val value: String)
