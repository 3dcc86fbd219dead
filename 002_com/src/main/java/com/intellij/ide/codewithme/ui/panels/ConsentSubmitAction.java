/*
 * Builds the body of a Swing panel driven by a RemoteControlled object: an HTML description pane,
 * rows of check boxes paired with option editors, and a section holding submit and cancel buttons
 * above a hidden label with an animated icon. The constructor null-checks the remote and passes it
 * to StatusBannerPanel together with a key split into a high part and a low byte. createBodyPanel
 * rebuilds that key, derives one sub-key per step and assembles the components, mostly through
 * keyed reflective calls, several of which take the same argument shapes as the private builders
 * below. Listeners carry remote state into the UI (button enablement, check box selection, label
 * visibility), while check box clicks send values back to the remote. Text comes from a static
 * table that is decoded on first use and cached, and every failure is rethrown unchecked through
 * sneakyThrow.
 */
package com.intellij.ide.codewithme.ui.panels;

import com.intellij.ide.codewithme.ui.ResourceStrings;
import com.intellij.ide.codewithme.ui.StatusBannerPanel;
import com.intellij.ide.client.OptionEditor;
import com.intellij.ide.remote.proxy.ActionModel;
import com.intellij.ide.remote.proxy.OptionItem2;
import com.intellij.ide.remote.proxy.ParticipantInfo;
import com.intellij.ide.remote.proxy.RemoteControlled;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

// Most calls and field reads go through keyed reflective lookups: w.a packs the arguments,
// w.d resolves the method and w.c resolves the field for a key.
class ConsentSubmitAction extends StatusBannerPanel<RemoteControlled> {

  /**
   * Table of 31 encoded entries filled once by the static initializer; decodeString reads an entry
   * by index and never changes it.
   */
  private static final String[] encodedStrings5;
  /**
   * Lazy cache holding the same 31 slots as the encoded table; a null slot means that entry has
   * not been decoded yet. There is no locking, so concurrent first calls may each decode the same
   * entry, and each stores the same interned string.
   */
  private static final String[] decodedStrings5;

  static {
    // Result array sized for the 31 entries that the two packed blocks are expected to hold
    // between them; count is the next free slot.
    String[] decoded = new String[31];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. Every later chunk length is read from the character that follows
    // the previous chunk, so a block is a run of length-prefixed segments.
    char chunkLength = '\u001f';
    int position = -1;
    // Per-block key that is combined with a seven-step cycling mask, so the same packed text
    // decodes differently in each block.
    int xorKey = 7;
    boolean secondBlock = false;
    // Runs once per chunk: cut the chunk, unmask it, store it, then either read the next length or
    // move on to the next block.
    while (true) {
      position++;
      // position is incremented first so it skips the length character that was just consumed. For
      // the very first chunk it moves from -1 to 0, because the initial length comes from
      // chunkLength rather than from the text.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on the character's position within its chunk, taken mod 7, so
        // positions 0 and 7 share a mask; for example index 9 gives 9 % 7 = 2, mask 121, and with
        // xorKey 7 the applied value is 7 ^ 121 = 126.
        switch (index % 7) {
          case 0:
            mask = 102;
            break;
          case 1:
            mask = 59;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 70;
            break;
          case 4:
            mask = 98;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 92;
            break;
        }
        // Each character is XORed with xorKey ^ mask rather than with the mask alone, so the two
        // blocks unmask with different values.
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal entries share one String instance, and the cache in decodeString
      // later stores interned values too.
      decoded[count++] = new String(chars).intern();
      // After the chunk, position points at the next length character; while it is still inside
      // the block, that character becomes the length of the next chunk.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop ends only when the second block is exhausted; finishing the first block instead
      // resets the cursor state for the second one.
      if (secondBlock) {
        break;
      }
      // Switch over to the second packed block.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001a';
      position = -1;
      xorKey = 66;
      secondBlock = true;
    }
    // Stores the decoded chunks as the encoded table that decodeString will unmask a second time
    // with its own per-call keys.
    encodedStrings5 = decoded;
    // Starts the cache empty, with one slot per table entry.
    decodedStrings5 = new String[31];
  }

  /**
   * The key is XORed with a constant and then split: the upper 56 bits (>>> 8) become the long
   * argument and the lowest byte, isolated by << 56 >>> 56, becomes the byte argument. For a
   * hypothetical XOR result of 0x1234, super receives 0x12 and (byte) 0x34. The same key, cast to
   * int, selects the banner text through decodeString.
   */
  ConsentSubmitAction(@NotNull long key, @NotNull RemoteControlled remote) {
    super(requireRemote(remote), (key ^ 0x8b1beabae08L) >>> 8, (byte) (int) ((key ^ 0x8b1beabae08L) << 56 >>> 56), ResourceStrings.message(key ^ 0x6e8dbc6d4fc6L, decodeString(-2011662360 - 16363, 2011662360 + 13609, (int) key), new Object[0]));
  }

  // Runs the null check before the super constructor is entered.
  private static RemoteControlled requireRemote(RemoteControlled remote) {
    // A null remote is reported with code 0, which throwInvalidArgument treats as an
    // IllegalArgumentException case.
    if (remote == null) {
      throwInvalidArgument(0);
    }
    return remote;
  }

