// Stand-in for the rd IDE model's IconModel: an icon as sent over the protocol.
package com.jetbrains.rd.ide.model

data class IconModel(val id: String, val width: Int, val height: Int)
