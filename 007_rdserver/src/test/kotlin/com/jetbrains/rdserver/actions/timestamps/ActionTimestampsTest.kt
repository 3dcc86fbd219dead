/*
 * Tests two timestamp objects that resolve action context data when getData is called.
 * StatusBarTimestamp finds a client's editor by its id through BackendFileEditorHost and returns a
 * mock status bar for the session's project. SuggestionTimestamp looks a port-forwarding
 * suggestion up in the shared sessionsMap. Each getData call reads the current state, so ending
 * the editor's lifetime or removing a map entry changes later results.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.openProject
import com.jetbrains.rdserver.portForwarding.utils.PortForwardingSessionUtils
import com.jetbrains.rdserver.remoteProjectSession
import java.util.UUID
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class ActionTimestampsTest {
  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() = Disposer.dispose(app)

  @Test
  fun `status bar of the client's action context shows the client's editor`() {
    val project = openProject("statusBarProject")
    val session = remoteProjectSession(project)
    // A minimal editor with no file; the assertions only check its identity.
    val editor = object : FileEditor {
      override val file: VirtualFile? get() = null
    }
    val editorLifetime = LifetimeDefinition()
    // The editor stays registered under "editor-1" only while editorLifetime is alive.
    BackendFileEditorHost.getInstance(session).addEditor(RdFileEditorId("editor-1"), editor, editorLifetime)

    val statusBar = StatusBarTimestamp(session, RdFileEditorId("editor-1")).getData() as BackendMockStatusBar
    assertSame(project, statusBar.project)
    assertSame(editor, statusBar.currentEditor)

    // Terminating the lifetime removes the editor, so a new timestamp with the same id gets a
    // status bar whose current editor is null.
    editorLifetime.terminate()
    assertNull((StatusBarTimestamp(session, RdFileEditorId("editor-1")).getData() as BackendMockStatusBar).currentEditor)
  }

  @Test
  fun `suggestion of the client's action context is found by its id`() {
    val suggestion = Suggestion(UUID.randomUUID(), 8080)
    // sessionsMap is shared static state, so the finally block removes the entry even when an
    // assertion fails.
    PortForwardingSessionUtils.sessionsMap[suggestion.id] = suggestion
    try {
      assertSame(suggestion, SuggestionTimestamp(suggestion.id).getData())
      // A fresh random UUID is not in the map, so the lookup yields null.
      assertNull(SuggestionTimestamp(UUID.randomUUID()).getData())
    }
    finally {
      PortForwardingSessionUtils.sessionsMap.remove(suggestion.id)
    }
  }
}
