// Stand-in for the rd IDE model's PresentationModel: an action's presentation as sent to a client.
package com.jetbrains.rd.ide.model

data class PresentationModel(val text: String?, val description: String?, val icon: IconModel?, val enabled: Boolean, val visible: Boolean)
