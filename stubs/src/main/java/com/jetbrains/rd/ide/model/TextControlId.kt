// Stand-in for the rd IDE model's TextControlId: which editor a request is about.
package com.jetbrains.rd.ide.model

data class TextControlId(val id: String)
