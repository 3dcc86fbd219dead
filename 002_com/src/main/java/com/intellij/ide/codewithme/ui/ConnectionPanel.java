/*
 * Builds the body of a status banner for a CodeWithMeModel: a header with an application icon, a
 * bold name and a second label, above a column of equal-width buttons, one per ParticipantEntry,
 * followed by one extra button. Each sub-panel is created once and handed back at once, while a
 * callback passed to a model method fills it in later. Every run of a callback clears its panel,
 * installs a new GroupLayout and revalidates it. Most calls go through ReflectionBridge lookups
 * whose long keys derive from the timeMillis argument, and any failure is rethrown unchecked
 * through sneakyThrow.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.remote.proxy.CodeWithMeModel;
import com.intellij.ide.remote.proxy.ParticipantEntry;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Banner panel whose header is always shown, whose index is always 0 and whose body is assembled
 * in createBodyPanel from a header part and a participants part.
 */
class ConnectionPanel extends StatusBannerPanel<CodeWithMeModel> {

  // Encoded string table, filled by the static initializer
  private static final String[] encodedStrings;

  // Lazily decoded entries of encodedStrings
  private static final String[] decodedStrings;

  static {
    // Unpacks length-prefixed chunks of two packed strings, each chunk XOR-ed with a rotating salt
    String[] strings = new String[10];
    // Number of strings unpacked so far, which is also the next free slot in strings.
    int count = 0;
    String packed = "";
    int length = "".length();
    // Length of the first chunk; each later length is read from the char that directly follows the
    // previous chunk.
    char chunkLength = '\u0015';
    // Per-part key that is XORed with the rotating salt; the second part switches it to 93.
    int key = 68;
    // Set when the second packed string is taken up, so the loop stops once that one is used up
    // too.
    boolean lastPart = false;
    // Starts at -1 because each pass first increments it: the first pass reads from 0, and later
    // passes step past the length char that was just read.
    int position = -1;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] literal = chunk.toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt repeats every seven chars of a chunk; for example index 9 gives 9 % 7 = 2 and
        // so takes the third value.
        switch (index % 7) {
          case 0:
            salt = 66;
            break;
          case 1:
            salt = 30;
            break;
          case 2:
            salt = 94;
            break;
          case 3:
            salt = 48;
            break;
          case 4:
            salt = 12;
            break;
          case 5:
            salt = 60;
            break;
          default:
            salt = 43;
            break;
        }
        literal[index] = (char) (literal[index] ^ (key ^ salt));
        index++;
      } while (index < literal.length);
      // Interned so that equal decoded texts share one instance.
      strings[count++] = new String(literal).intern();
      // Moves past the chunk; if the packed string goes on, the char at the new position is the
      // next chunk's length.
      if ((position += chunkLength) < length) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reached when the current packed string is used up: after the first part it loads the
      // second part's settings, after the second it ends the loop.
      if (lastPart) {
        break;
      }
      packed = "";
      length = "".length();
      chunkLength = '\u0012';
      position = -1;
      key = 93;
      lastPart = true;
    }
    // Both arrays are sized for 10 entries; decodedStrings starts all null and is filled by decode
    // on demand.
    encodedStrings = strings;
    decodedStrings = new String[10];
  }

  ConnectionPanel(@NotNull CodeWithMeModel model, long timeMillis) {
    // The superclass gets timeMillis XORed with a fixed constant, not the raw value.
    super(model, timeMillis ^ 0xd267a0e757eL);
  }

  @Override
  protected boolean shouldShowHeader() {
    return true;
  }

  @NotNull
  @Override
  protected JPanel createBodyPanel(long timeMillis, byte simulation) {
    try {
      // Rebuilds a key from timeMillis as the high bits and the unsigned byte of simulation as the
      // low 8 bits; for example simulation -1 gives (long) -1 << 56 >>> 56 = 255. The other
      // methods split their keys the opposite way, with >>> 8 for the high part and << 56 >>> 56
      // for the low byte.
      long key = timeMillis << 8 | (long) simulation << 56 >>> 56;
      // The panel comes from a static factory found through ReflectionBridge, and the key XORed
      // with a constant is passed as its argument.
      JBPanel JBPanel = (JBPanel) (ReflectionBridge.method(250065317807718932L, key).invoke(null, ReflectionBridge.args((key ^ 0x7a155559e50dL))));
      // A GroupLayout must be built for the exact container it manages, so the panel is passed to
      // its own layout.
      JBPanel.setLayout(new GroupLayout(JBPanel));
      GroupLayout JBPanel1 = (GroupLayout) (JBPanel.getLayout());
      GroupLayout.SequentialGroup horizontalGroup = JBPanel1.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = JBPanel1.createSequentialGroup();
      JBPanel1.setHorizontalGroup(horizontalGroup);
      JBPanel1.setVerticalGroup(verticalGroup);
      // Both child components are produced by methods invoked on this, each with its own key
      // derived from the same base key.
      final JComponent header = (JComponent) (ReflectionBridge.method(189887527154410107L, key).invoke(this, ReflectionBridge.args((key ^ 0x3727d4186c79L))));
      final JComponent participants = (JComponent) (ReflectionBridge.method(190086366217883541L, key).invoke(this, ReflectionBridge.args((key ^ 0x326c7be79093L))));
      // Flexible zero-minimum gaps on both sides, with Short.MAX_VALUE as the maximum, push the
      // centered column into the middle horizontally.
      horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(JBPanel1.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(header)
                    .addComponent(participants))
        .addGap(0, 0, Short.MAX_VALUE);
      // Vertical order is flexible gap, header, 40 scaled px, participants, 14 scaled px, flexible
      // gap, so the block stays vertically centered with fixed spacing inside it.
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(header)
        .addGap(JBUI.scale(40))
        .addComponent(participants)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      return JBPanel;
    }
    catch (InvocationTargetException e) {
      // Reflective calls wrap the callee's exception; rethrowing the target keeps the original
      // exception type for callers.
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getIndex(long timeMillis) {
    // This banner always reports position 0.
    return 0;
  }


  @NotNull
  private JComponent createHeaderPanel(long timeMillis) {
    try {
      // panelKey feeds the panel factory, while listenerKey is split into a high part and a low
      // byte that travel as separate arguments.
      long panelKey = (timeMillis ^ 0x4d3281418974L);
      long listenerKey = (timeMillis ^ 0x46aaf5bbf61L);
      long listenerKeyHigh = listenerKey >>> 8;
      int listenerKeyLow = (int) (listenerKey << 56 >>> 56);
      JBPanel JBPanel = (JBPanel) (ReflectionBridge.method(7998777987171053165L, timeMillis).invoke(null, ReflectionBridge.args(panelKey)));
      // The model is read through ReflectionBridge from a field of this, not from a parameter.
      CodeWithMeModel model = (CodeWithMeModel) (ReflectionBridge.field(7999302160033062793L, timeMillis).get(this));
      // Passes the split key, a static field value and a Consumer<String> to a model method; the
      // consumer rebuilds the header on each name it receives.
      ReflectionBridge.method(8069395324355536166L, timeMillis)
        .invoke(model, ReflectionBridge.args(listenerKeyHigh, ReflectionBridge.field(7999229412244108332L, timeMillis).get(null), (Consumer<String>) name -> {
          try {
            // Keys inside the callback are fixed constants, not derived from timeMillis, because
            // the callback can run outside this method's call.
            long labelKey = (85524459554381L), argumentsKey = ((labelKey ^ 0x7b23837d5250L));
            String[] strings = ResourceStrings.getStrings();
            // Clearing and re-laying out on each call keeps repeated callbacks from stacking old
            // labels next to new ones.
            JBPanel.removeAll();
            JBPanel.setLayout(new GroupLayout(JBPanel));
            GroupLayout JBPanel1 = (GroupLayout) (JBPanel.getLayout());
            GroupLayout.ParallelGroup horizontalGroup = JBPanel1.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = JBPanel1.createSequentialGroup();
            JBPanel1.setHorizontalGroup(horizontalGroup);
            JBPanel1.setVerticalGroup(verticalGroup);
            // With no strings from ResourceStrings the panel stays cleared and this run returns
            // before revalidate and repaint.
            if (strings == null) {
              return;
            }
            // A null name leaves the header empty, but the panel is still revalidated below, so
            // earlier labels disappear.
            if (name != null) {
              // The 48 px icon is loaded for the panel's scale context, so it fits the screen
              // scaling the panel is shown on.
              JLabel label = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(JBPanel), 48));
              JLabel label1 = new JLabel(name);
              // The second label's text comes from a static method that gets a key, a text from
              // the decode table and an empty argument array.
              JLabel label2 = new JLabel((String) (ReflectionBridge.method(516043899577012174L, labelKey).invoke(null, ReflectionBridge.args(argumentsKey, decode(-1224193800 - 11208, -1224193800 - 14848, (int) (labelKey)), new Object[0]))));
              // Only the name label gets the bigger bold font; the other labels keep the default.
              label1.setFont(JBFont.regular().biggerOn(17.0f).asBold());
              horizontalGroup
                .addComponent(label)
                .addComponent(label1)
                .addComponent(label2);
              // Spacing from the top is 8, then 14 below the icon and 6 below the name, each
              // scaled by JBUI.scale for the current screen scaling.
              verticalGroup
                .addGap(JBUI.scale(8))
                .addComponent(label)
                .addGap(JBUI.scale(14))
                .addComponent(label1)
                .addGap(JBUI.scale(6))
                .addComponent(label2);
            }
            // Needed because components change after the panel may already be on screen; without
            // it the new labels would not be laid out or painted.
            JBPanel.revalidate();
            JBPanel.repaint();
          }
          catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, (byte) listenerKeyLow));
      // The returned panel is the same instance the callback later fills.
      return JBPanel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createParticipantsPanel(long timeMillis) {
    try {
      long panelKey = (timeMillis ^ 0x48792ebe759eL), listenerKey = (timeMillis ^ 0x12100a4438bL);
      long listenerKeyHigh = listenerKey >>> 8;
      int listenerKeyLow = (int) (listenerKey << 56 >>> 56);
      JBPanel JBPanel = (JBPanel) (ReflectionBridge.method(-7788030557011275129L, timeMillis).invoke(null, ReflectionBridge.args(panelKey)));
      CodeWithMeModel model = (CodeWithMeModel) (ReflectionBridge.field(-7788624102185049245L, timeMillis).get(this));
      ReflectionBridge.method(-7848009430391645748L, timeMillis)
        .invoke(model, ReflectionBridge.args(listenerKeyHigh, ReflectionBridge.field(-7790794170964733915L, timeMillis).get(null), (Consumer<List<ParticipantEntry>>) entries -> {
          try {
            // Every per-button key below is this constant XORed with its own constant, and the
            // long keys are split into a high part and a low byte as elsewhere.
            long entryKey = (35005319841878L);
            // Collects the participant buttons so that linkSize can give them one common width at
            // the end.
            List<JButton> components = new ArrayList<>();
            long nameKey = (entryKey ^ 0x39c812480349L), detailKey = (entryKey ^ 0x74d24fdbe792L);
            long buttonKey = (entryKey ^ 0x59077c340a0L);
            long firstButtonKey = (entryKey ^ 0x6475bbacef61L), firstButtonKeyHigh = (firstButtonKey >>> 8);
            int firstButtonKeyLow = (int) (firstButtonKey << 56 >>> 56);
            long secondButtonKey = (entryKey ^ 0x63a756172610L), secondButtonKeyHigh = (secondButtonKey >>> 8);
            int secondButtonKeyLow = (int) (secondButtonKey << 56 >>> 56);
            long extraButtonKey = (entryKey ^ 0x78b5e2ad2b6fL), extraButtonKeyHigh = (extraButtonKey >>> 8);
            int extraButtonKeyLow = (int) (extraButtonKey << 56 >>> 56);
            JBPanel.removeAll();
            JBPanel.setLayout(new GroupLayout(JBPanel));
            GroupLayout JBPanel1 = (GroupLayout) (JBPanel.getLayout());
            GroupLayout.ParallelGroup horizontalGroup = JBPanel1.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup verticalGroup = JBPanel1.createSequentialGroup();
            JBPanel1.setHorizontalGroup(horizontalGroup);
            String[] strings = ResourceStrings.getStrings();
            JBPanel1.setVerticalGroup(verticalGroup);
            List<JButton> components1 = components;
            if (strings == null) {
              return;
            }
            // A null list adds no buttons and no extra button, yet linkSize and revalidate still
            // run on the cleared panel.
            if (entries != null) {
              // The list size is read again through ReflectionBridge on every pass, not cached
              // before the loop.
              for (int i = 0; true; i++) {
                if (i >= ((Integer) (ReflectionBridge.method(-8471249625906124305L, entryKey).invoke(entries, ReflectionBridge.noArgs())))) {
                  break;
                }
                ParticipantEntry participantEntry = (ParticipantEntry) (ReflectionBridge.method(-8470206485627799923L, entryKey).invoke(entries, ReflectionBridge.args(i)));
                String participantName = (String) (ReflectionBridge.method(-8424538838735284423L, entryKey).invoke(participantEntry, ReflectionBridge.args(nameKey)));
                String participantDetail = (String) (ReflectionBridge.method(-8424433294831938314L, entryKey).invoke(participantEntry, ReflectionBridge.args(detailKey)));
                // A static method receives the entry before its button is built; its result is not
                // kept.
                ReflectionBridge.method(-8442393201013113242L, entryKey).invoke(null, ReflectionBridge.args(participantEntry));
                // The Supplier calls participantEntry.start() only when the button's code invokes
                // it, so no entry is started while the panel is being built. Each pass captures
                // its own participantEntry.
                final JButton button = (JButton) (ReflectionBridge.method(-8401286396380714404L, entryKey).invoke(this, ReflectionBridge.args(buttonKey, participantName, participantDetail, (Supplier<CompletionStage>) () -> participantEntry.start())));
                // Only the first button gets these two further calls, which take their arguments
                // in different orders.
                if (i == 0) {
                  ReflectionBridge.method(-8434825916986240698L, entryKey).invoke(this, ReflectionBridge.args(button, firstButtonKeyHigh, (byte) firstButtonKeyLow));
                  ReflectionBridge.method(-8455017065399438710L, entryKey).invoke(this, ReflectionBridge.args(secondButtonKeyHigh, (byte) secondButtonKeyLow, button));
                }
                ReflectionBridge.method(-8469113425862526105L, entryKey).invoke(components, ReflectionBridge.args(button));
                // Buttons have a preferred and maximum width of 286 and a height of 46 scaled px,
                // and use their default minimum size.
                horizontalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, JBUI.scale(286), JBUI.scale(286));
                verticalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, JBUI.scale(46), JBUI.scale(46));
                // Adds the 6 px gap only between buttons; with 3 entries gaps follow buttons 0 and
                // 1 but not button 2.
                if (i < ((Integer) (ReflectionBridge.method(-8471249625906124305L, entryKey).invoke(entries, ReflectionBridge.noArgs()))) - 1) {
                  verticalGroup.addGap(JBUI.scale(6));
                }
              }
              // A 24 px gap sets the extra button apart from the participant buttons, and 8 px
              // follows it.
              verticalGroup.addGap(JBUI.scale(24));
              // The extra button comes from a static factory and is not added to components, so
              // its width is not linked to the participant buttons.
              JButton button = (JButton) (ReflectionBridge.method(-8400748328359552024L, entryKey).invoke(null, ReflectionBridge.args(extraButtonKeyHigh, (byte) extraButtonKeyLow)));
              horizontalGroup.addComponent(button);
              verticalGroup
                .addComponent(button)
                .addGap(JBUI.scale(8));
            }
            // The collected list is turned into a JButton array and linked horizontally, so every
            // participant button takes the width of the widest one.
            JBPanel1.linkSize(SwingConstants.HORIZONTAL, (Component[]) (ReflectionBridge.method(-8400644478018438107L, entryKey).invoke(components1, ReflectionBridge.args(new JButton[0]))));
            JBPanel.revalidate();
            JBPanel.repaint();
          }
          catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, (byte) listenerKeyLow));
      return JBPanel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes and caches an entry of the string table
  private static String decode(int selector, int keyBits, int salt) {
    int index = (selector ^ salt ^ 0x1b7d) & 0xffff;
    // Decodes a slot only the first time; later calls return the cached text.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first char selects a byte offset from this 256-case table.
      switch (chars[0] & 0xff) {
        case 0: offset = 169; break;
        case 1: offset = 214; break;
        case 2: offset = 25; break;
        case 3: offset = 246; break;
        case 4: offset = 59; break;
        case 5: offset = 37; break;
        case 6: offset = 217; break;
        case 7: offset = 160; break;
        case 8: offset = 74; break;
        case 9: offset = 88; break;
        case 10: offset = 78; break;
        case 11: offset = 83; break;
        case 12: offset = 4; break;
        case 13: offset = 94; break;
        case 14: offset = 104; break;
        case 15: offset = 174; break;
        case 16: offset = 144; break;
        case 17: offset = 176; break;
        case 18: offset = 180; break;
        case 19: offset = 244; break;
        case 20: offset = 234; break;
        case 21: offset = 43; break;
        case 22: offset = 73; break;
        case 23: offset = 85; break;
        case 24: offset = 230; break;
        case 25: offset = 224; break;
        case 26: offset = 28; break;
        case 27: offset = 75; break;
        case 28: offset = 204; break;
        case 29: offset = 86; break;
        case 30: offset = 3; break;
        case 31: offset = 127; break;
        case 32: offset = 184; break;
        case 33: offset = 87; break;
        case 34: offset = 205; break;
        case 35: offset = 168; break;
        case 36: offset = 95; break;
        case 37: offset = 213; break;
        case 38: offset = 52; break;
        case 39: offset = 76; break;
        case 40: offset = 30; break;
        case 41: offset = 254; break;
        case 42: offset = 18; break;
        case 43: offset = 231; break;
        case 44: offset = 31; break;
        case 45: offset = 113; break;
        case 46: offset = 7; break;
        case 47: offset = 185; break;
        case 48: offset = 152; break;
        case 49: offset = 203; break;
        case 50: offset = 115; break;
        case 51: offset = 93; break;
        case 52: offset = 123; break;
        case 53: offset = 150; break;
        case 54: offset = 111; break;
        case 55: offset = 235; break;
        case 56: offset = 141; break;
        case 57: offset = 137; break;
        case 58: offset = 89; break;
        case 59: offset = 80; break;
        case 60: offset = 66; break;
        case 61: offset = 98; break;
        case 62: offset = 23; break;
        case 63: offset = 48; break;
        case 64: offset = 147; break;
        case 65: offset = 68; break;
        case 66: offset = 135; break;
        case 67: offset = 181; break;
        case 68: offset = 158; break;
        case 69: offset = 119; break;
        case 70: offset = 178; break;
        case 71: offset = 105; break;
        case 72: offset = 207; break;
        case 73: offset = 108; break;
        case 74: offset = 55; break;
        case 75: offset = 198; break;
        case 76: offset = 240; break;
        case 77: offset = 114; break;
        case 78: offset = 15; break;
        case 79: offset = 251; break;
        case 80: offset = 238; break;
        case 81: offset = 188; break;
        case 82: offset = 191; break;
        case 83: offset = 228; break;
        case 84: offset = 220; break;
        case 85: offset = 243; break;
        case 86: offset = 57; break;
        case 87: offset = 46; break;
        case 88: offset = 236; break;
        case 89: offset = 154; break;
        case 90: offset = 102; break;
        case 91: offset = 120; break;
        case 92: offset = 110; break;
        case 93: offset = 131; break;
        case 94: offset = 139; break;
        case 95: offset = 13; break;
        case 96: offset = 218; break;
        case 97: offset = 151; break;
        case 98: offset = 134; break;
        case 99: offset = 177; break;
        case 100: offset = 206; break;
        case 101: offset = 91; break;
        case 102: offset = 6; break;
        case 103: offset = 192; break;
        case 104: offset = 77; break;
        case 105: offset = 183; break;
        case 106: offset = 140; break;
        case 107: offset = 241; break;
        case 108: offset = 190; break;
        case 109: offset = 223; break;
        case 110: offset = 126; break;
        case 111: offset = 145; break;
        case 112: offset = 61; break;
        case 113: offset = 67; break;
        case 114: offset = 187; break;
        case 115: offset = 253; break;
        case 116: offset = 70; break;
        case 117: offset = 16; break;
        case 118: offset = 200; break;
        case 119: offset = 21; break;
        case 120: offset = 81; break;
        case 121: offset = 29; break;
        case 122: offset = 239; break;
        case 123: offset = 50; break;
        case 124: offset = 39; break;
        case 125: offset = 90; break;
        case 126: offset = 129; break;
        case 127: offset = 112; break;
        case 128: offset = 156; break;
        case 129: offset = 9; break;
        case 130: offset = 20; break;
        case 131: offset = 26; break;
        case 132: offset = 182; break;
        case 133: offset = 143; break;
        case 134: offset = 189; break;
        case 135: offset = 45; break;
        case 136: offset = 79; break;
        case 137: offset = 170; break;
        case 138: offset = 125; break;
        case 139: offset = 250; break;
        case 140: offset = 58; break;
        case 141: offset = 202; break;
        case 142: offset = 10; break;
        case 143: offset = 222; break;
        case 144: offset = 2; break;
        case 145: offset = 128; break;
        case 146: offset = 54; break;
        case 147: offset = 165; break;
        case 148: offset = 17; break;
        case 149: offset = 166; break;
        case 150: offset = 72; break;
        case 151: offset = 11; break;
        case 152: offset = 162; break;
        case 153: offset = 56; break;
        case 154: offset = 47; break;
        case 155: offset = 171; break;
        case 156: offset = 225; break;
        case 157: offset = 229; break;
        case 158: offset = 211; break;
        case 159: offset = 69; break;
        case 160: offset = 27; break;
        case 161: offset = 38; break;
        case 162: offset = 63; break;
        case 163: offset = 232; break;
        case 164: offset = 146; break;
        case 165: offset = 62; break;
        case 166: offset = 117; break;
        case 167: offset = 175; break;
        case 168: offset = 64; break;
        case 169: offset = 118; break;
        case 170: offset = 41; break;
        case 171: offset = 212; break;
        case 172: offset = 138; break;
        case 173: offset = 242; break;
        case 174: offset = 8; break;
        case 175: offset = 255; break;
        case 176: offset = 136; break;
        case 177: offset = 193; break;
        case 178: offset = 172; break;
        case 179: offset = 247; break;
        case 180: offset = 106; break;
        case 181: offset = 116; break;
        case 182: offset = 221; break;
        case 183: offset = 124; break;
        case 184: offset = 201; break;
        case 185: offset = 130; break;
        case 186: offset = 157; break;
        case 187: offset = 197; break;
        case 188: offset = 33; break;
        case 189: offset = 107; break;
        case 190: offset = 173; break;
        case 191: offset = 122; break;
        case 192: offset = 233; break;
        case 193: offset = 22; break;
        case 194: offset = 226; break;
        case 195: offset = 14; break;
        case 196: offset = 103; break;
        case 197: offset = 159; break;
        case 198: offset = 53; break;
        case 199: offset = 84; break;
        case 200: offset = 36; break;
        case 201: offset = 227; break;
        case 202: offset = 100; break;
        case 203: offset = 133; break;
        case 204: offset = 82; break;
        case 205: offset = 65; break;
        case 206: offset = 142; break;
        case 207: offset = 40; break;
        case 208: offset = 237; break;
        case 209: offset = 245; break;
        case 210: offset = 49; break;
        case 211: offset = 97; break;
        case 212: offset = 216; break;
        case 213: offset = 34; break;
        case 214: offset = 1; break;
        case 215: offset = 210; break;
        case 216: offset = 42; break;
        case 217: offset = 51; break;
        case 218: offset = 155; break;
        case 219: offset = 186; break;
        case 220: offset = 249; break;
        case 221: offset = 149; break;
        case 222: offset = 148; break;
        case 223: offset = 163; break;
        case 224: offset = 167; break;
        case 225: offset = 60; break;
        case 226: offset = 109; break;
        case 227: offset = 32; break;
        case 228: offset = 209; break;
        case 229: offset = 0; break;
        case 230: offset = 179; break;
        case 231: offset = 101; break;
        case 232: offset = 92; break;
        case 233: offset = 164; break;
        case 234: offset = 96; break;
        case 235: offset = 219; break;
        case 236: offset = 248; break;
        case 237: offset = 252; break;
        case 238: offset = 194; break;
        case 239: offset = 19; break;
        case 240: offset = 12; break;
        case 241: offset = 132; break;
        case 242: offset = 44; break;
        case 243: offset = 199; break;
        case 244: offset = 35; break;
        case 245: offset = 196; break;
        case 246: offset = 153; break;
        case 247: offset = 195; break;
        case 248: offset = 121; break;
        case 249: offset = 215; break;
        case 250: offset = 71; break;
        case 251: offset = 99; break;
        case 252: offset = 24; break;
        case 253: offset = 5; break;
        case 254: offset = 208; break;
        default: offset = 161; break;
      }
      // The low byte of keyBits ^ salt seeds the even-position key and the next byte seeds the
      // odd-position key, each reduced by offset modulo 256. For example a low byte of 16 with
      // offset 25 gives 16 - 25 = -9, which wraps to 247.
      int mixed = keyBits ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) oddKey += 256;
      // Even and odd chars form two separate streams. After each char its key is rotated right by
      // 3 within 8 bits and XORed with the decoded char, so each char depends on the ones before
      // it in its stream; for example key 1 rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The interned result is stored so that later calls skip the loop.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable goes out unchanged whether checked or not. The
    // RuntimeException return type lets callers write throw sneakyThrow(...), which the compiler
    // accepts as leaving the method.
    throw (T) thrown;
  }
}
