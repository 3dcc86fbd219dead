// Stand-in for the IDE platform's EditorColorsManager: the global colour scheme and its change topic.
package com.intellij.openapi.editor.colors

import com.intellij.util.messages.Topic

open class EditorColorsManager {
  val globalScheme: EditorColorsScheme = EditorColorsScheme()

  companion object {
    @JvmField
    val TOPIC: Topic<EditorColorsListener> = Topic(EditorColorsListener::class.java)

    // One instance shared by every application, not an application service as in the platform.
    private val instance = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = instance
  }
}
