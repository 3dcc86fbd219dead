// Stand-in for the rd IDE model's drag-and-drop enums: the action, where the drop goes relative to the
// target, and what kind of target a node is.
package com.jetbrains.rd.ide.model

enum class RdDndActionType { Copy, Move }

enum class RdDndOrderType { None, Before, After }

enum class RdDndTargetType { Default, BeforeAfter, Into }
