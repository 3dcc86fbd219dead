// Stand-in for the rd IDE model's AsyncActionRearrangeRequest: a client's request to rearrange a group's children.
package com.jetbrains.rd.ide.model

data class AsyncActionRearrangeRequest(val groupId: String, val place: String, val childIds: List<String>)
