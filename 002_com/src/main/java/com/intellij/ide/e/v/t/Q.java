package com.intellij.ide.e.v.t;

import com.intellij.ide.remote.proxy.tf;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class Q extends m<com.intellij.ide.e.v.e.r> {
  private JButton button;

  // the high bits of the seed come from key, the lowest byte from salt
  Q(@NotNull long key, byte salt, @NotNull com.intellij.ide.e.v.e.r optionModel) {
    super(optionModel, (key << 8 | (long) salt << 56 >>> 56) ^ 0x40ff19a4ce42L);
  }

  @Override
  @NotNull
  JPanel t(long key, byte salt) {
    try {
      long seed = key << 8 | (long) salt << 56 >>> 56;
      long panelKey = seed ^ 0x2775bc4ad1eL;
      long headerKey = seed ^ 0x654a255f91e9L;
      long messageKey = seed ^ 0x704745d155ffL;
      long setupKey = seed ^ 0x12e92ad7f74L;
      long optionPanelSeed = seed ^ 0x4b33da05a0b9L;
      long optionPanelKey = optionPanelSeed >>> 8;
      int optionPanelSalt = (int) (optionPanelSeed << 56 >>> 56);
      long bindKey = seed ^ 0x3ac455a9236aL;
      long listenKey = seed ^ 0x6bb5597f5d09L;
      long extraButtonKey = seed ^ 0x4c3b6d0292d8L;
      long buttonRowKey = seed ^ 0x4d0cc6babc3L;
      long stateKey = seed ^ 0x1cb2d21d8a92L;
      long dialogSeed = seed ^ 0x435626af3e0aL;
      long dialogKey = dialogSeed >>> 8;
      int dialogSalt = (int) (dialogSeed << 56 >>> 56);
      long wrapKey = seed ^ 0x4269a85d68eeL;
      long fallbackSeed = seed ^ 0x498f533cb760L;
      long fallbackKey = fallbackSeed >>> 8;
      int fallbackSalt = (int) (fallbackSeed << 56 >>> 56);

      // members are resolved reflectively from numeric keys; arguments are packed by the same helper
      Object[] panelArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(panelKey, new GridBagLayout());
      Method createPanel = com.jetbrains.codeWithMe.model.ReflectionBridge.method(250777589468707610L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1);
      String[] flags = u.t();

      Object[] headerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(headerKey);
      Method createHeader = com.jetbrains.codeWithMe.model.ReflectionBridge.method(189276732222930744L, seed);
      JPanel header;
      try {
        header = (JPanel) createHeader.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] titleArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(messageKey,
        decodeString(1906544220 + (char) -28114, 1906544220 + (char) -26472, (int) seed), new Object[0]);
      Method titleMessage = com.jetbrains.codeWithMe.model.ReflectionBridge.method(37805975237265505L, seed);
      Object titleText;
      try {
        titleText = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] detailArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(messageKey,
        decodeString(1906544220 + (char) -28113, -1906544220 + -(char) -23177, (int) seed), new Object[0]);
      Method detailMessage = com.jetbrains.codeWithMe.model.ReflectionBridge.method(37805975237265505L, seed);
      Object detailText;
      try {
        detailText = detailMessage.invoke(null, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      com.intellij.ide.e.v.e.r optionModel = (com.intellij.ide.e.v.e.r) com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L,
        seed).get(this);
      Object[] checkArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(optionModel);
      Method checkModel = com.jetbrains.codeWithMe.model.ReflectionBridge.method(243969978921072594L, seed);
      try {
        checkModel.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] setupButtonArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(titleText, detailText,
        (Supplier<CompletionStage>) () -> optionModel.g(), setupKey);
      Method createSetupButton = com.jetbrains.codeWithMe.model.ReflectionBridge.method(149090219916357413L, seed);
      Object setupButton;
      try {
        setupButton = createSetupButton.invoke(this, setupButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.jetbrains.codeWithMe.model.ReflectionBridge.field(189182769800201292L, seed).set(this, setupButton);

      v expandableOptionPanel = new v(optionPanelKey, this, (byte) optionPanelSalt,
        (com.intellij.ide.e.v.e.r) com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L, seed).get(this));

      Object[] bindArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(
        (com.intellij.ide.e.v.e.r) com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L, seed).get(this),
        com.jetbrains.codeWithMe.model.ReflectionBridge.field(189182769800201292L, seed).get(this), bindKey);
      Method bind = com.jetbrains.codeWithMe.model.ReflectionBridge.method(426184599752843652L, seed);
      try {
        bind.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contentArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(panelKey, new BorderLayout());
      Method createContent = com.jetbrains.codeWithMe.model.ReflectionBridge.method(250777589468707610L, seed);
      JBPanel mainTabContentPanel;
      try {
        mainTabContentPanel = (JBPanel) createContent.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(mainTabContentPanel, bag.nextLine());

      com.intellij.ide.e.v.e.r listenedModel = (com.intellij.ide.e.v.e.r) com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L,
        seed).get(this);
      Object[] listenArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(
        com.jetbrains.codeWithMe.model.ReflectionBridge.field(261091589013629034L, seed).get(null), listenKey,
        com.jetbrains.codeWithMe.model.ReflectionBridge.field(214602143746194993L, seed).get(null),
        new Consumer<Pair>() {
          @Override
          public void accept(Pair pair) {
            try {
              long listenerSeed = 43822754080594L;
              long infoKey = listenerSeed ^ 0x31bb237728fbL;
              String[] listenerFlags = u.t();
              mainTabContentPanel.removeAll();
              tf participantInfo = (tf) pair.first;
              Boolean isAccessDenied = (Boolean) pair.second;
              Object[] infoArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(infoKey);
              Method readFlags = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-6539845098184504739L, listenerSeed);
              Object flagsValue;
              try {
                flagsValue = readFlags.invoke(participantInfo, infoArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              com.intellij.ide.e.e.s featureFlags = (com.intellij.ide.e.e.s) flagsValue;
              if (listenerFlags == null) {
                return;
              }

              if (featureFlags != null) {
                JPanel body = featureFlags == (com.intellij.ide.e.e.s) com.jetbrains.codeWithMe.model.ReflectionBridge.field(-6550833954186850582L,
                  listenerSeed).get(null) ? expandableOptionPanel :
                  isAccessDenied.booleanValue() ? header :
                  null;

                if (body != null)
                  mainTabContentPanel.add(body,
                    decodeString(1202698320 + (char) -12817, 1202829390 - (char) -562, (int) listenerSeed));
              }

              revalidate();
              repaint();
            } catch (Throwable undeclared) {
              throw sneakyThrow(undeclared);
            }
          }
        });
      Method listen = com.jetbrains.codeWithMe.model.ReflectionBridge.method(250985833991902444L, seed);
      try {
        listen.invoke(listenedModel, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = (JButton) com.jetbrains.codeWithMe.model.ReflectionBridge.field(189182769800201292L, seed).get(this);
      Object[] extraButtonArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(extraButtonKey);
      Method createExtraButton = com.jetbrains.codeWithMe.model.ReflectionBridge.method(223259638859023559L, seed);
      JButton extraButton;
      try {
        extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = extraButton;

      Object[] buttonRowArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(buttonRowKey, components);
      Method createButtonRow = com.jetbrains.codeWithMe.model.ReflectionBridge.method(235817745128538574L, seed);
      JComponent component;
      try {
        component = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(component, bag.nextLine().insetTop(22));
      panel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1).fillCell());

      Object source = this;
      Object model = flags;
      if (key > 0L) {
        if (flags != null) {
          com.intellij.ide.e.v.e.r stateModel = (com.intellij.ide.e.v.e.r) com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L,
            seed).get(source);
          Object[] stateArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(stateKey);
          Method readState = com.jetbrains.codeWithMe.model.ReflectionBridge.method(426279393662513063L, seed);
          boolean inProgress;
          try {
            inProgress = (Boolean) readState.invoke(stateModel, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (inProgress) {
            com.intellij.ide.e.v.e.tu dialogModel = (com.intellij.ide.e.v.e.tu) com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L,
              seed).get(this);
            Object[] primaryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(messageKey,
              decodeString(1906544220 + (char) -28116, 1906544220 + (char) -12437, (int) seed), new Object[0]);
            Method primaryMessage = com.jetbrains.codeWithMe.model.ReflectionBridge.method(37805975237265505L, seed);
            Object primaryText;
            try {
              primaryText = primaryMessage.invoke(null, primaryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondaryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(messageKey,
              decodeString(1906544220 + (char) -28115, 1906544220 + (char) -10852, (int) seed), new Object[0]);
            Method secondaryMessage = com.jetbrains.codeWithMe.model.ReflectionBridge.method(37805975237265505L, seed);
            Object secondaryText;
            try {
              secondaryText = secondaryMessage.invoke(null, secondaryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] dialogArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(dialogModel, panel, primaryText, false, secondaryText,
              false, null, true, dialogKey, (byte) dialogSalt);
            Method createDialog = com.jetbrains.codeWithMe.model.ReflectionBridge.method(250289203660850537L, seed);
            V dialog;
            try {
              dialog = (V) createDialog.invoke(this, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return dialog;
          }
        }
        source = com.jetbrains.codeWithMe.model.ReflectionBridge.field(250193734261351230L, seed).get(source);
        model = com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L, seed).get(this);
      }

      com.intellij.ide.e.v.e.tu fallbackModel = (com.intellij.ide.e.v.e.tu) model;
      Object[] wrapArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(wrapKey,
        (com.intellij.ide.e.v.e.r) com.jetbrains.codeWithMe.model.ReflectionBridge.field(250527887953851376L, seed).get(this));
      Method wrap = com.jetbrains.codeWithMe.model.ReflectionBridge.method(426357616757270583L, seed);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(source, fallbackKey, fallbackModel, (byte) fallbackSalt,
        panel, panel, wrapped, null, false);
      Method createFallback = com.jetbrains.codeWithMe.model.ReflectionBridge.method(151723645768497356L, seed);
      V result;
      try {
        result = (V) createFallback.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private static JComponent wrapInGroupLayout(@NotNull long key, @NotNull com.intellij.ide.e.v.e.r optionModel) {
    try {
      long panelKey = key ^ 0x387cfd048de3L;
      long componentKey = key ^ 0x13a72d0044c4L;
      Object[] panelArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(panelKey);
      Method createPanel = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7752431625757944570L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup sequentialGroup1 = layout.createSequentialGroup();
      layout.setHorizontalGroup(sequentialGroup);
      layout.setVerticalGroup(sequentialGroup1);

      Object[] componentArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(componentKey, optionModel);
      Method createComponent = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7855812749395250196L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      sequentialGroup.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      sequentialGroup1.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);

      return panel;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0x673d7e9b3cf7L;
      long loaderSeed = key ^ 0x56075e1c42f1L;
      long loaderKey = loaderSeed >>> 8;
      int loaderSalt = (int) (loaderSeed << 56 >>> 56);
      Object[] panelArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(panelKey, new BorderLayout());
      Method createPanel = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-7884793966481724685L, key);
      JPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane jEditorPane = new SwingHelper.HtmlViewerBuilder().create();

      com.intellij.ide.e.v.e.r optionModel = (com.intellij.ide.e.v.e.r) com.jetbrains.codeWithMe.model.ReflectionBridge.field(-7884843609628941799L,
        key).get(this);
      Object[] loaderArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(loaderKey,
        com.jetbrains.codeWithMe.model.ReflectionBridge.field(-7885052353791047236L, key).get(null),
        (Consumer<String>) text -> {
          try {
            long textSeed = 56922437503698L;
            long builderKey = textSeed ^ 0x51122790a7acL;
            long optionsKey = textSeed ^ 0x44fde5d49c25L;
            long escapeKey = textSeed ^ 0x38bc0785ddc4L;
            Object[] builderArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(builderKey);
            Method createBuilder = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-3772068601158339975L, textSeed);
            Object builder;
            try {
              builder = createBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] optionsArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(optionsKey);
            Method configure = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-3794841654916901290L, textSeed);
            Object escaper;
            try {
              escaper = configure.invoke(builder, optionsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] escapeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(escapeKey, text);
            Method escape = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-3541188146990724443L, textSeed);
            String html;
            try {
              html = (String) escape.invoke(escaper, escapeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            jEditorPane.setText(html);
          } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        }, (byte) loaderSalt);
      Method setContentLoader = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-7895916089229502282L, key);
      try {
        setContentLoader.invoke(optionModel, loaderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(jEditorPane, decodeString(1425779460 + 1635, -1425779460 - -4724, (int) key));

      return panel;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static String decodeString(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x2168) & 0xffff;
    if (cache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 99;
          break;
        case 1:
          shift = 170;
          break;
        case 2:
          shift = 26;
          break;
        case 3:
          shift = 113;
          break;
        case 4:
          shift = 96;
          break;
        case 5:
          shift = 162;
          break;
        case 6:
          shift = 35;
          break;
        case 7:
          shift = 206;
          break;
        case 8:
          shift = 142;
          break;
        case 9:
          shift = 6;
          break;
        case 10:
          shift = 1;
          break;
        case 11:
          shift = 45;
          break;
        case 12:
          shift = 22;
          break;
        case 13:
          shift = 2;
          break;
        case 14:
          shift = 97;
          break;
        case 15:
          shift = 217;
          break;
        case 16:
          shift = 204;
          break;
        case 17:
          shift = 61;
          break;
        case 18:
          shift = 236;
          break;
        case 19:
          shift = 89;
          break;
        case 20:
          shift = 90;
          break;
        case 21:
          shift = 105;
          break;
        case 22:
          shift = 168;
          break;
        case 23:
          shift = 85;
          break;
        case 24:
          shift = 137;
          break;
        case 25:
          shift = 28;
          break;
        case 26:
          shift = 17;
          break;
        case 27:
          shift = 196;
          break;
        case 28:
          shift = 154;
          break;
        case 29:
          shift = 223;
          break;
        case 30:
          shift = 82;
          break;
        case 31:
          shift = 83;
          break;
        case 32:
          shift = 98;
          break;
        case 33:
          shift = 77;
          break;
        case 34:
          shift = 116;
          break;
        case 35:
          shift = 231;
          break;
        case 36:
          shift = 202;
          break;
        case 37:
          shift = 187;
          break;
        case 38:
          shift = 208;
          break;
        case 39:
          shift = 87;
          break;
        case 40:
          shift = 130;
          break;
        case 41:
          shift = 238;
          break;
        case 42:
          shift = 164;
          break;
        case 43:
          shift = 36;
          break;
        case 44:
          shift = 148;
          break;
        case 45:
          shift = 191;
          break;
        case 46:
          shift = 175;
          break;
        case 47:
          shift = 201;
          break;
        case 48:
          shift = 112;
          break;
        case 49:
          shift = 16;
          break;
        case 50:
          shift = 248;
          break;
        case 51:
          shift = 178;
          break;
        case 52:
          shift = 182;
          break;
        case 53:
          shift = 234;
          break;
        case 54:
          shift = 9;
          break;
        case 55:
          shift = 229;
          break;
        case 56:
          shift = 21;
          break;
        case 57:
          shift = 78;
          break;
        case 58:
          shift = 171;
          break;
        case 59:
          shift = 0;
          break;
        case 60:
          shift = 39;
          break;
        case 61:
          shift = 103;
          break;
        case 62:
          shift = 76;
          break;
        case 63:
          shift = 4;
          break;
        case 64:
          shift = 20;
          break;
        case 65:
          shift = 140;
          break;
        case 66:
          shift = 71;
          break;
        case 67:
          shift = 224;
          break;
        case 68:
          shift = 79;
          break;
        case 69:
          shift = 70;
          break;
        case 70:
          shift = 37;
          break;
        case 71:
          shift = 115;
          break;
        case 72:
          shift = 246;
          break;
        case 73:
          shift = 72;
          break;
        case 74:
          shift = 247;
          break;
        case 75:
          shift = 212;
          break;
        case 76:
          shift = 180;
          break;
        case 77:
          shift = 205;
          break;
        case 78:
          shift = 174;
          break;
        case 79:
          shift = 104;
          break;
        case 80:
          shift = 88;
          break;
        case 81:
          shift = 18;
          break;
        case 82:
          shift = 215;
          break;
        case 83:
          shift = 50;
          break;
        case 84:
          shift = 40;
          break;
        case 85:
          shift = 249;
          break;
        case 86:
          shift = 5;
          break;
        case 87:
          shift = 110;
          break;
        case 88:
          shift = 151;
          break;
        case 89:
          shift = 185;
          break;
        case 90:
          shift = 63;
          break;
        case 91:
          shift = 207;
          break;
        case 92:
          shift = 156;
          break;
        case 93:
          shift = 195;
          break;
        case 94:
          shift = 220;
          break;
        case 95:
          shift = 136;
          break;
        case 96:
          shift = 59;
          break;
        case 97:
          shift = 186;
          break;
        case 98:
          shift = 106;
          break;
        case 99:
          shift = 42;
          break;
        case 100:
          shift = 183;
          break;
        case 101:
          shift = 153;
          break;
        case 102:
          shift = 242;
          break;
        case 103:
          shift = 235;
          break;
        case 104:
          shift = 157;
          break;
        case 105:
          shift = 73;
          break;
        case 106:
          shift = 43;
          break;
        case 107:
          shift = 139;
          break;
        case 108:
          shift = 152;
          break;
        case 109:
          shift = 177;
          break;
        case 110:
          shift = 230;
          break;
        case 111:
          shift = 188;
          break;
        case 112:
          shift = 23;
          break;
        case 113:
          shift = 109;
          break;
        case 114:
          shift = 161;
          break;
        case 115:
          shift = 80;
          break;
        case 116:
          shift = 190;
          break;
        case 117:
          shift = 155;
          break;
        case 118:
          shift = 92;
          break;
        case 119:
          shift = 228;
          break;
        case 120:
          shift = 173;
          break;
        case 121:
          shift = 100;
          break;
        case 122:
          shift = 48;
          break;
        case 123:
          shift = 181;
          break;
        case 124:
          shift = 125;
          break;
        case 125:
          shift = 117;
          break;
        case 126:
          shift = 192;
          break;
        case 127:
          shift = 8;
          break;
        case 128:
          shift = 134;
          break;
        case 129:
          shift = 13;
          break;
        case 130:
          shift = 159;
          break;
        case 131:
          shift = 111;
          break;
        case 132:
          shift = 253;
          break;
        case 133:
          shift = 124;
          break;
        case 134:
          shift = 150;
          break;
        case 135:
          shift = 52;
          break;
        case 136:
          shift = 29;
          break;
        case 137:
          shift = 32;
          break;
        case 138:
          shift = 222;
          break;
        case 139:
          shift = 176;
          break;
        case 140:
          shift = 62;
          break;
        case 141:
          shift = 244;
          break;
        case 142:
          shift = 38;
          break;
        case 143:
          shift = 203;
          break;
        case 144:
          shift = 243;
          break;
        case 145:
          shift = 198;
          break;
        case 146:
          shift = 240;
          break;
        case 147:
          shift = 46;
          break;
        case 148:
          shift = 49;
          break;
        case 149:
          shift = 166;
          break;
        case 150:
          shift = 47;
          break;
        case 151:
          shift = 69;
          break;
        case 152:
          shift = 68;
          break;
        case 153:
          shift = 122;
          break;
        case 154:
          shift = 54;
          break;
        case 155:
          shift = 33;
          break;
        case 156:
          shift = 169;
          break;
        case 157:
          shift = 60;
          break;
        case 158:
          shift = 200;
          break;
        case 159:
          shift = 11;
          break;
        case 160:
          shift = 91;
          break;
        case 161:
          shift = 241;
          break;
        case 162:
          shift = 25;
          break;
        case 163:
          shift = 101;
          break;
        case 164:
          shift = 194;
          break;
        case 165:
          shift = 165;
          break;
        case 166:
          shift = 57;
          break;
        case 167:
          shift = 93;
          break;
        case 168:
          shift = 129;
          break;
        case 169:
          shift = 10;
          break;
        case 170:
          shift = 233;
          break;
        case 171:
          shift = 12;
          break;
        case 172:
          shift = 65;
          break;
        case 173:
          shift = 237;
          break;
        case 174:
          shift = 158;
          break;
        case 175:
          shift = 30;
          break;
        case 176:
          shift = 172;
          break;
        case 177:
          shift = 189;
          break;
        case 178:
          shift = 226;
          break;
        case 179:
          shift = 31;
          break;
        case 180:
          shift = 239;
          break;
        case 181:
          shift = 81;
          break;
        case 182:
          shift = 86;
          break;
        case 183:
          shift = 197;
          break;
        case 184:
          shift = 114;
          break;
        case 185:
          shift = 141;
          break;
        case 186:
          shift = 64;
          break;
        case 187:
          shift = 163;
          break;
        case 188:
          shift = 19;
          break;
        case 189:
          shift = 213;
          break;
        case 190:
          shift = 126;
          break;
        case 191:
          shift = 51;
          break;
        case 192:
          shift = 251;
          break;
        case 193:
          shift = 118;
          break;
        case 194:
          shift = 245;
          break;
        case 195:
          shift = 44;
          break;
        case 196:
          shift = 252;
          break;
        case 197:
          shift = 179;
          break;
        case 198:
          shift = 145;
          break;
        case 199:
          shift = 127;
          break;
        case 200:
          shift = 225;
          break;
        case 201:
          shift = 74;
          break;
        case 202:
          shift = 144;
          break;
        case 203:
          shift = 160;
          break;
        case 204:
          shift = 216;
          break;
        case 205:
          shift = 41;
          break;
        case 206:
          shift = 146;
          break;
        case 207:
          shift = 121;
          break;
        case 208:
          shift = 138;
          break;
        case 209:
          shift = 193;
          break;
        case 210:
          shift = 108;
          break;
        case 211:
          shift = 219;
          break;
        case 212:
          shift = 221;
          break;
        case 213:
          shift = 211;
          break;
        case 214:
          shift = 34;
          break;
        case 215:
          shift = 120;
          break;
        case 216:
          shift = 255;
          break;
        case 217:
          shift = 102;
          break;
        case 218:
          shift = 149;
          break;
        case 219:
          shift = 7;
          break;
        case 220:
          shift = 55;
          break;
        case 221:
          shift = 58;
          break;
        case 222:
          shift = 14;
          break;
        case 223:
          shift = 128;
          break;
        case 224:
          shift = 131;
          break;
        case 225:
          shift = 135;
          break;
        case 226:
          shift = 147;
          break;
        case 227:
          shift = 84;
          break;
        case 228:
          shift = 143;
          break;
        case 229:
          shift = 66;
          break;
        case 230:
          shift = 15;
          break;
        case 231:
          shift = 133;
          break;
        case 232:
          shift = 210;
          break;
        case 233:
          shift = 227;
          break;
        case 234:
          shift = 132;
          break;
        case 235:
          shift = 24;
          break;
        case 236:
          shift = 119;
          break;
        case 237:
          shift = 67;
          break;
        case 238:
          shift = 123;
          break;
        case 239:
          shift = 56;
          break;
        case 240:
          shift = 167;
          break;
        case 241:
          shift = 218;
          break;
        case 242:
          shift = 184;
          break;
        case 243:
          shift = 95;
          break;
        case 244:
          shift = 27;
          break;
        case 245:
          shift = 209;
          break;
        case 246:
          shift = 107;
          break;
        case 247:
          shift = 199;
          break;
        case 248:
          shift = 214;
          break;
        case 249:
          shift = 3;
          break;
        case 250:
          shift = 254;
          break;
        case 251:
          shift = 94;
          break;
        case 252:
          shift = 232;
          break;
        case 253:
          shift = 53;
          break;
        case 254:
          shift = 75;
          break;
        default:
          shift = 250;
          break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] strings;
  private static final String[] cache;

  static {
    String[] decoded = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u000f';
    int offset = -1;
    int xorKey = 89;
    boolean lastPart = false;

    // the packed data holds length-prefixed chunks; a second part follows with its own key
    while (true) {
      offset++;
      char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 122;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 91;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();

      if ((offset += chunkLength) < sourceLength) {
        chunkLength = source.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      source = "";
      sourceLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      xorKey = 8;
      lastPart = true;
    }
    strings = decoded;
    cache = new String[16];
  }
}
