// Stand-in for the rd IDE model's drop position relative to the target node.
package com.jetbrains.rd.ide.model

enum class RdDndOrderType { None, Before, After }
