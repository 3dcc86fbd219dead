// Stand-in for the IDE platform's EditorKind: what an editor is used for.
package com.intellij.openapi.editor

enum class EditorKind { UNTYPED, MAIN_EDITOR, CONSOLE, PREVIEW, DIFF }
