/*
 * Checks the data that the backend action data providers derive from a client's project view
 * selection. collectData fakes a snapshot holding only the session and the selection, runs every
 * registered BackendActionDataProvider over it, and gathers what they set. The test compares a
 * guest without write access, the same guest after fileWriteAccess is granted, and a controller
 * session. The guest gets the selected item, the PSI element and an IDE view from the start, while
 * the clipboard and delete providers depend on the session's rights.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.openProject
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendProjectViewSelection
import com.jetbrains.rdserver.remoteProjectSession
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class BackendProjectViewDataProviderTest {
  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() = Disposer.dispose(app)

  /**
   * A minimal directory whose only real data is its virtual file; it has no containing file and
   * its delete does nothing.
   */
  private class Directory(override val virtualFile: VirtualFile) : PsiDirectory {
    override val containingFile: PsiFile? get() = null
    override fun delete() {}
  }

  /**
   * A project view node with no children, wrapping the directory.
   */
  private class DirectoryNode(project: Project, directory: Directory) : ProjectViewNode<Directory>(project, directory) {
    override fun getChildren(): Collection<AbstractTreeNode<*>> = emptyList()
  }

  /**
   * Records each key with its value, and a later set of the same key overwrites the earlier one.
   * Because a missing key also reads as null, assertNull here cannot tell an absent key from an
   * explicit null.
   */
  private class CollectingSink : DataSink {
    val data = HashMap<DataKey<*>, Any?>()
    override fun <T : Any> set(key: DataKey<T>, data: T?) { this.data[key] = data }
  }

  private fun collectData(session: ClientProjectSession, selection: BackendProjectViewSelection): CollectingSink {
    val snapshot = object : DataSnapshot {
      @Suppress("UNCHECKED_CAST")
      override fun <T> get(key: DataKey<T>): T? = when (key) {
        BackendDataKeys.PROJECT_SESSION -> session as T
        BackendDataKeys.PROJECT_VIEW_SELECTION -> selection as T
        else -> null
      }
    }
    // All extensions write into one sink in list order, so for a shared key the last provider's
    // value wins.
    return CollectingSink().also { sink -> BackendActionDataProvider.EP_NAME.extensionList.forEach { it.dataSnapshot(sink, snapshot) } }
  }

  @Test
  fun `project-view selection gives clipboard and delete providers only with write access`() {
    val project = openProject("projectViewProject")
    val session = remoteProjectSession(project, "guest")
    val directory = Directory(VirtualFile("/work/src"))
    val node = DirectoryNode(project, directory)
    // The selection returns the same single node on every call.
    val selection = BackendProjectViewSelection { listOf(node) }

    val guestData = collectData(session, selection)
    assertSame(node, guestData.data[PlatformCoreDataKeys.SELECTED_ITEM])
    assertSame(directory, guestData.data[LangDataKeys.PSI_ELEMENT])
    assertArrayEquals(arrayOf(directory), (guestData.data[LangDataKeys.IDE_VIEW] as com.intellij.ide.IdeView).getDirectories())
    // A guest without write access gets none of the copy, paste or delete providers.
    assertNull(guestData.data[PlatformDataKeys.COPY_PROVIDER])
    assertNull(guestData.data[PlatformDataKeys.PASTE_PROVIDER])
    assertNull(guestData.data[PlatformDataKeys.DELETE_ELEMENT_PROVIDER])

    // Data is collected again after the grant, because the earlier sink keeps the values from
    // before it.
    ClientPermissionManager.getInstance(session).fileWriteAccess.set(true)
    val grantedData = collectData(session, selection)
    assertNotNull(grantedData.data[PlatformDataKeys.COPY_PROVIDER])
    assertNotNull(grantedData.data[PlatformDataKeys.CUT_PROVIDER])
    // The delete provider is the singleton object itself, not a new instance.
    assertSame(BackendProjectViewDeleteElementProvider, grantedData.data[PlatformDataKeys.DELETE_ELEMENT_PROVIDER])

    // A second session in the same project, marked as controller; only this session is checked for
    // the paste provider.
    val controllerSession = remoteProjectSession(project, "controller", isController = true)
    assertNotNull(collectData(controllerSession, selection).data[PlatformDataKeys.PASTE_PROVIDER])
  }
}
