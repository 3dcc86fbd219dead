// Stand-in for the rd IDE model's BePopupPositionActiveWindowContext: in the centre of a project's active window.
package com.jetbrains.rd.ide.model

data class BePopupPositionActiveWindowContext(val projectId: RdProjectId) : BePopupPositionContext()
