package com.intellij.ide.codewithme.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.session.AccessSettings;
import com.intellij.ide.codewithme.session.PanelContext;
import com.intellij.ide.remote.proxy.ItemEvent;
import com.intellij.ide.remote.proxy.PageModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;

class PagePanel<T extends PageModel> extends BasePanel<T> implements PageListener {
  @NotNull
  private final AccessSettings accessSettings;

  @NotNull
  private final JComponent headerComponent;

  @NotNull
  private final JComponent contentComponent;

  @NotNull
  private final Disposable disposable;

  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  static {
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\u000b';
    int position = -1;
    int blobKey = 29;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 59;
            break;
          case 1:
            mask = 17;
            break;
          case 2:
            mask = 1;
            break;
          case 3:
            mask = 115;
            break;
          case 4:
            mask = 92;
            break;
          case 5:
            mask = 23;
            break;
          default:
            mask = 60;
            break;
        }
        chars[index] = (char)(chars[index] ^ (blobKey ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      // the first blob is done, continue with the second one
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0012';
      position = -1;
      blobKey = 65;
      secondBlob = true;
    }
    ENCRYPTED_STRINGS = decoded;
    DECRYPTED_STRINGS = new String[11];
  }

  // Members of this and other classes are resolved by id through ReflectionBridge.
  PagePanel(@NotNull PageModel model, @NotNull AccessSettings accessSettings, long key) throws IllegalAccessException {
    super((PanelContext)ReflectionBridge.field(1604427566523096232L, key).get(null), key ^ 0xd79493f1befL, model);
    long headerKey = key ^ 0x79fd1ad9599dL;
    long contentKey = key ^ 0x40e930296914L;
    long buttonsKey = key ^ 0x78d7d5dd160bL;
    long buttonsKeyHigh = buttonsKey >>> 8;
    int buttonsKeyLow = (int)(buttonsKey << 56 >>> 56);
    long contentRebuildKey = key ^ 0x57a799c9658L;
    try {
      Object[] headerArgs = ReflectionBridge.arguments(headerKey);
      Method createHeader = ReflectionBridge.method(1714352733781024766L, key);
      JComponent header;
      try {
        header = (JComponent)createHeader.invoke(null, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      headerComponent = header;
      Object[] contentArgs = ReflectionBridge.arguments(contentKey);
      Method createContent = ReflectionBridge.method(1714408968056669984L, key);
      JComponent content;
      try {
        content = (JComponent)createContent.invoke(null, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      contentComponent = content;
      disposable = Disposer.newDisposable();
      this.accessSettings = accessSettings;

      ((JComponent)ReflectionBridge.field(1714287904579644242L, key).get(this))
        .setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent)ReflectionBridge.field(1713933588648507052L, key).get(this))
        .setBorder(JBUI.Borders.empty(0, 4));
      GroupLayout outerLayout = new GroupLayout(this);
      setLayout(outerLayout);
      GroupLayout.SequentialGroup horizontalGroup = outerLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = outerLayout.createSequentialGroup();
      outerLayout.setHorizontalGroup(horizontalGroup);
      outerLayout.setVerticalGroup(verticalGroup);

      Object[] buttonsArgs = ReflectionBridge.arguments(buttonsKeyHigh, (byte)buttonsKeyLow);
      Method rebuildButtons = ReflectionBridge.method(1714038242958949834L, key);
      try {
        rebuildButtons.invoke(this, buttonsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentRebuildArgs = ReflectionBridge.arguments(contentRebuildKey);
      Method rebuildContent = ReflectionBridge.method(1714108450400528621L, key);
      try {
        rebuildContent.invoke(this, contentRebuildArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup.addGap(JBUI.scale(4))
        .addGroup(outerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent)ReflectionBridge.field(1714287904579644242L, key).get(this))
                    .addComponent((JComponent)ReflectionBridge.field(1713933588648507052L, key).get(this)))
        .addGap(JBUI.scale(4));
      verticalGroup.addComponent((JComponent)ReflectionBridge.field(1714287904579644242L, key).get(this),
                                 GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                   .addComponent((JComponent)ReflectionBridge.field(1713933588648507052L, key).get(this));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void onInit(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable)ReflectionBridge.field(-5101544164815857165L, 94201921583809L).get(this));
      super.removeNotify();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void select(long packedKey, byte keyLow) {
    try {
      long key = packedKey << 8 | (long)keyLow << 56 >>> 56;
      long argKey = key ^ 0x502f0ceb43a9L;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int)(argKey << 56 >>> 56);
      PageModel model = (PageModel)ReflectionBridge.field(8353744037498848100L, key).get(this);
      Object[] args = ReflectionBridge.arguments(argKeyHigh, (byte)argKeyLow);
      Method method = ReflectionBridge.method(8275595199532643694L, key);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createHeaderPanel(long key) {
    try {
      long panelKey = key ^ 0x508cb17fa949L;
      Object[] args = ReflectionBridge.arguments(panelKey);
      Method createPanel = ReflectionBridge.method(5709512700513832528L, key);
      JBPanel headerPanel;
      try {
        headerPanel = (JBPanel)createPanel.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // the header stays hidden until a back button is shown
      headerPanel.setVisible(false);
      return headerPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildButtons(long packedKey, byte keyLow) {
    try {
      long key = packedKey << 8 | (long)keyLow << 56 >>> 56;
      long argKey = key ^ 0x18fe5061d0caL;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int)(argKey << 56 >>> 56);
      PageModel model = (PageModel)ReflectionBridge.field(47330102806278178L, key).get(this);
      Object[] args = ReflectionBridge.arguments(argKeyHigh,
        ReflectionBridge.field(51170588078258514L, key).get(null),
        (Consumer<Runnable>)backAction -> {
          try {
            long lambdaKey = 89652335570439L;
            long titleKey = lambdaKey ^ 0x6762fbe83a1aL;
            long buttonKey = lambdaKey ^ 0x298530339ae3L;
            long buttonKeyHigh = buttonKey >>> 8;
            int buttonKeyLow = (int)(buttonKey << 56 >>> 56);
            ((JComponent)ReflectionBridge.field(7923550854528995694L, lambdaKey).get(this)).removeAll();
            GroupLayout panel = new GroupLayout((JComponent)ReflectionBridge.field(7923550854528995694L, lambdaKey).get(this));
            ((JComponent)ReflectionBridge.field(7923550854528995694L, lambdaKey).get(this)).setLayout(panel);
            GroupLayout.SequentialGroup layoutHorizontalGroup = panel.createSequentialGroup();
            GroupLayout.SequentialGroup layoutVerticalGroup = panel.createSequentialGroup();
            panel.setHorizontalGroup(layoutHorizontalGroup);
            panel.setVerticalGroup(layoutVerticalGroup);
            if (backAction != null) {
              ((JComponent)ReflectionBridge.field(7923550854528995694L, lambdaKey).get(this)).setVisible(true);
              Object[] titleArgs = ReflectionBridge.arguments(titleKey,
                decrypt(-811716510 + -(char)-9290, -811847580 - -(char)-4849, (int)lambdaKey), new Object[0]);
              Method getTitle = ReflectionBridge.method(8026337508111345540L, lambdaKey);
              Object title;
              try {
                title = getTitle.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] buttonArgs = ReflectionBridge.arguments(title, buttonKeyHigh, (byte)buttonKeyLow);
              Method createButton = ReflectionBridge.method(7870843956370074305L, lambdaKey);
              JButton backButton;
              try {
                backButton = (JButton)createButton.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              backButton.putClientProperty(decrypt(-811716510 + -(char)-9291, 811716510 + (char)-10089, (int)lambdaKey),
                                           new JBColor(0x28000000, 0x33FFFFFF));
              backButton.setIcon(AllIcons.Actions.Back);
              backButton.addActionListener(e -> backAction.run());
              layoutHorizontalGroup.addComponent(backButton);
              layoutVerticalGroup.addComponent(backButton);
            }
            else {
              ((JComponent)ReflectionBridge.field(7923550854528995694L, lambdaKey).get(this)).setVisible(false);
            }
            ((JComponent)ReflectionBridge.field(7923550854528995694L, lambdaKey).get(this)).revalidate();
            ((JComponent)ReflectionBridge.field(7923550854528995694L, lambdaKey).get(this)).repaint();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, (byte)argKeyLow);
      Method method = ReflectionBridge.method(24590438964038285L, key);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x69989b8f99c0L;
      Object[] args = ReflectionBridge.arguments(panelKey);
      Method createPanel = ReflectionBridge.method(9202396211825704665L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel)createPanel.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return contentPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildContent(long key) {
    try {
      long argKey = key ^ 0x6553fc205099L;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int)(argKey << 56 >>> 56);
      PageModel model = (PageModel)ReflectionBridge.field(-9152620834954481551L, key).get(this);
      Object[] args = ReflectionBridge.arguments(argKeyHigh,
        ReflectionBridge.field(-9160036851327996138L, key).get(null),
        (Consumer<ItemEvent>)event -> {
          try {
            long lambdaKey = 44921052026925L;
            long itemKey = lambdaKey ^ 0xa101e36ddc8L;
            long bannerKey = lambdaKey ^ 0x86cd5d0d371L;
            long bannerKeyHigh = bannerKey >>> 8;
            int bannerKeyLow = (int)(bannerKey << 56 >>> 56);
            ((JComponent)ReflectionBridge.field(6620045809364990650L, lambdaKey).get(this)).removeAll();
            GroupLayout panel = new GroupLayout((JComponent)ReflectionBridge.field(6620045809364990650L, lambdaKey).get(this));
            ((JComponent)ReflectionBridge.field(6620045809364990650L, lambdaKey).get(this)).setLayout(panel);
            GroupLayout.SequentialGroup layoutHorizontalGroup = panel.createSequentialGroup();
            GroupLayout.SequentialGroup layoutVerticalGroup = panel.createSequentialGroup();
            panel.setHorizontalGroup(layoutHorizontalGroup);
            panel.setVerticalGroup(layoutVerticalGroup);
            if (event != null) {
              Object[] itemArgs = ReflectionBridge.arguments(event, itemKey,
                ReflectionBridge.field(6619760487946725032L, lambdaKey).get(this),
                ReflectionBridge.field(6620240787146079007L, lambdaKey).get(this));
              Method createItemPanel = ReflectionBridge.method(6593069881213358195L, lambdaKey);
              ResourceStrings itemPanel;
              try {
                itemPanel = (ResourceStrings)createItemPanel.invoke(null, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (itemPanel instanceof StatusBannerPanel) {
                StatusBannerPanel banner = (StatusBannerPanel)itemPanel;
                Object[] bannerArgs = ReflectionBridge.arguments(bannerKeyHigh, (byte)bannerKeyLow, true);
                Method configureBanner = ReflectionBridge.method(6619823129300590593L, lambdaKey);
                try {
                  configureBanner.invoke(banner, bannerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              layoutHorizontalGroup.addComponent(itemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
              layoutVerticalGroup.addComponent(itemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            }
            ((JComponent)ReflectionBridge.field(6620045809364990650L, lambdaKey).get(this)).revalidate();
            ((JComponent)ReflectionBridge.field(6620045809364990650L, lambdaKey).get(this)).repaint();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, (byte)argKeyLow);
      Method method = ReflectionBridge.method(-9222209363050820898L, key);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decrypt(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x3aab) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 14; break;
        case 1: seed = 64; break;
        case 2: seed = 151; break;
        case 3: seed = 114; break;
        case 4: seed = 0; break;
        case 5: seed = 17; break;
        case 6: seed = 243; break;
        case 7: seed = 204; break;
        case 8: seed = 51; break;
        case 9: seed = 108; break;
        case 10: seed = 133; break;
        case 11: seed = 212; break;
        case 12: seed = 35; break;
        case 13: seed = 66; break;
        case 14: seed = 208; break;
        case 15: seed = 135; break;
        case 16: seed = 117; break;
        case 17: seed = 87; break;
        case 18: seed = 248; break;
        case 19: seed = 216; break;
        case 20: seed = 48; break;
        case 21: seed = 173; break;
        case 22: seed = 210; break;
        case 23: seed = 90; break;
        case 24: seed = 63; break;
        case 25: seed = 240; break;
        case 26: seed = 250; break;
        case 27: seed = 246; break;
        case 28: seed = 5; break;
        case 29: seed = 57; break;
        case 30: seed = 78; break;
        case 31: seed = 202; break;
        case 32: seed = 62; break;
        case 33: seed = 221; break;
        case 34: seed = 199; break;
        case 35: seed = 10; break;
        case 36: seed = 37; break;
        case 37: seed = 251; break;
        case 38: seed = 83; break;
        case 39: seed = 234; break;
        case 40: seed = 8; break;
        case 41: seed = 169; break;
        case 42: seed = 205; break;
        case 43: seed = 156; break;
        case 44: seed = 237; break;
        case 45: seed = 73; break;
        case 46: seed = 39; break;
        case 47: seed = 236; break;
        case 48: seed = 180; break;
        case 49: seed = 206; break;
        case 50: seed = 116; break;
        case 51: seed = 77; break;
        case 52: seed = 174; break;
        case 53: seed = 146; break;
        case 54: seed = 43; break;
        case 55: seed = 26; break;
        case 56: seed = 40; break;
        case 57: seed = 131; break;
        case 58: seed = 60; break;
        case 59: seed = 191; break;
        case 60: seed = 181; break;
        case 61: seed = 45; break;
        case 62: seed = 79; break;
        case 63: seed = 81; break;
        case 64: seed = 164; break;
        case 65: seed = 182; break;
        case 66: seed = 18; break;
        case 67: seed = 25; break;
        case 68: seed = 209; break;
        case 69: seed = 195; break;
        case 70: seed = 143; break;
        case 71: seed = 215; break;
        case 72: seed = 176; break;
        case 73: seed = 219; break;
        case 74: seed = 226; break;
        case 75: seed = 11; break;
        case 76: seed = 123; break;
        case 77: seed = 20; break;
        case 78: seed = 252; break;
        case 79: seed = 144; break;
        case 80: seed = 162; break;
        case 81: seed = 242; break;
        case 82: seed = 30; break;
        case 83: seed = 165; break;
        case 84: seed = 168; break;
        case 85: seed = 24; break;
        case 86: seed = 28; break;
        case 87: seed = 177; break;
        case 88: seed = 41; break;
        case 89: seed = 84; break;
        case 90: seed = 44; break;
        case 91: seed = 21; break;
        case 92: seed = 170; break;
        case 93: seed = 16; break;
        case 94: seed = 46; break;
        case 95: seed = 125; break;
        case 96: seed = 154; break;
        case 97: seed = 227; break;
        case 98: seed = 99; break;
        case 99: seed = 211; break;
        case 100: seed = 122; break;
        case 101: seed = 6; break;
        case 102: seed = 76; break;
        case 103: seed = 217; break;
        case 104: seed = 50; break;
        case 105: seed = 104; break;
        case 106: seed = 75; break;
        case 107: seed = 61; break;
        case 108: seed = 228; break;
        case 109: seed = 130; break;
        case 110: seed = 124; break;
        case 111: seed = 233; break;
        case 112: seed = 213; break;
        case 113: seed = 178; break;
        case 114: seed = 244; break;
        case 115: seed = 235; break;
        case 116: seed = 53; break;
        case 117: seed = 175; break;
        case 118: seed = 241; break;
        case 119: seed = 118; break;
        case 120: seed = 255; break;
        case 121: seed = 224; break;
        case 122: seed = 231; break;
        case 123: seed = 184; break;
        case 124: seed = 194; break;
        case 125: seed = 183; break;
        case 126: seed = 160; break;
        case 127: seed = 190; break;
        case 128: seed = 13; break;
        case 129: seed = 85; break;
        case 130: seed = 185; break;
        case 131: seed = 149; break;
        case 132: seed = 89; break;
        case 133: seed = 2; break;
        case 134: seed = 192; break;
        case 135: seed = 171; break;
        case 136: seed = 222; break;
        case 137: seed = 203; break;
        case 138: seed = 201; break;
        case 139: seed = 12; break;
        case 140: seed = 97; break;
        case 141: seed = 186; break;
        case 142: seed = 55; break;
        case 143: seed = 109; break;
        case 144: seed = 22; break;
        case 145: seed = 107; break;
        case 146: seed = 239; break;
        case 147: seed = 95; break;
        case 148: seed = 126; break;
        case 149: seed = 34; break;
        case 150: seed = 253; break;
        case 151: seed = 65; break;
        case 152: seed = 4; break;
        case 153: seed = 134; break;
        case 154: seed = 158; break;
        case 155: seed = 102; break;
        case 156: seed = 27; break;
        case 157: seed = 49; break;
        case 158: seed = 196; break;
        case 159: seed = 112; break;
        case 160: seed = 187; break;
        case 161: seed = 92; break;
        case 162: seed = 1; break;
        case 163: seed = 188; break;
        case 164: seed = 140; break;
        case 165: seed = 88; break;
        case 166: seed = 157; break;
        case 167: seed = 58; break;
        case 168: seed = 98; break;
        case 169: seed = 193; break;
        case 170: seed = 3; break;
        case 171: seed = 128; break;
        case 172: seed = 72; break;
        case 173: seed = 15; break;
        case 174: seed = 153; break;
        case 175: seed = 110; break;
        case 176: seed = 232; break;
        case 177: seed = 167; break;
        case 178: seed = 111; break;
        case 179: seed = 121; break;
        case 180: seed = 23; break;
        case 181: seed = 68; break;
        case 182: seed = 93; break;
        case 183: seed = 254; break;
        case 184: seed = 82; break;
        case 185: seed = 200; break;
        case 186: seed = 142; break;
        case 187: seed = 69; break;
        case 188: seed = 136; break;
        case 189: seed = 100; break;
        case 190: seed = 129; break;
        case 191: seed = 150; break;
        case 192: seed = 207; break;
        case 193: seed = 145; break;
        case 194: seed = 106; break;
        case 195: seed = 113; break;
        case 196: seed = 132; break;
        case 197: seed = 138; break;
        case 198: seed = 166; break;
        case 199: seed = 94; break;
        case 200: seed = 38; break;
        case 201: seed = 225; break;
        case 202: seed = 220; break;
        case 203: seed = 197; break;
        case 204: seed = 71; break;
        case 205: seed = 74; break;
        case 206: seed = 56; break;
        case 207: seed = 120; break;
        case 208: seed = 101; break;
        case 209: seed = 155; break;
        case 210: seed = 54; break;
        case 211: seed = 247; break;
        case 212: seed = 230; break;
        case 213: seed = 161; break;
        case 214: seed = 189; break;
        case 215: seed = 80; break;
        case 216: seed = 229; break;
        case 217: seed = 19; break;
        case 218: seed = 119; break;
        case 219: seed = 127; break;
        case 220: seed = 33; break;
        case 221: seed = 137; break;
        case 222: seed = 198; break;
        case 223: seed = 67; break;
        case 224: seed = 42; break;
        case 225: seed = 147; break;
        case 226: seed = 163; break;
        case 227: seed = 159; break;
        case 228: seed = 245; break;
        case 229: seed = 96; break;
        case 230: seed = 115; break;
        case 231: seed = 223; break;
        case 232: seed = 52; break;
        case 233: seed = 105; break;
        case 234: seed = 139; break;
        case 235: seed = 249; break;
        case 236: seed = 7; break;
        case 237: seed = 70; break;
        case 238: seed = 152; break;
        case 239: seed = 86; break;
        case 240: seed = 103; break;
        case 241: seed = 238; break;
        case 242: seed = 31; break;
        case 243: seed = 29; break;
        case 244: seed = 218; break;
        case 245: seed = 32; break;
        case 246: seed = 36; break;
        case 247: seed = 59; break;
        case 248: seed = 47; break;
        case 249: seed = 179; break;
        case 250: seed = 148; break;
        case 251: seed = 141; break;
        case 252: seed = 214; break;
        case 253: seed = 172; break;
        case 254: seed = 9; break;
        default: seed = 91; break;
      }
      int mix = salt ^ key;
      int evenKey = (mix & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char ch = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E)thrown;
  }
}
