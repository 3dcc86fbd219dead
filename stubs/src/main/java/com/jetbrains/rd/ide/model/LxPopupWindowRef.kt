// Stand-in for the rd IDE model's LxPopupWindowRef: a popup shown on the client, by its id.
package com.jetbrains.rd.ide.model

data class LxPopupWindowRef(val id: Int) : LxWindowRef()
