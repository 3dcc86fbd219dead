// Stand-in for the rd IDE model's StatusBarTimestampModel: the client's status bar in an action context, for an editor.
package com.jetbrains.rd.ide.model

data class StatusBarTimestampModel(val fileEditorId: RdFileEditorId?)
