// Stand-in for the rd IDE model's AsyncActionUpdateRequest: a client's request to update an action or expand a group.
package com.jetbrains.rd.ide.model

data class AsyncActionUpdateRequest(val actionId: String, val place: String)
