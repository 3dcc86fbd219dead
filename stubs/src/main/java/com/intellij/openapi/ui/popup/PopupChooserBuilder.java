// Stand-in for the IDE platform's PopupChooserBuilder: keeps a chooser popup's settings and creates the popup.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each setting is stored in a field, and the builder itself is returned. Only createPopup and a
 * few getters read those fields. So most settings, and every chosen, selected, pin or cancel
 * callback, never affect the popup or get run. The platform builder applies them.
 */
public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooserComponent;
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private final Map<KeyStroke, ActionListener> keyboardActions = new LinkedHashMap<>();
  private final List<KeyStroke> additionalChooseKeystrokes = new ArrayList<>();
  private String title;
  private String adText;
  private Runnable itemChosenRunnable;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<? extends T>> itemsChosenCallback;
  private Consumer<? super T> itemSelectedCallback;
  private Function<? super T, String> itemsNamer;
  private ListCellRenderer<? super T> renderer;
  private T selectedValue;
  private JComponent southComponent;
  private JComponent eastComponent;
  private Component settingButton;
  private ActiveComponent commandButton;
  private JBSplitter contentSplitter;
  private Component[] focusOwners = new Component[0];
  private Processor<? super JBPopup> pinCallback;
  private Computable<Boolean> cancelCallback;
  private String dimensionServiceKey;
  private Dimension minSize;
  private float alpha;
  private int selectionMode;
  private int visibleRowCount = 15;
  private boolean requestFocus = true;
  private boolean resizable;
  private boolean movable = true;
  private boolean useDimensionServiceForXYLocation;
  private boolean modalContext;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnClickOutside = true;
  private boolean filterAlwaysVisible;
  private boolean autoSelectIfEmpty = true;
  private boolean closeOnEnter = true;
  private boolean mayBeParent;
  private boolean autoselectOnMouseMove = true;
  private boolean cancelOnWindowDeactivation = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean autoPackHeightOnFiltering = true;

  public PopupChooserBuilder(JList<T> list) { chooserComponent = list; }

  public PopupChooserBuilder(JTree tree) { chooserComponent = tree; }

  public PopupChooserBuilder(JTable table) { chooserComponent = table; }

  public PopupChooserBuilder<T> setTitle(String title) { this.title = title; return this; }
  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { this.itemChosenRunnable = runnable; return this; }
  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) { this.southComponent = cmp; return this; }
  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { this.pinCallback = callback; return this; }
  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; return this; }
  public PopupChooserBuilder<T> setResizable(boolean forceResizable) { this.resizable = forceResizable; return this; }
  public PopupChooserBuilder<T> setMovable(boolean forceMovable) { this.movable = forceMovable; return this; }
  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { this.dimensionServiceKey = key; return this; }
  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { this.useDimensionServiceForXYLocation = use; return this; }
  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) { this.commandButton = commandButton; return this; }
  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { this.modalContext = modalContext; return this; }
  public PopupChooserBuilder<T> setMinSize(Dimension dimension) { this.minSize = dimension; return this; }
  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) { keyboardActions.put(keyStroke, actionListener); return this; }
  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { this.cancelKeyEnabled = enabled; return this; }
  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { this.cancelCallback = callback; return this; }
  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) { this.cancelOnClickOutside = cancelOnClickOutside; return this; }
  public PopupChooserBuilder<T> setSettingButton(Component button) { this.settingButton = button; return this; }
  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { listeners.add(listener); return this; }
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) { this.itemsNamer = namer == null ? null : namer::fun; return this; }
  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { this.itemsNamer = namer; return this; }
  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { this.filterAlwaysVisible = state; return this; }
  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { this.autoSelectIfEmpty = autoSelect; return this; }
  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) { additionalChooseKeystrokes.add(keyStroke); return this; }
  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { this.contentSplitter = splitter; return this; }
  public PopupChooserBuilder<T> setAdText(String ad) { return setAdText(ad, SwingConstants.LEFT); }
  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { this.closeOnEnter = closeOnEnter; return this; }
  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { this.focusOwners = focusOwners; return this; }
  /**
   * The alignment is ignored here, while the platform builder applies it to the ad text.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) { this.adText = ad; return this; }
  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) { this.eastComponent = cmp; return this; }
  public PopupChooserBuilder<T> setAlpha(float alpha) { this.alpha = alpha; return this; }
  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { this.mayBeParent = mayBeParent; return this; }
  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { this.autoselectOnMouseMove = doAutoSelect; return this; }
  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { this.cancelOnWindowDeactivation = cancelOnWindowDeactivation; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { this.itemChosenCallback = callback; return this; }
  @Override
  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<? extends T>> callback) { this.itemsChosenCallback = callback; return this; }
  @Override
  public IPopupChooserBuilder<T> setSelectionMode(int selection) { this.selectionMode = selection; return this; }
  /**
   * Only stores the value: shouldScroll is ignored and the chooser's selection is left unchanged,
   * unlike the platform builder, which selects the value.
   */
  @Override
  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) { this.selectedValue = preselection; return this; }
  @Override
  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> c) { this.itemSelectedCallback = c; return this; }
  @Override
  public IPopupChooserBuilder<T> setFont(Font f) { chooserComponent.setFont(f); return this; }
  @Override
  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) { this.renderer = renderer; return this; }
  /**
   * Does nothing in this stub, whereas the platform builder turns on hint updates for the popup
   * here.
   */
  @Override
  public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }
  @Override
  public IPopupChooserBuilder<T> setAccessibleName(String title) { chooserComponent.getAccessibleContext().setAccessibleName(title); return this; }
  @Override
  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) { this.visibleRowCount = visibleRowCount; return this; }
  @Override
  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) { this.cancelOnOtherWindowOpen = cancelOnWindow; return this; }
  @Override
  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) { this.autoPackHeightOnFiltering = autoPackHeightOnFiltering; return this; }

  /**
   * The chooser goes into the center of a new popup's content panel, and only the title, focus
   * request, minimum size and listeners are copied over. The platform builder also wires item
   * callbacks, filtering and key actions into its popup.
   */
  @Override
  public JBPopup createPopup() {
    AbstractPopup popup = new AbstractPopup();
    addCenterComponentToContentPane(popup.getContentPanel(), chooserComponent);
    if (title != null) popup.setCaption(title);
    popup.setRequestFocus(requestFocus);
    popup.setMinimumSize(minSize);
    for (JBPopupListener listener : listeners) popup.addListener(listener);
    return popup;
  }

  public GenericListComponentUpdater<T> getBackgroundUpdater() { return null; }

  public int getVisibleRowCount() { return visibleRowCount; }

  public Function<? super T, String> getItemsNamer() { return itemsNamer; }

  public JComponent getChooserComponent() { return chooserComponent; }

  public JComponent getPreferableFocusComponent() { return chooserComponent; }

  protected void addCenterComponentToContentPane(JPanel contentPane, JComponent component) {
    contentPane.setLayout(new BorderLayout());
    contentPane.add(component, BorderLayout.CENTER);
  }

  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }

  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }
}
