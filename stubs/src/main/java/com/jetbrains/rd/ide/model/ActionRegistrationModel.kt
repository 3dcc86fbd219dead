// Stand-in for the rd IDE model's ActionRegistrationModel: an action as a client registers it.
package com.jetbrains.rd.ide.model

data class ActionRegistrationModel(val id: String, val isGroup: Boolean)
