// Stand-in for the IDE platform's ContentManagerEvent: a content added to or removed from a manager.
package com.intellij.ui.content

class ContentManagerEvent(val contentManager: ContentManager, val content: Content)
