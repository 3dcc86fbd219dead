// Stand-in for the IDE platform's AbstractProjectViewPane: a pane of the Project view around a tree.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.UiDataProvider;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProjectViewPane implements Disposable, UiDataProvider {
  protected static final Logger LOG = Logger.getInstance(AbstractProjectViewPane.class);

  /** A pane that selects asynchronously and tells when it is done. */
  public interface ProjectViewPaneWithAsyncSelect {
    @NotNull ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }

  protected final @NotNull Project myProject;
  protected JTree myTree;

  protected AbstractProjectViewPane(@NotNull Project project) {
    myProject = project;
  }

  public abstract @NotNull String getId();
  public abstract int getWeight();
  public abstract @NotNull String getTitle();
  public abstract @NotNull Icon getIcon();
  public abstract @NotNull JComponent createComponent();
  public abstract @NotNull SelectInTarget createSelectInTarget();
  public abstract @NotNull ActionCallback updateFromRoot(boolean restoreExpandedPaths);
  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  public boolean supportsManualOrder() { return false; }
  public boolean supportsAbbreviatePackageNames() { return true; }
  public boolean supportsCompactDirectories() { return false; }
  public boolean supportsFlattenModules() { return false; }
  public boolean supportsHideEmptyMiddlePackages() { return true; }
  public boolean supportsShowExcludedFiles() { return false; }
  public boolean supportsShowLibraryContents() { return false; }
  public boolean supportsShowModules() { return false; }
  public boolean supportsFoldersAlwaysOnTop() { return true; }
  public boolean supportsSortByType() { return true; }
  public boolean supportsSortByTime() { return true; }

  public JTree getTree() {
    return myTree;
  }

  /**
   * An empty body in this stub, whereas the IDE platform's pane registers a drag source and a drop
   * target for its tree in DnDManager here.
   */
  protected void enableDnD() {}

  /** The user objects of the selected nodes. */
  public final Object @NotNull [] getSelectedUserObjects() {
    List<Object> objects = new ArrayList<>();
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths != null) {
      for (TreePath path : paths) {
        Object node = path.getLastPathComponent();
        objects.add(node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : node);
      }
    }
    return objects.toArray();
  }

  /** The selected nodes of type [nodeClass]. */
  public <T> @NotNull List<T> getSelectedNodes(@NotNull Class<T> nodeClass) {
    List<T> nodes = new ArrayList<>();
    for (Object object : getSelectedUserObjects()) {
      if (nodeClass.isInstance(object)) nodes.add(nodeClass.cast(object));
    }
    return nodes;
  }

  /**
   * Puts no data into the sink in this stub, unlike the IDE platform's pane, which supplies its
   * selection to actions.
   */
  @Override
  public void uiDataSnapshot(@NotNull DataSink sink) {}

  @Override
  public void dispose() {
    myTree = null;
  }
}
