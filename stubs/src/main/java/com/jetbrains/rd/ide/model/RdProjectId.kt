// Stand-in for the rd IDE model's RdProjectId: a project by the value both sides know it by (its name here).
package com.jetbrains.rd.ide.model

data class RdProjectId(val value: String)