  /**
   * Rebuilds the full key from the pair the constructor passed up, derives a sub-key for each
   * reflective step, and lays out four rows on a GridBagLayout: description, group panel, card and
   * action section. Each step's component depends on objects produced by earlier steps, so the
   * order of the calls below matters.
   */
  @Override
  @NotNull
  protected JPanel createBodyPanel(long keyHigh, byte keyLow) {
    try {
      // Reverses the constructor's split: the high part is shifted back up by 8 and the byte is
      // masked to 0..255 before it is ORed in, so a negative byte does not sign-extend over the
      // high bits. For example, keyHigh 0x12 and keyLow (byte) 0x80 give 0x1200 | 0x80 = 0x1280.
      long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;
      long panelKey = key ^ 0x2775bc4ad1eL;
      long messageKey = key ^ 0x704745d155ffL;
      long submitKey = key ^ 0x3a42725b65c3L;
      long groupKeySeed = key ^ 0x7ef779c59d48L;
      // Sub-keys passed to callees that take a (long, byte) pair are split the same way as in the
      // constructor; the other sub-keys are passed whole.
      long groupKey = groupKeySeed >>> 8;
      int groupKeyLow = (int) (groupKeySeed << 56 >>> 56);
      long listenerKeySeed = key ^ 0x334d7b43d318L;
      long listenerKey = listenerKeySeed >>> 8;
      int listenerKeyLow = (int) (listenerKeySeed << 56 >>> 56);
      long cancelKey = key ^ 0x4c3b6d0292d8L;
      long buttonsKey = key ^ 0x4d0cc6babc3L;
      long stackKey = key ^ 0x15c95080bff5L;
      long buttonRowKey = key ^ 0x62eac2e52fb3L;
      long cardKeySeed = key ^ 0x498f533cb760L;
      long cardKey = cardKeySeed >>> 8;
      int cardKeyLow = (int) (cardKeySeed << 56 >>> 56);
      long sectionKeySeed = key ^ 0x435626af3e0aL;
      long sectionKey = sectionKeySeed >>> 8;
      int sectionKeyLow = (int) (sectionKeySeed << 56 >>> 56);

      // The root container is created reflectively with a fresh GridBagLayout, and every later row
      // is added to it in order.
      Object[] rootArgs = ReflectionBridge.args(panelKey, new GridBagLayout());
      Method createRoot = ReflectionBridge.method(250777589468707610L, key);
      JBPanel rootPanel;
      // Each reflective call unwraps InvocationTargetException so that the exception thrown by the
      // target method propagates instead of the reflection wrapper; the outer catch then rethrows
      // it unchecked.
      try {
        rootPanel = (JBPanel) createRoot.invoke(null, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Defaults shared by all rows: components fill their cells, stick to the top-left corner and
      // take all extra width, because weightx 1.0 applies to every cell.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      // The same keyed lookup is used for all five texts in this method; each call passes
      // messageKey, a decoded string and an empty argument array.
      Object[] submitTextArgs = ReflectionBridge.args(messageKey, decodeString(1906544220 + (char) -24727, 1906544220 + (char) -21877, (int) key), new Object[0]);
      Method lookupSubmitText = ReflectionBridge.method(37805975237265505L, key);
      Object submitText;
      try {
        submitText = lookupSubmitText.invoke(null, submitTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The remote held by the superclass is read back through a keyed field lookup; later steps
      // read the same field again, once cast to ActionModel, so that object is used both as a
      // RemoteControlled and as an ActionModel.
      RemoteControlled remote = (RemoteControlled) ReflectionBridge.field(250527887953851376L, key).get(this);
      Object[] prepareArgs = ReflectionBridge.args(remote);
      // This static call receives the remote and must run before the submit button is built.
      Method prepare = ReflectionBridge.method(243969978921072594L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The submit action is a Runnable that calls submit on the remote captured here, so clicking
      // the button goes directly to that object.
      Object[] submitArgs = ReflectionBridge.args(submitText, (Runnable) () -> remote.submit(), submitKey);
      Method createSubmit = ReflectionBridge.method(224495224907777448L, key);
      JButton submitButton;
      try {
        submitButton = (JButton) createSubmit.invoke(this, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The description is shown in an HTML viewer whose editor kit is replaced below, so the
      // added style sheets take effect.
      JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();

      // Two further style sheets, whose names are decoded at runtime, are layered onto the default
      // one; the HTMLEditorKitBuilder below renders the description with the combined sheet.
      StyleSheet styles = StyleSheetUtil.getDefaultStyleSheet();
      styles.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(1906544220 + (char) -24726, 1906544220 + (char) -14936, (int) key)));
      styles.addStyleSheet(StyleSheetUtil.loadStyleSheet(decodeString(1906544220 + (char) -24725, 1906544220 + 29328, (int) key)));

      // The description text is set only after the editor kit is installed, so the HTML is parsed
      // with the combined styles.
      descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styles).build());
      // Clicked links in the description are handled by BrowserHyperlinkListener, attached a few
      // steps below.
      Object[] descriptionArgs = ReflectionBridge.args(messageKey, decodeString(1906544220 + (char) -24732, 1906544220 + (char) -12835, (int) key), new Object[0]);
      Method lookupDescription = ReflectionBridge.method(37805975237265505L, key);
      String description;
      try {
        description = (String) lookupDescription.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      descriptionPane.setText(description);
      descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());

      // The group panel is built by an instance call that takes a split (long, byte) key pair, the
      // same argument shape as createGroupPanel.
      Object[] groupArgs = ReflectionBridge.args(groupKey, (byte) groupKeyLow);
      Method createGroup = ReflectionBridge.method(425169964525844386L, key);
      JPanel consentPanel;
      try {
        consentPanel = (JPanel) createGroup.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Text for the label that is shown while the listener below reports a pending state.
      Object[] pendingTextArgs = ReflectionBridge.args(messageKey, decodeString(1906544220 + (char) -24731, -1906544220 + -(char) -28644, (int) key), new Object[0]);
      Method lookupPendingText = ReflectionBridge.method(37805975237265505L, key);
      String pendingText;
      try {
        pendingText = (String) lookupPendingText.invoke(null, pendingTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The label pairs the pending text with the platform's default animated icon and places the
      // icon on the leading side.
      JLabel paneLabel = new JLabel(pendingText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      paneLabel.setBorder(JBUI.Borders.emptyTop(14));
      // The label starts hidden; only the participant listener below changes its visibility.
      paneLabel.setVisible(false);
      RemoteControlled listenedRemote = (RemoteControlled) ReflectionBridge.field(250527887953851376L, key).get(this);
      // Registers a Consumer of ParticipantInfo on the remote, together with a keyed static field
      // and the split listener key. On each call the label is shown or hidden according to a
      // Boolean read from the ParticipantInfo.
      Object[] listenerArgs = ReflectionBridge.args(listenerKey, ReflectionBridge.field(256096109943562109L, key).get(null), (Consumer<ParticipantInfo>) participantInfo -> {
        try {
          long stateKey = 14207843093550L;
          // When FlowState.current() returns a non-null value and the info is null, the read is
          // skipped and pending stays false, so the label is hidden.
          String[] flowState = FlowState.current();
          boolean pending = false;
          // The Boolean comes from a keyed method invoked on participantInfo itself, using a
          // constant local key instead of this panel's key.
          if (flowState == null || participantInfo != null) {
            Object[] stateArgs = ReflectionBridge.args(stateKey ^ 0x356085e71e7bL);
            Method readState = ReflectionBridge.method(-3575965016729961189L, stateKey);
            try {
              pending = (Boolean) readState.invoke(participantInfo, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Visibility follows the latest callback value, so a later false hides a label that an
          // earlier call had shown.
          paneLabel.setVisible(pending);
        } catch (Throwable thrown) {
          // Lambdas cannot throw checked exceptions, so anything raised inside the callback is
          // rethrown unchecked through sneakyThrow.
          throw sneakyThrow(thrown);
        }
      }, (byte) listenerKeyLow);
      Method addListener = ReflectionBridge.method(253740262179768671L, key);
      try {
        addListener.invoke(listenedRemote, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Submit goes first and cancel second; this array order is the order handed to the
      // buttons-panel builder.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = submitButton;
      Object[] cancelArgs = ReflectionBridge.args(cancelKey);
      Method createCancel = ReflectionBridge.method(223259638859023559L, key);
      JButton cancelButton;
      try {
        cancelButton = (JButton) createCancel.invoke(this, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = cancelButton;
      // Java varargs would otherwise spread the array, so it is passed as a single element of the
      // packed arguments.
      Object[] buttonsArgs = ReflectionBridge.args(buttonsKey, buttons);
      Method createButtons = ReflectionBridge.method(235817745128538574L, key);
      Object buttonsPanel;
      try {
        buttonsPanel = createButtons.invoke(null, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments (component, long, component) match createStackedPanel, placing the buttons
      // above the pending label in one column.
      Object[] stackArgs = ReflectionBridge.args(buttonsPanel, stackKey, paneLabel);
      Method createStack = ReflectionBridge.method(425419875558811325L, key);
      JPanel buttonWithStatus;
      try {
        buttonWithStatus = (JPanel) createStack.invoke(null, stackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A second field read from this supplies the owner object passed first to the card builder.
      Object cardOwner = ReflectionBridge.field(250193734261351230L, key).get(this);
      ActionModel actionModel = (ActionModel) ReflectionBridge.field(250527887953851376L, key).get(this);
      JBPanel statusContent = new JBPanel();
      // The arguments (long, remote, button) match createButtonRow; the submit button is passed so
      // the row can tie its enabled state to the remote.
      Object[] buttonRowArgs = ReflectionBridge.args(buttonRowKey, (RemoteControlled) ReflectionBridge.field(250527887953851376L, key).get(this), submitButton);
      Method createRow = ReflectionBridge.method(425329556627344679L, key);
      JComponent consentRow;
      try {
        consentRow = (JComponent) createRow.invoke(this, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card is built from the owner, the split card key, the action model, an empty JBPanel,
      // the button row, two null slots and false.
      Object[] cardArgs = ReflectionBridge.args(cardOwner, cardKey, actionModel, (byte) cardKeyLow, statusContent, consentRow, null, null, false);
      Method createCard = ReflectionBridge.method(151723645768497356L, key);
      ConsentCard consentCard;
      try {
        consentCard = (ConsentCard) createCard.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // nextLine().next() starts a new row for each component; the description and group panel
      // cover the whole line, while the card on the third row takes only its own cell.
      rootPanel.add(descriptionPane, bag.nextLine().next().coverLine());
      rootPanel.add(consentPanel, bag.nextLine().next().coverLine());
      rootPanel.add(consentCard, bag.nextLine().next());

      // The section is built around the stacked buttons and pending label, with a title and a hint
      // looked up the same way as the other texts.
      ActionModel sectionModel = (ActionModel) ReflectionBridge.field(250527887953851376L, key).get(this);
      Object[] sectionTitleArgs = ReflectionBridge.args(messageKey, decodeString(1906544220 + (char) -24730, -1906544220 + -(char) -20921, (int) key), new Object[0]);
      Method lookupSectionTitle = ReflectionBridge.method(37805975237265505L, key);
      Object sectionTitle;
      try {
        sectionTitle = lookupSectionTitle.invoke(null, sectionTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sectionHintArgs = ReflectionBridge.args(messageKey, decodeString(1906544220 + (char) -24729, -1906544220 + -(char) -20097, (int) key), new Object[0]);
      Method lookupSectionHint = ReflectionBridge.method(37805975237265505L, key);
      Object sectionHint;
      try {
        sectionHint = lookupSectionHint.invoke(null, sectionHintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The boolean and null slots are fixed here; only the model, the stacked panel, the two
      // texts and the split section key vary.
      Object[] sectionArgs = ReflectionBridge.args(sectionModel, buttonWithStatus, sectionTitle, true, sectionHint, true, null, false, sectionKey, (byte) sectionKeyLow);
      Method createSection = ReflectionBridge.method(250289203660850537L, key);
      ConsentCard actionPanel;
      try {
        actionPanel = (ConsentCard) createSection.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The section is the only row with weighty 1.0, so it absorbs all extra vertical space, and
      // insetTop(16) separates it from the card above.
      rootPanel.add(actionPanel, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      if (keyLow <= 0 && rootPanel == null) {
        Object[] failureArgs = ReflectionBridge.args(1);
        Method fail = ReflectionBridge.method(425566813016631185L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return rootPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates a panel reflectively and gives it a GroupLayout whose horizontal group is sequential
   * and whose vertical group aligns on baselines. This method adds no components itself.
   */
  @NotNull
  private JPanel createGroupPanel(long keyHigh, byte keyLow) {
    try {
      // Same reassembly of the (long, byte) pair as in createBodyPanel, with the byte masked to
      // 0..255.
      long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;

      Object[] panelArgs = ReflectionBridge.args(key ^ 0x4e22c9c7845L);
      Method createPanel = ReflectionBridge.method(-7048107150436556964L, key);
      JBPanel groupPanel;
      try {
        groupPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The GroupLayout is bound to the panel it will manage and then installed on that panel;
      // GroupLayout requires this pairing.
      GroupLayout layout = new GroupLayout(groupPanel);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      // Baseline alignment lines up the text of components that are later placed side by side.
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      groupPanel.setLayout(layout);
      if (keyHigh > 0L && groupPanel == null) {
        Object[] failureArgs = ReflectionBridge.args(2);
        Method fail = ReflectionBridge.method(-7444568701387883815L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return groupPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a panel in which top and bottom share a left edge and are stacked vertically, with
   * spare height kept below them. The numeric codes passed to the failure method correspond to the
   * case labels of throwInvalidArgument.
   */
  @NotNull
  private static JPanel createStackedPanel(@NotNull JComponent top, @NotNull long key, @NotNull JComponent bottom) {
    try {
      long panelKey = key ^ 0x6fdc05d95af8L;
      // A non-null flow state turns on an extra null check of top (code 3) and makes bottom the
      // candidate container.
      String[] flowState = FlowState.current();

      Object panelSource = top;
      // Unless key is positive, the container is not created: the candidate component itself is
      // cast to JBPanel and receives the layout.
      if (flowState != null) {
        if (top == null) {
          Object[] failureArgs = ReflectionBridge.args(3);
          Method fail = ReflectionBridge.method(-5038684607435925404L, key);
          try {
            fail.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        panelSource = bottom;
      }
      // With a positive key, the candidate must be non-null (code 4), and a new panel from a keyed
      // static call replaces it.
      if (key > 0L) {
        if (panelSource == null) {
          Object[] failureArgs = ReflectionBridge.args(4);
          Method fail = ReflectionBridge.method(-5038684607435925404L, key);
          try {
            fail.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionBridge.args(panelKey);
        Method createPanel = ReflectionBridge.method(-4860091131178533407L, key);
        try {
          panelSource = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // From here on, the cast panel owns the layout that positions top and bottom.
      JBPanel stackedPanel = (JBPanel) panelSource;
      GroupLayout layout = new GroupLayout(stackedPanel);
      stackedPanel.setLayout(layout);

      // The horizontal group is parallel with LEADING alignment, so both components start at the
      // same x, each at its own preferred width.
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      // Every component must appear in both the horizontal and the vertical group, or GroupLayout
      // fails at layout time.
      horizontalGroup.addComponent(top).addComponent(bottom);
      // The trailing gap can stretch from 0 to Short.MAX_VALUE, so any extra height goes below
      // bottom and both components stay at the top.
      verticalGroup.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);
      if (key > 0L && stackedPanel == null) {
        Object[] failureArgs = ReflectionBridge.args(5);
        Method fail = ReflectionBridge.method(-5038684607435925404L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return stackedPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a column that holds one check box row and, when the remote provides the option, a
   * second one, and ties the given button's enabled state to a remote value. Codes 6 to 8 go to
   * the failure method in the same way as in the other builders.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull long key, @NotNull RemoteControlled remote, @NotNull JButton button) {
    try {
      // Four sub-keys are derived up front; only the enabled-listener key is split into a (long,
      // byte) pair, because that call takes the split form.
      long panelKey = key ^ 0x18ff97bccabeL;
      long enabledKeySeed = key ^ 0x51a7b9a6fcabL;
      long enabledKey = enabledKeySeed >>> 8;
      int enabledKeyLow = (int) (enabledKeySeed << 56 >>> 56);
      long checkBoxKey = key ^ 0x62b64652e431L;
      long optionKey = key ^ 0x76c5712ef14aL;
      long statusKey = key ^ 0x7264150650e1L;

      // The remote is null-checked before anything else (code 6), because every later step
      // registers on it or reads from it.
      if (remote == null) {
        Object[] failureArgs = ReflectionBridge.args(6);
        Method fail = ReflectionBridge.method(3050212554038577186L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Same pattern as createStackedPanel: a positive key checks the button (code 7) and then
      // creates a new panel; any other key casts the button itself to JBPanel.
      Object panelSource = button;
      if (key > 0L) {
        if (panelSource == null) {
          Object[] failureArgs = ReflectionBridge.args(7);
          Method fail = ReflectionBridge.method(3050212554038577186L, key);
          try {
            fail.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionBridge.args(panelKey);
        Method createPanel = ReflectionBridge.method(3227686744102415783L, key);
        try {
          panelSource = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The layout mirrors createStackedPanel's: rows share a LEADING edge horizontally and are
      // appended one after another vertically.
      JBPanel rowPanel = (JBPanel) panelSource;
      GroupLayout layout = new GroupLayout(rowPanel);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      rowPanel.setLayout(layout);

      // Each value the remote reports for this keyed static field is applied to button.setEnabled,
      // so the submit button follows remote state rather than local input.
      Object[] enabledArgs = ReflectionBridge.args(enabledKey, ReflectionBridge.field(3294020170436522728L, key).get(null), (Consumer<Boolean>) enabled -> button.setEnabled(enabled), (byte) enabledKeyLow);
      Method listenEnabled = ReflectionBridge.method(3185757453066544876L, key);
      try {
        listenEnabled.invoke(remote, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments (remote, layout, long, horizontal group, vertical group) match
      // addCheckBoxRow, which appends the first row to both groups.
      Object[] checkBoxArgs = ReflectionBridge.args(remote, layout, checkBoxKey, horizontalGroup, verticalGroup);
      Method addCheckBox = ReflectionBridge.method(3050316066528288307L, key);
      try {
        addCheckBox.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second option is looked up on the remote, and the extra row is added only when the key
      // is positive and the lookup is non-null.
      Object[] optionArgs = ReflectionBridge.args(ReflectionBridge.field(3294835601069609884L, key).get(null), optionKey);
      Method lookupOption = ReflectionBridge.method(3185615543609716841L, key);
      Object option;
      try {
        option = lookupOption.invoke(remote, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem2 consentPendingOption = (OptionItem2) option;
      // The arguments (long, remote, layout, groups, option) match addStatusCheckBoxRow, which
      // appends its row beneath the first one.
      if (key > 0L && consentPendingOption != null) {
        Object[] statusArgs = ReflectionBridge.args(statusKey, remote, layout, horizontalGroup, verticalGroup, consentPendingOption);
        Method addStatus = ReflectionBridge.method(3050920454110504854L, key);
        try {
          addStatus.invoke(null, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (key > 0L && rowPanel == null) {
        Object[] failureArgs = ReflectionBridge.args(8);
        Method fail = ReflectionBridge.method(3050212554038577186L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return rowPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends one row, a labelled check box followed by an option editor, to groups owned by the
   * caller. The check box and the remote stay in sync both ways: remote changes set the selection
   * and user clicks push the new value back.
   */
  private void addCheckBoxRow(@NotNull RemoteControlled remote, @NotNull GroupLayout layout, @NotNull long key, @NotNull GroupLayout.ParallelGroup horizontalGroup, @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      // Each sub-key comes from the caller's key XORed with its own constant; the selection and
      // register keys are split into (long, byte) pairs.
      long labelKey = key ^ 0x701bc1669e7dL;
      long checkBoxKey = key ^ 0x3db485543c4eL;
      long selectionKeySeed = key ^ 0x3311fff4189aL;
      long selectionKey = selectionKeySeed >>> 8;
      int selectionKeyLow = (int) (selectionKeySeed << 56 >>> 56);
      long registerKeySeed = key ^ 0x3a81eca36426L;
      long registerKey = registerKeySeed >>> 8;
      int registerKeyLow = (int) (registerKeySeed << 56 >>> 56);
      long optionKey = key ^ 0x1473377c157bL;
      long editorKey = key ^ 0x248927d2cff9L;

      // Arguments are checked in declaration order with codes 9 to 12; apart from remote, each
      // check runs only when the key is positive (non-negative for the last one).
      if (remote == null) {
        Object[] failureArgs = ReflectionBridge.args(9);
        Method fail = ReflectionBridge.method(-3574192762863817709L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && layout == null) {
        Object[] failureArgs = ReflectionBridge.args(10);
        Method fail = ReflectionBridge.method(-3574192762863817709L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && horizontalGroup == null) {
        Object[] failureArgs = ReflectionBridge.args(11);
        Method fail = ReflectionBridge.method(-3574192762863817709L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // With a non-negative key, the label text replaces the placeholder value through a keyed
      // lookup; a negative key leaves the vertical group in that variable.
      Object labelSource = verticalGroup;
      if (key >= 0L) {
        if (labelSource == null) {
          Object[] failureArgs = ReflectionBridge.args(12);
          Method fail = ReflectionBridge.method(-3574192762863817709L, key);
          try {
            fail.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] labelArgs = ReflectionBridge.args(labelKey, decodeString(-183235860 - 9374, 183235860 + 31404, (int) key), new Object[0]);
        Method lookupLabel = ReflectionBridge.method(-3817838584370543645L, key);
        try {
          labelSource = lookupLabel.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) labelSource;

      // The + "" concatenation always yields a String, so a null label becomes the text "null"
      // rather than reaching the factory as null.
      Object[] checkBoxArgs = ReflectionBridge.args(label + "", checkBoxKey);
      Method createCheckBox = ReflectionBridge.method(-3979492633049013327L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Remote updates for this keyed field arrive as Booleans and are copied into the check box.
      // Swing's setSelected does not fire ActionEvents, so this does not trigger the action
      // listener below and cannot echo the value back.
      Object[] selectionArgs = ReflectionBridge.args(selectionKey, ReflectionBridge.field(-3924931802044180775L, key).get(null), (Consumer<Boolean>) selected -> checkBox.setSelected(selected), (byte) selectionKeyLow);
      Method listenSelection = ReflectionBridge.method(-4033123892896251171L, key);
      try {
        listenSelection.invoke(remote, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only user actions reach this listener; it sends the current selection to the remote.
      checkBox.addActionListener(event -> {
        try {
          long updateKey = 90710280308159L;
          // The update uses a fixed local key instead of the method's key, so the same field and
          // method are resolved regardless of which key built the row.
          Object[] updateArgs = ReflectionBridge.args(updateKey ^ 0x4cea257f67bdL, ReflectionBridge.field(457329916944259334L, updateKey).get(null), Boolean.valueOf(checkBox.isSelected()));
          Method update = ReflectionBridge.method(565145070837213062L, updateKey);
          try {
            update.invoke(remote, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The check box is also passed to a keyed instance call along with the split register key;
      // addStatusCheckBoxRow has no such step.
      Object[] registerArgs = ReflectionBridge.args(registerKey, (byte) registerKeyLow, checkBox);
      Method register = ReflectionBridge.method(-3990215794667261764L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArgs = ReflectionBridge.args(ReflectionBridge.field(-3924780211566996059L, key).get(null), optionKey);
      Method lookupOption = ReflectionBridge.method(-4033828047940283304L, key);
      Object option;
      try {
        option = lookupOption.invoke(remote, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The editor is built from a separately looked-up option, so the check box state and the
      // editor's value come from different remote entries.
      OptionEditor optionEditor = new OptionEditor(editorKey, (OptionItem2) option);
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(optionEditor));

      // A scaled gap of 14 comes before the row, and a BASELINE group aligns the check box text
      // with the editor's text; horizontally the two sit side by side in a sequential group.
      verticalGroup.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(optionEditor));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same row shape as addCheckBoxRow, but static, using the option supplied by the caller, a
   * 3-pixel scaled gap and no registration step. Codes 13 to 17 report null arguments in
   * declaration order.
   */
  private static void addStatusCheckBoxRow(@NotNull long key, @NotNull RemoteControlled remote, @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup horizontalGroup, @NotNull GroupLayout.SequentialGroup verticalGroup, @NotNull OptionItem2 option) {
    try {
      long labelKey = key ^ 0x60c992322aadL;
      long checkBoxKey = key ^ 0x2d66d600889eL;
      long selectionKeySeed = key ^ 0x23c3aca0ac4aL;
      long selectionKey = selectionKeySeed >>> 8;
      int selectionKeyLow = (int) (selectionKeySeed << 56 >>> 56);
      long editorKey = key ^ 0x345b74867b29L;

      // Remote is always checked; layout and the horizontal group are checked when key >= 0, the
      // vertical group and the option only when key > 0.
      if (remote == null) {
        Object[] failureArgs = ReflectionBridge.args(13);
        Method fail = ReflectionBridge.method(8842248648439781571L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Codes 14 and 15 share their message pieces with codes 10 and 11 in throwInvalidArgument,
      // matching the parameters of the same names in addCheckBoxRow.
      if (key >= 0L && layout == null) {
        Object[] failureArgs = ReflectionBridge.args(14);
        Method fail = ReflectionBridge.method(8842248648439781571L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && horizontalGroup == null) {
        Object[] failureArgs = ReflectionBridge.args(15);
        Method fail = ReflectionBridge.method(8842248648439781571L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && verticalGroup == null) {
        Object[] failureArgs = ReflectionBridge.args(16);
        Method fail = ReflectionBridge.method(8842248648439781571L, key);
        try {
          fail.invoke(null, failureArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // With a positive key, the label text is looked up and replaces the option in this variable;
      // otherwise the option itself is cast to String.
      Object labelSource = option;
      if (key > 0L) {
        if (labelSource == null) {
          Object[] failureArgs = ReflectionBridge.args(17);
          Method fail = ReflectionBridge.method(8842248648439781571L, key);
          try {
            fail.invoke(null, failureArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] labelArgs = ReflectionBridge.args(labelKey, decodeString(-1505338950 - -(char) -1819, -1505338950 - -(char) -2764, (int) key), new Object[0]);
        Method lookupLabel = ReflectionBridge.method(9211058448756963123L, key);
        try {
          labelSource = lookupLabel.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String label = (String) labelSource;

      Object[] checkBoxArgs = ReflectionBridge.args(label + "", checkBoxKey);
      Method createCheckBox = ReflectionBridge.method(8941352091197167457L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectionArgs = ReflectionBridge.args(selectionKey, ReflectionBridge.field(9032029991654342193L, key).get(null), (Consumer<Boolean>) selected -> checkBox.setSelected(selected), (byte) selectionKeyLow);
      Method listenSelection = ReflectionBridge.method(8995773002257004045L, key);
      try {
        listenSelection.invoke(remote, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As in addCheckBoxRow, remote updates reach the check box only through setSelected and user
      // clicks only through this listener, using a fixed local key.
      checkBox.addActionListener(event -> {
        try {
          long updateKey = 58624449225416L;
          Object[] updateArgs = ReflectionBridge.args(updateKey ^ 0x2b3b960ec0caL, ReflectionBridge.field(-6836371741120077239L, updateKey).get(null), Boolean.valueOf(checkBox.isSelected()));
          Method update = ReflectionBridge.method(-6872304314084163343L, updateKey);
          try {
            update.invoke(remote, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // Unlike the first row, the editor wraps the option handed in by createButtonRow instead of
      // performing its own lookup.
      OptionEditor optionEditor = new OptionEditor(editorKey, option);
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(optionEditor));

      // The smaller 3-pixel gap keeps this row close to the one above it.
      verticalGroup.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(optionEditor));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from a decoded format string and up to three decoded fragments chosen by the
   * code, then throws. Codes 1, 2, 5 and 8 come from checks on values the builders return and
   * produce IllegalStateException; every other code comes from an argument check and produces
   * IllegalArgumentException.
   */
  private static void throwInvalidArgument(int param) {
    long decodeKey = 88882999214769L;
    String[] flowState = FlowState.current();
    String message;

    // The two code groups use two different format strings, matching the two exception types
    // thrown at the end.
    switch (param) {
      case 1, 2, 5, 8:
        message = decodeString(-1348972440 - -7732, 1348972440 + 3635, (int) decodeKey);
        break;
      default:
        message = decodeString(-1348972440 - -7733, -1348972440 - 17007, (int) decodeKey);
    }
    int argCount;

    // With a flow state, return-value codes get two slots and argument codes get three, which is
    // the number of fragments each format expects.
    if (flowState == null) {
      argCount = param;
    } else {
      switch (param) {
        case 1, 2, 5, 8:
          argCount = 2;
          break;
        default:
          argCount = 3;
      }
    }
    // Slot 0 receives one fragment per code group, with several codes sharing a fragment, for
    // example 10 and 14 or 12 and 16.
    Object[] args = new Object[argCount];

    // Worked case with a flow state and code 5: the array has two slots, slot 0 gets the shared
    // 1/2/5/8 fragment, slot 1 gets the code-5 fragment, and the third switch breaks without
    // writing, so the format receives exactly two arguments.
    if (flowState != null) {
      switch (param) {
        case 1:case 2:case 5:case 8:
          args[0] = decodeString(-1348972440 - -7730, -1348972440 - -7984, (int) decodeKey);
          break;
        case 3:
          args[0] = decodeString(-1348972440 - -7729, -1348972440 - -886, (int) decodeKey);
          break;
        case 4:
          args[0] = decodeString(-1348972440 - -7728, 1348972440 + 9707, (int) decodeKey);
          break;
        case 7:
          args[0] = decodeString(-1348972440 - -7711, -1348972440 - -955, (int) decodeKey);
          break;
        case 10:case 14:
          args[0] = decodeString(-1348972440 - -7710, 1348972440 - 10432, (int) decodeKey);
          break;
        case 11:case 15:
          args[0] = decodeString(-1348972440 - -7709, 1348972440 - 9806, (int) decodeKey);
          break;
        case 12:case 16:
          args[0] = decodeString(-1348972440 - -7708, 1348972440 - 9047, (int) decodeKey);
          break;
        case 17:
          args[0] = decodeString(-1348972440 - -7707, -1348972440 - 18353, (int) decodeKey);
          break;
        default:
          args[0] = decodeString(-1348972440 - -7731, -1348972440 - 2204, (int) decodeKey);
      }
    }
    // Without a flow state the cases below fall through into each other.
    switch (param) {
      default:
        args[1] = decodeString(-1348972440 - -7706, -1348972440 - 179, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 1:
        args[1] = decodeString(-1348972440 - -7705, 1348972440 + 16344, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 2:
        args[1] = decodeString(-1348972440 - -7704, -1348972440 - -2429, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1348972440 - -7719, -1348972440 - -6345, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 8:
        args[1] = decodeString(-1348972440 - -7718, 1348972440 - 11877, (int) decodeKey);
    }
    // Slot 2 is filled only for argument codes: for example code 6 enters the 6/7 case and code 17
    // the 13 to 17 case, while codes 1, 2, 5 and 8 break before writing.
    switch (param) {
      default:
        args[2] = decodeString(-1348972440 - -7717, 1348972440 + 3021, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 1:case 2:case 5:case 8:
        if (flowState != null) {
          break;
        }
      case 3:case 4:
        args[2] = decodeString(-1348972440 - -7716, 1348972440 + 20110, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 6:case 7:
        args[2] = decodeString(-1348972440 - -7715, -1348972440 - 18847, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 9:case 10:case 11:case 12:
        args[2] = decodeString(-1348972440 - -7714, 1348972440 + 13141, (int) decodeKey);
        if (flowState != null) {
          break;
        }
      case 13:case 14:case 15:case 16:case 17:
        args[2] = decodeString(-1348972440 - -7713, -1348972440 - 1835, (int) decodeKey);
    }
    // The fragments are substituted into the format with String.format, in slot order.
    var exceptionMessage = String.format(message, args);
    // Uses a switch expression so that a single throw covers both exception types.
    throw switch (param) {
      default -> new IllegalArgumentException(exceptionMessage);
      case 1, 2, 5, 8 -> new IllegalStateException(exceptionMessage);
    };

  }

  /**
   * Returns table entry number ((keyA ^ keyC) & 0xffff) ^ 11302, decoding and caching it on first
   * use. Callers pass their key cast to int as keyC, so the same call site reaches a given entry
   * only with the key it was written for, and the computed index must fall within 0..30.
   */
  private static String decodeString(int keyA, int keyB, int keyC) {
    // Masking to 16 bits before the final XOR keeps the index non-negative whatever the signs of
    // the int inputs.
    int key = ((keyA ^ keyC) & 0xffff) ^ 11302;
    // A cached entry is returned without decoding again, so the unmasking below runs at most once
    // per slot unless two threads race on the first call.
    if (decodedStrings5[key] == null) {
      char[] chars = encodedStrings5[key].toCharArray();
      int noise;
      // The low byte of the entry's first encoded character selects a value from a fixed 256-way
      // table; it is read before character 0 is unmasked below.
      switch (chars[0] & 0xff) {
        case 0:
          noise = 153;
          break;
        case 1:
          noise = 14;
          break;
        case 2:
          noise = 22;
          break;
        case 3:
          noise = 123;
          break;
        case 4:
          noise = 221;
          break;
        case 5:
          noise = 167;
          break;
        case 6:
          noise = 65;
          break;
        case 7:
          noise = 231;
          break;
        case 8:
          noise = 86;
          break;
        case 9:
          noise = 4;
          break;
        case 10:
          noise = 136;
          break;
        case 11:
          noise = 97;
          break;
        case 12:
          noise = 149;
          break;
        case 13:
          noise = 124;
          break;
        case 14:
          noise = 244;
          break;
        case 15:
          noise = 79;
          break;
        case 16:
          noise = 243;
          break;
        case 17:
          noise = 99;
          break;
        case 18:
          noise = 182;
          break;
        case 19:
          noise = 92;
          break;
        case 20:
          noise = 180;
          break;
        case 21:
          noise = 39;
          break;
        case 22:
          noise = 85;
          break;
        case 23:
          noise = 151;
          break;
        case 24:
          noise = 148;
          break;
        case 25:
          noise = 235;
          break;
        case 26:
          noise = 228;
          break;
        case 27:
          noise = 157;
          break;
        case 28:
          noise = 133;
          break;
        case 29:
          noise = 135;
          break;
        case 30:
          noise = 53;
          break;
        case 31:
          noise = 193;
          break;
        case 32:
          noise = 55;
          break;
        case 33:
          noise = 249;
          break;
        case 34:
          noise = 119;
          break;
        case 35:
          noise = 32;
          break;
        case 36:
          noise = 179;
          break;
        case 37:
          noise = 34;
          break;
        case 38:
          noise = 100;
          break;
        case 39:
          noise = 129;
          break;
        case 40:
          noise = 84;
          break;
        case 41:
          noise = 26;
          break;
        case 42:
          noise = 126;
          break;
        case 43:
          noise = 209;
          break;
        case 44:
          noise = 174;
          break;
        case 45:
          noise = 227;
          break;
        case 46:
          noise = 48;
          break;
        case 47:
          noise = 70;
          break;
        case 48:
          noise = 171;
          break;
        case 49:
          noise = 0;
          break;
        case 50:
          noise = 166;
          break;
        case 51:
          noise = 73;
          break;
        case 52:
          noise = 218;
          break;
        case 53:
          noise = 81;
          break;
        case 54:
          noise = 155;
          break;
        case 55:
          noise = 248;
          break;
        case 56:
          noise = 238;
          break;
        case 57:
          noise = 212;
          break;
        case 58:
          noise = 38;
          break;
        case 59:
          noise = 224;
          break;
        case 60:
          noise = 184;
          break;
        case 61:
          noise = 165;
          break;
        case 62:
          noise = 154;
          break;
        case 63:
          noise = 125;
          break;
        case 64:
          noise = 95;
          break;
        case 65:
          noise = 134;
          break;
        case 66:
          noise = 120;
          break;
        case 67:
          noise = 111;
          break;
        case 68:
          noise = 118;
          break;
        case 69:
          noise = 206;
          break;
        case 70:
          noise = 254;
          break;
        case 71:
          noise = 102;
          break;
        case 72:
          noise = 88;
          break;
        case 73:
          noise = 253;
          break;
        case 74:
          noise = 156;
          break;
        case 75:
          noise = 41;
          break;
        case 76:
          noise = 30;
          break;
        case 77:
          noise = 75;
          break;
        case 78:
          noise = 128;
          break;
        case 79:
          noise = 56;
          break;
        case 80:
          noise = 163;
          break;
        case 81:
          noise = 37;
          break;
        case 82:
          noise = 31;
          break;
        case 83:
          noise = 54;
          break;
        case 84:
          noise = 109;
          break;
        case 85:
          noise = 213;
          break;
        case 86:
          noise = 43;
          break;
        case 87:
          noise = 23;
          break;
        case 88:
          noise = 94;
          break;
        case 89:
          noise = 117;
          break;
        case 90:
          noise = 245;
          break;
        case 91:
          noise = 200;
          break;
        case 92:
          noise = 107;
          break;
        case 93:
          noise = 103;
          break;
        case 94:
          noise = 106;
          break;
        case 95:
          noise = 68;
          break;
        case 96:
          noise = 47;
          break;
        case 97:
          noise = 5;
          break;
        case 98:
          noise = 250;
          break;
        case 99:
          noise = 234;
          break;
        case 100:
          noise = 230;
          break;
        case 101:
          noise = 44;
          break;
        case 102:
          noise = 36;
          break;
        case 103:
          noise = 11;
          break;
        case 104:
          noise = 45;
          break;
        case 105:
          noise = 24;
          break;
        case 106:
          noise = 90;
          break;
        case 107:
          noise = 78;
          break;
        case 108:
          noise = 110;
          break;
        case 109:
          noise = 49;
          break;
        case 110:
          noise = 237;
          break;
        case 111:
          noise = 91;
          break;
        case 112:
          noise = 242;
          break;
        case 113:
          noise = 175;
          break;
        case 114:
          noise = 112;
          break;
        case 115:
          noise = 220;
          break;
        case 116:
          noise = 203;
          break;
        case 117:
          noise = 159;
          break;
        case 118:
          noise = 29;
          break;
        case 119:
          noise = 51;
          break;
        case 120:
          noise = 57;
          break;
        case 121:
          noise = 169;
          break;
        case 122:
          noise = 59;
          break;
        case 123:
          noise = 204;
          break;
        case 124:
          noise = 63;
          break;
        case 125:
          noise = 60;
          break;
        case 126:
          noise = 101;
          break;
        case 127:
          noise = 64;
          break;
        case 128:
          noise = 192;
          break;
        case 129:
          noise = 195;
          break;
        case 130:
          noise = 158;
          break;
        case 131:
          noise = 71;
          break;
        case 132:
          noise = 130;
          break;
        case 133:
          noise = 40;
          break;
        case 134:
          noise = 247;
          break;
        case 135:
          noise = 185;
          break;
        case 136:
          noise = 240;
          break;
        case 137:
          noise = 215;
          break;
        case 138:
          noise = 3;
          break;
        case 139:
          noise = 52;
          break;
        case 140:
          noise = 164;
          break;
        case 141:
          noise = 199;
          break;
        case 142:
          noise = 162;
          break;
        case 143:
          noise = 211;
          break;
        case 144:
          noise = 161;
          break;
        case 145:
          noise = 207;
          break;
        case 146:
          noise = 196;
          break;
        case 147:
          noise = 15;
          break;
        case 148:
          noise = 132;
          break;
        case 149:
          noise = 13;
          break;
        case 150:
          noise = 197;
          break;
        case 151:
          noise = 236;
          break;
        case 152:
          noise = 216;
          break;
        case 153:
          noise = 10;
          break;
        case 154:
          noise = 189;
          break;
        case 155:
          noise = 141;
          break;
        case 156:
          noise = 121;
          break;
        case 157:
          noise = 219;
          break;
        case 158:
          noise = 252;
          break;
        case 159:
          noise = 186;
          break;
        case 160:
          noise = 223;
          break;
        case 161:
          noise = 115;
          break;
        case 162:
          noise = 183;
          break;
        case 163:
          noise = 35;
          break;
        case 164:
          noise = 181;
          break;
        case 165:
          noise = 214;
          break;
        case 166:
          noise = 202;
          break;
        case 167:
          noise = 25;
          break;
        case 168:
          noise = 146;
          break;
        case 169:
          noise = 225;
          break;
        case 170:
          noise = 251;
          break;
        case 171:
          noise = 61;
          break;
        case 172:
          noise = 177;
          break;
        case 173:
          noise = 7;
          break;
        case 174:
          noise = 87;
          break;
        case 175:
          noise = 188;
          break;
        case 176:
          noise = 127;
          break;
        case 177:
          noise = 176;
          break;
        case 178:
          noise = 160;
          break;
        case 179:
          noise = 108;
          break;
        case 180:
          noise = 140;
          break;
        case 181:
          noise = 116;
          break;
        case 182:
          noise = 2;
          break;
        case 183:
          noise = 246;
          break;
        case 184:
          noise = 217;
          break;
        case 185:
          noise = 137;
          break;
        case 186:
          noise = 178;
          break;
        case 187:
          noise = 96;
          break;
        case 188:
          noise = 194;
          break;
        case 189:
          noise = 190;
          break;
        case 190:
          noise = 150;
          break;
        case 191:
          noise = 76;
          break;
        case 192:
          noise = 12;
          break;
        case 193:
          noise = 16;
          break;
        case 194:
          noise = 226;
          break;
        case 195:
          noise = 69;
          break;
        case 196:
          noise = 46;
          break;
        case 197:
          noise = 152;
          break;
        case 198:
          noise = 145;
          break;
        case 199:
          noise = 191;
          break;
        case 200:
          noise = 114;
          break;
        case 201:
          noise = 222;
          break;
        case 202:
          noise = 66;
          break;
        case 203:
          noise = 168;
          break;
        case 204:
          noise = 89;
          break;
        case 205:
          noise = 98;
          break;
        case 206:
          noise = 17;
          break;
        case 207:
          noise = 19;
          break;
        case 208:
          noise = 239;
          break;
        case 209:
          noise = 172;
          break;
        case 210:
          noise = 122;
          break;
        case 211:
          noise = 21;
          break;
        case 212:
          noise = 170;
          break;
        case 213:
          noise = 83;
          break;
        case 214:
          noise = 144;
          break;
        case 215:
          noise = 138;
          break;
        case 216:
          noise = 187;
          break;
        case 217:
          noise = 241;
          break;
        case 218:
          noise = 28;
          break;
        case 219:
          noise = 201;
          break;
        case 220:
          noise = 105;
          break;
        case 221:
          noise = 205;
          break;
        case 222:
          noise = 233;
          break;
        case 223:
          noise = 198;
          break;
        case 224:
          noise = 131;
          break;
        case 225:
          noise = 18;
          break;
        case 226:
          noise = 20;
          break;
        case 227:
          noise = 80;
          break;
        case 228:
          noise = 82;
          break;
        case 229:
          noise = 1;
          break;
        case 230:
          noise = 143;
          break;
        case 231:
          noise = 210;
          break;
        case 232:
          noise = 208;
          break;
        case 233:
          noise = 139;
          break;
        case 234:
          noise = 8;
          break;
        case 235:
          noise = 255;
          break;
        case 236:
          noise = 232;
          break;
        case 237:
          noise = 104;
          break;
        case 238:
          noise = 58;
          break;
        case 239:
          noise = 142;
          break;
        case 240:
          noise = 74;
          break;
        case 241:
          noise = 62;
          break;
        case 242:
          noise = 27;
          break;
        case 243:
          noise = 33;
          break;
        case 244:
          noise = 77;
          break;
        case 245:
          noise = 6;
          break;
        case 246:
          noise = 93;
          break;
        case 247:
          noise = 67;
          break;
        case 248:
          noise = 72;
          break;
        case 249:
          noise = 42;
          break;
        case 250:
          noise = 113;
          break;
        case 251:
          noise = 9;
          break;
        case 252:
          noise = 50;
          break;
        case 253:
          noise = 173;
          break;
        case 254:
          noise = 229;
          break;
        default:
          noise = 147;

      }
      // Both starting masks are byte values taken from keyB ^ keyC and offset by the table value,
      // so the same entry needs matching keyB and keyC to decode as intended.
      int noise2 = noise;
      int evenMask;
      int oddMask;
      {
        // The low byte seeds the even-position mask and the next byte seeds the odd-position mask,
        // each minus the table value mod 256; for example a low byte of 16 with a table value of
        // 20 gives (16 - 20) & 0xff = 252.
        int x = keyB ^ keyC;
        evenMask = ((x & 0xff) - noise2) & 0xff;
        oddMask = ((((x & 0xffff) >>> 8) - noise2) & 0xff) & 0xff;
      }
      // Even and odd positions each run their own rolling mask.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] ^= evenMask;
          // After unmasking, the mask is rotated right by 3 within a byte and XORed with the
          // character just produced, so each mask depends on everything decoded before it in its
          // own lane. For example, mask 9 rotates to 0x21 before that XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] ^= oddMask;
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning means repeated decodes of the same entry yield the same instance.
      decodedStrings5[key] = new String(chars).intern();
    }
    return decodedStrings5[key];
  }

  /**
   * Rethrows any Throwable, checked or not, without declaring it: T is inferred as
   * RuntimeException at call sites and the cast is erased, so the original exception travels
   * unchanged. The RuntimeException return type lets callers write throw sneakyThrow(e) so the
   * compiler treats that path as ending.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast performs no runtime check, so this line always throws the given object
    // itself.
    throw (T) thrown;
  }
}
