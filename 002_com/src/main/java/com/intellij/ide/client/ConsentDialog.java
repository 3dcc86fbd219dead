/*
 * A dialog that asks the user for a data-sharing decision and records it. The constructor picks
 * one of two titles from a Boolean that it reads from a manager object, disables the cancel
 * action, and then runs a no-argument setup method. OK, cancel and the content panel's confirm
 * callback each pass a key and an int to a hook. runConsentFlow, which takes the same three-part
 * shape, either stores options or asks for consent and then closes the dialog with that int.
 * Almost every call goes through a Method or Field that ReflectionBridge returns for a numeric id
 * and a per-method long. Text comes from a lazily decoded string table.
 */
package com.intellij.ide.client;

import com.intellij.ide.remote.proxy.ItemProvider;
import com.intellij.ide.codewithme.ui.ButtonPanel;
import com.intellij.ide.fus.ConsentOptions2;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each reflective call is unwrapped the same way: an InvocationTargetException is replaced by its
 * cause, and rethrow then passes any Throwable on unchecked.
 */
public class ConsentDialog extends DialogWrapper {
  /**
   * Caller-supplied provider, assigned once in the main constructor after the title is set.
   */
  private final ItemProvider session;
  /**
   * Consent settings shared with the ClientRpcProxy that the short constructor builds, since both
   * receive the same object.
   */
  private final ConsentSettings settings;
  /**
   * Either the proxy built by the short constructor or the one passed to the main constructor.
   */
  private final ClientSession controller;
  /**
   * Raw chunks from the static block, one per slot. decodeString reads them, so each index it
   * computes must lie within 0–12.
   */
  private static final String[] strings;
  /**
   * Lazy cache parallel to strings. A null slot means that entry has not been decoded yet, and a
   * filled slot is returned unchanged from then on.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table read by decodeString.
  static {
    // Thirteen slots, matching decodedStrings. The loop fills one slot per chunk, in order.
    String[] parts = new String[13];
    int n = 0;
    String text = "";
    int length = "".length();
    // The first chunk's length is given directly as the char '!' (33). Each later length is read
    // from the character just before its chunk.
    char chunkSize = '!';
    int position = -1;
    // Per-source XOR base. It becomes 62 when the loop moves to the second source.
    int key = 19;
    boolean lastPart = false;

    while (true) {
      position++;
      // The pre-increment steps past the length character, so the substring starts on chunk data.
      char[] chunkChars = text.substring(position, position + chunkSize).toCharArray();
      int i = 0;
      do {
        // A seven-entry offset cycle keyed on the character's position within its chunk. For
        // example, i = 8 gives 8 % 7 = 1, offset 46, and with key 19 a mask of 19 ^ 46 = 61.
        int offset = (i % 7 == 0) ? 50 :
                     (i % 7 == 1) ? 46 :
                     (i % 7 == 2) ? 30 :
                     (i % 7 == 3) ? 119 :
                     (i % 7 == 4) ? 111 :
                     (i % 7 == 5) ? 111 : 38;
        // XOR undoes itself, so applying the same mask to the output again gives back the stored
        // character.
        chunkChars[i] = (char) (chunkChars[i] ^ (key ^ offset));
        i++;
      } while (i < chunkChars.length);

      // Interned so that equal chunks share one String instance.
      parts[n++] = new String(chunkChars).intern();
      // Moves to the length character of the next chunk. If that index is past the source, the
      // current source is exhausted.
      position += chunkSize;
      if (position < length) {
        chunkSize = text.charAt(position);
        continue;
      }
      // Ends only after both sources are used. Otherwise it falls through and resets for the
      // second source.
      if (lastPart) {
        break;
      }
      // Resets the whole parse state for the second source: the first chunk length becomes 16,
      // position goes back to -1 so the next increment gives 0, the key is 62, and lastPart is set
      // so the next exhaustion ends the loop.
      text = "";
      length = "".length();
      chunkSize = '\u0010';
      position = -1;
      key = 62;
      lastPart = true;
    }
    strings = parts;
    // Starts empty. decodeString fills entries on first request.
    decodedStrings = new String[13];
  }

  /**
   * Convenience constructor. It derives both the main constructor's long and the proxy's long by
   * XOR with fixed constants on the caller's value, so one input determines every later lookup
   * key.
   */
  ConsentDialog(final ItemProvider session, final ConsentSettings settings, final long disposable) {
    this(disposable ^ 0x47b249ddaae6L, session, settings, new ClientRpcProxy(disposable ^ 0x2a824c3d359cL, settings));
  }

