// Stand-in for the rd IDE model's GroupIdAndChildrenModel: the children of an action group.
package com.jetbrains.rd.ide.model

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionRegistrationModel>)
