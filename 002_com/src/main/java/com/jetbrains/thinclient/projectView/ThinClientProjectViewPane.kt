/*
 * Provides a thin-client project view tab whose id, weight, title, icon, popup actions and
 * drag-and-drop switch come from a binding's model, and whose tree reads an asynchronous wrapper
 * around a model built from the same binding. createComponent builds and wires the tree once,
 * publishes it through treeProperty and wraps it in a scroll pane that later calls reuse.
 * Selection goes by node id: a visitor made from the model and the id is handed to TreeUtil, which
 * expands and selects the matching path, and selectCB falls back to the select-in target when a
 * file is given. Refresh calls are queued through the model's runOrInvokeLater, find paths through
 * the async wrapper, then ask the model to refresh them. A few string constants are decoded on
 * first use by a companion routine and cached.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.getApplication
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Holds the binding for the pane's whole life; the id, weight, title, icon and drag-and-drop
 * switch read binding.model on every call, so this class caches none of them.
 */
internal class ThinClientProjectViewPane(
  val binding: ThinClientProjectViewPaneBinding
) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

    /**
     * Shared decoding state: init fills encryptedStrings once, and decryptString fills
     * decryptedStrings one index at a time.
     */
    companion object {
        // Second-stage key for a string constant, looked up by the low byte of its first character
        private val STRING_KEYS = intArrayOf(
            47, 231, 128, 156, 29, 245, 32, 161, 34, 70,
            72, 62, 90, 135, 73, 227, 189, 109, 195, 49,
            120, 139, 233, 132, 252, 207, 196, 172, 107, 240,
            181, 154, 64, 141, 230, 241, 10, 150, 80, 238,
            202, 166, 69, 228, 168, 89, 236, 14, 26, 95,
            201, 76, 106, 253, 212, 48, 0, 203, 96, 15,
            58, 218, 142, 19, 108, 249, 180, 217, 11, 133,
            31, 99, 7, 4, 255, 243, 235, 115, 56, 16,
            188, 178, 225, 205, 187, 148, 57, 204, 28, 37,
            93, 61, 119, 190, 79, 163, 138, 216, 100, 149,
            193, 105, 136, 160, 67, 209, 239, 147, 169, 38,
            124, 219, 237, 103, 174, 40, 91, 50, 153, 22,
            1, 222, 82, 224, 210, 52, 125, 113, 234, 126,
            88, 246, 43, 250, 78, 162, 179, 194, 102, 36,
            77, 75, 8, 83, 41, 144, 223, 244, 164, 127,
            66, 229, 39, 247, 199, 45, 51, 63, 94, 145,
            25, 85, 254, 213, 200, 17, 186, 44, 123, 114,
            13, 170, 21, 117, 171, 176, 140, 35, 175, 46,
            65, 110, 30, 18, 192, 104, 130, 198, 214, 191,
            23, 116, 27, 167, 68, 33, 74, 20, 221, 137,
            206, 215, 211, 157, 55, 92, 86, 185, 143, 242,
            112, 97, 131, 173, 6, 184, 248, 134, 98, 3,
            182, 121, 54, 42, 101, 158, 146, 2, 155, 24,
            151, 87, 111, 177, 9, 122, 60, 232, 251, 183,
            220, 129, 159, 152, 59, 226, 84, 5, 118, 81,
            12, 197, 165, 208, 53, 71
        )

        /**
         * Raw entries, 25 slots filled in order by the init loop and read by index in
         * decryptString.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Per-index cache of decoded results, the same size as encryptedStrings; null means that
         * index has not been decoded yet.
         */
        private val decryptedStrings: Array<String?>

        init {
            // Splits the packed data into length-prefixed chunks and applies the first XOR stage
            val chunkSalt = intArrayOf(96, 116, 71, 38, 14, 36, 73)
            val strings = arrayOfNulls<String>(25)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 7
            var position = -1
            var key = 53
            var lastBlock = false
            // Each pass takes chunkLength characters after position, XORs each with key xor
            // chunkSalt[i % 7], interns the result and stores it in the next slot; the character
            // right after a chunk gives the length of the next chunk.
            while (true) {
                // position starts at -1 so the first increment lands on index 0; on later passes
                // the increment steps over the length character.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // The salt index wraps every 7 characters, matching chunkSalt's size, so
                    // longer chunks reuse the salt from the start.
                    chars[i] = (chars[i].code xor (key xor chunkSalt[i % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // When the current data runs out, the loop switches once to a second block with
                // its own key and first chunk length; lastBlock makes the loop end after that
                // block.
                if (lastBlock) break
                data = ""
                dataLength = data.length
                chunkLength = 4
                position = -1
                key = 36
                lastBlock = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(25)
        }

        // Decodes a string constant on first use and caches it
        private fun decryptString(indexSeed: Int, keySeed: Int, salt: Int): String {
            // Keeps the low 16 bits of indexSeed ^ salt ^ the constant; both arrays hold 25 slots,
            // so the result must fall in 0..24.
            val index = (indexSeed xor salt xor 0xffffb10b.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first raw character picks a shift from STRING_KEYS, and that
                // shift is subtracted from both starting keys.
                val shift = STRING_KEYS[chars[0].code and 0xff]
                val mixed = keySeed xor salt
                // evenKey comes from the low byte of keySeed ^ salt and oddKey from the next byte,
                // each wrapped into 0..255 by adding 256 when negative; for example, a low byte of
                // 10 with a shift of 47 gives 10 - 47 + 256 = 219.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character, the key for that parity is rotated right by 3
                        // within a byte and mixed with the decoded character, so each output
                        // depends on every earlier character of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so later calls with the same index return this instance
                // without decoding again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    override fun getId(): String = binding.model.id

    override fun getWeight(): Int = binding.model.weight

    override fun getTitle(): String = binding.model.name

    /**
     * Falls back to the built-in project tool window icon when the model has no icon or fromModel
     * yields null.
     */
    override fun getIcon(): Icon {
        val m = binding.model.icon
        if (m != null) {
            val icon = fromModel(m)
            if (icon != null) {
                return icon
            }
        }
        return AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * Each view-option query below returns false, declaring that the pane supports none of these
     * options.
     */
    override fun supportsManualOrder(): Boolean = false
    override fun supportsAbbreviatePackageNames(): Boolean = false
    override fun supportsCompactDirectories(): Boolean = false
    override fun supportsFlattenModules(): Boolean = false
    override fun supportsHideEmptyMiddlePackages(): Boolean = false
    override fun supportsShowExcludedFiles(): Boolean = false
    override fun supportsShowLibraryContents(): Boolean = false
    override fun supportsShowModules(): Boolean = false
    override fun supportsFoldersAlwaysOnTop(): Boolean = false
    override fun supportsSortByType(): Boolean = false
    override fun supportsSortByTime(): Boolean = false

    private val myTreeModel = ThinClientTreeModel(binding)

    /**
     * Wraps the synchronous model for the JTree; passing this as the parent ties the wrapper's
     * lifetime to the pane's disposal.
     */
    private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)

    /**
     * Exposes the synchronous model, not the async wrapper, to other classes.
     */
    val model = myTreeModel

    /**
     * Created on the first createComponent call and reused afterwards.
     */
    private var myPanel: JComponent? = null

    override fun createComponent(): JComponent {

      // Tree setup runs only once; later calls skip it and only update the panel's look.
      if (myTree == null) {
          val tree: JTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).also { myTree = it }
          // The tree's name is the pane id followed by a decoded suffix.
          tree.name = id + decryptString(52364608, 52371459, 19580703519816L.toInt())
          tree.isRootVisible = false
          tree.showsRootHandles = true
          TreeUtil.installActions(tree)
          ToolTipManager.sharedInstance().registerComponent(tree)
          object : DoubleClickListener() {
            // A double-click counts as handled only when it lands on a row.
            override fun onDoubleClick(event: MouseEvent): Boolean = tree.getPathForLocation(event.x, event.y) != null
          }.installOn(tree)
          // The Escape and Enter actions are registered on getTree(), so this call must come after
          // myTree is assigned.
          initTreeHandlers()
          enableDnD()
          TreeUIHelper.getInstance().installTreeSpeedSearch(tree)
          // Publishes the tree to treeProperty subscribers; dispose sets it back to null.
          treeProperty.set(myTree)
          tree.addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) {
              // A mouse press moves keyboard focus into the tree, so the shortcuts registered on
              // it can fire.
              e.component.requestFocusInWindow()
            }
          })
          tree.addTreeSelectionListener(RestoreSelectionListener())
          // The popup menu's actions come from the model's popupActionGroup, with a decoded place
          // string.
          PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup,
            decryptString(52364615, 52377935, 19580703519816L.toInt()))
      }

      // The first call wraps the tree in a scroll pane; later calls keep the same panel and
      // re-apply the current look and feel to it.
      if (myPanel == null) {
          myPanel = ScrollPaneFactory.createScrollPane(myTree)
      } else {
          SwingUtilities.updateComponentTreeUI(myPanel)
      }

      return myPanel!!
    }

    /**
     * A single instance, returned by createSelectInTarget and used as selectCB's file fallback.
     */
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)

    /**
     * Null until createComponent runs, and null again after dispose.
     */
    val treeProperty = Property<JTree?>(null)

    override fun dispose() {
      // Subscribers see the tree go away before the base class disposes the pane.
      treeProperty.set(null)
      super.dispose()
    }

    private fun initTreeHandlers() {

      // Escape is enabled only while cutMarker holds entries; pressing it clears them and
      // invalidates the tree model through updateFromRoot.
      object : DumbAwareAction() {
        override fun getActionUpdateThread() = ActionUpdateThread.EDT

        override fun actionPerformed(e: AnActionEvent) {
          ThinClientCopyPasteProvider.cutMarker.clear()
          updateFromRoot()
        }

        override fun update(e: AnActionEvent) {
          e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
        }
      }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

      // Enter navigates to the ids the event reports as navigatable and is disabled when there are
      // none.
      object : DumbAwareAction() {
        override fun getActionUpdateThread() = ActionUpdateThread.EDT

        override fun actionPerformed(e: AnActionEvent) {
          binding.navigate(e.getNavigatableIDs(), true)
        }

        override fun update(e: AnActionEvent) {
          e.presentation.isEnabled = e.getNavigatableIDs().isNotEmpty()
        }
      }.registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
    }

    override fun uiDataSnapshot(sink: DataSink) {
      super.uiDataSnapshot(sink)
      // One provider object serves delete, copy, cut and paste.
      sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
      sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
      sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
      sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

      val selectedNodes: Array<AbstractTreeNode<*>> = getSelectedNodes()
      val selectedVirtualFiles = getSelectedVirtualFiles();
      // SELECTED_ITEM and VIRTUAL_FILE get a value only when exactly one node or file is selected,
      // because singleOrNull returns null otherwise.
      sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
      sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
      sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
      // An empty selection publishes null rather than an empty array.
      sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = if (selectedVirtualFiles.isEmpty()) null else selectedVirtualFiles
      // Opening in the right split is always reported as possible, and it navigates with an extra
      // true flag.
      sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
        override fun canOpenInRightSplit(e: AnActionEvent) = true
        override fun openInRightSplit(e: AnActionEvent): Boolean {
          binding.navigate(e.getNavigatableIDs(), true, true)
          return true
        }
      }
    }

    private fun getSelectedVirtualFiles(): Array<VirtualFile> {
      val selectedNodes = getSelectedNodes()
      val list = mutableListOf<VirtualFile>()
      for (treeNode in selectedNodes) {
        // Nodes of other types and nodes without a file are skipped, so the array can be shorter
        // than the selection.
        if (treeNode !is ThinClientProjectViewNode) continue
        val virtualFile = treeNode.virtualFile ?: continue
        list.add(virtualFile)
      }
      return list.toTypedArray()
    }

    /**
     * Returns all selected nodes, typed as AbstractTreeNode.
     */
    private fun getSelectedNodes(): Array<AbstractTreeNode<*>> {
      return super.getSelectedNodes(
        AbstractTreeNode::class.java
      ).toTypedArray()
    }

    /**
     * Drag-and-drop is set up only if the app is not headless, the model allows it and the
     * registry key named by a decoded string is on; any failed check returns before the tree is
     * changed.
     */
    override fun enableDnD() {
      if (getApplication().isHeadlessEnvironment) return
      var enabled = binding.model.dndEnabled
      if (!enabled) return
      enabled = Registry.`is`(decryptString(488047398, 488056616, 112815417897507L.toInt()))
      if (!enabled) return
      myTree.dragEnabled = true
      val target: DnDTarget = ThinClientDnDTarget(this)
      val source: DnDSource = ThinClientDnDSource(this)
      val dndManager: DnDManager = DnDManager.getInstance()
      // Source and target are registered on the same tree, so it can both start drags and accept
      // drops.
      dndManager.registerSource(source, myTree)
      dndManager.registerTarget(target, myTree)
    }

    override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

    /**
     * Delegates to the no-argument version whatever restoreExpandedPaths holds.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback = updateFromRoot()

    /**
     * Rejected until createComponent has made the tree; otherwise it invalidates the model and
     * reports DONE at once, without waiting for the tree to reload.
     */
    fun updateFromRoot(): ActionCallback {
      if (myTree == null) {
        return ActionCallback.REJECTED
      }
      myTreeModel.invalidate()
      return ActionCallback.DONE
    }

    /**
     * The visitor continues at every node with loading off, so it collects only paths that are
     * already loaded, then refreshes their presentation without structural changes.
     */
    fun updatePresentationsFromRoot() {
      if (myTree == null) return
      myTreeModel.runOrInvokeLater {
        val paths: MutableList<TreePath> = ArrayList()
        myAsyncTreeModel.accept(TreeVisitor {
          paths.add(it)
          TreeVisitor.Action.CONTINUE
        }, false)
          .onSuccess {
            myTreeModel.refresh(paths, false)
          }
      }
    }

    /**
     * Refreshes only the single path the visitor resolves; when it resolves to null, nothing is
     * refreshed.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
      myTreeModel.runOrInvokeLater {
        myAsyncTreeModel.accept(visitor, allowLoading)
          .onSuccess { path ->
            if (path != null) {
              myTreeModel.refresh(listOf(path), structure)
            }
          }
      }
    }

    /**
     * Tries selection by node id first; an element that is not a node, or a node with a null id,
     * yields a cancelled promise, which leads to the error branch.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
      val cb = ActionCallback()
      ((element as? ThinClientProjectViewNode)?.id?.let {
        select(it, requestFocus)
      } ?: Promises.cancelledPromise())
      .onSuccess {
        // cb is marked done even when the resolved path is null.
        cb.setDone()
      }
      .onError  {
        when {
          // With no file to fall back on, the failure is final; otherwise selectInTarget's result
          // decides cb's outcome.
          file == null -> cb.setRejected()
          else -> {
            selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess {
              cb.setDone()
            }
            .onError {
              cb.setRejected()
            }
          }
        }
      }
      return cb
    }

    fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
      val visitor: TreeVisitor = ThinClientTreeVisitor(binding.model, id)
      // The message lambda is built only when debug logging is on.
      LOG.debug {
        decryptString(986477616, 986472707, 131596811486505L.toInt()) + id +
          decryptString(986477617, 986463049, 131596811486505L.toInt()) + requestFocus + ""
      }
      return select(visitor, requestFocus)
    }

    /**
     * promiseMakeVisible expands down to the match; the path is selected and focus requested only
     * when a path is found, and callers receive that path or null.
     */
    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
      return TreeUtil.promiseMakeVisible(getTree(), visitor)
        .onSuccess { path: TreePath? ->
          if (path != null) {
            TreeUtil.selectPath(getTree(), path)
            if (requestFocus) {
              getTree().requestFocus()
            }
          }
        }
    }

    /**
     * Starts the selection and does not wait for its ActionCallback.
     */
    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
      selectCB(element, file, requestFocus)
    }
}
