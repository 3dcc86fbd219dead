/*
 * Publishes action data for the current project view selection in a backend session. It turns the
 * selected tree nodes into file-system PSI items and registers IDE view, clipboard, delete,
 * selection, file, PSI and module values on the sink. Clipboard and delete providers are set only
 * when the client has file write access. Most other values are computed lazily from the same node
 * list.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleGrouper
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider: BackendActionDataProvider {

  /**
   * Nothing is published if the session or selection key is missing. selectedNodes is null, not
   * empty, when no ProjectViewNode is selected, so every value derived from it below becomes null.
   */
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot): Unit = with (sink) {
    val session = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
    val selection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return
    val selectedNodes = selection.getNodes(session).filterIsInstance<ProjectViewNode<*>>().takeIf { it.isNotEmpty() }

    // Resolution runs again on each call, so each lazy value resolves the nodes when it is
    // computed. It returns null, never an empty list, when no node resolves to an item.
    fun psiItems(): List<PsiFileSystemItem>? {
      return selectedNodes
        ?.mapNotNull {  node -> node.findPsiFileSystemItem() }
        ?.takeIf { it.isNotEmpty() }
    }

    // Overriding getSelectedElements makes copy, cut and paste act on this selection's resolved
    // PSI items, with an empty array when none resolve.
    val delegator = object : CopyPasteDelegator(session.project, JPanel()) {
      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem?> {
        return psiItems()?.toTypedArray() ?: emptyArray()
      }
    }

    set(LangDataKeys.IDE_VIEW, BackendIdeView{ psiItems() })
    set(PlatformDataKeys.COPY_PROVIDER, withCheckingPermissions(session) { delegator.copyProvider })
    set(PlatformDataKeys.CUT_PROVIDER, withCheckingPermissions(session) { delegator.cutProvider })
    set(PlatformDataKeys.PASTE_PROVIDER, withCheckingPermissions(session) { delegator.pasteProvider })
    set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, withCheckingPermissions(session) {
      // With no resolved items, an empty array and list are passed, which gives the backend
      // element provider unless moduleContexts reports a module for an empty array.
      val items = psiItems() ?: emptyList()
      val contextModules = moduleContexts(session.project, items.toTypedArray())
      val unloadedModules = getUnloadedModules(session.project, items)
      // Selecting only a directory that is the content root of an unloaded module makes
      // unloadedModules non-empty, so ModuleDeleteProvider is chosen.
      val hasModuleDeletion = contextModules.isNotEmpty() || unloadedModules.isNotEmpty()
      if (!hasModuleDeletion) BackendProjectViewDeleteElementProvider else ModuleDeleteProvider.getInstance()
    })
    set(PlatformCoreDataKeys.SELECTED_ITEM, selectedNodes?.singleOrNull())
    set(PlatformCoreDataKeys.SELECTED_ITEMS, selectedNodes?.toTypedArray())
    lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { selectedNodes?.toTypedArray() }
    lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) { psiItems()?.map { it.virtualFile }?.toTypedArray() }
    lazy(CommonDataKeys.VIRTUAL_FILE) { psiItems()?.firstOrNull()?.virtualFile }
    lazy(LangDataKeys.PSI_ELEMENT_ARRAY) { selectedNodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray() }
    lazy(LangDataKeys.PSI_ELEMENT) { selectedNodes?.firstNotNullOfOrNull { it.value as? PsiElement }}
    // The first selected directory is preferred; otherwise the parent directory of the first
    // selected file that has one is used.
    lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      psiItems()?.filterIsInstance<PsiDirectory>()?.firstOrNull()
        ?: psiItems()?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }

    // A module is given only when all resolved items map to one distinct module: two files in
    // module A give A, while files in A and B give null.
    lazy(PlatformCoreDataKeys.MODULE) {
      val items = psiItems() ?: return@lazy null
      val modules = items.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }.distinct()
      return@lazy modules.singleOrNull()
    }

    // MODULE_CONTEXT is reset first and then provided lazily
    lazyNull(LangDataKeys.MODULE_CONTEXT)
    // A module context is given only when exactly one node is selected.
    lazy(LangDataKeys.MODULE_CONTEXT) { selectedNodes?.singleOrNull()?.let { moduleContext(session.project, it.value) } }
    lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      moduleContexts(session.project, selectedNodes?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray()).toTypedArray()
    }
    // Every module of the project gets its own group, whatever is selected.
    lazy(ModuleGroup.ARRAY_DATA_KEY) {
      ModuleGrouper.instanceFor(session.project).allModules.map { ModuleGroup(listOf(it.moduleFilePath)) }.toTypedArray()
    }
  }

  /**
   * The getter is not called without write access, so the key receives null.
   */
  private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T): T? {
    val manager = ClientPermissionManager.getInstance(session)
    return if (manager.hasFileWriteAccess()) getter() else null
  }

  /**
   * Only directories are checked, and each one that is a content root of an unloaded module adds
   * that module's description.
   */
  private fun getUnloadedModules(project: Project, psiItems: List<PsiFileSystemItem>): List<UnloadedModuleDescription> {
    return psiItems
      .filterIsInstance<PsiDirectory>()
      .mapNotNull { dir ->
        ProjectRootsUtil.findUnloadedModuleByContentRoot(dir.virtualFile, project)?.let { moduleName ->
          ModuleManager.getInstance(project).getUnloadedModuleDescription(moduleName)
        }
      }
  }

  /**
   * The node value is tried first, then its containing file. The inner return exits the function,
   * so a PSI element with no containing file yields null and skips the virtual-file fallback.
   */
  private fun AbstractTreeNode<*>.findPsiFileSystemItem(): PsiFileSystemItem? {
    return (value as? PsiFileSystemItem)
           ?: (value as? PsiElement)?.let { return it.containingFile }
           ?: (this as? ProjectViewNode<*>)?.virtualFile?.let {
             PsiUtilCore.findFileSystemItem(project, it)
           }
  }
}
