package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar

/**
 * The status bar of a client's frame as backend actions see it: the project and the editor the client works in.
 */
internal class BackendMockStatusBar(override val project: Project?, val currentEditor: FileEditor?) : StatusBar
