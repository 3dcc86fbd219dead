// Stand-in for the rd IDE model's BeComponentAnchor: a point of a component's bounds.
package com.jetbrains.rd.ide.model

enum class BeComponentAnchor { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }
