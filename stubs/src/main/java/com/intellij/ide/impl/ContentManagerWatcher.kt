// Stand-in for the IDE platform's ContentManagerWatcher: a tool window is available only while it has contents.
package com.intellij.ide.impl

import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener

object ContentManagerWatcher {
  @JvmStatic
  fun watchContentManager(toolWindow: ToolWindow, contentManager: ContentManager) {
    toolWindow.setAvailable(contentManager.contentCount > 0, null)
    contentManager.addContentManagerListener(object : ContentManagerListener {
      override fun contentAdded(event: ContentManagerEvent) = toolWindow.setAvailable(true, null)

      override fun contentRemoved(event: ContentManagerEvent) =
        toolWindow.setAvailable(contentManager.contentCount > 0, null)
    })
  }
}
