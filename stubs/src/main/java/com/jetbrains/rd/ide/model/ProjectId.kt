// Stand-in for the rd IDE model's ProjectId: names a project shared with a client.
package com.jetbrains.rd.ide.model

data class ProjectId(val value: String)
