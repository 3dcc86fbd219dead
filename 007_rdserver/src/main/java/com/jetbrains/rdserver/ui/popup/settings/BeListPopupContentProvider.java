/*
 * Holds a chooser component (a list, tree or table) for a client popup and converts it to a remote
 * control in the popup context, with tracking in both directions. When the client chooses items,
 * itemsChosen hands them to whichever callbacks were set, in a fixed order. The other setters
 * record options of the chooser builder, and a few of them can be read back through getters.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rdserver.ui.converters.BeConversionContext;
import com.jetbrains.rdserver.ui.converters.ComponentConversionKt;
import com.jetbrains.rdserver.ui.converters.TrackOptions;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import java.awt.Font;
import java.util.Set;

/**
 * The content of a chooser popup: a list, tree or table of items, converted for the client, and what to do with the
 * items the client chooses.
 */
public class BeListPopupContentProvider<T> extends BePopupContentProvider {
  /**
   * Fixed at construction. The same component is both the popup's initial content and what
   * createContentModel converts.
   */
  private final JComponent chooser;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<? extends T>> itemsChosenCallback;
  private Runnable itemChosenRunnable;
  private Consumer<? super T> itemSelectedCallback;
  private Function<? super T, String> namerForFiltering;
  private boolean filterAlwaysVisible;
  private boolean autoSelectIfEmpty;
  private boolean shouldScrollToPreselectedValue;
  /**
   * Starts true, while the other flags start false.
   */
  private boolean closeOnEnter = true;
  private boolean autoselectOnMove;
  private Font font;

  public BeListPopupContentProvider(JList<T> list) {
    chooser = list;
  }

  public BeListPopupContentProvider(JTree tree) {
    chooser = tree;
  }

  public BeListPopupContentProvider(JTable table) {
    chooser = table;
  }

  @Override
  public JComponent getInitialContent() {
    return chooser;
  }

  @Override
  public BeControl createContentModel(Lifetime lifetime, BePopupSettings settings) {
    // The font is set on the chooser itself before conversion, so the conversion sees it. With no
    // font set, the chooser keeps its own font.
    if (font != null) chooser.setFont(font);
    // Both the client's changes and the component's changes are tracked. The POPUP context tells
    // converters that the control goes into a popup. No before/after hooks or substitute component
    // are given.
    TrackOptions options = new TrackOptions(settings.getSession(), true, true, BeConversionContext.POPUP, null, null, null);
    return ComponentConversionKt.toBeModel(chooser, options, lifetime);
  }

  /** Tells the callbacks that the client chose [items]. */
  public void itemsChosen(Set<? extends T> items) {
    // The order is fixed. First the set callback gets all items. Then the single-item callback
    // gets the first item in the set's iteration order, and is skipped for an empty set. Last, the
    // runnable runs whatever the count. For example, with a set {a, b} iterated a first: the set
    // callback gets {a, b}, the item callback gets a, and then the runnable runs.
    if (itemsChosenCallback != null) itemsChosenCallback.consume(items);
    if (itemChosenCallback != null && !items.isEmpty()) itemChosenCallback.consume(items.iterator().next());
    if (itemChosenRunnable != null) itemChosenRunnable.run();
  }

  public void setItemChosenCallBack(Consumer<? super T> callback) { itemChosenCallback = callback; }

  public void setItemsChosenCallBack(Consumer<? super Set<? extends T>> callback) { itemsChosenCallback = callback; }

  public void setItemChosenRunnable(Runnable runnable) { itemChosenRunnable = runnable; }

  public void setItemSelectedCallback(Consumer<? super T> callback) { itemSelectedCallback = callback; }

  public Consumer<? super T> getItemSelectedCallback() { return itemSelectedCallback; }

  public void setNamerForFiltering(Function<? super T, String> namer) { namerForFiltering = namer; }

  public Function<? super T, String> getNamerForFiltering() { return namerForFiltering; }

  public void setFilterAlwaysVisible(boolean state) { filterAlwaysVisible = state; }

  public void setAutoSelectIfEmpty(boolean autoSelect) { autoSelectIfEmpty = autoSelect; }

  public void setShouldScrollToPreselectedValue(boolean shouldScroll) { shouldScrollToPreselectedValue = shouldScroll; }

  public void setCloseOnEnter(boolean closeOnEnter) { this.closeOnEnter = closeOnEnter; }

  public boolean isCloseOnEnter() { return closeOnEnter; }

  public void setAutoselectOnMove(boolean autoselect) { autoselectOnMove = autoselect; }

  public void setFont(Font font) { this.font = font; }
}
