// Stand-in for the IDE platform's EditorColorsScheme: here only its font preferences.
package com.intellij.openapi.editor.colors

open class EditorColorsScheme(val fontPreferences: FontPreferences = FontPreferences())
