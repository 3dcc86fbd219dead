package com.intellij.ide.codewithme.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.client.ArrowLabel;
import com.intellij.ide.remote.proxy.OptionItem;
import com.intellij.ide.remote.proxy.OptionModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExpandableOptionPanel extends JBPanel<ExpandableOptionPanel> {
  @NotNull private final AtomicBoolean expanded = new AtomicBoolean(false);
  @Nullable private ArrowLabel arrow;
  @Nullable private JEditorPane detailPane;
  // the panel that owns this one
  final SettingsPanel settingsPanel;

  ExpandableOptionPanel(long key, SettingsPanel settingsPanel, byte keyTail, @NotNull OptionModel model) {
    super(new GridBagLayout());
    this.settingsPanel = settingsPanel;
    long fullKey = key << 8 | (long)keyTail << 56 >>> 56;
    long initKey = fullKey ^ 0x36bef39c37dfL;
    long requestKey = fullKey ^ 0x2086837afdb0L;
    try {
      Object[] initArgs = ReflectionBridge.packArguments(initKey, this);
      Method initMethod = ReflectionBridge.findMethod(-6647099594190076796L, fullKey);
      try {
        initMethod.invoke(null, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // the model hands the options back through the callback, which rebuilds the content
      Object[] requestArgs = ReflectionBridge.packArguments(ReflectionBridge.findField(-6751743528963027348L, fullKey).get(null),
                                                            requestKey,
                                                            ReflectionBridge.findField(-6754519073288954232L, fullKey).get(null),
                                                            (Consumer<Pair>)result -> applyResult(model, result));
      Method requestMethod = ReflectionBridge.findMethod(-6646497785267112875L, fullKey);
      try {
        requestMethod.invoke(model, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildContent(long key, @NotNull OptionModel model, List options, boolean isExpandedState) {
    try {
      long headerKey = key ^ 0x782f2e7d667dL;
      long updateKey = key ^ 0x27b863365830L;
      long updateKeyHigh = updateKey >>> 8;
      int updateKeyLow = (int)(updateKey << 56 >>> 56);
      long checkBoxKey = key ^ 0x208d0ac10058L;
      long stateKey = key ^ 0x566875a16242L;
      long messageKey = key ^ 0x6d224ef3a26bL;
      long paneKey = key ^ 0x352ac82a11fdL;
      long arrowKey = key ^ 0x2d061d38b904L;

      String[] bundle = ResourceStrings.current();

      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.FIRST_LINE_START)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      int state = isExpandedState ? 1 : 0;
      if (key > 0L && bundle != null) {
        if (state != 0) {
          Object[] headerArgs = ReflectionBridge.packArguments(headerKey);
          Method headerMethod = ReflectionBridge.findMethod(-777874470143129428L, key);
          JPanel manualPanel;
          try {
            manualPanel = (JPanel)headerMethod.invoke(settingsPanel, headerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          add(manualPanel, bag.nextLine().insetBottom(20));
        }
        Method emptyMethod = ReflectionBridge.findMethod(-582401575953003398L, key);
        try {
          state = ((Boolean)emptyMethod.invoke(options, ReflectionBridge.noArguments())) ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (bundle != null) {
        if (state != 0) {
          Object[] updateArgs = ReflectionBridge.packArguments(updateKeyHigh, (byte)updateKeyLow,
                                                               ReflectionBridge.findField(-777994778260130856L, key).get(settingsPanel));
          Method updateMethod = ReflectionBridge.findMethod(-825853243608183638L, key);
          try {
            updateMethod.invoke(settingsPanel, updateArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        state = 0;
      }

      int i = state;
      while (true) {
        Method sizeMethod = ReflectionBridge.findMethod(-842077171201271857L, key);
        int visibleOptions;
        try {
          visibleOptions = (Integer)sizeMethod.invoke(options, ReflectionBridge.noArguments());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object item = null;
        boolean done;
        if (i < visibleOptions) {
          Object[] getArgs = ReflectionBridge.packArguments(i);
          Method getMethod = ReflectionBridge.findMethod(-841174725897975635L, key);
          try {
            item = getMethod.invoke(options, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          done = false;
        }
        else {
          done = true;
        }

        while (true) {
          Object moreString;
          footer:
          {
            detail:
            {
              if (!done) {
                OptionItem opt = (OptionItem)item;
                Method labelMethod = ReflectionBridge.findMethod(-777586532483299633L, key);
                Object label;
                try {
                  label = labelMethod.invoke(opt, ReflectionBridge.noArguments());
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkBoxArgs = ReflectionBridge.packArguments(label, checkBoxKey);
                Method checkBoxMethod = ReflectionBridge.findMethod(-806111685721890905L, key);
                JCheckBox checkBox;
                try {
                  checkBox = (JCheckBox)checkBoxMethod.invoke(null, checkBoxArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Method optionKeyMethod = ReflectionBridge.findMethod(-764735991713829735L, key);
                Object optionKey;
                try {
                  optionKey = optionKeyMethod.invoke(opt, ReflectionBridge.noArguments());
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] stateArgs = ReflectionBridge.packArguments(optionKey, stateKey);
                Method stateMethod = ReflectionBridge.findMethod(-776895963622461372L, key);
                boolean selectedState;
                try {
                  selectedState = (Boolean)stateMethod.invoke(model, stateArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                checkBox.setSelected(selectedState);
                checkBox.addActionListener(event -> onOptionToggled(model, opt, checkBox, event));

                GridBag cbag = bag.nextLine();
                if (key < 0L) {
                  moreString = bundle;
                  break footer;
                }
                if (bundle == null) {
                  break detail;
                }

                if (key > 0L) {
                  Method countMethod = ReflectionBridge.findMethod(-842077171201271857L, key);
                  int count;
                  try {
                    count = (Integer)countMethod.invoke(options, ReflectionBridge.noArguments());
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // every checkbox but the last one gets a small bottom inset
                  if (i != count - 1) {
                    cbag = cbag.insetBottom(4);
                  }
                  add(checkBox, cbag);
                }

                if (i == 0) {
                  Object[] updateArgs = ReflectionBridge.packArguments(updateKeyHigh, (byte)updateKeyLow, checkBox);
                  Method updateMethod = ReflectionBridge.findMethod(-825853243608183638L, key);
                  try {
                    updateMethod.invoke(settingsPanel, updateArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                i++;
                break;
              }

              item = this;
              if (key <= 0L) {
                done = false;
                continue;
              }

              Object[] detailArgs = ReflectionBridge.packArguments(messageKey,
                                                                   decode(2055701880 - (char)-1640, -2055701880 - -(char)-1794, (int)key),
                                                                   new Object[0]);
              Method detailMessageMethod = ReflectionBridge.findMethod(-643366925937311755L, key);
              Object detailText;
              try {
                detailText = detailMessageMethod.invoke(null, detailArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] detailPaneArgs = ReflectionBridge.packArguments(detailText, JBUI.Fonts.label(), paneKey);
              Method detailPaneMethod = ReflectionBridge.findMethod(-776985627382658776L, key);
              Object createdPane;
              try {
                createdPane = detailPaneMethod.invoke(null, detailPaneArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              detailPane = (JEditorPane)createdPane;
              detailPane.addHyperlinkListener(new BrowserHyperlinkListener());
              detailPane.setVisible(false);
              Object[] resetArgs = ReflectionBridge.packArguments(false);
              Method resetMethod = ReflectionBridge.findMethod(-579775242552280868L, key);
              try {
                resetMethod.invoke(expanded, resetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Object[] moreArgs = ReflectionBridge.packArguments(messageKey,
                                                               decode(2055701880 - (char)-1641, 2055701880 - (char)-11944, (int)key),
                                                               new Object[0]);
            Method moreMessageMethod = ReflectionBridge.findMethod(-643366925937311755L, key);
            try {
              moreString = moreMessageMethod.invoke(null, moreArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object[] labelArgs = ReflectionBridge.packArguments(moreString, JBUI.Fonts.label(), paneKey);
          Method labelPaneMethod = ReflectionBridge.findMethod(-776985627382658776L, key);
          JEditorPane moreLabel;
          try {
            moreLabel = (JEditorPane)labelPaneMethod.invoke(null, labelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          moreLabel.addHyperlinkListener(new LinkHandler(this));
          moreLabel.setFont(JBUI.Fonts.smallFont());

          Object[] arrowArgs = ReflectionBridge.packArguments(null, AllIcons.General.ArrowRight,
                                                              (Runnable)this::onMoreClicked, arrowKey);
          Method arrowMethod = ReflectionBridge.findMethod(-777105987112412534L, key);
          Object createdArrow;
          try {
            createdArrow = arrowMethod.invoke(null, arrowArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arrow = (ArrowLabel)createdArrow;

          final Box box = JBBox.createHorizontalBox();
          box.add(arrow);
          box.add(moreLabel);
          add(box, bag.nextLine().insetTop(15));
          add(detailPane, bag.nextLine().insetTop(10));
          return;
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void toggleExpanded(long key) {
    try {
      String[] bundle = ResourceStrings.current();

      AtomicBoolean state = expanded;
      Method readMethod = ReflectionBridge.findMethod(36692337716292831L, key);
      boolean newState;
      try {
        newState = (Boolean)readMethod.invoke(expanded, ReflectionBridge.noArguments());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (bundle != null) {
        newState = !newState;
      }
      Object[] writeArgs = ReflectionBridge.packArguments(newState);
      Method writeMethod = ReflectionBridge.findMethod(33809075541118800L, key);
      try {
        writeMethod.invoke(state, writeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (key > 0L && bundle != null && detailPane != null) {
        JEditorPane pane = detailPane;
        Method visibleMethod = ReflectionBridge.findMethod(36692337716292831L, key);
        boolean visible;
        try {
          visible = (Boolean)visibleMethod.invoke(expanded, ReflectionBridge.noArguments());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        pane.setVisible(visible);
      }

      if (bundle != null) {
        Object revalidated = arrow;
        if (key >= 0L) {
          if (arrow != null) {
            ArrowLabel label = arrow;
            Method iconStateMethod = ReflectionBridge.findMethod(36692337716292831L, key);
            boolean isExpanded;
            try {
              isExpanded = (Boolean)iconStateMethod.invoke(expanded, ReflectionBridge.noArguments());
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Icon icon = isExpanded ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
            label.setIcon(icon);
          }
          revalidated = settingsPanel;
        }
        ((SettingsPanel)revalidated).revalidate();
      }
      settingsPanel.repaint();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void onMoreClicked() {
    try {
      long key = 43589978224566L;
      Object[] args = ReflectionBridge.packArguments(key ^ 0x583da466f64cL);
      Method method = ReflectionBridge.findMethod(-796422145092318918L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void onOptionToggled(OptionModel model, OptionItem option, JCheckBox checkBox, ActionEvent e) {
    try {
      long key = 122017375217244L;
      long stateKey = key ^ 0x5d06688619d8L;
      long stateKeyHigh = stateKey >>> 8;
      int stateKeyLow = (int)(stateKey << 56 >>> 56);
      Method optionKeyMethod = ReflectionBridge.findMethod(7298410415925001395L, key);
      Object optionKey;
      try {
        optionKey = optionKeyMethod.invoke(option, ReflectionBridge.noArguments());
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] args = ReflectionBridge.packArguments(optionKey, stateKeyHigh, (byte)stateKeyLow, checkBox.isSelected());
      Method stateMethod = ReflectionBridge.findMethod(7284655919320386783L, key);
      try {
        stateMethod.invoke(model, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void applyResult(OptionModel optionModel, Pair result) {
    try {
      long key = 2248123709219L;
      long buildKey = key ^ 0x59c2141b8155L;

      List options = (List)result.first;
      Boolean autoStartHost = (Boolean)result.second;

      removeAll();
      Object[] args = ReflectionBridge.packArguments(buildKey, optionModel, options, Boolean.TRUE.equals(autoStartHost));
      Method buildMethod = ReflectionBridge.findMethod(8387750560324126065L, key);
      try {
        buildMethod.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      settingsPanel.revalidate();
      settingsPanel.repaint();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts the string table that decode() reads from.
  static {
    String[] strings = new String[7];
    int stringsIndex = 0;
    String encodedData = "";
    int end = "".length();
    char chunkLength = '=';
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = encodedData.substring(offset, offset + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 35;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 109;
            break;
          case 3:
            mask = 46;
            break;
          case 4:
            mask = 19;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 124;
            break;
        }
        chars[charIndex] = (char)(chars[charIndex] ^ (42 ^ mask));
        charIndex++;
      }
      while (charIndex < chars.length);
      strings[stringsIndex++] = new String(chars).intern();
      offset += chunkLength;
      if (offset >= end) {
        break;
      }
      chunkLength = encodedData.charAt(offset);
    }

    encodedData = "";
    end = "".length();
    chunkLength = '\u0006';
    offset = -1;
    while (true) {
      offset++;
      char[] chars = encodedData.substring(offset, offset + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 35;
            break;
          case 1:
            mask = 45;
            break;
          case 2:
            mask = 109;
            break;
          case 3:
            mask = 46;
            break;
          case 4:
            mask = 19;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 124;
            break;
        }
        chars[charIndex] = (char)(chars[charIndex] ^ (96 ^ mask));
        charIndex++;
      }
      while (charIndex < chars.length);
      strings[stringsIndex++] = new String(chars).intern();
      offset += chunkLength;
      if (offset >= end) {
        break;
      }
      chunkLength = encodedData.charAt(offset);
    }

    encodedStrings = strings;
    decodedStrings = new String[7];
  }

  // Decrypts the string at the derived table slot once and caches it.
  private static String decode(int indexSeed, int keySeed, int salt) {
    int strIndex = (indexSeed ^ salt ^ 0x7d96) & 0xFFFF;
    if (decodedStrings[strIndex] == null) {
      char[] cs = encodedStrings[strIndex].toCharArray();

      int base;
      switch (cs[0] & 0xFF) {
        case 0:
          base = 113;
          break;
        case 1:
          base = 74;
          break;
        case 2:
          base = 63;
          break;
        case 3:
          base = 142;
          break;
        case 4:
          base = 92;
          break;
        case 5:
          base = 118;
          break;
        case 6:
          base = 46;
          break;
        case 7:
          base = 162;
          break;
        case 8:
          base = 76;
          break;
        case 9:
          base = 129;
          break;
        case 10:
          base = 57;
          break;
        case 11:
          base = 223;
          break;
        case 12:
          base = 48;
          break;
        case 13:
          base = 166;
          break;
        case 14:
          base = 174;
          break;
        case 15:
          base = 185;
          break;
        case 16:
          base = 240;
          break;
        case 17:
          base = 219;
          break;
        case 18:
          base = 8;
          break;
        case 19:
          base = 95;
          break;
        case 20:
          base = 124;
          break;
        case 21:
          base = 29;
          break;
        case 22:
          base = 67;
          break;
        case 23:
          base = 168;
          break;
        case 24:
          base = 171;
          break;
        case 25:
          base = 204;
          break;
        case 26:
          base = 5;
          break;
        case 27:
          base = 151;
          break;
        case 28:
          base = 211;
          break;
        case 29:
          base = 105;
          break;
        case 30:
          base = 51;
          break;
        case 31:
          base = 70;
          break;
        case 32:
          base = 23;
          break;
        case 33:
          base = 239;
          break;
        case 34:
          base = 84;
          break;
        case 35:
          base = 205;
          break;
        case 36:
          base = 198;
          break;
        case 37:
          base = 91;
          break;
        case 38:
          base = 61;
          break;
        case 39:
          base = 241;
          break;
        case 40:
          base = 116;
          break;
        case 41:
          base = 226;
          break;
        case 42:
          base = 53;
          break;
        case 43:
          base = 218;
          break;
        case 44:
          base = 71;
          break;
        case 45:
          base = 110;
          break;
        case 46:
          base = 114;
          break;
        case 47:
          base = 108;
          break;
        case 48:
          base = 237;
          break;
        case 49:
          base = 184;
          break;
        case 50:
          base = 11;
          break;
        case 51:
          base = 104;
          break;
        case 52:
          base = 232;
          break;
        case 53:
          base = 28;
          break;
        case 54:
          base = 180;
          break;
        case 55:
          base = 183;
          break;
        case 56:
          base = 89;
          break;
        case 57:
          base = 121;
          break;
        case 58:
          base = 13;
          break;
        case 59:
          base = 132;
          break;
        case 60:
          base = 52;
          break;
        case 61:
          base = 215;
          break;
        case 62:
          base = 194;
          break;
        case 63:
          base = 248;
          break;
        case 64:
          base = 242;
          break;
        case 65:
          base = 177;
          break;
        case 66:
          base = 221;
          break;
        case 67:
          base = 123;
          break;
        case 68:
          base = 161;
          break;
        case 69:
          base = 27;
          break;
        case 70:
          base = 6;
          break;
        case 71:
          base = 220;
          break;
        case 72:
          base = 7;
          break;
        case 73:
          base = 20;
          break;
        case 74:
          base = 15;
          break;
        case 75:
          base = 156;
          break;
        case 76:
          base = 212;
          break;
        case 77:
          base = 78;
          break;
        case 78:
          base = 159;
          break;
        case 79:
          base = 16;
          break;
        case 80:
          base = 195;
          break;
        case 81:
          base = 165;
          break;
        case 82:
          base = 208;
          break;
        case 83:
          base = 133;
          break;
        case 84:
          base = 22;
          break;
        case 85:
          base = 250;
          break;
        case 86:
          base = 19;
          break;
        case 87:
          base = 200;
          break;
        case 88:
          base = 64;
          break;
        case 89:
          base = 73;
          break;
        case 90:
          base = 66;
          break;
        case 91:
          base = 32;
          break;
        case 92:
          base = 170;
          break;
        case 93:
          base = 229;
          break;
        case 94:
          base = 190;
          break;
        case 95:
          base = 60;
          break;
        case 96:
          base = 233;
          break;
        case 97:
          base = 36;
          break;
        case 98:
          base = 69;
          break;
        case 99:
          base = 197;
          break;
        case 100:
          base = 188;
          break;
        case 101:
          base = 230;
          break;
        case 102:
          base = 119;
          break;
        case 103:
          base = 206;
          break;
        case 104:
          base = 43;
          break;
        case 105:
          base = 173;
          break;
        case 106:
          base = 238;
          break;
        case 107:
          base = 181;
          break;
        case 108:
          base = 37;
          break;
        case 109:
          base = 41;
          break;
        case 110:
          base = 172;
          break;
        case 111:
          base = 210;
          break;
        case 112:
          base = 58;
          break;
        case 113:
          base = 65;
          break;
        case 114:
          base = 2;
          break;
        case 115:
          base = 137;
          break;
        case 116:
          base = 134;
          break;
        case 117:
          base = 126;
          break;
        case 118:
          base = 45;
          break;
        case 119:
          base = 253;
          break;
        case 120:
          base = 120;
          break;
        case 121:
          base = 77;
          break;
        case 122:
          base = 4;
          break;
        case 123:
          base = 186;
          break;
        case 124:
          base = 24;
          break;
        case 125:
          base = 154;
          break;
        case 126:
          base = 50;
          break;
        case 127:
          base = 224;
          break;
        case 128:
          base = 72;
          break;
        case 129:
          base = 148;
          break;
        case 130:
          base = 140;
          break;
        case 131:
          base = 101;
          break;
        case 132:
          base = 97;
          break;
        case 133:
          base = 96;
          break;
        case 134:
          base = 93;
          break;
        case 135:
          base = 88;
          break;
        case 136:
          base = 155;
          break;
        case 137:
          base = 255;
          break;
        case 138:
          base = 245;
          break;
        case 139:
          base = 62;
          break;
        case 140:
          base = 196;
          break;
        case 141:
          base = 147;
          break;
        case 142:
          base = 31;
          break;
        case 143:
          base = 99;
          break;
        case 144:
          base = 127;
          break;
        case 145:
          base = 106;
          break;
        case 146:
          base = 189;
          break;
        case 147:
          base = 87;
          break;
        case 148:
          base = 56;
          break;
        case 149:
          base = 182;
          break;
        case 150:
          base = 152;
          break;
        case 151:
          base = 145;
          break;
        case 152:
          base = 107;
          break;
        case 153:
          base = 117;
          break;
        case 154:
          base = 244;
          break;
        case 155:
          base = 225;
          break;
        case 156:
          base = 176;
          break;
        case 157:
          base = 0;
          break;
        case 158:
          base = 90;
          break;
        case 159:
          base = 111;
          break;
        case 160:
          base = 135;
          break;
        case 161:
          base = 40;
          break;
        case 162:
          base = 86;
          break;
        case 163:
          base = 47;
          break;
        case 164:
          base = 203;
          break;
        case 165:
          base = 35;
          break;
        case 166:
          base = 222;
          break;
        case 167:
          base = 18;
          break;
        case 168:
          base = 26;
          break;
        case 169:
          base = 157;
          break;
        case 170:
          base = 158;
          break;
        case 171:
          base = 82;
          break;
        case 172:
          base = 209;
          break;
        case 173:
          base = 85;
          break;
        case 174:
          base = 9;
          break;
        case 175:
          base = 130;
          break;
        case 176:
          base = 128;
          break;
        case 177:
          base = 144;
          break;
        case 178:
          base = 213;
          break;
        case 179:
          base = 68;
          break;
        case 180:
          base = 75;
          break;
        case 181:
          base = 246;
          break;
        case 182:
          base = 34;
          break;
        case 183:
          base = 81;
          break;
        case 184:
          base = 14;
          break;
        case 185:
          base = 122;
          break;
        case 186:
          base = 254;
          break;
        case 187:
          base = 193;
          break;
        case 188:
          base = 98;
          break;
        case 189:
          base = 231;
          break;
        case 190:
          base = 39;
          break;
        case 191:
          base = 163;
          break;
        case 192:
          base = 160;
          break;
        case 193:
          base = 251;
          break;
        case 194:
          base = 252;
          break;
        case 195:
          base = 234;
          break;
        case 196:
          base = 21;
          break;
        case 197:
          base = 235;
          break;
        case 198:
          base = 30;
          break;
        case 199:
          base = 102;
          break;
        case 200:
          base = 149;
          break;
        case 201:
          base = 125;
          break;
        case 202:
          base = 49;
          break;
        case 203:
          base = 179;
          break;
        case 204:
          base = 207;
          break;
        case 205:
          base = 247;
          break;
        case 206:
          base = 164;
          break;
        case 207:
          base = 202;
          break;
        case 208:
          base = 103;
          break;
        case 209:
          base = 59;
          break;
        case 210:
          base = 146;
          break;
        case 211:
          base = 55;
          break;
        case 212:
          base = 3;
          break;
        case 213:
          base = 139;
          break;
        case 214:
          base = 17;
          break;
        case 215:
          base = 169;
          break;
        case 216:
          base = 227;
          break;
        case 217:
          base = 109;
          break;
        case 218:
          base = 1;
          break;
        case 219:
          base = 236;
          break;
        case 220:
          base = 83;
          break;
        case 221:
          base = 54;
          break;
        case 222:
          base = 25;
          break;
        case 223:
          base = 228;
          break;
        case 224:
          base = 138;
          break;
        case 225:
          base = 192;
          break;
        case 226:
          base = 249;
          break;
        case 227:
          base = 38;
          break;
        case 228:
          base = 175;
          break;
        case 229:
          base = 79;
          break;
        case 230:
          base = 44;
          break;
        case 231:
          base = 33;
          break;
        case 232:
          base = 100;
          break;
        case 233:
          base = 153;
          break;
        case 234:
          base = 191;
          break;
        case 235:
          base = 94;
          break;
        case 236:
          base = 141;
          break;
        case 237:
          base = 131;
          break;
        case 238:
          base = 12;
          break;
        case 239:
          base = 216;
          break;
        case 240:
          base = 187;
          break;
        case 241:
          base = 143;
          break;
        case 242:
          base = 178;
          break;
        case 243:
          base = 42;
          break;
        case 244:
          base = 167;
          break;
        case 245:
          base = 136;
          break;
        case 246:
          base = 80;
          break;
        case 247:
          base = 214;
          break;
        case 248:
          base = 10;
          break;
        case 249:
          base = 112;
          break;
        case 250:
          base = 217;
          break;
        case 251:
          base = 243;
          break;
        case 252:
          base = 150;
          break;
        case 253:
          base = 199;
          break;
        case 254:
          base = 115;
          break;
        default:
          base = 201;
          break;
      }
      int seed = keySeed ^ salt;

      int evenKey = (seed & 0xFF) - base;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((seed & 0xFFFF) >>> 8) - base;
      if (oddKey < 0) oddKey += 256;

      for (int i = 0; i < cs.length; i++) {
        if (i % 2 == 0) {
          cs[i] = (char)(cs[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[i]) & 0xFF;
        }
        else {
          cs[i] = (char)(cs[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[i]) & 0xFF;
        }
      }
      decodedStrings[strIndex] = new String(cs).intern();
    }
    return decodedStrings[strIndex];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
}
