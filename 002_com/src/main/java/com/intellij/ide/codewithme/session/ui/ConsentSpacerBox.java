package com.intellij.ide.codewithme.session.ui;

import com.intellij.ide.async.LicenseConnector;
import com.intellij.ide.async.Participant;
import com.intellij.ide.client.ClientSession;
import com.intellij.ide.codewithme.ui.ResourceStrings;
import com.intellij.ide.codewithme.ui.StatusBannerPanel;
import com.intellij.ide.remote.proxy.ActionFormatter;
import com.intellij.ide.remote.proxy.ParticipantInfo;
import com.intellij.jbaccount.model.Descriptor;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are resolved by numeric keys through ReflectionBridge.
class ConsentSpacerBox extends StatusBannerPanel<ActionFormatter> {

  @NotNull
  private final ClientSession session;
  @NotNull
  private final LicenseConnector factory;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\r';
    int pos = -1;
    chunks: while (true) {
      int seed = 67;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = remaining;
            if (remaining <= charIndex) {
              String result = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentStage) {
              case 0:
                decoded[count++] = result;
                if ((pos += chunkLength) < dataLength) {
                  chunkLength = data.charAt(pos);
                  break;
                }
                encodedStrings = decoded;
                decodedStrings = new String[11];
                break chunks;
              default:
                decoded[count++] = result;
                if ((pos += chunkLength) < dataLength) {
                  chunkLength = data.charAt(pos);
                  continue chunks;
                }
                data = "";
                dataLength = ""
                  .length();
                chunkLength = '\u0006';
                pos = -1;
                break;
              }
              seed = 123;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int outKey = keyValue;
            char ch = target[targetIndex];
            int mask;
            switch (charIndex % 7) {
            case 0:
              mask = 14;
              break;
            case 1:
              mask = 32;
              break;
            case 2:
              mask = 106;
              break;
            case 3:
              mask = 67;
              break;
            case 4:
              mask = 39;
              break;
            case 5:
              mask = 124;
              break;
            default:
              mask = 17;
              break;
            }
            out[outIndex] = (char) (ch ^ (outKey ^ mask));
            charIndex++;
            if (key != 0) {
              pending = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  ConsentSpacerBox(@NotNull ActionFormatter formatter, @NotNull long key, @NotNull ClientSession session) {
    super(formatter, key ^ 0x1c9e66f6cda4L);
    long serviceKey = key ^ 0x12aa44f8ee78L;
    long connectorKey = key ^ 0x74586bcd5f1L;
    if (formatter == null) {
      reportNull(0);
    }
    if (session == null) {
      reportNull(1);
    }
    try {
      this.session = session;
      Object[] serviceArgs = ReflectionBridge.args(serviceKey);
      Method getService = ReflectionBridge.method(-9046983778179400787L, key);
      Object service;
      try {
        service = getService.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] connectorArgs = ReflectionBridge.args(connectorKey);
      Method getConnector = ReflectionBridge.method(-9042594567559651454L, key);
      LicenseConnector connector;
      try {
        connector = (LicenseConnector) getConnector.invoke(service, connectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      factory = connector;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  protected JPanel createBodyPanel(long key, byte keyByte) {
    try {
      long seed = key << 8 | (long) keyByte << 56 >>> 56;
      long panelKey = seed ^ 0x7a155559e50dL;
      long listenerSeed = seed ^ 0x334d7b43d318L;
      long listenerKey = listenerSeed >>> 8;
      int listenerKeyByte = (int) (listenerSeed << 56 >>> 56);
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method createPanel = ReflectionBridge.method(250065317807718932L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Each change re-lays out the panel.
        ActionFormatter infoSource = (ActionFormatter) ReflectionBridge.field(250527887953851376L, seed).get(this);
        Object[] infoListenerArgs = ReflectionBridge.args(listenerKey,
          ReflectionBridge.field(256096109943562109L, seed).get(null),
          (Consumer<ParticipantInfo>) info -> {
            try {
              long lambdaKey = 138147343769381L;
              Object[] relayoutArgs = ReflectionBridge.args(panel, lambdaKey ^ 0x2021800f471aL);
              Method relayout = ReflectionBridge.method(2079288743601637987L, lambdaKey);
              try {
                relayout.invoke(this, relayoutArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (byte) listenerKeyByte);
        Method subscribeInfo = ReflectionBridge.method(253740262179768671L, seed);
        try {
          subscribeInfo.invoke(infoSource, infoListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ActionFormatter participantSource = (ActionFormatter) ReflectionBridge.field(250527887953851376L, seed).get(this);
        Object[] participantListenerArgs = ReflectionBridge.args(listenerKey,
          ReflectionBridge.field(259967998008225727L, seed).get(null),
          (Consumer<Participant>) participant -> {
            try {
              long lambdaKey = 18678457528826L;
              Object[] relayoutArgs = ReflectionBridge.args(panel, lambdaKey ^ 0x4d79858629c5L);
              Method relayout = ReflectionBridge.method(8215818341199209660L, lambdaKey);
              try {
                relayout.invoke(this, relayoutArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (byte) listenerKeyByte);
        Method subscribeParticipant = ReflectionBridge.method(253740262179768671L, seed);
        try {
          subscribeParticipant.invoke(participantSource, participantListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ActionFormatter flagSource = (ActionFormatter) ReflectionBridge.field(250527887953851376L, seed).get(this);
        Object[] flagListenerArgs = ReflectionBridge.args(listenerKey,
          ReflectionBridge.field(146234221410689369L, seed).get(null),
          (Consumer<Boolean>) flag -> {
            try {
              long lambdaKey = 114292865314193L;
              Object[] relayoutArgs = ReflectionBridge.args(panel, lambdaKey ^ 0x3a778ef675aeL);
              Method relayout = ReflectionBridge.method(3345897783581292759L, lambdaKey);
              try {
                relayout.invoke(this, relayoutArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, (byte) listenerKeyByte);
        Method subscribeFlag = ReflectionBridge.method(253740262179768671L, seed);
        try {
          subscribeFlag.invoke(flagSource, flagListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && panel == null) {
          Object[] nullArgs = ReflectionBridge.args(2);
          Method report = ReflectionBridge.method(152815880585160502L, seed);
          try {
            report.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw asIs(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void layoutComponents(@NotNull JPanel panel, long key) {
    try {
      long fieldKey = key ^ 0xf06ad3a8724L;
      long descriptorKey = key ^ 0x4be50b92d796L;
      long rowSeed = key ^ 0x469244ec65bfL;
      long rowKey = rowSeed >>> 8;
      int rowKeyByte = (int) (rowSeed << 56 >>> 56);
      long labelSeed = key ^ 0x2595a7a758edL;
      long labelKey = labelSeed >>> 8;
      int labelKeyByte = (int) (labelSeed << 56 >>> 56);
      long fontKey = key ^ 0x32c5f6d6205fL;
      long boldSeed = key ^ 0x720d639ffc30L;
      long boldKey = boldSeed >>> 8;
      int boldKeyByte = (int) (boldSeed << 56 >>> 56);
      long styleKey = key ^ 0x6715181f66bbL;
      long componentKey = key ^ 0x5a736f1334d4L;
      long primaryTextSeed = key ^ 0x4e0f8236d21bL;
      long primaryTextKey = primaryTextSeed >>> 8;
      int primaryTextKeyByte = (int) (primaryTextSeed << 56 >>> 56);
      long buttonSeed = key ^ 0x258990fbacdbL;
      long buttonKey = buttonSeed >>> 8;
      int buttonKeyByte = (int) (buttonSeed << 56 >>> 56);
      long confirmTextSeed = key ^ 0x4782cd565de8L;
      long confirmTextKey = confirmTextSeed >>> 8;
      int confirmTextKeyByte = (int) (confirmTextSeed << 56 >>> 56);
      String[] guard = ResourceStrings.current();
      Object infoValue;
      resolveInfo: {
        checkPanel: {
          IllegalArgumentException e;
          try {
            infoValue = panel;
            if (guard == null) {
              break resolveInfo;
            }
            if (infoValue != null) {
              break checkPanel;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw asIs(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw asIs(e);
            }
          }
          try {
            Object[] nullArgs = ReflectionBridge.args(3);
            Method report = ReflectionBridge.method(6612394840399314667L, key);
            try {
              report.invoke(null, nullArgs);
              break checkPanel;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw asIs(e);
        }
        ActionFormatter infoSource = (ActionFormatter) ReflectionBridge.field(6532214937884830253L, key).get(this);
        Object[] infoArgs = ReflectionBridge.args(ReflectionBridge.field(6507927028996163232L,
          key).get(null), fieldKey);
        Method readInfo = ReflectionBridge.method(6511059055182972423L, key);
        try {
          infoValue = readInfo.invoke(infoSource, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ParticipantInfo info = (ParticipantInfo) infoValue;
      ActionFormatter participantSource = (ActionFormatter) ReflectionBridge.field(6532214937884830253L, key).get(this);
      Object[] participantArgs = ReflectionBridge.args(ReflectionBridge.field(6505041387796215394L, key)
        .get(null), fieldKey);
      Method readParticipant = ReflectionBridge.method(6511059055182972423L, key);
      Object participantValue;
      try {
        participantValue = readParticipant.invoke(participantSource, participantArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Participant participant = (Participant) participantValue;
      ActionFormatter flagSource = (ActionFormatter) ReflectionBridge.field(6532214937884830253L, key).get(this);
      Object[] flagArgs = ReflectionBridge.args(ReflectionBridge.field(6618774224901372036L,
        key).get(null), fieldKey);
      Method readFlag = ReflectionBridge.method(6511059055182972423L, key);
      Object flagValue;
      try {
        flagValue = readFlag.invoke(flagSource, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean showButtons = (Boolean) flagValue;
      Object[] descriptorArgs = ReflectionBridge.args(descriptorKey);
      Method readDescriptor = ReflectionBridge.method(6507903592581035312L, key);
      Object descriptorValue;
      try {
        descriptorValue = readDescriptor.invoke(info, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Descriptor descriptor = (Descriptor) descriptorValue;
      clearPanel: {
        checkDescriptor: {
          IllegalArgumentException e;
          try {
            if (guard == null) {
              break clearPanel;
            }
            if (descriptor != null) {
              break checkDescriptor;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw asIs(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw asIs(e);
            }
          }
          try {
            return;
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw asIs(e);
        }
        panel.removeAll();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      ParticipantRow row = new ParticipantRow(rowKey,
        (ClientSession) ReflectionBridge.field(6612287669230210004L, key).get(this), (byte) rowKeyByte);
      Object[] labelArgs = ReflectionBridge.args(participant, labelKey, (byte) labelKeyByte);
      Method createLabel = ReflectionBridge.method(6574881189376601387L, key);
      Object label;
      try {
        label = createLabel.invoke(row, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = ReflectionBridge.args(fontKey, JBFont.regular().biggerOn(7.0F));
      Method applyFont = ReflectionBridge.method(6611951580706399427L, key);
      Object withFont;
      try {
        withFont = applyFont.invoke(label, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] boldArgs = ReflectionBridge.args(boldKey, (byte) boldKeyByte);
      Method applyBold = ReflectionBridge.method(6611878676226467196L, key);
      Object bold;
      try {
        bold = applyBold.invoke(withFont, boldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] styleArgs = ReflectionBridge.args(styleKey);
      Method applyStyle = ReflectionBridge.method(6612077146119553279L, key);
      Object styled;
      try {
        styled = applyStyle.invoke(bold, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionBridge.args(descriptor, componentKey, true);
      Method buildComponent = ReflectionBridge.method(6574952348914906997L, key);
      JComponent component;
      try {
        component = (JComponent) buildComponent.invoke(styled, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons: {
        try {
          horizontal.addComponent(component);
          vertical.addComponent(component).addGap(JBUI.scale(18));
          if (guard == null) {
            return;
          }
          if (!showButtons) {
            break buttons;
          }
        } catch (IllegalArgumentException e) {
          throw asIs(e);
        }
        Object primaryTexts = ReflectionBridge.field(6612689230014905820L, key).get(this);
        Object[] primaryTextArgs = ReflectionBridge.args(primaryTextKey, participant, (byte) primaryTextKeyByte);
        Method primaryText = ReflectionBridge.method(6475411654284614844L, key);
        Object primaryLabel;
        try {
          primaryLabel = primaryText.invoke(primaryTexts, primaryTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] primaryButtonArgs = ReflectionBridge.args(primaryLabel, buttonKey, (byte) buttonKeyByte);
        Method createPrimaryButton = ReflectionBridge.method(6558040320083221753L, key);
        JButton createdPrimary;
        try {
          createdPrimary = (JButton) createPrimaryButton.invoke(this, primaryButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JButton primaryButton = createdPrimary;
        primaryButton.addActionListener(event -> {
          try {
            long lambdaKey = 55229954184644L;
            long actionKey = lambdaKey ^ 0x47f9e7b444eL;
            ActionFormatter target = (ActionFormatter) ReflectionBridge.field(-2928332212263082026L, lambdaKey).get(this);
            Object[] actionArgs = ReflectionBridge.args(actionKey);
            Method action = ReflectionBridge.method(-3010099766619322405L, lambdaKey);
            try {
              action.invoke(target, actionArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Object confirmTexts = ReflectionBridge.field(6612689230014905820L, key).get(this);
        Object[] confirmTextArgs = ReflectionBridge.args(confirmTextKey, (byte) confirmTextKeyByte, participant);
        Method confirmText = ReflectionBridge.method(6475599768823524911L, key);
        Object confirmLabel;
        try {
          confirmLabel = confirmText.invoke(confirmTexts, confirmTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] confirmButtonArgs = ReflectionBridge.args(confirmLabel, buttonKey, (byte) buttonKeyByte);
        Method createConfirmButton = ReflectionBridge.method(6558040320083221753L, key);
        JButton createdConfirm;
        try {
          createdConfirm = (JButton) createConfirmButton.invoke(this, confirmButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JButton confirmButton = createdConfirm;
        // Asks for confirmation before acting on the participant.
        confirmButton.addActionListener(event -> {
          try {
            long lambdaKey = 73369578251647L;
            Object[] confirmArgs = ReflectionBridge.args(participant, lambdaKey ^ 0x6752a4f96904L);
            Method confirm = ReflectionBridge.method(2774578670741038395L, lambdaKey);
            try {
              confirm.invoke(this, confirmArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        horizontal.addGroup(layout.createSequentialGroup().addComponent(primaryButton).addGap(JBUI.scale(16))
          .addComponent(confirmButton));
        vertical.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(primaryButton)
          .addComponent(confirmButton));
      }
      panel.revalidate();
      panel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void askConfirmation(@Nullable Participant participant, long key) {
    try {
      long nameKey = key ^ 0x776bc9309360L;
      long yesTextKey = key ^ 0x6191e70960f0L;
      long noTextKey = key ^ 0x6d96514c2afeL;
      long titleKey = key ^ 0x5b7e6efa37ddL;
      long messageKey = key ^ 0x17a54168a097L;
      long fallbackYesSeed = key ^ 0x3fefa95c49acL;
      long fallbackYesKey = fallbackYesSeed >>> 8;
      int fallbackYesByte = (int) (fallbackYesSeed << 56 >>> 56);
      long fallbackNoKey = key ^ 0x13033f2a1866L;
      long confirmKey = key ^ 0x16d30954edc2L;
      String[] guard = ResourceStrings.current();
      ActionFormatter nameSource = (ActionFormatter) ReflectionBridge.field(5684508707030449769L, key).get(this);
      Object[] nameArgs = ReflectionBridge.args(ReflectionBridge.field(5684295514687378892L, key)
        .get(null), nameKey);
      Method readName = ReflectionBridge.method(5629382830486164035L, key);
      Object nameValue;
      try {
        nameValue = readName.invoke(nameSource, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String name = (String) nameValue;
      String[] guardCopy = guard;
      Object yesTexts = ReflectionBridge.field(5728725772023949720L, key).get(this);
      Object[] yesTextArgs = ReflectionBridge.args(participant, yesTextKey);
      Method readYesText = ReflectionBridge.method(5728852837421399231L, key);
      String resolvedYesText;
      try {
        resolvedYesText = (String) readYesText.invoke(yesTexts, yesTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String customYesText = resolvedYesText;
      Object noTexts = ReflectionBridge.field(5728725772023949720L, key).get(this);
      Object[] noTextArgs = ReflectionBridge.args(noTextKey, participant);
      Method readNoText = ReflectionBridge.method(5730574609706440179L, key);
      String customNoText;
      try {
        customNoText = (String) readNoText.invoke(noTexts, noTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog;
      String yesText;
      chooseYes: {
        customYes: {
          IllegalArgumentException e;
          try {
            Object titleTexts = ReflectionBridge.field(5728725772023949720L, key).get(this);
            Object[] titleArgs = ReflectionBridge.args(participant, titleKey);
            Method readTitle = ReflectionBridge.method(5591728084396720407L, key);
            String title;
            try {
              title = (String) readTitle.invoke(titleTexts, titleArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object messageTexts = ReflectionBridge.field(5728725772023949720L, key).get(this);
            Object[] messageArgs = ReflectionBridge.args(messageKey, participant, name);
            Method readMessage = ReflectionBridge.method(5591219119694113966L, key);
            String message;
            try {
              message = (String) readMessage.invoke(messageTexts, messageArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            dialog = MessageDialogBuilder.yesNo(title, message);
            yesText = customYesText;
            if (guardCopy == null) {
              break chooseYes;
            }
            if (yesText != null) {
              break customYes;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw asIs(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw asIs(e);
            }
          }
          try {
            Object fallbackTexts = ReflectionBridge.field(5728725772023949720L, key).get(this);
            Object[] fallbackArgs = ReflectionBridge.args(fallbackYesKey, (byte) fallbackYesByte, participant);
            Method readFallback = ReflectionBridge.method(5591654083541465707L, key);
            try {
              yesText = (String) readFallback.invoke(fallbackTexts, fallbackArgs);
              break chooseYes;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw asIs(e);
        }
        yesText = customYesText;
      }
      MessageDialogBuilder.YesNo withYes;
      String noText;
      chooseNo: {
        customNo: {
          IllegalArgumentException e;
          try {
            withYes = dialog.yesText(yesText);
            noText = customNoText;
            if (guardCopy == null) {
              break chooseNo;
            }
            if (noText != null) {
              break customNo;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw asIs(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw asIs(e);
            }
          }
          try {
            Object[] fallbackArgs = ReflectionBridge.args(fallbackNoKey,
              decryptString(190837920 - (char) -14257, -190837920 - -(char) -5060, (int) key), new Object[0]);
            Method readFallback = ReflectionBridge.method(5557216617443411448L, key);
            try {
              noText = (String) readFallback.invoke(null, fallbackArgs);
              break chooseNo;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw asIs(e);
        }
        noText = customNoText;
      }
      try {
        MessageDialogBuilder.YesNo withNo = withYes.noText(noText);
        if (key > 0L && withNo.ask(this)) {
          ActionFormatter target = (ActionFormatter) ReflectionBridge.field(5684508707030449769L, key).get(this);
          Object[] confirmArgs = ReflectionBridge.args(confirmKey);
          Method confirm = ReflectionBridge.method(5730655159984983440L, key);
          try {
            confirm.invoke(target, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw asIs(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds and throws the exception for a null argument or return value.
  private static void reportNull(int index) {
    long key = 105622610187230L;
    String[] guard = ResourceStrings.current();
    String format;
    pickFormat: {
      try {
        switch (index) {
        case 2:
          break;
        default:
          format = decryptString(774492630 - 24033, 774492630 - 27799, (int) key);
          break pickFormat;
        }
      } catch (IllegalArgumentException e) {
        throw asIs(e);
      }
      format = decryptString(774492630 - 24032, -774492630 - -(char) -30883, (int) key);
    }
    int argCount;
    pickCount: {
      IllegalArgumentException e;
      try {
        argCount = index;
        if (guard == null) {
          break pickCount;
        }
        switch (argCount) {
        case 2:
          argCount = 2;
          break pickCount;
        default:
          break;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw asIs(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw asIs(e);
        }
      }
      try {
        argCount = 3;
        break pickCount;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw asIs(e);
    }
    Object[] args;
    firstArg: {
      IllegalArgumentException e;
      firstArgCase3: {
        IllegalArgumentException e1;
        firstArgFailure1: {
          firstArgCase2: {
            IllegalArgumentException e2;
            firstArgFailure2: {
              firstArgCase1: {
                IllegalArgumentException e3;
                firstArgFailure3: {
                  try {
                    args = new Object[argCount];
                    if (guard == null) {
                      break firstArg;
                    }
                    switch (index) {
                    case 1:
                      break firstArgCase1;
                    case 2:
                      break firstArgCase2;
                    case 3:
                      break firstArgCase3;
                    default:
                      break;
                    }
                  } catch (IllegalArgumentException e4) {
                    try {
                      throw asIs(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break firstArgFailure3;
                    }
                  }
                  try {
                    try {
                      args[0] = decryptString(774492630 - 24031, -774492630 - -21174, (int) key);
                      if (guard == null) {
                        break firstArgCase1;
                      }
                      break firstArg;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break firstArgFailure2;
                  }
                }
                try {
                  throw asIs(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break firstArgFailure2;
                }
              }
              try {
                try {
                  args[0] = decryptString(774492630 - 24038, 774492630 - (char) -14661, (int) key);
                  if (guard == null) {
                    break firstArgCase2;
                  }
                  break firstArg;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break firstArgFailure1;
              }
            }
            try {
              throw asIs(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break firstArgFailure1;
            }
          }
          try {
            try {
              args[0] = decryptString(774492630 - 24037, 774492630 - 24900, (int) key);
              if (guard == null) {
                break firstArgCase3;
              }
              break firstArg;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw asIs(e);
          }
        }
        try {
          throw asIs(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw asIs(e);
        }
      }
      try {
        args[0] = decryptString(774492630 - 24036, 774492630 - 31642, (int) key);
        break firstArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw asIs(e);
    }
    secondArg: {
      IllegalArgumentException e;
      try {
        switch (index) {
        case 2:
          break;
        default:
          args[1] = decryptString(774492630 - 24035, -774492630 - -(char) -30872, (int) key);
          if (guard == null) {
            break;
          }
          break secondArg;
        }
      } catch (IllegalArgumentException e1) {
        try {
          throw asIs(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw asIs(e);
        }
      }
      try {
        args[1] = decryptString(774492630 - 24026, 774492630 - 32713, (int) key);
        break secondArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw asIs(e);
    }
    thirdArg: {
      IllegalArgumentException e;
      thirdArgCase3: {
        IllegalArgumentException e1;
        thirdArgFailure: {
          try {
            switch (index) {
            case 2:
              break;
            case 3:
              break thirdArgCase3;
            default:
              args[2] = decryptString(774492630 - 24025, 774492630 - 27190, (int) key);
              if (guard == null) {
                break;
              }
              break thirdArg;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw asIs(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break thirdArgFailure;
            }
          }
          try {
            try {
              if (guard == null) {
                break thirdArgCase3;
              }
              break thirdArg;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw asIs(e);
          }
        }
        try {
          throw asIs(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw asIs(e);
        }
      }
      try {
        args[2] = decryptString(774492630 - 24024, 774492630 - (char) -14558, (int) key);
        break thirdArg;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw asIs(e);
    }
    RuntimeException e;
    buildException: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
        case 2:
          break;
        default:
          e = new IllegalArgumentException(message);
          break buildException;
        }
      } catch (IllegalArgumentException e1) {
        throw asIs(e1);
      }
      e = new IllegalStateException(message);
    }
    throw e;
  }

  private static IllegalArgumentException asIs(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string in the slot chosen by the arguments and caches it.
  private static String decryptString(int id, int salt, int seed) {
    int slot = (id ^ seed ^ 0x602a) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
      case 0:
        mask = 229;
        break;
      case 1:
        mask = 48;
        break;
      case 2:
        mask = 208;
        break;
      case 3:
        mask = 124;
        break;
      case 4:
        mask = 55;
        break;
      case 5:
        mask = 81;
        break;
      case 6:
        mask = 216;
        break;
      case 7:
        mask = 192;
        break;
      case 8:
        mask = 36;
        break;
      case 9:
        mask = 11;
        break;
      case 10:
        mask = 95;
        break;
      case 11:
        mask = 210;
        break;
      case 12:
        mask = 236;
        break;
      case 13:
        mask = 47;
        break;
      case 14:
        mask = 71;
        break;
      case 15:
        mask = 225;
        break;
      case 16:
        mask = 119;
        break;
      case 17:
        mask = 69;
        break;
      case 18:
        mask = 106;
        break;
      case 19:
        mask = 219;
        break;
      case 20:
        mask = 146;
        break;
      case 21:
        mask = 43;
        break;
      case 22:
        mask = 148;
        break;
      case 23:
        mask = 221;
        break;
      case 24:
        mask = 57;
        break;
      case 25:
        mask = 115;
        break;
      case 26:
        mask = 13;
        break;
      case 27:
        mask = 134;
        break;
      case 28:
        mask = 246;
        break;
      case 29:
        mask = 15;
        break;
      case 30:
        mask = 143;
        break;
      case 31:
        mask = 89;
        break;
      case 32:
        mask = 131;
        break;
      case 33:
        mask = 166;
        break;
      case 34:
        mask = 162;
        break;
      case 35:
        mask = 145;
        break;
      case 36:
        mask = 52;
        break;
      case 37:
        mask = 186;
        break;
      case 38:
        mask = 245;
        break;
      case 39:
        mask = 104;
        break;
      case 40:
        mask = 130;
        break;
      case 41:
        mask = 138;
        break;
      case 42:
        mask = 185;
        break;
      case 43:
        mask = 213;
        break;
      case 44:
        mask = 113;
        break;
      case 45:
        mask = 214;
        break;
      case 46:
        mask = 46;
        break;
      case 47:
        mask = 234;
        break;
      case 48:
        mask = 163;
        break;
      case 49:
        mask = 172;
        break;
      case 50:
        mask = 197;
        break;
      case 51:
        mask = 233;
        break;
      case 52:
        mask = 211;
        break;
      case 53:
        mask = 88;
        break;
      case 54:
        mask = 39;
        break;
      case 55:
        mask = 226;
        break;
      case 56:
        mask = 114;
        break;
      case 57:
        mask = 176;
        break;
      case 58:
        mask = 169;
        break;
      case 59:
        mask = 241;
        break;
      case 60:
        mask = 12;
        break;
      case 61:
        mask = 125;
        break;
      case 62:
        mask = 85;
        break;
      case 63:
        mask = 121;
        break;
      case 64:
        mask = 140;
        break;
      case 65:
        mask = 224;
        break;
      case 66:
        mask = 7;
        break;
      case 67:
        mask = 206;
        break;
      case 68:
        mask = 26;
        break;
      case 69:
        mask = 144;
        break;
      case 70:
        mask = 5;
        break;
      case 71:
        mask = 250;
        break;
      case 72:
        mask = 141;
        break;
      case 73:
        mask = 78;
        break;
      case 74:
        mask = 161;
        break;
      case 75:
        mask = 20;
        break;
      case 76:
        mask = 41;
        break;
      case 77:
        mask = 196;
        break;
      case 78:
        mask = 249;
        break;
      case 79:
        mask = 67;
        break;
      case 80:
        mask = 128;
        break;
      case 81:
        mask = 195;
        break;
      case 82:
        mask = 53;
        break;
      case 83:
        mask = 147;
        break;
      case 84:
        mask = 73;
        break;
      case 85:
        mask = 62;
        break;
      case 86:
        mask = 215;
        break;
      case 87:
        mask = 190;
        break;
      case 88:
        mask = 54;
        break;
      case 89:
        mask = 220;
        break;
      case 90:
        mask = 105;
        break;
      case 91:
        mask = 33;
        break;
      case 92:
        mask = 68;
        break;
      case 93:
        mask = 232;
        break;
      case 94:
        mask = 110;
        break;
      case 95:
        mask = 60;
        break;
      case 96:
        mask = 83;
        break;
      case 97:
        mask = 24;
        break;
      case 98:
        mask = 183;
        break;
      case 99:
        mask = 153;
        break;
      case 100:
        mask = 116;
        break;
      case 101:
        mask = 10;
        break;
      case 102:
        mask = 49;
        break;
      case 103:
        mask = 235;
        break;
      case 104:
        mask = 136;
        break;
      case 105:
        mask = 61;
        break;
      case 106:
        mask = 118;
        break;
      case 107:
        mask = 227;
        break;
      case 108:
        mask = 21;
        break;
      case 109:
        mask = 167;
        break;
      case 110:
        mask = 31;
        break;
      case 111:
        mask = 94;
        break;
      case 112:
        mask = 184;
        break;
      case 113:
        mask = 3;
        break;
      case 114:
        mask = 139;
        break;
      case 115:
        mask = 77;
        break;
      case 116:
        mask = 228;
        break;
      case 117:
        mask = 173;
        break;
      case 118:
        mask = 108;
        break;
      case 119:
        mask = 102;
        break;
      case 120:
        mask = 82;
        break;
      case 121:
        mask = 209;
        break;
      case 122:
        mask = 32;
        break;
      case 123:
        mask = 187;
        break;
      case 124:
        mask = 109;
        break;
      case 125:
        mask = 59;
        break;
      case 126:
        mask = 189;
        break;
      case 127:
        mask = 205;
        break;
      case 128:
        mask = 243;
        break;
      case 129:
        mask = 127;
        break;
      case 130:
        mask = 150;
        break;
      case 131:
        mask = 4;
        break;
      case 132:
        mask = 101;
        break;
      case 133:
        mask = 174;
        break;
      case 134:
        mask = 238;
        break;
      case 135:
        mask = 120;
        break;
      case 136:
        mask = 103;
        break;
      case 137:
        mask = 222;
        break;
      case 138:
        mask = 135;
        break;
      case 139:
        mask = 181;
        break;
      case 140:
        mask = 240;
        break;
      case 141:
        mask = 152;
        break;
      case 142:
        mask = 251;
        break;
      case 143:
        mask = 93;
        break;
      case 144:
        mask = 28;
        break;
      case 145:
        mask = 44;
        break;
      case 146:
        mask = 160;
        break;
      case 147:
        mask = 239;
        break;
      case 148:
        mask = 217;
        break;
      case 149:
        mask = 19;
        break;
      case 150:
        mask = 34;
        break;
      case 151:
        mask = 165;
        break;
      case 152:
        mask = 199;
        break;
      case 153:
        mask = 142;
        break;
      case 154:
        mask = 194;
        break;
      case 155:
        mask = 1;
        break;
      case 156:
        mask = 237;
        break;
      case 157:
        mask = 230;
        break;
      case 158:
        mask = 87;
        break;
      case 159:
        mask = 204;
        break;
      case 160:
        mask = 191;
        break;
      case 161:
        mask = 42;
        break;
      case 162:
        mask = 247;
        break;
      case 163:
        mask = 9;
        break;
      case 164:
        mask = 198;
        break;
      case 165:
        mask = 170;
        break;
      case 166:
        mask = 200;
        break;
      case 167:
        mask = 231;
        break;
      case 168:
        mask = 156;
        break;
      case 169:
        mask = 159;
        break;
      case 170:
        mask = 178;
        break;
      case 171:
        mask = 171;
        break;
      case 172:
        mask = 23;
        break;
      case 173:
        mask = 126;
        break;
      case 174:
        mask = 248;
        break;
      case 175:
        mask = 45;
        break;
      case 176:
        mask = 151;
        break;
      case 177:
        mask = 37;
        break;
      case 178:
        mask = 133;
        break;
      case 179:
        mask = 92;
        break;
      case 180:
        mask = 38;
        break;
      case 181:
        mask = 80;
        break;
      case 182:
        mask = 154;
        break;
      case 183:
        mask = 193;
        break;
      case 184:
        mask = 90;
        break;
      case 185:
        mask = 223;
        break;
      case 186:
        mask = 180;
        break;
      case 187:
        mask = 253;
        break;
      case 188:
        mask = 244;
        break;
      case 189:
        mask = 212;
        break;
      case 190:
        mask = 35;
        break;
      case 191:
        mask = 107;
        break;
      case 192:
        mask = 6;
        break;
      case 193:
        mask = 58;
        break;
      case 194:
        mask = 149;
        break;
      case 195:
        mask = 254;
        break;
      case 196:
        mask = 29;
        break;
      case 197:
        mask = 164;
        break;
      case 198:
        mask = 122;
        break;
      case 199:
        mask = 91;
        break;
      case 200:
        mask = 2;
        break;
      case 201:
        mask = 66;
        break;
      case 202:
        mask = 14;
        break;
      case 203:
        mask = 18;
        break;
      case 204:
        mask = 17;
        break;
      case 205:
        mask = 188;
        break;
      case 206:
        mask = 16;
        break;
      case 207:
        mask = 255;
        break;
      case 208:
        mask = 72;
        break;
      case 209:
        mask = 97;
        break;
      case 210:
        mask = 202;
        break;
      case 211:
        mask = 25;
        break;
      case 212:
        mask = 207;
        break;
      case 213:
        mask = 56;
        break;
      case 214:
        mask = 84;
        break;
      case 215:
        mask = 99;
        break;
      case 216:
        mask = 175;
        break;
      case 217:
        mask = 100;
        break;
      case 218:
        mask = 252;
        break;
      case 219:
        mask = 98;
        break;
      case 220:
        mask = 155;
        break;
      case 221:
        mask = 117;
        break;
      case 222:
        mask = 86;
        break;
      case 223:
        mask = 63;
        break;
      case 224:
        mask = 123;
        break;
      case 225:
        mask = 201;
        break;
      case 226:
        mask = 22;
        break;
      case 227:
        mask = 74;
        break;
      case 228:
        mask = 96;
        break;
      case 229:
        mask = 177;
        break;
      case 230:
        mask = 158;
        break;
      case 231:
        mask = 79;
        break;
      case 232:
        mask = 75;
        break;
      case 233:
        mask = 0;
        break;
      case 234:
        mask = 51;
        break;
      case 235:
        mask = 182;
        break;
      case 236:
        mask = 218;
        break;
      case 237:
        mask = 8;
        break;
      case 238:
        mask = 168;
        break;
      case 239:
        mask = 27;
        break;
      case 240:
        mask = 132;
        break;
      case 241:
        mask = 111;
        break;
      case 242:
        mask = 40;
        break;
      case 243:
        mask = 137;
        break;
      case 244:
        mask = 64;
        break;
      case 245:
        mask = 30;
        break;
      case 246:
        mask = 50;
        break;
      case 247:
        mask = 179;
        break;
      case 248:
        mask = 112;
        break;
      case 249:
        mask = 129;
        break;
      case 250:
        mask = 203;
        break;
      case 251:
        mask = 157;
        break;
      case 252:
        mask = 76;
        break;
      case 253:
        mask = 70;
        break;
      case 254:
        mask = 65;
        break;
      default:
        mask = 242;
        break;
      }
      int first = mask;
      int mixed;
      int evenKey = ((mixed = salt ^ seed) & 0xff) - first;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - first;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
