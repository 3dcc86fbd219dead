/*
 * Builds a Swing panel of consent checkboxes and a collapsible HTML description for one consent
 * category, and later reports what the user selected. The constructor asks the ConsentSettings and
 * the application info whether the panel gets any content at all. If it does, it adds up to two
 * checkboxes, a row with an arrow toggle and a description pane, and a hidden second HTML pane;
 * the toggle shows or hides that pane and then runs the registered listeners. Nearly every field
 * access and library call goes through ReflectionBridge, which resolves a Field or Method from a
 * numeric id and a caller-supplied long key, so each method takes that key and derives sub-keys
 * from it by XOR. Display strings come from decodeString, which lazily decodes and caches entries
 * of the static table, and checked failures are rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.client;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.ide.async.Participant;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * GridBagLayout lets the constructor stack its children as full-width rows, each placed through
 * one shared GridBag.
 */
class SubscriptionPanel extends JPanel {
  /**
   * Both checkbox fields are assigned before any early return in the constructor, so they are
   * non-null after construction even when the panel shows nothing.
   */
  private final JCheckBox subscriptionCheckBox;
  private final JCheckBox hintCheckBox;
  /**
   * The constructor clears three boolean fields of this panel reflectively at its start and raises
   * some of them only on the paths that add content; the query methods read boolean fields the
   * same way.
   */
  private boolean subscribed;
  private boolean tipsVisible;
  private boolean initialized;
  /**
   * Runnables in a list read from this panel run, in list order, after each arrow toggle; the
   * constructor creates this list empty.
   */
  private final List<Runnable> listeners;
  /**
   * Filled once by the static initializer with 11 encoded entries; decodeString turns entry i into
   * readable text.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel cache for encodedStrings: slot i stays null until decodeString first decodes entry i,
   * after which the interned result is reused.
   */
  private static final String[] decodedStrings;

