// Stand-in for the rd IDE model's icon model: an icon named by its resource path (or, for an icon that has
// none, its description).
package com.jetbrains.rd.ide.model

data class IconModel(val path: String)
