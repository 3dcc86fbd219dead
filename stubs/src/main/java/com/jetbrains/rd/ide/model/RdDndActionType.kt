// Stand-in for the rd IDE model's drag-and-drop action.
package com.jetbrains.rd.ide.model

enum class RdDndActionType { Copy, Move }
