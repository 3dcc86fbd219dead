/*
 * Builds a Swing panel for a link: a label and text field, a row of buttons (start, an optional
 * cancel, copy and paste), a separator, and a row holding a close button, all laid out with
 * GroupLayout inside a LoadingDecorator. Most calls to collaborators go through ReflectionBridge.
 * A method or field handle is looked up by a long id plus a key and invoked with arguments packed
 * by ReflectionBridge.args. Each private method gets a key, and sometimes a byte mode, and derives
 * the keys for its own calls from it by XOR and shifts. The constructor registers consumers on the
 * selection model that store boolean state through field handles and then call update methods.
 * Those update methods recompute the loading overlay and the button and field enablement from that
 * state.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.Diagnostics;
import com.intellij.ide.client.ComponentSource;
import com.intellij.ide.client.StateHelper;
import com.intellij.ide.codewithme.client.proxy.AccessSettings;
import com.intellij.ide.codewithme.client.proxy.SelectionModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class InvitePanel extends ResourceStrings<SelectionModel> {
  @NotNull
  private final StateHelper stateHolder = new StateHelper();
  @NotNull
  private final JButton startButton;
  @Nullable
  private final JButton cancelButton;
  @NotNull
  private final JButton copyButton;
  @NotNull
  private final JButton pasteButton;
  @NotNull
  private final JBTextField linkField;
  @NotNull
  private final JButton closeButton;
  @NotNull
  private final LoadingDecorator loadingDecorator;
  /**
   * In the shown code these flags are never touched by name; all boolean state is read and written
   * through ReflectionBridge.field handles.
   */
  private boolean loading;
  private boolean updating;
  private boolean hasLink;
  private boolean sharing;
  private boolean copyEnabled;
  private boolean joinEnabled;
  private boolean cancelable;
  /**
   * Filled once by the static initializer with up to 16 entries that are still encoded;
   * decodeString decodes them on demand.
   */
  private static final String[] encodedStrings;
  /**
   * Decode cache parallel to encodedStrings, with the same 16 slots; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: two blocks of length-prefixed chunks, the first XORed with salt 14, the second with 11.
  static {
    // Each chunk advances count by one, so the data can hold at most 16 chunks before the array
    // index runs out.
    String[] strings = new String[16];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk is 24 chars long (char 0x18). Each later chunk's length is the char that
    // directly follows the previous chunk.
    char chunkLength = '\u0018';
    // Starting at -1 lets the increment at the top of the loop land on index 0 for the first
    // chunk. For later chunks the same increment skips over the length char.
    int offset = -1;
    int salt = 14;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position and is combined with the block salt.
        // For example, index 9 gives 9 % 7 = 2 and mask 105; with salt 14 the char is XORed with
        // 14 ^ 105 = 103.
        switch (index % 7) {
          case 0:
            mask = 24;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 96;
            break;
          case 4:
            mask = 112;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 26;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes repeated entries share one String instance.
      strings[count++] = new String(chars).intern();
      // If data remains after this chunk, the char at the new offset becomes the next chunk length
      // and the loop continues in the same block.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Only the second block ends the loop; the first block falls through to the reset below.
      if (lastBlock) {
        break;
      }
      // The reset restarts at offset -1 with chunk length 24 and salt 11. Setting lastBlock makes
      // this the final pass.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      offset = -1;
      salt = 11;
      lastBlock = true;
    }
    encodedStrings = strings;
    // No entry is decoded here; decodeString fills slots lazily.
    decodedStrings = new String[16];
  }

  /**
   * The caller's key seeds every derived key used by the constructor's reflective calls. The
   * constructor also registers two consumers with the selection model, which keep the panel's
   * state in step with it afterwards.
   */
  InvitePanel(@NotNull ComponentSource componentSource, @NotNull SelectionModel selectionModel,
              @NotNull Disposable parentDisposable, long key) {
    // The superclass gets its own derived key along with the selection model.
    super(key ^ 0x51bcae6d141cL, selectionModel);
    // Each reflective call gets its own key, made by XORing the constructor key with a fixed
    // constant.
    long panelKey = key ^ 0x36c8214b3a38L;
    long messageKey = key ^ 0x44f83f5ec2d9L;
    long fieldKey = key ^ 0x493253160040L;
    long startKey = key ^ 0xefd08d4f2e5L;
    long cancelKey = key ^ 0x7884178d05feL;
    long buttonBits = key ^ 0xa1ff4856220L;
    // A derived value is split into a high part and its low byte, which are passed as a long and a
    // byte. For buttonBits = 0x1234, buttonKey = 0x12 and buttonLow = 0x34. updateLoading and
    // updateButtons reverse this split with key << 8 | mode.
    long buttonKey = buttonBits >>> 8;
    int buttonLow = (int) (buttonBits << 56 >>> 56);
    long closeKey = key ^ 0x4423981f7282L;
    long rowKey = key ^ 0x306fb6e43ce5L;
    long bindBits = key ^ 0xe62129b3882L;
    long bindKey = bindBits >>> 8;
    int bindLow = (int) (bindBits << 56 >>> 56);
    long accessBits = key ^ 0x7f201cc443eL;
    long accessKey = accessBits >>> 8;
    int accessLow = (int) (accessBits << 56 >>> 56);
    long pairKey = key ^ 0x5f0a23f0ca2fL;
    // Checked at the end of the constructor: if key is positive and this table is null, a report
    // is sent through Diagnostics.
    String[] guard = ResourceStrings.table();
    try {
      // The inner panel comes from a static reflective call that receives a GridBagLayout. That
      // layout is replaced by the GroupLayout installed below.
      Object[] args = ReflectionBridge.args(panelKey, new GridBagLayout());
      Method method = ReflectionBridge.method(-7756108554873426884L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the target method's own exception reach the
        // caller, not the reflection wrapper. Every reflective call in this class repeats this
        // pattern.
        throw e.getTargetException();
      }
      // A 1x1 grid makes the decorator's component, the only child added, fill the whole panel.
      setLayout(new GridLayout(1, 1));
      // The decorator wraps the inner panel and is tied to parentDisposable, so its lifetime
      // follows that parent.
      loadingDecorator = new LoadingDecorator(panel, parentDisposable, 300);
      // The decorator is read back through a field handle instead of the local variable; the same
      // handle is read again when the component is added.
      LoadingDecorator decorator = (LoadingDecorator) ReflectionBridge.field(-7693618632159896807L, key).get(this);
      // The string codes of successive lookups differ by one, and each carries its own salt. Both
      // are combined inside decodeString with the low 32 bits of key, since (int) key truncates
      // it.
      args = ReflectionBridge.args(messageKey, decodeString(-187430100 - -11788, 187430100 - 29330, (int) key),
          new Object[0]);
      // Every text lookup in the constructor reuses this one method id with messageKey, a decoded
      // entry and an empty Object array.
      method = ReflectionBridge.method(-7520900417381195961L, key);
      String loadingText;
      try {
        loadingText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // The decorator's component is added, not the inner panel, so the loading overlay covers
      // every control on the panel.
      add(((LoadingDecorator) ReflectionBridge.field(-7693618632159896807L, key).get(this)).getComponent());
      // The groups are installed while still empty and filled in later. GroupLayout keeps them by
      // reference, so components added afterwards still take effect.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      args = ReflectionBridge.args(messageKey, decodeString(-187430100 - -11789, 187430100 - 17411, (int) key),
          new Object[0]);
      method = ReflectionBridge.method(-7520900417381195961L, key);
      String labelText;
      try {
        labelText = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel linkLabel = new JLabel(labelText);
      // A 30-column width only sets the field's preferred width; the layout may stretch it.
      linkField = new JBTextField(30);
      // A static reflective call receives fieldKey and the value of a field handle before the
      // field is configured further.
      args = ReflectionBridge.args(fieldKey, ReflectionBridge.field(-7693689521857234962L, key).get(this));
      method = ReflectionBridge.method(-7755271471087062245L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // StatusText empty text is painted only while the field holds no text.
      StatusText emptyText = ((JBTextField) ReflectionBridge.field(-7693689521857234962L, key).get(this))
          .getEmptyText();
      args = ReflectionBridge.args(messageKey, decodeString(-187430100 - -11790, 187430100 - 21194, (int) key),
          new Object[0]);
      method = ReflectionBridge.method(-7520900417381195961L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      // Linking the label to the field lets the label's mnemonic and accessibility name refer to
      // the field.
      linkLabel.setLabelFor((JBTextField) ReflectionBridge.field(-7693689521857234962L, key).get(this));
      args = ReflectionBridge.args(messageKey, decodeString(-187430100 - -11791, 187430100 - 5795, (int) key),
          new Object[0]);
      method = ReflectionBridge.method(-7520900417381195961L, key);
      Object startText;
      try {
        startText = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The selection model is passed to a static reflective call before the start button exists.
      args = ReflectionBridge.args(selectionModel);
      method = ReflectionBridge.method(-7762809548477521676L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The start button is built by an instance call that gets its text, a Runnable that calls
      // selectionModel.activate(), and startKey. The result is assigned straight to the final
      // field.
      args = ReflectionBridge.args(startText, (Runnable) () -> selectionModel.activate(), startKey);
      method = ReflectionBridge.method(-7765431125498277234L, key);
      try {
        startButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((JButton) ReflectionBridge.field(-7693420550306882679L, key).get(this)).setEnabled(false);
      // cancelButton is declared @Nullable, so the value this call returns may be null.
      // updateButtons checks for null before using the optional button it reads.
      args = ReflectionBridge.args(cancelKey);
      method = ReflectionBridge.method(-7764458876915657759L, key);
      try {
        cancelButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(messageKey, decodeString(-187430100 - -11792, -187430100 - -29649, (int) key),
          new Object[0]);
      method = ReflectionBridge.method(-7520900417381195961L, key);
      Object copyText;
      try {
        copyText = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Copy and paste buttons come from the same method id with the same buttonKey and buttonLow;
      // only their texts differ.
      args = ReflectionBridge.args(copyText, buttonKey, (byte) buttonLow);
      method = ReflectionBridge.method(-7639800987502177790L, key);
      try {
        copyButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(messageKey, decodeString(-187430100 - -11793, 187430100 - 19601, (int) key),
          new Object[0]);
      method = ReflectionBridge.method(-7520900417381195961L, key);
      Object pasteText;
      try {
        pasteText = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(pasteText, buttonKey, (byte) buttonLow);
      method = ReflectionBridge.method(-7639800987502177790L, key);
      try {
        pasteButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((JButton) ReflectionBridge.field(-7693524994130479226L, key).get(this)).setEnabled(false);
      args = ReflectionBridge.args(closeKey);
      method = ReflectionBridge.method(-7693279999809081035L, key);
      try {
        closeButton = (JButton) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first row gets all four buttons in one array, including the nullable cancel button.
      args = ReflectionBridge.args(rowKey, new JComponent[]{startButton, cancelButton, copyButton, pasteButton});
      method = ReflectionBridge.method(-7754074573568387352L, key);
      JComponent firstRow;
      try {
        firstRow = (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The separator's colour is taken from the current theme, so it follows theme changes made
      // before construction.
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      args = ReflectionBridge.args(rowKey, new JComponent[]{closeButton});
      method = ReflectionBridge.method(-7754074573568387352L, key);
      JComponent secondRow;
      try {
        secondRow = (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Horizontally the label comes first, then a scaled 4-pixel gap, then a LEADING parallel
      // group, so the field, both rows and the separator all start at the same x.
      horizontalGroup
          .addComponent(linkLabel)
          .addGap(JBUI.scale(4)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent((JBTextField) ReflectionBridge.field(-7693689521857234962L, key).get(this))
          .addComponent(firstRow)
          .addComponent(separator)
          .addComponent(secondRow));
      // The label and field share a BASELINE row so their text lines up. The arguments -1, -1, -2
      // are DEFAULT_SIZE for minimum and preferred and PREFERRED_SIZE for maximum, so none of
      // these components grows taller than its preferred height.
      verticalGroup
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(linkLabel, -1, -1, -2)
          .addComponent((JBTextField) ReflectionBridge.field(-7693689521857234962L, key).get(this), -1, -1, -2))
          .addGap(JBUI.scale(8))
          .addComponent(firstRow, -1, -1, -2)
          .addGap(JBUI.scale(8))
          .addComponent(separator, -1, -1, -2)
          .addGap(JBUI.scale(8))
          .addComponent(secondRow, -1, -1, -2);
      // Axis 0 is SwingConstants.HORIZONTAL. The two rows and the separator are forced to share
      // one width, that of the widest of them.
      layout.linkSize(0, new Component[]{firstRow, separator, secondRow});
      // This instance call gets bindKey split into a long and a byte, plus the value of the text
      // field handle.
      args = ReflectionBridge.args(bindKey, (byte) bindLow, ReflectionBridge.field(-7693689521857234962L, key).get(this));
      method = ReflectionBridge.method(-7765381119216964584L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((JBTextField) ReflectionBridge.field(-7693689521857234962L, key).get(this)).getDocument()
          .addDocumentListener(new FieldChangeListener(this));
      ((JButton) ReflectionBridge.field(-7871062862096890555L, key).get(this)).addActionListener(event -> {
        try {
          long listenerKey = 32890119348079L;
          Object[] listenerArgs = ReflectionBridge.args(listenerKey ^ 0x6c99ec09b241L);
          Method action = ReflectionBridge.method(6587762583408013304L, listenerKey);
          try {
            action.invoke(selectionModel, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      ((JButton) ReflectionBridge.field(-7693524994130479226L, key).get(this)).addActionListener(event -> {
        try {
          long listenerKey = 134229712806580L;
          Object[] listenerArgs = ReflectionBridge.args(listenerKey ^ 0x74f5c0da62ceL);
          Method action = ReflectionBridge.method(-6435395115318303258L, listenerKey);
          try {
            action.invoke(this, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      // The consumer receives AccessSettings from the selection model. It registers through an
      // instance call on the model together with a static field value, accessKey and its low byte.
      args = ReflectionBridge.args(accessKey, ReflectionBridge.field(-7732156230046681661L, key).get(null),
          (Consumer<AccessSettings>) accessSettings -> {
        try {
          long settingsKey = 22155121559824L;
          long hostKey = settingsKey ^ 0x24600e106b9L;
          long checkBits = settingsKey ^ 0x25c330f0fc11L;
          long checkKey = checkBits >>> 8;
          int checkLow = (int) (checkBits << 56 >>> 56);
          long refreshBits = settingsKey ^ 0x4cd5ce73e6daL;
          long refreshKey = refreshBits >>> 8;
          int refreshLow = (int) (refreshBits << 56 >>> 56);
          long linkKey = settingsKey ^ 0x215c83fa3ae8L;
          String[] settingsGuard = ResourceStrings.table();
          // host changes only when settings are present and the getter returns non-null, so the
          // calls below never receive a null host.
          String host = "";
          // Without the string table the consumer returns at once and leaves all state unchanged.
          if (settingsGuard == null) {
            return;
          }
          if (accessSettings != null) {
            Object[] hostArgs = ReflectionBridge.args(hostKey);
            Method hostGetter = ReflectionBridge.method(-8394711400736087009L, settingsKey);
            String value;
            try {
              value = (String) hostGetter.invoke(accessSettings, hostArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (value != null) {
              host = value;
            }
          }
          // The check runs on an object read from a field handle and receives the host plus a key
          // split into long and byte.
          Object helper = ReflectionBridge.field(-8281620918340997153L, settingsKey).get(this);
          Object[] checkArgs = ReflectionBridge.args(host, checkKey, (byte) checkLow);
          Method check = ReflectionBridge.method(-8281527288864179128L, settingsKey);
          boolean valid;
          try {
            valid = (Boolean) check.invoke(helper, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The check result is stored before the refresh runs, so the refresh already sees the
          // new value.
          ReflectionBridge.field(-8281645925227582913L, settingsKey).setBoolean(this, valid);
          Object[] refreshArgs = ReflectionBridge.args(refreshKey, (byte) refreshLow);
          Method refresh = ReflectionBridge.method(-8281700527469675373L, settingsKey);
          try {
            refresh.invoke(this, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The host string is passed on last, after the flag update and the refresh.
          Object[] linkArgs = ReflectionBridge.args(host, linkKey);
          Method setLink = ReflectionBridge.method(-8281485450724446418L, settingsKey);
          try {
            setLink.invoke(this, linkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      }, (byte) accessLow);
      method = ReflectionBridge.method(-7736265157432631687L, key);
      try {
        method.invoke(selectionModel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second consumer is registered, taking a Pair whose two halves are read as
      // AccessSettings. It registers with two static field values and pairKey.
      args = ReflectionBridge.args(ReflectionBridge.field(-7733838683513288613L, key).get(null), pairKey,
          ReflectionBridge.field(-7732156230046681661L, key).get(null), (Consumer<Pair>) pair -> {
        try {
          long pairLambdaKey = 112011055054925L;
          long enabledKey = pairLambdaKey ^ 0x5c531bb21218L;
          long updateBits = pairLambdaKey ^ 0x573e94f79f53L;
          long updateKey = updateBits >>> 8;
          int updateLow = (int) (updateBits << 56 >>> 56);
          String[] pairGuard = ResourceStrings.table();
          AccessSettings first = (AccessSettings) pair.first;
          AccessSettings second = (AccessSettings) pair.second;
          boolean hasSharedFiles = false;
          // With the table present, a null first half leaves the flag false instead of calling
          // through. The second half is handled the same way with the same method id.
          if (pairGuard == null || first != null) {
            Object[] enabledArgs = ReflectionBridge.args(enabledKey);
            Method isEnabled = ReflectionBridge.method(-4450409717713129096L, pairLambdaKey);
            try {
              hasSharedFiles = (Boolean) isEnabled.invoke(first, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          ReflectionBridge.field(-4301045326062875403L, pairLambdaKey).setBoolean(this, hasSharedFiles);
          boolean hasSharedVcs = false;
          if (pairGuard == null || second != null) {
            Object[] enabledArgs = ReflectionBridge.args(enabledKey);
            Method isEnabled = ReflectionBridge.method(-4450409717713129096L, pairLambdaKey);
            try {
              hasSharedVcs = (Boolean) isEnabled.invoke(second, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          ReflectionBridge.field(-4301379969701203606L, pairLambdaKey).setBoolean(this, hasSharedVcs);
          // The update runs only after both flags are stored, so it never sees one new flag and
          // one stale flag.
          Object[] updateArgs = ReflectionBridge.args(updateKey, (byte) updateLow);
          Method update = ReflectionBridge.method(-4300998765024671363L, pairLambdaKey);
          try {
            update.invoke(this, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      // Registration happens last, after every control and listener exists, so any immediate
      // callback finds the panel fully built.
      method = ReflectionBridge.method(-7755872600899615798L, key);
      try {
        method.invoke(selectionModel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && guard == null) {
        Diagnostics.report("");
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Sets a flag and refreshes before issuing the request, so the view reflects the pending state
   * during the call. The object returned by the model then gets a completion callback attached
   * through a further reflective call.
   */
  private void runAction(long key) {
    try {
      // The refresh key is split into a long and a byte, matching the parameters of the update
      // methods.
      long refreshBits = key ^ 0x3c0005519f64L;
      long refreshKey = refreshBits >>> 8;
      int refreshLow = (int) (refreshBits << 56 >>> 56);
      long requestKey = key ^ 0x37b96b1c96daL;
      ReflectionBridge.field(-4289178628272729364L, key).setBoolean(this, true);
      Object[] args = ReflectionBridge.args(refreshKey, (byte) refreshLow);
      Method method = ReflectionBridge.method(-4289499047809939126L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The selection model is read through a field handle, not the constructor parameter, because
      // this runs after construction.
      SelectionModel model = (SelectionModel) ReflectionBridge.field(-4403881051890994584L, key).get(this);
      args = ReflectionBridge.args(requestKey);
      method = ReflectionBridge.method(-4289186625533738208L, key);
      Object future;
      try {
        future = method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Once the request completes, the busy flag is cleared and the view refreshed.
      args = ReflectionBridge.args((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long doneKey = 116588433485049L;
          long doneBits = doneKey ^ 0x58e853fbf3e7L;
          long doneRefreshKey = doneBits >>> 8;
          int doneRefreshLow = (int) (doneBits << 56 >>> 56);
          ReflectionBridge.field(-6270521223760757137L, doneKey).setBoolean(this, false);
          Object[] doneArgs = ReflectionBridge.args(doneRefreshKey, (byte) doneRefreshLow);
          Method doneMethod = ReflectionBridge.method(-6270198429133838903L, doneKey);
          try {
            doneMethod.invoke(this, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      // The callback is attached by an instance call on the returned object; until then only the
      // first refresh has run.
      method = ReflectionBridge.method(-4363015795022813036L, key);
      try {
        method.invoke(future, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Recomputes whether the loading overlay should show and updates the decorator to match.
   */
  private void updateLoading(long key, byte mode) {
    try {
      // Rebuilds the full key from its high part and low byte. key 0x12 with mode 0x34 gives
      // 0x1234. A negative mode such as -1 still contributes only 0xFF, because the shifts keep
      // its low 8 bits.
      long fullKey = key << 8 | (long) mode << 56 >>> 56;
      long notifyBits = fullKey ^ 0x6a12a58730d4L;
      long notifyKey = notifyBits >>> 8;
      int notifyLow = (int) (notifyBits << 56 >>> 56);
      String[] guard = ResourceStrings.table();
      // busy starts from one flag and, when the table is present and it is false, becomes true if
      // either of two other flags is set.
      boolean busy = ReflectionBridge.field(6565343559658804134L, fullKey).getBoolean(this);
      if (guard != null && !busy) {
        busy = ReflectionBridge.field(6565468203018694201L, fullKey).getBoolean(this)
            || ReflectionBridge.field(6565679548255096200L, fullKey).getBoolean(this);
      }
      boolean showing = ReflectionBridge.field(6564687639688302113L, fullKey).getBoolean(this);
      if (mode >= 0 && guard != null) {
        // Nothing changes when the stored state already matches the computed one, so repeated
        // calls are cheap and trigger no notification.
        if (showing == busy) {
          return;
        }
        ReflectionBridge.field(6564687639688302113L, fullKey).setBoolean(this, busy);
        Object target = this;
        if (key < 0L) {
          ((LoadingDecorator) target).stopLoading();
          return;
        }
        // After the new state is stored, a notifying call runs before the decorator is touched,
        // and the local copy is updated to match.
        Object[] args = ReflectionBridge.args(notifyKey, (byte) notifyLow);
        Method method = ReflectionBridge.method(6566067905928489629L, fullKey);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        showing = busy;
      }
      // With the table present, a shown state starts loading and returns; otherwise execution
      // falls through and loading is stopped.
      if (showing) {
        ((LoadingDecorator) ReflectionBridge.field(6692496861266285251L, fullKey).get(this)).startLoading(false);
        if (guard != null) {
          return;
        }
      }
      ((LoadingDecorator) ReflectionBridge.field(6692496861266285251L, fullKey).get(this)).stopLoading();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Recomputes the enabled state of the buttons and the text field from the stored flags. It is
   * meant to run after any flag change.
   */
  private void updateButtons(long key, byte mode) {
    try {
      // Same recombination of key and mode as in updateLoading.
      long fullKey = key << 8 | (long) mode << 56 >>> 56;
      String[] guard = ResourceStrings.table();
      JButton button = (JButton) ReflectionBridge.field(7797226453971133063L, fullKey).get(this);
      boolean enabled = ReflectionBridge.field(7767550735986478309L, fullKey).getBoolean(this);
      // With the table present, the first button is enabled only when its flag is set and the
      // second flag is clear.
      if (guard != null && enabled) {
        enabled = !ReflectionBridge.field(7768180157860544245L, fullKey).getBoolean(this);
      }
      button.setEnabled(enabled);
      JButton secondButton = (JButton) ReflectionBridge.field(7767149043688209483L, fullKey).get(this);
      // The second button, the optional button, the text field and the fourth button are all
      // enabled exactly when the second flag is clear, given the table is present.
      boolean secondEnabled = ReflectionBridge.field(7768180157860544245L, fullKey).getBoolean(this);
      if (guard != null) {
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);
      Object target = this;
      if (key >= 0L) {
        // The handle's value is checked for null before use because that button may be absent.
        if (guard != null && ReflectionBridge.field(7797292479860702645L, fullKey).get(this) != null) {
          JButton optionalButton = (JButton) ReflectionBridge.field(7797292479860702645L, fullKey).get(this);
          optionalButton.setEnabled(!ReflectionBridge.field(7768180157860544245L, fullKey).getBoolean(this));
        }
        target = ReflectionBridge.field(7797046813452865248L, fullKey).get(this);
      }
      JBTextField textField = (JBTextField) target;
      boolean fieldEnabled = ReflectionBridge.field(7768180157860544245L, fullKey).getBoolean(this);
      if (guard != null) {
        fieldEnabled = !fieldEnabled;
      }
      textField.setEnabled(fieldEnabled);
      JButton thirdButton = (JButton) ReflectionBridge.field(7797192373556842120L, fullKey).get(this);
      boolean thirdEnabled = ReflectionBridge.field(7767550735986478309L, fullKey).getBoolean(this);
      if (guard != null) {
        // For a positive key the third button follows the same rule as the first button. For other
        // keys it is enabled when its flag is clear.
        if (key > 0L) {
          thirdEnabled = thirdEnabled && !ReflectionBridge.field(7768180157860544245L, fullKey).getBoolean(this);
        } else {
          thirdEnabled = !thirdEnabled;
        }
      }
      thirdButton.setEnabled(thirdEnabled);
      JButton fourthButton = (JButton) ReflectionBridge.field(7767088126487401937L, fullKey).get(this);
      boolean fourthEnabled = ReflectionBridge.field(7768180157860544245L, fullKey).getBoolean(this);
      if (guard != null) {
        fourthEnabled = !fourthEnabled;
      }
      fourthButton.setEnabled(fourthEnabled);
      ((JButton) ReflectionBridge.field(7767088126487401937L, fullKey).get(this)).setVisible(true);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Sends the given string to the selection model: it is converted by a static call, then passed
   * with a static value and publishKey to a model method.
   */
  private void publish(@NotNull String pass, long key, byte mode) {
    try {
      long fullKey = key << 8 | (long) mode << 56 >>> 56;
      long publishKey = fullKey ^ 0x464b3e83422aL;
      String[] guard = ResourceStrings.table();
      // The flag guards against re-entering while the change is being pushed.
      if (ReflectionBridge.field(2605512647366756436L, fullKey).getBoolean(this)) {
        return;
      }
      // With the table present, a non-positive key or a second set flag also skips publishing.
      if (guard != null && (key <= 0L || ReflectionBridge.field(2605687036814401065L, fullKey).getBoolean(this))) {
        return;
      }
      // The flag is set before the model call and cleared in finally, so an exception from the
      // model cannot leave it stuck and block later publishes.
      ReflectionBridge.field(2605512647366756436L, fullKey).setBoolean(this, true);
      try {
        SelectionModel model = (SelectionModel) ReflectionBridge.field(2499518976766267962L, fullKey).get(this);
        Object kind = ReflectionBridge.field(2476406752243925807L, fullKey).get(null);
        Object[] args = ReflectionBridge.args(pass);
        Method method = ReflectionBridge.method(2474911207275736141L, fullKey);
        Object value;
        try {
          value = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = ReflectionBridge.args(publishKey, kind, value);
        method = ReflectionBridge.method(2468191207523385873L, fullKey);
        try {
          method.invoke(model, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        ReflectionBridge.field(2605512647366756436L, fullKey).setBoolean(this, false);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Writes text into the field while a flag is held. JBTextField.setText notifies document
   * listeners synchronously, so a listener that checks this flag sees it set during the write.
   */
  private void setLinkText(@NotNull String link, long key) {
    try {
      String[] guard = ResourceStrings.table();
      if (ReflectionBridge.field(-5190064498609746439L, key).getBoolean(this)) {
        return;
      }
      // Same skip rule as publish: with the table present, a non-positive key or a second set flag
      // leaves the field unchanged.
      if (guard != null && (key <= 0L || ReflectionBridge.field(-5190171343651546236L, key).getBoolean(this))) {
        return;
      }
      ReflectionBridge.field(-5190064498609746439L, key).setBoolean(this, true);
      try {
        ((JBTextField) ReflectionBridge.field(-5762706135081889070L, key).get(this)).setText(link);
      } finally {
        // Cleared in finally so a failing setText cannot leave further writes blocked.
        ReflectionBridge.field(-5190064498609746439L, key).setBoolean(this, false);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Does nothing for this panel; the key is ignored.
   */
  @Override
  void reset(long key) {
  }

  /**
   * Forwards to one method of the selection model, read through a field handle, with a key derived
   * by XOR.
   */
  void connect(long key) {
    try {
      long connectKey = key ^ 0x64aa1125dda1L;
      SelectionModel model = (SelectionModel) ReflectionBridge.field(2965721922806503842L, key).get(this);
      Object[] args = ReflectionBridge.args(connectKey);
      Method method = ReflectionBridge.method(3437418622715609101L, key);
      try {
        method.invoke(model, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int stringCode, int salt, int key) {
    // Only the low 16 bits pick the slot, and the result must fall in 0..15 to index the 16-entry
    // tables.
    int slot = (stringCode ^ key ^ 0xffffaffc) & 0xffff;
    // The cache is keyed by slot alone, so once an entry is decoded, later calls get the cached
    // string whatever salt they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      // The seed is picked by a lookup on the low byte of the entry's first char; each byte value
      // maps to one seed.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 121;
          break;
        case 1:
          seed = 38;
          break;
        case 2:
          seed = 67;
          break;
        case 3:
          seed = 250;
          break;
        case 4:
          seed = 92;
          break;
        case 5:
          seed = 24;
          break;
        case 6:
          seed = 144;
          break;
        case 7:
          seed = 2;
          break;
        case 8:
          seed = 222;
          break;
        case 9:
          seed = 239;
          break;
        case 10:
          seed = 215;
          break;
        case 11:
          seed = 129;
          break;
        case 12:
          seed = 183;
          break;
        case 13:
          seed = 106;
          break;
        case 14:
          seed = 195;
          break;
        case 15:
          seed = 149;
          break;
        case 16:
          seed = 52;
          break;
        case 17:
          seed = 21;
          break;
        case 18:
          seed = 104;
          break;
        case 19:
          seed = 197;
          break;
        case 20:
          seed = 30;
          break;
        case 21:
          seed = 168;
          break;
        case 22:
          seed = 154;
          break;
        case 23:
          seed = 33;
          break;
        case 24:
          seed = 150;
          break;
        case 25:
          seed = 41;
          break;
        case 26:
          seed = 90;
          break;
        case 27:
          seed = 50;
          break;
        case 28:
          seed = 234;
          break;
        case 29:
          seed = 143;
          break;
        case 30:
          seed = 131;
          break;
        case 31:
          seed = 97;
          break;
        case 32:
          seed = 3;
          break;
        case 33:
          seed = 94;
          break;
        case 34:
          seed = 213;
          break;
        case 35:
          seed = 82;
          break;
        case 36:
          seed = 203;
          break;
        case 37:
          seed = 212;
          break;
        case 38:
          seed = 116;
          break;
        case 39:
          seed = 200;
          break;
        case 40:
          seed = 136;
          break;
        case 41:
          seed = 120;
          break;
        case 42:
          seed = 93;
          break;
        case 43:
          seed = 153;
          break;
        case 44:
          seed = 147;
          break;
        case 45:
          seed = 127;
          break;
        case 46:
          seed = 58;
          break;
        case 47:
          seed = 47;
          break;
        case 48:
          seed = 237;
          break;
        case 49:
          seed = 87;
          break;
        case 50:
          seed = 140;
          break;
        case 51:
          seed = 188;
          break;
        case 52:
          seed = 31;
          break;
        case 53:
          seed = 66;
          break;
        case 54:
          seed = 201;
          break;
        case 55:
          seed = 48;
          break;
        case 56:
          seed = 223;
          break;
        case 57:
          seed = 114;
          break;
        case 58:
          seed = 164;
          break;
        case 59:
          seed = 4;
          break;
        case 60:
          seed = 14;
          break;
        case 61:
          seed = 194;
          break;
        case 62:
          seed = 125;
          break;
        case 63:
          seed = 205;
          break;
        case 64:
          seed = 211;
          break;
        case 65:
          seed = 231;
          break;
        case 66:
          seed = 252;
          break;
        case 67:
          seed = 209;
          break;
        case 68:
          seed = 23;
          break;
        case 69:
          seed = 175;
          break;
        case 70:
          seed = 59;
          break;
        case 71:
          seed = 192;
          break;
        case 72:
          seed = 115;
          break;
        case 73:
          seed = 176;
          break;
        case 74:
          seed = 78;
          break;
        case 75:
          seed = 109;
          break;
        case 76:
          seed = 236;
          break;
        case 77:
          seed = 81;
          break;
        case 78:
          seed = 99;
          break;
        case 79:
          seed = 28;
          break;
        case 80:
          seed = 63;
          break;
        case 81:
          seed = 130;
          break;
        case 82:
          seed = 57;
          break;
        case 83:
          seed = 85;
          break;
        case 84:
          seed = 218;
          break;
        case 85:
          seed = 73;
          break;
        case 86:
          seed = 190;
          break;
        case 87:
          seed = 75;
          break;
        case 88:
          seed = 110;
          break;
        case 89:
          seed = 179;
          break;
        case 90:
          seed = 126;
          break;
        case 91:
          seed = 11;
          break;
        case 92:
          seed = 219;
          break;
        case 93:
          seed = 242;
          break;
        case 94:
          seed = 177;
          break;
        case 95:
          seed = 158;
          break;
        case 96:
          seed = 17;
          break;
        case 97:
          seed = 235;
          break;
        case 98:
          seed = 230;
          break;
        case 99:
          seed = 65;
          break;
        case 100:
          seed = 133;
          break;
        case 101:
          seed = 83;
          break;
        case 102:
          seed = 15;
          break;
        case 103:
          seed = 159;
          break;
        case 104:
          seed = 148;
          break;
        case 105:
          seed = 103;
          break;
        case 106:
          seed = 156;
          break;
        case 107:
          seed = 102;
          break;
        case 108:
          seed = 146;
          break;
        case 109:
          seed = 221;
          break;
        case 110:
          seed = 204;
          break;
        case 111:
          seed = 182;
          break;
        case 112:
          seed = 13;
          break;
        case 113:
          seed = 29;
          break;
        case 114:
          seed = 72;
          break;
        case 115:
          seed = 208;
          break;
        case 116:
          seed = 193;
          break;
        case 117:
          seed = 240;
          break;
        case 118:
          seed = 19;
          break;
        case 119:
          seed = 247;
          break;
        case 120:
          seed = 56;
          break;
        case 121:
          seed = 18;
          break;
        case 122:
          seed = 151;
          break;
        case 123:
          seed = 40;
          break;
        case 124:
          seed = 134;
          break;
        case 125:
          seed = 196;
          break;
        case 126:
          seed = 180;
          break;
        case 127:
          seed = 251;
          break;
        case 128:
          seed = 55;
          break;
        case 129:
          seed = 9;
          break;
        case 130:
          seed = 224;
          break;
        case 131:
          seed = 44;
          break;
        case 132:
          seed = 255;
          break;
        case 133:
          seed = 105;
          break;
        case 134:
          seed = 243;
          break;
        case 135:
          seed = 108;
          break;
        case 136:
          seed = 249;
          break;
        case 137:
          seed = 74;
          break;
        case 138:
          seed = 161;
          break;
        case 139:
          seed = 178;
          break;
        case 140:
          seed = 118;
          break;
        case 141:
          seed = 174;
          break;
        case 142:
          seed = 155;
          break;
        case 143:
          seed = 5;
          break;
        case 144:
          seed = 61;
          break;
        case 145:
          seed = 12;
          break;
        case 146:
          seed = 43;
          break;
        case 147:
          seed = 198;
          break;
        case 148:
          seed = 238;
          break;
        case 149:
          seed = 228;
          break;
        case 150:
          seed = 76;
          break;
        case 151:
          seed = 70;
          break;
        case 152:
          seed = 89;
          break;
        case 153:
          seed = 169;
          break;
        case 154:
          seed = 202;
          break;
        case 155:
          seed = 210;
          break;
        case 156:
          seed = 77;
          break;
        case 157:
          seed = 36;
          break;
        case 158:
          seed = 49;
          break;
        case 159:
          seed = 137;
          break;
        case 160:
          seed = 165;
          break;
        case 161:
          seed = 62;
          break;
        case 162:
          seed = 119;
          break;
        case 163:
          seed = 227;
          break;
        case 164:
          seed = 39;
          break;
        case 165:
          seed = 217;
          break;
        case 166:
          seed = 45;
          break;
        case 167:
          seed = 107;
          break;
        case 168:
          seed = 98;
          break;
        case 169:
          seed = 112;
          break;
        case 170:
          seed = 88;
          break;
        case 171:
          seed = 253;
          break;
        case 172:
          seed = 37;
          break;
        case 173:
          seed = 1;
          break;
        case 174:
          seed = 117;
          break;
        case 175:
          seed = 220;
          break;
        case 176:
          seed = 216;
          break;
        case 177:
          seed = 185;
          break;
        case 178:
          seed = 246;
          break;
        case 179:
          seed = 167;
          break;
        case 180:
          seed = 54;
          break;
        case 181:
          seed = 86;
          break;
        case 182:
          seed = 184;
          break;
        case 183:
          seed = 232;
          break;
        case 184:
          seed = 132;
          break;
        case 185:
          seed = 42;
          break;
        case 186:
          seed = 229;
          break;
        case 187:
          seed = 226;
          break;
        case 188:
          seed = 124;
          break;
        case 189:
          seed = 181;
          break;
        case 190:
          seed = 245;
          break;
        case 191:
          seed = 163;
          break;
        case 192:
          seed = 199;
          break;
        case 193:
          seed = 128;
          break;
        case 194:
          seed = 32;
          break;
        case 195:
          seed = 101;
          break;
        case 196:
          seed = 69;
          break;
        case 197:
          seed = 51;
          break;
        case 198:
          seed = 171;
          break;
        case 199:
          seed = 100;
          break;
        case 200:
          seed = 214;
          break;
        case 201:
          seed = 111;
          break;
        case 202:
          seed = 26;
          break;
        case 203:
          seed = 139;
          break;
        case 204:
          seed = 189;
          break;
        case 205:
          seed = 35;
          break;
        case 206:
          seed = 71;
          break;
        case 207:
          seed = 248;
          break;
        case 208:
          seed = 95;
          break;
        case 209:
          seed = 123;
          break;
        case 210:
          seed = 186;
          break;
        case 211:
          seed = 135;
          break;
        case 212:
          seed = 160;
          break;
        case 213:
          seed = 22;
          break;
        case 214:
          seed = 166;
          break;
        case 215:
          seed = 46;
          break;
        case 216:
          seed = 10;
          break;
        case 217:
          seed = 0;
          break;
        case 218:
          seed = 162;
          break;
        case 219:
          seed = 60;
          break;
        case 220:
          seed = 170;
          break;
        case 221:
          seed = 96;
          break;
        case 222:
          seed = 141;
          break;
        case 223:
          seed = 138;
          break;
        case 224:
          seed = 145;
          break;
        case 225:
          seed = 241;
          break;
        case 226:
          seed = 233;
          break;
        case 227:
          seed = 16;
          break;
        case 228:
          seed = 187;
          break;
        case 229:
          seed = 157;
          break;
        case 230:
          seed = 225;
          break;
        case 231:
          seed = 113;
          break;
        case 232:
          seed = 254;
          break;
        case 233:
          seed = 27;
          break;
        case 234:
          seed = 122;
          break;
        case 235:
          seed = 142;
          break;
        case 236:
          seed = 20;
          break;
        case 237:
          seed = 191;
          break;
        case 238:
          seed = 25;
          break;
        case 239:
          seed = 80;
          break;
        case 240:
          seed = 34;
          break;
        case 241:
          seed = 68;
          break;
        case 242:
          seed = 207;
          break;
        case 243:
          seed = 84;
          break;
        case 244:
          seed = 172;
          break;
        case 245:
          seed = 6;
          break;
        case 246:
          seed = 206;
          break;
        case 247:
          seed = 152;
          break;
        case 248:
          seed = 79;
          break;
        case 249:
          seed = 91;
          break;
        case 250:
          seed = 64;
          break;
        case 251:
          seed = 244;
          break;
        case 252:
          seed = 8;
          break;
        case 253:
          seed = 173;
          break;
        case 254:
          seed = 7;
          break;
        default:
          seed = 53;
          break;
      }
      int shift = salt ^ key;
      // Subtraction wraps into 0..255. A low byte of 16 with seed 24 gives 16 - 24 = -8, corrected
      // to 248.
      int evenKey = (shift & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from bits 8 to 15 of salt ^ key, reduced by the same seed and
      // wrapped the same way.
      int oddKey = ((shift & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two independent key streams. Each stream's next key depends on
      // the char just decoded, so chars must be decoded in order from the start.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the decoded char. For key 1: 1 >>> 3 is
          // 0 and 1 << 5 is 32, so the next key is 32 ^ char, masked to 8 bits.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets decoded strings share one instance with equal strings elsewhere.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type parameter is unchecked and erased, so it never fails and checked
    // exceptions pass through undeclared. The RuntimeException return type lets callers write
    // throw sneakyThrow(e) so the compiler treats the path as ending.
    throw (T) thrown;
  }
}
