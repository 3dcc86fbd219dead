// Stand-in for the rd IDE model's RdProjectId: a project as a client knows it, by its location hash.
package com.jetbrains.rd.ide.model

data class RdProjectId(val value: String)
