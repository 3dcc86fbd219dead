// Stand-in for the rd IDE model's kind of drop target: a node that takes drops into it or before/after it.
package com.jetbrains.rd.ide.model

enum class RdDndTargetType { Default, BeforeAfter, Into }
