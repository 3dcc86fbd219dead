// Stand-in for the rd IDE model's request for a quick-doc session at an editor offset.
package com.jetbrains.rd.ide.model

data class SessionRequest(val editorId: TextControlId, val offset: Int)