  ConsentDialog(
    final long parentDisposable,
    final ItemProvider session,
    final ConsentSettings settings,
    final ClientSession controller
  ) {
    // Passes true to DialogWrapper's constructor before any field is set. Everything after it runs
    // inside one try, so any failure reaches rethrow.
    super(true);
    try {
      // Both keys are XOR variants of the same parameter. managerKey feeds the manager lookup and
      // messageKey feeds both title lookups.
      long managerKey = parentDisposable ^ 0x25a6aad3833dL;
      long messageKey = parentDisposable ^ 0x719af09cba5eL;
      Object[] consentManager = ReflectionBridge.args(managerKey);
      // Invoked with a null receiver, so the returned Method must be static. Its return value
      // becomes the receiver of the next call.
      Method init = ReflectionBridge.method(-1209323001669069080L, parentDisposable);
      Object managerInstance;
      try {
        managerInstance = init.invoke(null, consentManager);
      } catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the invoked method, so callers see the real failure
        // instead of the reflection wrapper.
        throw e.getTargetException();
      }
      Object[] m = ReflectionBridge.noArgs();
      Method shouldSend = ReflectionBridge.method(-1431742914001200870L, parentDisposable);
      boolean reportingAllowed;
      try {
        // Unboxes the reflective result. A null return would raise NullPointerException here,
        // which the outer catch passes on.
        reportingAllowed = (Boolean) shouldSend.invoke(managerInstance, m);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String title;
      // Only the decodeString arguments differ between the two branches. Both use the same static
      // method and messageKey, so the Boolean only decides which table entry names the title.
      if (reportingAllowed) {
        Object[] titleArgs = ReflectionBridge.args(
            messageKey,
            decodeString(991282410 + 17763, 991282410 + 29567, (int) parentDisposable),
            new Object[0]
        );
        Method sup = ReflectionBridge.method(-1213911929036576832L, parentDisposable);
        try {
          title = (String) sup.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = ReflectionBridge.args(
            messageKey,
            decodeString(991282410 + 17762, 991282410 + (char) -23996, (int) parentDisposable),
            new Object[0]
        );
        Method sup = ReflectionBridge.method(-1213911929036576832L, parentDisposable);
        try {
          title = (String) sup.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title is set before the fields are assigned. Nothing above reads those fields.
      setTitle(title);
      this.session = session;
      this.settings = settings;
      this.controller = controller;

      // Disabled before the setup method below runs, so anything built from the cancel action
      // starts out disabled.
      getCancelAction().setEnabled(false);
      Object[] n = ReflectionBridge.noArgs();
      Method initialize = ReflectionBridge.method(-1431858901532948860L, parentDisposable);
      try {
        // Called on this dialog last, after all three final fields are assigned and the cancel
        // action is disabled, so the invoked code can rely on that state.
        initialize.invoke(this, n);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns. The throw is there so the compiler treats the final fields as
      // definitely assigned on every path that completes.
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 9011506468587L;
      long listenerKey = key ^ 0x7dd32d438411L;
      long listenerKeyHigh = listenerKey >>> 8;
      // Shifting left by 56 and then right unsigned by 56 keeps only the low byte. For 0x1234 the
      // parts are 0x12 (high) and 0x34 (low), and the two are passed separately.
      int listenerKeyLow = (int) (listenerKey << 56 >>> 56);
      // Must run first. The button row that getButton searches below is created during
      // super.init().
      super.init();
      Object target = ReflectionBridge.field(6091759340274353484L, key).get(this);
      Object[] q = ReflectionBridge.args(
          listenerKeyHigh,
          ReflectionBridge.field(6092808616909226059L, key).get(null),
          (Consumer<Boolean>) this::updateOkButtonText,
          (byte) listenerKeyLow
      );
      Method register = ReflectionBridge.method(6092308110799593046L, key);
      try {
        register.invoke(target, q);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cancel button stays in the layout but is hidden. Its action was already disabled in
      // the constructor.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 115883384449277L;
      long stateKey = key ^ 0x24ab36838e18L;
      Object[] t = ReflectionBridge.args(
          stateKey >>> 8,
          (byte) (int) (stateKey << 56 >>> 56),
          ReflectionBridge.field(3071001128895433287L, key).get(this)
      );
      Method updateOkText = ReflectionBridge.method(3069427665069315834L, key);
      try {
        updateOkText.invoke(null, t);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Called last, so the preparatory call has finished before the dialog is displayed.
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks an object held in a field of this for a Boolean, passing a static field value and a key
   * XORed from consentOverride. A null result fails on the unboxing cast and leaves through
   * rethrow.
   */
  public boolean consentGranted(final long consentOverride) {
    try {
      long argKey = consentOverride ^ 0x4e4214582a81L;
      Object target = ReflectionBridge.field(-577777778797369795L, consentOverride).get(this);
      Object[] getArgs = ReflectionBridge.args(
          ReflectionBridge.field(-576718226486729926L, consentOverride).get(null),
          argKey
      );
      Method get = ReflectionBridge.method(-576833546494727262L, consentOverride);
      Object result;
      try {
        result = get.invoke(target, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast both converts and unboxes. A non-Boolean result raises ClassCastException.
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 4648397671985L;
      long flowKey = key ^ 0x70a92af50501L;
      // 1 equals DialogWrapper.CANCEL_EXIT_CODE, while doOKAction passes 0, which equals
      // OK_EXIT_CODE.
      Object[] hookArgs = ReflectionBridge.args(flowKey >>> 8, (byte) (int) (flowKey << 56 >>> 56), 1);
      Method hook = ReflectionBridge.method(-8334245451327902559L, key);
      try {
        hook.invoke(this, hookArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 23006057905945L;
      long flowKey = key ^ 0x607fe30a3429L;
      // The hook's int is 0 here, as it is in onConfirm.
      Object[] hookArgs = ReflectionBridge.args(flowKey >>> 8, (byte) (int) (flowKey << 56 >>> 56), 0);
      Method hook = ReflectionBridge.method(-4792147496173281911L, key);
      try {
        hook.invoke(this, hookArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @NotNull JPanel createSouthPanel(
    final @NotNull List<? extends JButton> leftButtons,
    final @NotNull List<? extends JButton> rightButtons,
    final boolean showHelpButton
  ) {
    try {
      long key = 137336538108659L;
      long linkKey = key ^ 0x37998264581aL;
      long panelKey = key ^ 0x34ab80f8a2e8L;
      // Building the super panel first creates the JButton instances that are moved into the new
      // box below.
      final JPanel southPanel = super.createSouthPanel(leftButtons, rightButtons, showHelpButton);
      final var buttonsPanel = JBBox.createHorizontalBox();
      Object[] o = ReflectionBridge.args(linkKey);
      Method createLink = ReflectionBridge.method(-8029154043263077909L, key);
      JComponent learnMore;
      try {
        // The link component is created by a method on this dialog, keyed by linkKey, and placed
        // first in the box.
        learnMore = (JComponent) createLink.invoke(this, o);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonsPanel.add(learnMore);
      // A fixed 20-pixel horizontal gap between the link and the first button.
      buttonsPanel.add(Box.createHorizontalStrut(20));
      Object[] p = ReflectionBridge.noArgs();
      Method iterator = ReflectionBridge.method(-7807826580373131980L, key);
      Iterator it;
      try {
        // The list's iterator is obtained and stepped through reflectively, so the buttons are
        // visited in list order. An empty list adds no buttons.
        it = (Iterator) iterator.invoke(rightButtons, p);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass fetches the hasNext and next Methods again, and the loop ends when hasNext
      // returns false.
      while (true) {
        Object[] o2 = ReflectionBridge.noArgs();
        Method hasNext = ReflectionBridge.method(-7807326164321013624L, key);
        boolean hn;
        try {
          hn = (Boolean) hasNext.invoke(it, o2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hn) {
          break;
        }
        Object[] nextComp = ReflectionBridge.noArgs();
        Method next = ReflectionBridge.method(-7807398737210956642L, key);
        Object nc;
        try {
          nc = next.invoke(it, nextComp);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final var button = (JButton) nc;
        // Swing's Container.add removes a component from its old parent, so each button leaves the
        // super panel here.
        buttonsPanel.add(button);
      }

      // Clears whatever super built but keeps the panel and its layout manager, so the constraint
      // strings below are read by that layout.
      southPanel.removeAll();
      // A new ConsentPanel is built from a provider field of this and panelKey. Its layout
      // constraint is a decoded string.
      southPanel.add(
          new ConsentPanel((ItemProvider) ReflectionBridge.field(-8029300200704229036L, key).get(this), panelKey),
          decodeString(-663869550 - -20333, -663869550 - -14555, (int) key)
      );
      // The button box gets a second constraint from the adjacent table entry, since the skew
      // argument differs by one.
      southPanel.add(buttonsPanel, decodeString(-663869550 - -20332, -663869550 - 4138, (int) key));
      // Sets the default border on the south panel itself.
      southPanel.setBorder(createDefaultBorder());
      return southPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 35545696492109L;
      Object[] boundPanel = ReflectionBridge.args(
          ReflectionBridge.field(-2869797099531138582L, key).get(this),
          key ^ 0x31c411d5fe1aL,
          ReflectionBridge.field(-2869309249584285449L, key).get(this),
          ReflectionBridge.field(-2870409250232727507L, key).get(this)
      );
      Method createPanel = ReflectionBridge.method(-2870327835062120538L, key);
      try {
        // The return sits inside the try, so a failure inside the invoked method is unwrapped
        // before it reaches the outer catch.
        return (JPanel) createPanel.invoke(null, boundPanel);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a SurveyContext from a field-held source and gives it a supplier of the confirm action.
   * It then builds a ButtonPanel from the context and adds reportStatus as a Runnable to that
   * panel. All keys are XOR variants of the margins argument.
   */
  private JComponent createContentComponent(final long margins) {
    try {
      long contextKey = margins ^ 0x19f2679a15f2L;
      long actionKey = margins ^ 0x499cff56eba5L;
      long panelKey = margins ^ 0x440e2457622dL;
      long panelKeyHigh = panelKey >>> 8;
      int panelKeyLow = (int) (panelKey << 56 >>> 56);
      long listenerKey = margins ^ 0x5c3708a892cdL;
      // The source is looked up with a static field value and contextKey. The cast to
      // SurveyContext fails if the result has another type.
      Object source = ReflectionBridge.field(-3996938503120676530L, margins).get(this);
      Object[] p = ReflectionBridge.args(
          ReflectionBridge.field(-3995659833230922129L, margins).get(null),
          contextKey
      );
      Method retrieve = ReflectionBridge.method(-3995261031820225327L, margins);
      Object ctxt;
      try {
        ctxt = retrieve.invoke(source, p);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final SurveyContext context = (SurveyContext) ctxt;
      // A Supplier is registered rather than the Runnable itself, so the action is created only
      // when the context asks for it.
      Object[] c = ReflectionBridge.args(
          actionKey,
          ReflectionBridge.field(-3994858975713871721L, margins).get(null),
          (Supplier<Runnable>) this::getConfirmAction
      );
      Method fire = ReflectionBridge.method(-3994930562650634927L, margins);
      try {
        fire.invoke(context, c);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // panelKey is split into its high part and low byte, like the other split keys, before being
      // passed with the context.
      Object[] panelArgs = ReflectionBridge.args(panelKeyHigh, context, (byte) panelKeyLow);
      Method onStatusWidgetUpdated = ReflectionBridge.method(-3994707908793593120L, margins);
      ButtonPanel panel;
      try {
        panel = (ButtonPanel) onStatusWidgetUpdated.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // reportStatus is attached after the panel exists. The panel is returned only if that call
      // succeeds.
      Object[] o = ReflectionBridge.args(listenerKey, (Runnable) this::reportStatus);
      Method add = ReflectionBridge.method(-3994774676473172232L, margins);
      try {
        add.invoke(panel, o);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reassembles its key from the split arguments. If the stored acceptance flag is true, it stores
   * options directly; if not, it asks for consent and stops when refused. After either branch it
   * runs a completion call with the settings and then close(updateStep).
   */
  private void runConsentFlow(final long wizardSteps, final byte consentOverride, final int updateStep) {
    try {
      // Inverse of the callers' split. The low byte's sign extension is masked off, so a byte of
      // -1 becomes 0xFF. For example, 0x12 and 0x34 rebuild 0x1234.
      final long form = wizardSteps << 8 | (long) consentOverride << 56 >>> 56;
      long queryKey = form ^ 0x2610a28d542bL;
      long confirmKey = form ^ 0x773e07fe07ceL;
      long confirmKeyHigh = confirmKey >>> 8;
      int confirmKeyLow = (int) (confirmKey << 56 >>> 56);
      long checkKey = form ^ 0x3b444ca823d5L;
      long applyKey = form ^ 0x1500f0804042L;
      long applyKeyHigh = applyKey >>> 8;
      int applyKeyLow = (int) (applyKey << 56 >>> 56);
      long resetKey = form ^ 0x1a38ccb020a0L;
      long resetKeyHigh = resetKey >>> 8;
      int resetKeyLow = (int) (resetKey << 56 >>> 56);
      long doneKey = form ^ 0x7951f970f738L;

      // The holder field is queried with a static field value and queryKey, and the Boolean result
      // chooses the branch.
      Object holder = ReflectionBridge.field(-8551989924264519529L, form).get(this);
      Object[] v = ReflectionBridge.args(ReflectionBridge.field(-8550790300193874544L, form).get(null), queryKey);
      Method query = ReflectionBridge.method(-8550993598304070392L, form);
      Object accepted;
      try {
        accepted = query.invoke(holder, v);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The option read reuses the same query Method id as the acceptance check above, passing a
      // different static field value.
      if ((Boolean) accepted) {
        Object consentOptions = ReflectionBridge.field(-8551351939450312310L, form).get(this);
        byte applyKeyByte = (byte) applyKeyLow;
        Object defaults = ReflectionBridge.field(-8547031380141889618L, form).get(null);
        Object optionsHolder = ReflectionBridge.field(-8551989924264519529L, form).get(this);
        Object[] optionArgs = ReflectionBridge.args(
            ReflectionBridge.field(-8550911486762550648L, form).get(null),
            queryKey
        );
        Method readOptions = ReflectionBridge.method(-8550993598304070392L, form);
        Object options;
        try {
          options = readOptions.invoke(optionsHolder, optionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The persist call receives the split applyKey, the settings field, a static defaults
        // value and the options read just before.
        Object[] x = ReflectionBridge.args(applyKeyHigh, applyKeyByte, consentOptions, defaults, (ConsentOptions2) options);
        Method persist = ReflectionBridge.method(-8551092412584404515L, form);
        try {
          persist.invoke(null, x);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // The root pane is passed along, and the static method's Boolean decides whether the flow
        // continues.
        Object[] a = ReflectionBridge.args(
            confirmKeyHigh,
            ReflectionBridge.field(-8551351939450312310L, form).get(this),
            getRootPane(),
            (byte) confirmKeyLow
        );
        Method requestReportingConsent = ReflectionBridge.method(-8551030528688102866L, form);
        boolean granted;
        try {
          granted = (Boolean) requestReportingConsent.invoke(null, a);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An early return skips the completion call and close, so the dialog stays open.
        if (!granted) {
          return;
        }

        ConsentSettings currentSettings = (ConsentSettings) ReflectionBridge.field(-8551351939450312310L, form).get(this);
        Object[] b = ReflectionBridge.args(checkKey);
        // Asks the settings object whether the option is enabled. true stores options as in the
        // accepted branch, and false takes the reset call.
        Method check = ReflectionBridge.method(-8551608660375812338L, form);
        boolean enabled;
        try {
          enabled = (Boolean) check.invoke(currentSettings, b);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // This branch repeats the accepted branch's read-and-persist steps, with the same Method
        // ids and argument order.
        if (enabled) {
          Object consentOptions = ReflectionBridge.field(-8551351939450312310L, form).get(this);
          byte applyKeyByte = (byte) applyKeyLow;
          Object defaults = ReflectionBridge.field(-8547031380141889618L, form).get(null);
          Object optionsHolder = ReflectionBridge.field(-8551989924264519529L, form).get(this);
          Object[] optionArgs = ReflectionBridge.args(
              ReflectionBridge.field(-8550911486762550648L, form).get(null),
              queryKey
          );
          Method readOptions = ReflectionBridge.method(-8550993598304070392L, form);
          Object options;
          try {
            options = readOptions.invoke(optionsHolder, optionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] x = ReflectionBridge.args(applyKeyHigh, applyKeyByte, consentOptions, defaults, (ConsentOptions2) options);
          Method persist = ReflectionBridge.method(-8551092412584404515L, form);
          try {
            persist.invoke(null, x);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Reset path: the settings, the static defaults and the split resetKey go to a static
          // method, and no options are read.
          currentSettings = (ConsentSettings) ReflectionBridge.field(-8551351939450312310L, form).get(this);
          Object defaults = ReflectionBridge.field(-8547031380141889618L, form).get(null);
          Object[] d = ReflectionBridge.args(currentSettings, defaults, resetKeyHigh, (byte) resetKeyLow);
          Method wizard = ReflectionBridge.method(-8551154243841189305L, form);
          try {
            wizard.invoke(null, d);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Runs on every path that was not refused, passing the current settings and doneKey.
      Object[] f = ReflectionBridge.args(
          ReflectionBridge.field(-8551351939450312310L, form).get(this),
          doneKey
      );
      Method done = ReflectionBridge.method(-8551295842017264530L, form);
      try {
        done.invoke(null, f);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // DialogWrapper.close gets the int that the hook was called with: 1 from doCancelAction, 0
      // from doOKAction and onConfirm.
      close(updateStep);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets a UI object from a static method, computes a value from a field of this, and applies a
   * static property with that value to the UI object. It is registered with the content panel in
   * createContentComponent.
   */
  private void reportStatus() {
    try {
      long key = 133012917689841L;
      long uiKey = key ^ 0x5e5d7e1c8e9dL;
      long valueKey = key ^ 0x3c61d99d3efL;
      long valueKeyHigh = valueKey >>> 8;
      int valueKeyLow = (int) (valueKey << 56 >>> 56);
      long applyKey = key ^ 0x26f8cdae00ebL;
      Object[] uiArgs = ReflectionBridge.args(uiKey);
      Method getUi = ReflectionBridge.method(-7180999514853847395L, key);
      Object ui;
      try {
        ui = getUi.invoke(null, uiArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The property is read from a static field, so the receiver passed to get is null.
      Object property = ReflectionBridge.field(-6943472741256154769L, key).get(null);
      Object[] valueArgs = ReflectionBridge.args(
          ReflectionBridge.field(-6948994767885087146L, key).get(this),
          valueKeyHigh,
          (byte) valueKeyLow
      );
      Method computeValue = ReflectionBridge.method(-6948456676697697046L, key);
      Object value;
      try {
        value = computeValue.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order is property, applyKey, value, and the call is made on the UI object
      // obtained above.
      Object[] w = ReflectionBridge.args(property, applyKey, value);
      Method applyStatus = ReflectionBridge.method(-6948239932644967958L, key);
      try {
        applyStatus.invoke(ui, w);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps onConfirm for the Supplier given to the survey context, so the context triggers the same
   * hook pattern as OK.
   */
  private Runnable getConfirmAction() {
    return this::onConfirm;
  }

  /**
   * Calls a hook on this dialog with a split key and 0, using its own method id, separate from
   * doOKAction's.
   */
  private void onConfirm() {
    try {
      long key = 70277277713511L;
      long flowKey = key ^ 0x4b79d4ce0f57L;
      // The 0 matches doOKAction's trailing int.
      Object[] hookArgs = ReflectionBridge.args(flowKey >>> 8, (byte) (int) (flowKey << 56 >>> 56), 0);
      Method hook = ReflectionBridge.method(-8790757934954682633L, key);
      try {
        hook.invoke(this, hookArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses the OK button text. The listener's Boolean, or failing that the settings check,
   * selects between a fixed message and text built from the settings.
   */
  private void updateOkButtonText(final Boolean currentWizardStep) {
    try {
      long key = 48437293711152L;
      long checkKey = key ^ 0x63da83e5d7d5L;
      long messageKey = key ^ 0x1ae69bda2b2dL;
      long textKey = key ^ 0x5e9cd6ed4e43L;
      long textKeyHigh = textKey >>> 8;
      int textKeyLow = (int) (textKey << 56 >>> 56);

      // Unboxing the parameter. A null value raises NullPointerException, which leaves through
      // rethrow.
      boolean notLast = currentWizardStep;
      // Only a false argument consults the settings, so true always selects the fixed message.
      if (!notLast) {
        ConsentSettings currentSettings = (ConsentSettings) ReflectionBridge.field(9030603635829677450L, key).get(this);
        Object[] a = ReflectionBridge.args(checkKey);
        Method isNotLastStep = ReflectionBridge.method(9030506313991893774L, key);
        try {
          notLast = (Boolean) isNotLastStep.invoke(currentSettings, a);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String confirmText;
      // The fixed message comes from a static method given messageKey and one decoded table entry,
      // with no format arguments.
      if (notLast) {
        Object[] messageArgs = ReflectionBridge.args(
            messageKey,
            decodeString(1347399600 + (char) -5238, -1347399600 + -(char) -10074, (int) key),
            new Object[0]
        );
        Method message = ReflectionBridge.method(9102965567851919027L, key);
        try {
          confirmText = (String) message.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Otherwise the text is built by a static method from the settings and the split textKey.
        ConsentSettings currentSettings = (ConsentSettings) ReflectionBridge.field(9030603635829677450L, key).get(this);
        Object[] d = ReflectionBridge.args(currentSettings, textKeyHigh, (byte) textKeyLow);
        Method createOkButtonText = ReflectionBridge.method(9030471649669368844L, key);
        try {
          confirmText = (String) createOkButtonText.invoke(null, d);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Applied once per call, so each listener event replaces the previous text.
      setOKButtonText(confirmText);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns table entry (skew ^ mul ^ 0xffffe40e) & 0xFFFF and decodes it on first use. The first
   * character picks a base from a 256-case table, which is combined with pos ^ mul to seed two
   * running XOR streams for even and odd positions. Later calls with the same index return the
   * cached String whatever pos is.
   */
  private static String decodeString(final int skew, final int pos, final int mul) {
    // Masked to 16 bits but not bounded to the table size. Arguments giving 13 or more throw
    // ArrayIndexOutOfBoundsException.
    final int hash = (skew ^ mul ^ 0xffffe40e) & 0xFFFF;
    if (decodedStrings[hash] == null) {
      final char[] chars = strings[hash].toCharArray();
      int anchor;
      // Uses only the first character's low byte. The cases cover 0 to 254, and 255 falls to the
      // default.
      switch (chars[0] & 0xFF) {
        case 0: anchor = 129; break;
        case 1: anchor = 144; break;
        case 2: anchor = 118; break;
        case 3: anchor = 155; break;
        case 4: anchor = 200; break;
        case 5: anchor = 85; break;
        case 6: anchor = 209; break;
        case 7: anchor = 187; break;
        case 8: anchor = 50; break;
        case 9: anchor = 224; break;
        case 10: anchor = 157; break;
        case 11: anchor = 130; break;
        case 12: anchor = 184; break;
        case 13: anchor = 9; break;
        case 14: anchor = 99; break;
        case 15: anchor = 163; break;
        case 16: anchor = 164; break;
        case 17: anchor = 92; break;
        case 18: anchor = 202; break;
        case 19: anchor = 122; break;
        case 20: anchor = 221; break;
        case 21: anchor = 167; break;
        case 22: anchor = 243; break;
        case 23: anchor = 52; break;
        case 24: anchor = 201; break;
        case 25: anchor = 128; break;
        case 26: anchor = 153; break;
        case 27: anchor = 217; break;
        case 28: anchor = 94; break;
        case 29: anchor = 28; break;
        case 30: anchor = 72; break;
        case 31: anchor = 20; break;
        case 32: anchor = 90; break;
        case 33: anchor = 58; break;
        case 34: anchor = 254; break;
        case 35: anchor = 106; break;
        case 36: anchor = 75; break;
        case 37: anchor = 156; break;
        case 38: anchor = 126; break;
        case 39: anchor = 54; break;
        case 40: anchor = 208; break;
        case 41: anchor = 194; break;
        case 42: anchor = 87; break;
        case 43: anchor = 91; break;
        case 44: anchor = 248; break;
        case 45: anchor = 36; break;
        case 46: anchor = 21; break;
        case 47: anchor = 110; break;
        case 48: anchor = 232; break;
        case 49: anchor = 47; break;
        case 50: anchor = 48; break;
        case 51: anchor = 113; break;
        case 52: anchor = 172; break;
        case 53: anchor = 220; break;
        case 54: anchor = 2; break;
        case 55: anchor = 37; break;
        case 56: anchor = 203; break;
        case 57: anchor = 15; break;
        case 58: anchor = 3; break;
        case 59: anchor = 30; break;
        case 60: anchor = 10; break;
        case 61: anchor = 226; break;
        case 62: anchor = 81; break;
        case 63: anchor = 236; break;
        case 64: anchor = 79; break;
        case 65: anchor = 121; break;
        case 66: anchor = 101; break;
        case 67: anchor = 170; break;
        case 68: anchor = 35; break;
        case 69: anchor = 84; break;
        case 70: anchor = 44; break;
        case 71: anchor = 57; break;
        case 72: anchor = 115; break;
        case 73: anchor = 227; break;
        case 74: anchor = 186; break;
        case 75: anchor = 73; break;
        case 76: anchor = 70; break;
        case 77: anchor = 31; break;
        case 78: anchor = 199; break;
        case 79: anchor = 109; break;
        case 80: anchor = 168; break;
        case 81: anchor = 88; break;
        case 82: anchor = 195; break;
        case 83: anchor = 133; break;
        case 84: anchor = 56; break;
        case 85: anchor = 241; break;
        case 86: anchor = 216; break;
        case 87: anchor = 154; break;
        case 88: anchor = 32; break;
        case 89: anchor = 233; break;
        case 90: anchor = 55; break;
        case 91: anchor = 246; break;
        case 92: anchor = 230; break;
        case 93: anchor = 26; break;
        case 94: anchor = 41; break;
        case 95: anchor = 51; break;
        case 96: anchor = 135; break;
        case 97: anchor = 173; break;
        case 98: anchor = 253; break;
        case 99: anchor = 83; break;
        case 100: anchor = 148; break;
        case 101: anchor = 174; break;
        case 102: anchor = 206; break;
        case 103: anchor = 46; break;
        case 104: anchor = 137; break;
        case 105: anchor = 151; break;
        case 106: anchor = 40; break;
        case 107: anchor = 234; break;
        case 108: anchor = 239; break;
        case 109: anchor = 196; break;
        case 110: anchor = 116; break;
        case 111: anchor = 171; break;
        case 112: anchor = 22; break;
        case 113: anchor = 251; break;
        case 114: anchor = 218; break;
        case 115: anchor = 160; break;
        case 116: anchor = 219; break;
        case 117: anchor = 39; break;
        case 118: anchor = 146; break;
        case 119: anchor = 238; break;
        case 120: anchor = 192; break;
        case 121: anchor = 212; break;
        case 122: anchor = 117; break;
        case 123: anchor = 108; break;
        case 124: anchor = 68; break;
        case 125: anchor = 138; break;
        case 126: anchor = 112; break;
        case 127: anchor = 25; break;
        case 128: anchor = 24; break;
        case 129: anchor = 142; break;
        case 130: anchor = 123; break;
        case 131: anchor = 34; break;
        case 132: anchor = 82; break;
        case 133: anchor = 242; break;
        case 134: anchor = 61; break;
        case 135: anchor = 23; break;
        case 136: anchor = 53; break;
        case 137: anchor = 45; break;
        case 138: anchor = 228; break;
        case 139: anchor = 158; break;
        case 140: anchor = 60; break;
        case 141: anchor = 98; break;
        case 142: anchor = 105; break;
        case 143: anchor = 18; break;
        case 144: anchor = 191; break;
        case 145: anchor = 198; break;
        case 146: anchor = 127; break;
        case 147: anchor = 255; break;
        case 148: anchor = 125; break;
        case 149: anchor = 175; break;
        case 150: anchor = 215; break;
        case 151: anchor = 131; break;
        case 152: anchor = 19; break;
        case 153: anchor = 49; break;
        case 154: anchor = 38; break;
        case 155: anchor = 189; break;
        case 156: anchor = 211; break;
        case 157: anchor = 181; break;
        case 158: anchor = 162; break;
        case 159: anchor = 17; break;
        case 160: anchor = 143; break;
        case 161: anchor = 240; break;
        case 162: anchor = 65; break;
        case 163: anchor = 188; break;
        case 164: anchor = 5; break;
        case 165: anchor = 150; break;
        case 166: anchor = 225; break;
        case 167: anchor = 190; break;
        case 168: anchor = 12; break;
        case 169: anchor = 43; break;
        case 170: anchor = 182; break;
        case 171: anchor = 237; break;
        case 172: anchor = 169; break;
        case 173: anchor = 214; break;
        case 174: anchor = 247; break;
        case 175: anchor = 74; break;
        case 176: anchor = 183; break;
        case 177: anchor = 6; break;
        case 178: anchor = 62; break;
        case 179: anchor = 78; break;
        case 180: anchor = 1; break;
        case 181: anchor = 102; break;
        case 182: anchor = 207; break;
        case 183: anchor = 111; break;
        case 184: anchor = 244; break;
        case 185: anchor = 104; break;
        case 186: anchor = 11; break;
        case 187: anchor = 180; break;
        case 188: anchor = 166; break;
        case 189: anchor = 141; break;
        case 190: anchor = 95; break;
        case 191: anchor = 86; break;
        case 192: anchor = 103; break;
        case 193: anchor = 0; break;
        case 194: anchor = 178; break;
        case 195: anchor = 145; break;
        case 196: anchor = 29; break;
        case 197: anchor = 132; break;
        case 198: anchor = 114; break;
        case 199: anchor = 66; break;
        case 200: anchor = 63; break;
        case 201: anchor = 222; break;
        case 202: anchor = 7; break;
        case 203: anchor = 249; break;
        case 204: anchor = 161; break;
        case 205: anchor = 100; break;
        case 206: anchor = 16; break;
        case 207: anchor = 213; break;
        case 208: anchor = 152; break;
        case 209: anchor = 77; break;
        case 210: anchor = 67; break;
        case 211: anchor = 120; break;
        case 212: anchor = 231; break;
        case 213: anchor = 223; break;
        case 214: anchor = 42; break;
        case 215: anchor = 204; break;
        case 216: anchor = 149; break;
        case 217: anchor = 185; break;
        case 218: anchor = 119; break;
        case 219: anchor = 107; break;
        case 220: anchor = 71; break;
        case 221: anchor = 197; break;
        case 222: anchor = 147; break;
        case 223: anchor = 176; break;
        case 224: anchor = 235; break;
        case 225: anchor = 250; break;
        case 226: anchor = 134; break;
        case 227: anchor = 252; break;
        case 228: anchor = 177; break;
        case 229: anchor = 159; break;
        case 230: anchor = 124; break;
        case 231: anchor = 229; break;
        case 232: anchor = 140; break;
        case 233: anchor = 89; break;
        case 234: anchor = 8; break;
        case 235: anchor = 193; break;
        case 236: anchor = 64; break;
        case 237: anchor = 93; break;
        case 238: anchor = 205; break;
        case 239: anchor = 96; break;
        case 240: anchor = 210; break;
        case 241: anchor = 27; break;
        case 242: anchor = 76; break;
        case 243: anchor = 245; break;
        case 244: anchor = 80; break;
        case 245: anchor = 165; break;
        case 246: anchor = 69; break;
        case 247: anchor = 14; break;
        case 248: anchor = 4; break;
        case 249: anchor = 179; break;
        case 250: anchor = 59; break;
        case 251: anchor = 139; break;
        case 252: anchor = 13; break;
        case 253: anchor = 33; break;
        case 254: anchor = 97; break;
        default: anchor = 136; break;
      }
      final int localMul = pos ^ mul;
      // Subtracts the base modulo 256. A low byte of 10 with base 129 gives -119, and adding 256
      // makes it 137.
      int counter = (localMul & 0xFF) - anchor;
      if (counter < 0) {
        counter += 256;
      }
      // The second byte of pos ^ mul, reduced the same way to a value from 0 to 255.
      int step = ((localMul & 0xFFFF) >>> 8) - anchor;
      if (step < 0) {
        step += 256;
      }
      // Even positions use counter and odd positions use step, so the two streams advance
      // independently.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ counter);
          // Rotates the 8-bit value right by 3, then mixes in the decoded character. For counter
          // 1, 1 >>> 3 | 1 << 5 is 32 before the XOR, and & 0xFF keeps it within a byte.
          counter = ((counter >>> 3 | counter << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ step);
          step = ((step >>> 3 | step << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interned and cached. Concurrent first calls may both decode the same entry, and each
      // stores an equal result.
      decodedStrings[hash] = new String(chars).intern();
    }
    return decodedStrings[hash];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so checked exceptions pass through undeclared. It never
    // returns; the RuntimeException return type only lets callers write throw rethrow(x) as the
    // last statement.
    throw (T) thrown;
  }
}