  static {
    // The two packed blocks together must yield exactly 11 chunks, since count indexes straight
    // into this array.
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Each chunk is followed by a char giving the next chunk's length, so the first length has to
    // be supplied here because nothing precedes the first chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop pre-increments it, so the first chunk begins at 0 and each
    // later one begins just past its length char.
    int position = -1;
    int mask = 121;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The XOR value cycles through seven salts by position inside the chunk and is combined
        // with the block mask; with mask 121 at index 1 the salt is 49, so that char is XORed with
        // 121 ^ 49 = 72.
        switch (index % 7) {
          case 0:
            salt = 19;
            break;
          case 1:
            salt = 49;
            break;
          case 2:
            salt = 95;
            break;
          case 3:
            salt = 109;
            break;
          case 4:
            salt = 114;
            break;
          case 5:
            salt = 12;
            break;
          default:
            salt = 121;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the char there is the next chunk's length, and the
      // next pre-increment steps over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reaching the end of the second block ends the loop; the end of the first block instead
      // switches to the second block below, with its own mask and initial length.
      if (secondPart) {
        break;
      }
      // switch over to the second packed block
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0016';
      position = -1;
      mask = 101;
      secondPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  /**
   * Returns the theme color registered under a decoded name, falling back to a JBColor that is
   * 0x2470B3 in light themes and DarculaColors.BLUE in dark ones. The name is decoded with the low
   * 32 bits of key as salt, so a different key selects a different table slot. Any Throwable
   * raised on the way is rethrown unchecked.
   */
  @NotNull
  private static JBColor resolveColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decodeString(-1288024890 + -(char) -19149, -1288024890 - 20629, (int) key),
            new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
        if (key > 0L && color == null) {
          Object[] args = ReflectionBridge.args(0);
          Method method = ReflectionBridge.method(-2460560450959650314L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        throw wrapException(e);
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  SubscriptionPanel(ConsentSettings consentSettings, long key, Participant category) {
    super(new GridBagLayout());
    // Each sub-key is the caller's key XORed with its own constant and feeds the call its name
    // refers to below, while the raw key goes to the ReflectionBridge lookups themselves.
    long messageKey = key ^ 0x28f9edec9ec8L;
    long selectionKey = key ^ 0x22bca16d8236L;
    long appInfoKey = key ^ 0x5ababf7653daL;
    long consentKey = key ^ 0x2df830cd6d74L;
    long paneKey = key ^ 0xb45e8bd2672L;
    // paneKey is split into its upper 56 bits and its low byte because createHtmlPane takes its
    // key in that form; it rebuilds key1 << 8 | low byte, which restores paneKey exactly, e.g.
    // 0x1234 splits into 0x12 and 0x34.
    long paneKeyHigh = paneKey >>> 8;
    int paneKeyLow = (int) (paneKey << 56 >>> 56);
    long switcherKey = key ^ 0x68ddbe2785a7L;
    try {
      // flags is read once; several branches below, among them adding the checkboxes and flipping
      // the toggle, run only when it is null.
      int[] flags = FlowFlags.get();
      // These three boolean fields are cleared before any possible early return, so a panel that
      // ends up empty still holds false in them.
      ReflectionBridge.field(-3957368693216251777L, key).setBoolean(this, false);
      ReflectionBridge.field(-3957258425917836076L, key).setBoolean(this, false);
      ReflectionBridge.field(-3957440481322522908L, key).setBoolean(this, false);
      listeners = new ArrayList<>();
      // The category name obtained from consentSettings is passed in a one-element parameter
      // array, together with this decoded key, to the same message method that builds every text
      // in this constructor.
      String checkboxLabelPattern = decodeString(-644209050 + -(char) -23800, 644209050 + 11744, (int) key);
      Object[] labelParams = new Object[1];
      Object[] nameArgs = ReflectionBridge.args(category);
      // Every reflective call follows this shape: ReflectionBridge resolves a Method from a
      // numeric id and the key, the method is invoked, and an InvocationTargetException is
      // unwrapped so the callee's own exception propagates and ends in sneakyThrow.
      Method nameMethod = ReflectionBridge.method(-3970144358950205317L, key);
      String categoryName;
      try {
        categoryName = (String) nameMethod.invoke(consentSettings, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      labelParams[0] = categoryName;
      // The four texts in this constructor (hint label, subscription label, learn-more text,
      // description) all come from the method with this same id, each with messageKey and a
      // different decoded key.
      Object[] hintLabelArgs = ReflectionBridge.args(messageKey, checkboxLabelPattern, labelParams);
      Method hintLabelMethod = ReflectionBridge.method(-3769221607112162474L, key);
      String hintLabel;
      try {
        hintLabel = (String) hintLabelMethod.invoke(null, hintLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hintCheckBox = new JCheckBox(hintLabel);
      Object[] subscriptionLabelArgs = ReflectionBridge.args(messageKey,
          decodeString(-644209050 + -(char) -23799, -644209050 - 16829, (int) key), new Object[0]);
      Method subscriptionLabelMethod = ReflectionBridge.method(-3769221607112162474L, key);
      String subscriptionLabel;
      try {
        subscriptionLabel = (String) subscriptionLabelMethod.invoke(null, subscriptionLabelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionLabel);
      // Defaults to true, so the hint checkbox row is added unless a positive key reads
      // application info that says tips are unavailable.
      boolean tipsAvailable = true;
      Object[] selectionArgs = ReflectionBridge.args(selectionKey);
      Method selectionMethod = ReflectionBridge.method(-3977248260348349136L, key);
      Participant selectedCategory;
      try {
        selectedCategory = (Participant) selectionMethod.invoke(consentSettings, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Chooses the content path: if flags is null and the category equals the one returned from
      // consentSettings, application info decides; otherwise a consent check on consentSettings
      // runs when flags is null, and a false result returns with no children added.
      boolean consented = category.equals(selectedCategory);
      if (flags == null && consented) {
        Object[] appInfoArgs = ReflectionBridge.args(appInfoKey);
        Method appInfoMethod = ReflectionBridge.method(-3956625643057049668L, key);
        ApplicationInfoEx info;
        try {
          info = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a positive key a missing subscription form id ends construction here, and the tips
        // setting decides whether the hint checkbox row is added.
        if (key > 0L) {
          // without a subscription form the panel stays empty
          if (info.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = info.areSubscriptionTipsAvailable();
        }
        if (key >= 0L) {
          ReflectionBridge.field(-3957440481322522908L, key).setBoolean(this, true);
        }
      } else {
        if (flags == null) {
          Object[] consentArgs = ReflectionBridge.args(consentKey, category);
          Method consentMethod = ReflectionBridge.method(-4031489533897560901L, key);
          try {
            consented = (Boolean) consentMethod.invoke(consentSettings, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!consented) {
          return;
        }
        // Raises the same boolean field as the matching branch above, so both content paths reach
        // layout in the same state.
        ReflectionBridge.field(-3957440481322522908L, key).setBoolean(this, true);
      }
      // Every row shares these defaults: anchored top-left, stretched horizontally and taking all
      // extra width; each nextLine() starts a new row.
      GridBag bag = new GridBag()
          .setDefaultAnchor(GridBagConstraints.NORTHWEST)
          .setDefaultWeightX(1.0)
          .setDefaultFill(GridBagConstraints.HORIZONTAL);
      // Replaced by the learn-more text from the message method when key is non-negative, and then
      // passed to createHtmlPane as content.
      Object learnMoreText = flags;
      if (key >= 0L) {
        if (flags == null) {
          if (tipsAvailable) {
            // When shown, the hint checkbox sits above the subscription checkbox with 15 pixels
            // below it; each add is followed by raising a boolean field of this panel.
            add((JCheckBox) ReflectionBridge.field(-3956556624482525214L, key).get(this),
                bag.nextLine().insetBottom(15));
            ReflectionBridge.field(-3957368693216251777L, key).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionBridge.field(-3956511399445478330L, key).get(this),
              bag.nextLine());
          ReflectionBridge.field(-3957258425917836076L, key).setBoolean(this, true);
        }
        Object[] learnMoreTextArgs = ReflectionBridge.args(messageKey,
            decodeString(-644209050 + -(char) -23798, -644209050 + -(char) -30517, (int) key), new Object[0]);
        Method learnMoreTextMethod = ReflectionBridge.method(-3769221607112162474L, key);
        try {
          learnMoreText = learnMoreTextMethod.invoke(null, learnMoreTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The low byte travels as a byte and createHtmlPane masks it back to 0..255, so a low byte
      // of 0xF0 passes as -16 and is restored to 0xF0.
      Object[] learnMoreArgs = ReflectionBridge.args(paneKeyHigh, (byte) paneKeyLow, learnMoreText);
      Method learnMorePaneMethod = ReflectionBridge.method(-3956426253080712581L, key);
      JEditorPane learnMore;
      try {
        learnMore = (JEditorPane) learnMorePaneMethod.invoke(null, learnMoreArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links in the learn-more pane open in the browser; the pane starts hidden and only the
      // arrow toggle changes that.
      learnMore.addHyperlinkListener(new BrowserHyperlinkListener());
      learnMore.setVisible(false);
      // The same AtomicBoolean goes to the description pane's TipsHyperlinkListener and to the
      // arrow runnable, so both act on one expanded state.
      AtomicBoolean isDescriptionToggled = new AtomicBoolean(false);
      Object[] messageArgs = ReflectionBridge.args(messageKey,
          decodeString(-644209050 + -(char) -23797, 644209050 + 21766, (int) key), new Object[0]);
      Method messageMethod = ReflectionBridge.method(-3769221607112162474L, key);
      Object message;
      try {
        message = messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionArgs = ReflectionBridge.args(paneKeyHigh, (byte) paneKeyLow, message);
      Method descriptionPaneMethod = ReflectionBridge.method(-3956426253080712581L, key);
      JEditorPane descriptionPane;
      try {
        descriptionPane = (JEditorPane) descriptionPaneMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      descriptionPane.addHyperlinkListener(new TipsHyperlinkListener(this, isDescriptionToggled, learnMore));
      descriptionPane.setFont(JBUI.Fonts.smallFont());
      // The arrow runnable reads the shared state, flips it when its own FlowFlags read is null,
      // writes it back, shows or hides learnMore to match, and then runs each Runnable in a list
      // read from this panel.
      Object[] switcherArgs = ReflectionBridge.args(null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The callback runs later, outside the constructor, so it carries its own fixed key for
          // its reflective lookups.
          long toggleKey = 67564198574114L;
          int[] toggleFlags = FlowFlags.get();
          Object[] getArgs = ReflectionBridge.noArgs();
          Method getMethod = ReflectionBridge.method(4132643745181783303L, toggleKey);
          boolean toggled;
          try {
            toggled = (Boolean) getMethod.invoke(isDescriptionToggled, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (toggleFlags == null) {
            toggled = !toggled;
          }
          Object[] setArgs = ReflectionBridge.args(toggled);
          Method setMethod = ReflectionBridge.method(4152424166426031752L, toggleKey);
          try {
            setMethod.invoke(isDescriptionToggled, setArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] visibleArgs = ReflectionBridge.noArgs();
          Method visibleMethod = ReflectionBridge.method(4132643745181783303L, toggleKey);
          boolean visible;
          try {
            visible = (Boolean) visibleMethod.invoke(isDescriptionToggled, visibleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility comes from a fresh read after the write, so the pane always matches the
          // stored state.
          learnMore.setVisible(visible);
          ((List) ReflectionBridge.field(4315332875374234388L, toggleKey).get(this))
              .forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }, switcherKey);
      Method switcherMethod = ReflectionBridge.method(-3921386352799979991L, key);
      ArrowLabel descriptionSwitcher;
      try {
        descriptionSwitcher = (ArrowLabel) switcherMethod.invoke(null, switcherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arrow and the description pane share one horizontal row 15 pixels below the
      // checkboxes, and the learn-more pane sits 10 pixels below that row.
      Box descriptionBox = JBBox.createHorizontalBox();
      descriptionBox.add(descriptionSwitcher);
      descriptionBox.add(descriptionPane);
      add(descriptionBox, bag.nextLine().insetTop(15));
      add(learnMore, bag.nextLine().insetTop(10));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns a boolean field of this panel as is, unless key is positive and flags is null; then a
   * false field returns false at once, and otherwise the result is the checkbox's selection state.
   */
  boolean isHintChecked(long key) {
    try {
      int[] flags = FlowFlags.get();
      boolean result = ReflectionBridge.field(-4796102762781637605L, key).getBoolean(this);
      if (key > 0L && flags == null) {
        if (!result) {
          return false;
        }
        result = ((JCheckBox) ReflectionBridge.field(-4795428261797139578L, key).get(this)).isSelected();
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Same shape as isHintChecked, reading a different boolean field and checkbox.
   */
  boolean isSubscribed(long key) {
    try {
      int[] flags = FlowFlags.get();
      boolean result = ReflectionBridge.field(-3608308875033317332L, key).getBoolean(this);
      if (key > 0L && flags == null) {
        if (!result) {
          return false;
        }
        result = ((JCheckBox) ReflectionBridge.field(-3607403609349308226L, key).get(this)).isSelected();
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The key arrives split into its upper part and low byte and is rebuilt as key1 << 8 | (key2 &
   * 0xFF); the listener is then appended through a reflective call to the list read from a field
   * of this panel.
   */
  void addListener(long key1, Runnable listener, byte key2) {
    try {
      // Example: key1 = 0x12 and key2 = (byte) 0x80 give 0x1280, because the shift pair clears the
      // sign bits that widening a negative byte adds.
      long key = key1 << 8 | (long) key2 << 56 >>> 56;
      Object listenerList = ReflectionBridge.field(-3893829117147547391L, key).get(this);
      Object[] args = ReflectionBridge.args(listener);
      Method addMethod = ReflectionBridge.method(-3776245802317753975L, key);
      try {
        addMethod.invoke(listenerList, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns null when a boolean field of this panel is false, otherwise a new list of decoded
   * strings. A non-null flags returns the list empty. With a positive key1 and null flags, a true
   * result from the first reflective check on this panel adds one string and the second check
   * decides whether another follows, so the list holds zero, one or two entries; otherwise the
   * first check alone decides the second string.
   */
  @Nullable
  List getSubscriptionTips(long key1, byte key2) {
    try {
      // Rebuilt from the split key the same way as in addListener.
      long key = key1 << 8 | (long) key2 << 56 >>> 56;
      long firstCheckKey = key ^ 0x4c34a01506e0L;
      long secondCheckKey = key ^ 0x4fba64a2767cL;
      int[] flags = FlowFlags.get();
      try {
        if (!ReflectionBridge.field(-4931336878811622304L, key).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw wrapException(e);
      }
      ArrayList result = new ArrayList<>();
      Object[] firstCheckArgs = ReflectionBridge.args(firstCheckKey);
      Method firstCheckMethod = ReflectionBridge.method(-5042607169848955218L, key);
      boolean checked;
      try {
        checked = (Boolean) firstCheckMethod.invoke(this, firstCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key1 > 0L && flags == null) {
        if (checked) {
          Object[] addArgs = ReflectionBridge.args(decodeString(876334020 - (char) -9754,
              876202950 + (char) -14599, (int) key));
          Method addMethod = ReflectionBridge.method(-5044520204372466705L, key);
          try {
            addMethod.invoke(result, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondCheckArgs = ReflectionBridge.args(secondCheckKey);
        Method secondCheckMethod = ReflectionBridge.method(-5042530778514875874L, key);
        try {
          checked = (Boolean) secondCheckMethod.invoke(this, secondCheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags != null || !checked) {
        return result;
      }
      Object[] addArgs = ReflectionBridge.args(decodeString(876334020 - (char) -9753,
          876202950 + (char) -7868, (int) key));
      Method addMethod = ReflectionBridge.method(-5044520204372466705L, key);
      try {
        ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds a read-only HTML viewer whose text is an html document holding a styled element
   * followed by a body with the given content. The key arrives split like in addListener, and a
   * sub-key derived from it goes to a reflective color lookup.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long key1, byte key2,
      @NlsContexts.DetailedDescription String content) {
    try {
      long key = key1 << 8 | (long) key2 << 56 >>> 56;
      long colorKey = key ^ 0x7360821d32beL;
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      // An element tagged with a decoded name receives a raw CSS font declaration built from the
      // small font, the disabled label foreground as text color and the looked-up color as link
      // color.
      HtmlChunk.Element cssElement = HtmlChunk.tag(decodeString(824430300 + (char) -10674, 824430300 + (char) -2795, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionBridge.args(colorKey);
      Method colorMethod = ReflectionBridge.method(-1196704304315037065L, key);
      JBColor linkForegroundColor;
      try {
        linkForegroundColor = (JBColor) colorMethod.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(cssElement.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkForegroundColor, null)));
      // content goes in through HtmlChunk.raw without escaping, so callers must pass ready HTML
      // markup.
      builder.append(HtmlChunk.raw(content).wrapWith(HtmlChunk.body()));
      htmlPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return htmlPane;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Prefers the live ApplicationInfo when an Application exists; otherwise, when flags is null, it
   * falls back to the shadow instance. With a non-null flags and no application it returns null,
   * and the result is cast, so the instance must be an ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    int[] flags = FlowFlags.get();
    ApplicationInfo applicationInfo = null;
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    if (flags == null && applicationInfo == null) {
      applicationInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) applicationInfo;
  }

  /**
   * Formats one decoded pattern with two decoded arguments, all under a fixed key, and always
   * throws an IllegalStateException carrying that message.
   */
  private static void failWithMessage(int errorCode) {
    long key = 6682311612057L;
    String message = String.format(decodeString(-657578190 - -(char) -2071, -657578190 - -(char) -8213, (int) key),
        decodeString(-657578190 - -(char) -2072, -657578190 - -(char) -7347, (int) key),
        decodeString(-657578190 - -(char) -2073, -657578190 - -(char) -2521, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so callers throw the original exception.
   */
  private static IllegalStateException wrapException(IllegalStateException e) {
    return e;
  }

    // Decodes the packed string at the index derived from the keys and caches the result
    private static String decodeString(int locatorKey, int offset, int salt) {
        // The slot index mixes locatorKey, salt and a constant and keeps the low 16 bits; only
        // results from 0 to 10 address the 11-entry tables, and any other value throws
        // ArrayIndexOutOfBoundsException.
        int index = (locatorKey ^ salt ^ 0x498A) & 0xFFFF;
        // Each slot is decoded only on its first request; later calls return the cached string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();

            int key = 0;
            // The low byte of the first encoded char selects a per-string key from this fixed
            // 256-entry table.
            switch (chars[0] & 0xFF) {
                case 0: key = 68; break;
                case 1: key = 235; break;
                case 2: key = 93; break;
                case 3: key = 246; break;
                case 4: key = 90; break;
                case 5: key = 248; break;
                case 6: key = 143; break;
                case 7: key = 5; break;
                case 8: key = 160; break;
                case 9: key = 215; break;
                case 10: key = 241; break;
                case 11: key = 155; break;
                case 12: key = 232; break;
                case 13: key = 16; break;
                case 14: key = 195; break;
                case 15: key = 183; break;
                case 16: key = 80; break;
                case 17: key = 125; break;
                case 18: key = 45; break;
                case 19: key = 221; break;
                case 20: key = 156; break;
                case 21: key = 136; break;
                case 22: key = 76; break;
                case 23: key = 75; break;
                case 24: key = 31; break;
                case 25: key = 126; break;
                case 26: key = 185; break;
                case 27: key = 206; break;
                case 28: key = 151; break;
                case 29: key = 199; break;
                case 30: key = 255; break;
                case 31: key = 84; break;
                case 32: key = 177; break;
                case 33: key = 23; break;
                case 34: key = 7; break;
                case 35: key = 85; break;
                case 36: key = 119; break;
                case 37: key = 25; break;
                case 38: key = 211; break;
                case 39: key = 252; break;
                case 40: key = 225; break;
                case 41: key = 166; break;
                case 42: key = 214; break;
                case 43: key = 116; break;
                case 44: key = 3; break;
                case 45: key = 142; break;
                case 46: key = 227; break;
                case 47: key = 41; break;
                case 48: key = 2; break;
                case 49: key = 100; break;
                case 50: key = 231; break;
                case 51: key = 148; break;
                case 52: key = 254; break;
                case 53: key = 39; break;
                case 54: key = 110; break;
                case 55: key = 37; break;
                case 56: key = 223; break;
                case 57: key = 176; break;
                case 58: key = 181; break;
                case 59: key = 57; break;
                case 60: key = 10; break;
                case 61: key = 69; break;
                case 62: key = 24; break;
                case 63: key = 109; break;
                case 64: key = 196; break;
                case 65: key = 186; break;
                case 66: key = 29; break;
                case 67: key = 92; break;
                case 68: key = 222; break;
                case 69: key = 200; break;
                case 70: key = 58; break;
                case 71: key = 202; break;
                case 72: key = 153; break;
                case 73: key = 108; break;
                case 74: key = 164; break;
                case 75: key = 216; break;
                case 76: key = 251; break;
                case 77: key = 27; break;
                case 78: key = 239; break;
                case 79: key = 219; break;
                case 80: key = 120; break;
                case 81: key = 35; break;
                case 82: key = 87; break;
                case 83: key = 61; break;
                case 84: key = 12; break;
                case 85: key = 15; break;
                case 86: key = 149; break;
                case 87: key = 59; break;
                case 88: key = 55; break;
                case 89: key = 72; break;
                case 90: key = 230; break;
                case 91: key = 229; break;
                case 92: key = 36; break;
                case 93: key = 131; break;
                case 94: key = 159; break;
                case 95: key = 115; break;
                case 96: key = 78; break;
                case 97: key = 70; break;
                case 98: key = 21; break;
                case 99: key = 26; break;
                case 100: key = 71; break;
                case 101: key = 198; break;
                case 102: key = 162; break;
                case 103: key = 32; break;
                case 104: key = 6; break;
                case 105: key = 73; break;
                case 106: key = 147; break;
                case 107: key = 49; break;
                case 108: key = 130; break;
                case 109: key = 96; break;
                case 110: key = 128; break;
                case 111: key = 60; break;
                case 112: key = 48; break;
                case 113: key = 242; break;
                case 114: key = 14; break;
                case 115: key = 224; break;
                case 116: key = 218; break;
                case 117: key = 86; break;
                case 118: key = 190; break;
                case 119: key = 13; break;
                case 120: key = 122; break;
                case 121: key = 52; break;
                case 122: key = 54; break;
                case 123: key = 95; break;
                case 124: key = 30; break;
                case 125: key = 144; break;
                case 126: key = 111; break;
                case 127: key = 184; break;
                case 128: key = 145; break;
                case 129: key = 249; break;
                case 130: key = 47; break;
                case 131: key = 51; break;
                case 132: key = 204; break;
                case 133: key = 99; break;
                case 134: key = 197; break;
                case 135: key = 139; break;
                case 136: key = 191; break;
                case 137: key = 157; break;
                case 138: key = 98; break;
                case 139: key = 44; break;
                case 140: key = 146; break;
                case 141: key = 140; break;
                case 142: key = 247; break;
                case 143: key = 253; break;
                case 144: key = 192; break;
                case 145: key = 28; break;
                case 146: key = 244; break;
                case 147: key = 250; break;
                case 148: key = 209; break;
                case 149: key = 172; break;
                case 150: key = 193; break;
                case 151: key = 134; break;
                case 152: key = 207; break;
                case 153: key = 43; break;
                case 154: key = 154; break;
                case 155: key = 187; break;
                case 156: key = 66; break;
                case 157: key = 220; break;
                case 158: key = 133; break;
                case 159: key = 135; break;
                case 160: key = 11; break;
                case 161: key = 171; break;
                case 162: key = 0; break;
                case 163: key = 117; break;
                case 164: key = 124; break;
                case 165: key = 129; break;
                case 166: key = 175; break;
                case 167: key = 22; break;
                case 168: key = 174; break;
                case 169: key = 180; break;
                case 170: key = 107; break;
                case 171: key = 17; break;
                case 172: key = 150; break;
                case 173: key = 158; break;
                case 174: key = 213; break;
                case 175: key = 1; break;
                case 176: key = 65; break;
                case 177: key = 118; break;
                case 178: key = 141; break;
                case 179: key = 34; break;
                case 180: key = 88; break;
                case 181: key = 104; break;
                case 182: key = 103; break;
                case 183: key = 67; break;
                case 184: key = 212; break;
                case 185: key = 240; break;
                case 186: key = 82; break;
                case 187: key = 121; break;
                case 188: key = 123; break;
                case 189: key = 33; break;
                case 190: key = 173; break;
                case 191: key = 210; break;
                case 192: key = 101; break;
                case 193: key = 194; break;
                case 194: key = 97; break;
                case 195: key = 19; break;
                case 196: key = 163; break;
                case 197: key = 94; break;
                case 198: key = 50; break;
                case 199: key = 81; break;
                case 200: key = 236; break;
                case 201: key = 152; break;
                case 202: key = 137; break;
                case 203: key = 106; break;
                case 204: key = 79; break;
                case 205: key = 56; break;
                case 206: key = 237; break;
                case 207: key = 238; break;
                case 208: key = 83; break;
                case 209: key = 169; break;
                case 210: key = 127; break;
                case 211: key = 91; break;
                case 212: key = 203; break;
                case 213: key = 18; break;
                case 214: key = 226; break;
                case 215: key = 40; break;
                case 216: key = 74; break;
                case 217: key = 62; break;
                case 218: key = 161; break;
                case 219: key = 46; break;
                case 220: key = 132; break;
                case 221: key = 20; break;
                case 222: key = 53; break;
                case 223: key = 201; break;
                case 224: key = 165; break;
                case 225: key = 167; break;
                case 226: key = 178; break;
                case 227: key = 243; break;
                case 228: key = 113; break;
                case 229: key = 77; break;
                case 230: key = 102; break;
                case 231: key = 233; break;
                case 232: key = 245; break;
                case 233: key = 42; break;
                case 234: key = 8; break;
                case 235: key = 38; break;
                case 236: key = 138; break;
                case 237: key = 182; break;
                case 238: key = 228; break;
                case 239: key = 105; break;
                case 240: key = 168; break;
                case 241: key = 188; break;
                case 242: key = 114; break;
                case 243: key = 89; break;
                case 244: key = 170; break;
                case 245: key = 189; break;
                case 246: key = 208; break;
                case 247: key = 64; break;
                case 248: key = 4; break;
                case 249: key = 63; break;
                case 250: key = 205; break;
                case 251: key = 112; break;
                case 252: key = 9; break;
                case 253: key = 217; break;
                case 254: key = 234; break;
                case 255: key = 179; break;
            }

            // Two running byte keys serve even and odd positions in turn; they start as the low
            // and second bytes of offset ^ salt, each reduced by the table key modulo 256, e.g. a
            // low byte of 16 with table key 20 gives -4, wrapped to 252.
            int kk = key;
            int o = offset ^ salt;
            int o1 = (o & 0xff) - kk;
            if (o1 < 0) o1 += 256;
            int o2 = ((o & 0xffff) >>> 8) - kk;
            if (o2 < 0) o2 += 256;
            for (int i = 0; i < chars.length; i++) {
                if ((i % 2) == 0) {
                    chars[i] = (char) (chars[i] ^ o1);
                    // After each char the key rotates left by 5 within 8 bits and mixes in the
                    // decoded char, so each char depends on every earlier char of the same parity;
                    // e.g. 252 rotates to 159, and XOR with a decoded 97 gives 254.
                    o1 = ((o1 << 5) | (o1 >>> 3)) ^ chars[i];
                    o1 &= 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ o2);
                    o2 = ((o2 << 5) | (o2 >>> 3)) ^ chars[i];
                    o2 &= 0xff;
                }
            }

            // Interned before caching so equal texts share one instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Rethrows any Throwable, checked or not, without a throws clause: the cast to T is unchecked
     * after erasure, and T is inferred as RuntimeException at call sites. It never returns; the
     * return type only lets callers write throw sneakyThrow(t) so flow analysis sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
