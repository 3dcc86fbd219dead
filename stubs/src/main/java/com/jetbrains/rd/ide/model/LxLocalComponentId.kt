// Stand-in for the rd IDE model's LxLocalComponentId: the id of a local component in its window.
package com.jetbrains.rd.ide.model

data class LxLocalComponentId(val id: Int)
