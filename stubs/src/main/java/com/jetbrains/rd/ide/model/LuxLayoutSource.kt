// Stand-in for the rd IDE model's side that lays a LUX panel out.
package com.jetbrains.rd.ide.model

enum class LuxLayoutSource { Backend, Frontend }
