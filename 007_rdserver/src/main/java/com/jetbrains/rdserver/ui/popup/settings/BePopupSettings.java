/*
 * Collects everything about a popup shown on a client: the client session it belongs to, its title
 * and icons, toolbar and footer components, callbacks, and the flags that govern focus,
 * cancelling, sizing and placement. A popup builder fills it through setters. getBeModel then asks
 * the content provider for its control, passing this object so the provider can read the session,
 * and wraps that control with the stored position context. Content providers and callers read the
 * remaining values through the getters.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.client.ClientAppSession;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.util.Processor;
import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.ide.model.BePopupPositionContext;
import com.jetbrains.rd.ui.bedsl.dsl.BeDslKt;
import com.jetbrains.rd.util.lifetime.Lifetime;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a popup shown on a client looks like and how it behaves, mirrored from the popup builder's settings.
 */
public class BePopupSettings {
  /** The icons of the popup's title, when active and inactive. */
  public static final class TitleIcon {
    /**
     * Either icon may be null; the default title icon holds two nulls.
     */
    private final Icon regular;
    private final Icon inactive;

    public TitleIcon(Icon regular, Icon inactive) {
      this.regular = regular;
      this.inactive = inactive;
    }

    public Icon getRegular() { return regular; }

    public Icon getInactive() { return inactive; }
  }

  /**
   * The client the popup is shown to, fixed at construction. Content providers read it when they
   * build their track options.
   */
  private final ClientAppSession session;
  /**
   * Copy-on-write, so listeners can be added while others iterate. The getter hands out this live
   * list rather than a copy, so changes made through it affect the settings.
   */
  private final List<JBPopupListener> popupListeners = new CopyOnWriteArrayList<>();
  private BeControl title;
  /**
   * Starts as a holder with no icons, so its parts can be read before any icon was set.
   */
  private TitleIcon titleIcon = new TitleIcon(null, null);
  private String adText;
  private JComponent footer;
  private Component leftToolbarComponent;
  private ActiveComponent rightToolbarComponent;
  private Processor<? super JBPopup> pinCallback;
  private Computable<Boolean> cancelCallback;
  private String dimensionServiceKey;
  private boolean useKeyForXYLocation;
  private boolean modal;
  private boolean requestFocus;
  /**
   * focusable, cancelKeyEnabled, cancelOnClickOutside and cancelOnWindowDeactivation start true;
   * all the other flags start false.
   */
  private boolean focusable = true;
  private boolean resizable;
  private boolean movable;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnWindowDeactivation = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean speedSearchAlwaysShown;
  private String speedSearchEmptyText;
  private boolean ok;
  private Dimension minimumSize;
  private Dimension size;
  /**
   * Where the client places the popup. It stays null until setContext is called.
   */
  private BePopupPositionContext context;
  /**
   * The component the popup belongs to; null until set.
   */
  private Component owner;

  public BePopupSettings(ClientAppSession session) {
    this.session = session;
  }

  public ClientAppSession getSession() { return session; }

  public List<JBPopupListener> getPopupListeners() { return popupListeners; }

  /** The model of the popup shown on the client, with content from [contentProvider]. */
  public BeAbstractPopup getBeModel(Lifetime lifetime, JBPopup popup, BePopupContentProvider contentProvider) {
    // The content control is built first, under the given lifetime, and then wrapped with the
    // position context as it is at this moment. Setting the context afterwards does not change a
    // model that was already built.
    return new BeAbstractPopup(contentProvider.createContentModel(lifetime, this), context);
  }

  public BeControl getTitle() { return title; }

  /**
   * A title string is turned into a label control at once; passing null clears the title.
   */
  public void setTitle(String title) { this.title = title == null ? null : BeDslKt.label(title); }

  public TitleIcon getTitleIcon() { return titleIcon; }

  public void setTitleIcon(TitleIcon titleIcon) { this.titleIcon = titleIcon; }

  public void setAdText(String adText) { this.adText = adText; }

  public void setFooter(JComponent footer) { this.footer = footer; }

  public void setLeftToolbarComponent(Component component) { leftToolbarComponent = component; }

  public void setRightToolbarComponent(ActiveComponent component) { rightToolbarComponent = component; }

  public void setPinCallback(Processor<? super JBPopup> callback) { pinCallback = callback; }

  public void setCancelCallback(Computable<Boolean> callback) { cancelCallback = callback; }

  public void setDimensionServiceKey(String key) { dimensionServiceKey = key; }

  public void setUseKeyForXYLocation(boolean use) { useKeyForXYLocation = use; }

  public boolean isModal() { return modal; }

  public void setModal(boolean modal) { this.modal = modal; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public boolean getFocusable() { return focusable; }

  public void setFocusable(boolean focusable) { this.focusable = focusable; }

  public void setResizable(boolean resizable) { this.resizable = resizable; }

  public void setMovable(boolean movable) { this.movable = movable; }

  public void setCancelKeyEnabled(boolean enabled) { cancelKeyEnabled = enabled; }

  public boolean getCancelOnClickOutside() { return cancelOnClickOutside; }

  public void setCancelOnClickOutside(boolean cancel) { cancelOnClickOutside = cancel; }

  public void setCancelOnWindowDeactivation(boolean cancel) { cancelOnWindowDeactivation = cancel; }

  public boolean getCancelOnOtherWindowOpen() { return cancelOnOtherWindowOpen; }

  public void setCancelOnOtherWindowOpen(boolean cancel) { cancelOnOtherWindowOpen = cancel; }

  public void setSpeedSearchAlwaysShown(boolean shown) { speedSearchAlwaysShown = shown; }

  public void setSpeedSearchEmptyText(String text) { speedSearchEmptyText = text; }

  /** Whether the popup was closed by choosing (not cancelling). */
  public boolean getOk() { return ok; }

  /**
   * Set by whoever closes the popup; it starts false, so a popup closed without this call reads as
   * cancelled.
   */
  public void setOk(boolean ok) { this.ok = ok; }

  public void setMinimumSize(Dimension size) { minimumSize = size; }

  public Dimension getSize() { return size; }

  /**
   * Read back through getSize; it stays null until set, and unlike minimumSize it has a getter.
   */
  public void setSize(Dimension size) { this.size = size; }

  public BePopupPositionContext getContext() { return context; }

  public void setContext(BePopupPositionContext context) { this.context = context; }

  public Component getOwner() { return owner; }

  public void setOwner(Component owner) { this.owner = owner; }
}
