// Stand-in for the IDE platform's ContentManagerListener.
package com.intellij.ui.content

interface ContentManagerListener {
  fun contentAdded(event: ContentManagerEvent) {}

  fun contentRemoved(event: ContentManagerEvent) {}
}
