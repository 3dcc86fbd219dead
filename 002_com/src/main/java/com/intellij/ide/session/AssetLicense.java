package com.intellij.ide.session;

import com.intellij.ide.licensing.FeatureFlag;
import com.intellij.ide.async.AbstractNode;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AssetLicense extends AbstractNode {
  protected final String title;
  protected final String description;
  @NotNull private final EncodedAsset asset;
  @NotNull private final License license;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  public AssetLicense(@NotNull String title,
                      long key,
                      @NotNull String description,
                      @NotNull EncodedAsset asset,
                      byte keyByte,
                      @NotNull License license) {
    long combinedKey = key << 8 | (long) keyByte << 56 >>> 56;
    if (title == null) {
      throwFormatted(0);
    }

    if (asset == null) {
      throwFormatted(1);
    }

    if (license == null) {
      throwFormatted(2);
    }

    super();
    this.asset = asset;
    this.license = license;
    this.title = title;
    this.description = description;
  }

  @NotNull
  public String resolveLabel(long key) {
    try {
      long argKey = key ^ 0x49e2617d2dc7L;
      try {
        Object[] args = ReflectionBridge.longArgs(argKey);
        Method method = ReflectionBridge.resolveMethod(-7464245679112368713L, key);
        Object target;
        try {
          target = method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        Object[] noArgs = ReflectionBridge.noArgs();
        Method getter = ReflectionBridge.resolveMethod(-7249234643233296130L, key);
        String label;
        try {
          label = (String) getter.invoke(target, noArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (key >= 0L && label == null) {
          Object[] reportArgs = ReflectionBridge.intArgs(3);
          Method reporter = ReflectionBridge.resolveMethod(-7126797447241005335L, key);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        return label;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long key, byte keyByte) {
    try {
      long combinedKey = key << 8 | (long) keyByte << 56 >>> 56;
      try {
        EncodedAsset asset = (EncodedAsset) ReflectionBridge.resolveField(-3991472936610084694L, combinedKey)
            .get(this);
        if (asset == null) {
          Object[] args = ReflectionBridge.intArgs(4);
          Method method = ReflectionBridge.resolveMethod(-3970868568117521643L, combinedKey);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        return asset;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected License getLicense(long key) {
    try {
      try {
        License license = (License) ReflectionBridge.resolveField(-5719460617198431309L, key).get(this);
        if (key >= 0L && license == null) {
          Object[] args = ReflectionBridge.intArgs(5);
          Method method = ReflectionBridge.resolveMethod(-5701611445453116626L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        return license;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public String getDescription(long key) {
    try {
      return (String) ReflectionBridge.resolveField(-8069082792724648578L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getVersion(long key) {
    try {
      try {
        String version = (String) ReflectionBridge.resolveField(4801904483174744939L, key).get(this);
        if (key >= 0L && version == null) {
          Object[] args = ReflectionBridge.intArgs(6);
          Method method = ReflectionBridge.resolveMethod(4817883826164783405L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }

        return version;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Date getDate(long key) {
    return new Date();
  }

  public char getStatusChar(long key, byte keyByte) {
    return 0;
  }

  public boolean isCached(long key) {
    try {
      long argKey = key ^ 0x6f74353eacefL;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int) (argKey << 56 >>> 56);
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longByteArgs(argKeyHigh, (byte) argKeyLow);
        Method method = ReflectionBridge.resolveMethod(2981749604642189701L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'C' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFlagP(long key) {
    try {
      long argKey = key ^ 0x21855bd09cd3L;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int) (argKey << 56 >>> 56);
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longByteArgs(argKeyHigh, (byte) argKeyLow);
        Method method = ReflectionBridge.resolveMethod(1827620901184979385L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'P' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFlagE(long key) {
    try {
      long argKey = key ^ 0x598b0f93c53dL;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int) (argKey << 56 >>> 56);
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longByteArgs(argKeyHigh, (byte) argKeyLow);
        Method method = ReflectionBridge.resolveMethod(4662205865778387031L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'E' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFlagO(long key) {
    try {
      long argKey = key ^ 0x2485172f12b5L;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int) (argKey << 56 >>> 56);
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longByteArgs(argKeyHigh, (byte) argKeyLow);
        Method method = ReflectionBridge.resolveMethod(-7549433175415828513L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'O' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFlagL(long key, byte keyByte) {
    try {
      long combinedKey = key << 8 | (long) keyByte << 56 >>> 56;
      long argKey = combinedKey ^ 0x4bb60988379aL;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int) (argKey << 56 >>> 56);
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longByteArgs(argKeyHigh, (byte) argKeyLow);
        Method method = ReflectionBridge.resolveMethod(-5614746606807192848L, combinedKey);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'L' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isFlagF(long key, byte keyByte) {
    try {
      long combinedKey = key << 8 | (long) keyByte << 56 >>> 56;
      long argKey = combinedKey ^ 0x748db11a8343L;
      long argKeyHigh = argKey >>> 8;
      int argKeyLow = (int) (argKey << 56 >>> 56);
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longByteArgs(argKeyHigh, (byte) argKeyLow);
        Method method = ReflectionBridge.resolveMethod(490143103110340137L, combinedKey);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'F' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public char getMarkerChar(long key) {
    return 0;
  }

  public boolean isActive(long key, byte keyByte) {
    try {
      long combinedKey = key << 8 | (long) keyByte << 56 >>> 56;
      long argKey = combinedKey ^ 0x13176857a329L;
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longArgs(argKey);
        Method method = ReflectionBridge.resolveMethod(856083815073708336L, combinedKey);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'A' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isDefault(long key) {
    try {
      long argKey = key ^ 0x1bbb964a20b1L;
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longArgs(argKey);
        Method method = ReflectionBridge.resolveMethod(-8612743834797835608L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'D' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isSecure(long key) {
    try {
      long argKey = key ^ 0x6a74a3052bd9L;
      FeatureFlag[] flags = FeatureFlags.getFlags();
      try {
        Object[] args = ReflectionBridge.longArgs(argKey);
        Method method = ReflectionBridge.resolveMethod(-9002393485302599232L, key);
        char result;
        try {
          result = (Character) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        if (flags == null) {
          result = result == 'S' ? '\u0001' : '\0';
        }

        return (result & 1) != 0;
      } catch (IllegalArgumentException ex) {
        try {
          throw passThrough(ex);
        } catch (IllegalArgumentException rethrown) {
          throw passThrough(rethrown);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final String getTitle(long key) {
    return "";
  }

  // Throws for a null argument (codes 0-2) or a null result (codes 3-6).
  private static void throwFormatted(int code) {
    long key = 109252778278773L;
    FeatureFlag[] flags = FeatureFlags.getFlags();

    String format;
    try {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          format = decodeString(1695128310 + (char) -13818, -1695128310 + -(char) -24613, (int) key);
          break;
        default:
          format = decodeString(1695128310 + (char) -13817, -1695128310 + -(char) -11145, (int) key);
          break;
      }
    } catch (IllegalArgumentException ex) {
      throw passThrough(ex);
    }

    int size;
    if (flags != null) {
      size = code;
    } else {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] args = new Object[size];
    try {
      if (flags == null) {
        switch (code) {
          default:
            args[0] = decodeString(1695128310 + (char) -13815, -1695128310 + -(char) -16524, (int) key);
            if (flags == null) {
              break;
            }
          case 1:
            args[0] = decodeString(1695128310 + (char) -13816, -1695128310 + -(char) -29438, (int) key);
            if (flags == null) {
              break;
            }
          case 2:
            args[0] = decodeString(1695128310 + (char) -13821, -1695128310 + -(char) -21154, (int) key);
            if (flags == null) {
              break;
            }
          case 3:
          case 4:
          case 5:
          case 6:
            args[0] = decodeString(1695128310 + (char) -13822, -1695128310 - 31553, (int) key);
            break;
        }
      }
    } catch (IllegalArgumentException ex) {
      throw passThrough(ex);
    }

    try {
      switch (code) {
        default:
          args[1] = decodeString(1695128310 + (char) -13819, -1695128310 + -(char) -29063, (int) key);
          if (flags == null) {
            break;
          }
        case 3:
          args[1] = decodeString(1695128310 + (char) -13820, -1695128310 + -(char) -18571, (int) key);
          if (flags == null) {
            break;
          }
        case 4:
          args[1] = decodeString(1695128310 + (char) -13825, 1695128310 + (char) -31056, (int) key);
          if (flags == null) {
            break;
          }
        case 5:
          args[1] = decodeString(1695128310 + (char) -13826, 1695128310 + 27005, (int) key);
          if (flags == null) {
            break;
          }
        case 6:
          args[1] = decodeString(1695128310 + (char) -13823, -1695128310 - 30416, (int) key);
          break;
      }
    } catch (IllegalArgumentException ex) {
      throw passThrough(ex);
    }

    try {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          args[2] = decodeString(1695128310 + (char) -13824, -1695128310 - 28852, (int) key);
          break;
      }
    } catch (IllegalArgumentException ex) {
      throw passThrough(ex);
    }

    String message;
    try {
      message = String.format(format, args);
    } catch (IllegalArgumentException ex) {
      throw passThrough(ex);
    }

    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int selector, int seed, int key) {
    int index = (selector ^ key ^ 0x5b88) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 95; break;
        case 1: mask = 200; break;
        case 2: mask = 132; break;
        case 3: mask = 212; break;
        case 4: mask = 47; break;
        case 5: mask = 52; break;
        case 6: mask = 188; break;
        case 7: mask = 131; break;
        case 8: mask = 234; break;
        case 9: mask = 194; break;
        case 10: mask = 82; break;
        case 11: mask = 118; break;
        case 12: mask = 28; break;
        case 13: mask = 71; break;
        case 14: mask = 30; break;
        case 15: mask = 201; break;
        case 16: mask = 126; break;
        case 17: mask = 223; break;
        case 18: mask = 219; break;
        case 19: mask = 130; break;
        case 20: mask = 117; break;
        case 21: mask = 16; break;
        case 22: mask = 93; break;
        case 23: mask = 89; break;
        case 24: mask = 62; break;
        case 25: mask = 150; break;
        case 26: mask = 7; break;
        case 27: mask = 205; break;
        case 28: mask = 24; break;
        case 29: mask = 69; break;
        case 30: mask = 193; break;
        case 31: mask = 120; break;
        case 32: mask = 250; break;
        case 33: mask = 78; break;
        case 34: mask = 116; break;
        case 35: mask = 94; break;
        case 36: mask = 91; break;
        case 37: mask = 163; break;
        case 38: mask = 122; break;
        case 39: mask = 239; break;
        case 40: mask = 160; break;
        case 41: mask = 218; break;
        case 42: mask = 178; break;
        case 43: mask = 175; break;
        case 44: mask = 17; break;
        case 45: mask = 238; break;
        case 46: mask = 51; break;
        case 47: mask = 196; break;
        case 48: mask = 66; break;
        case 49: mask = 19; break;
        case 50: mask = 164; break;
        case 51: mask = 251; break;
        case 52: mask = 214; break;
        case 53: mask = 221; break;
        case 54: mask = 111; break;
        case 55: mask = 108; break;
        case 56: mask = 125; break;
        case 57: mask = 172; break;
        case 58: mask = 68; break;
        case 59: mask = 155; break;
        case 60: mask = 233; break;
        case 61: mask = 40; break;
        case 62: mask = 246; break;
        case 63: mask = 92; break;
        case 64: mask = 26; break;
        case 65: mask = 42; break;
        case 66: mask = 39; break;
        case 67: mask = 199; break;
        case 68: mask = 192; break;
        case 69: mask = 14; break;
        case 70: mask = 177; break;
        case 71: mask = 38; break;
        case 72: mask = 43; break;
        case 73: mask = 41; break;
        case 74: mask = 61; break;
        case 75: mask = 165; break;
        case 76: mask = 203; break;
        case 77: mask = 135; break;
        case 78: mask = 37; break;
        case 79: mask = 58; break;
        case 80: mask = 0; break;
        case 81: mask = 70; break;
        case 82: mask = 171; break;
        case 83: mask = 36; break;
        case 84: mask = 3; break;
        case 85: mask = 157; break;
        case 86: mask = 136; break;
        case 87: mask = 18; break;
        case 88: mask = 190; break;
        case 89: mask = 34; break;
        case 90: mask = 208; break;
        case 91: mask = 202; break;
        case 92: mask = 101; break;
        case 93: mask = 254; break;
        case 94: mask = 12; break;
        case 95: mask = 127; break;
        case 96: mask = 128; break;
        case 97: mask = 44; break;
        case 98: mask = 142; break;
        case 99: mask = 20; break;
        case 100: mask = 140; break;
        case 101: mask = 224; break;
        case 102: mask = 198; break;
        case 103: mask = 174; break;
        case 104: mask = 10; break;
        case 105: mask = 143; break;
        case 106: mask = 235; break;
        case 107: mask = 241; break;
        case 108: mask = 145; break;
        case 109: mask = 226; break;
        case 110: mask = 253; break;
        case 111: mask = 240; break;
        case 112: mask = 59; break;
        case 113: mask = 124; break;
        case 114: mask = 146; break;
        case 115: mask = 112; break;
        case 116: mask = 229; break;
        case 117: mask = 255; break;
        case 118: mask = 207; break;
        case 119: mask = 77; break;
        case 120: mask = 22; break;
        case 121: mask = 228; break;
        case 122: mask = 176; break;
        case 123: mask = 85; break;
        case 124: mask = 158; break;
        case 125: mask = 75; break;
        case 126: mask = 191; break;
        case 127: mask = 162; break;
        case 128: mask = 87; break;
        case 129: mask = 46; break;
        case 130: mask = 133; break;
        case 131: mask = 32; break;
        case 132: mask = 206; break;
        case 133: mask = 153; break;
        case 134: mask = 104; break;
        case 135: mask = 115; break;
        case 136: mask = 100; break;
        case 137: mask = 230; break;
        case 138: mask = 211; break;
        case 139: mask = 154; break;
        case 140: mask = 144; break;
        case 141: mask = 215; break;
        case 142: mask = 113; break;
        case 143: mask = 9; break;
        case 144: mask = 169; break;
        case 145: mask = 50; break;
        case 146: mask = 15; break;
        case 147: mask = 231; break;
        case 148: mask = 138; break;
        case 149: mask = 55; break;
        case 150: mask = 80; break;
        case 151: mask = 86; break;
        case 152: mask = 105; break;
        case 153: mask = 57; break;
        case 154: mask = 98; break;
        case 155: mask = 21; break;
        case 156: mask = 134; break;
        case 157: mask = 252; break;
        case 158: mask = 147; break;
        case 159: mask = 45; break;
        case 160: mask = 204; break;
        case 161: mask = 53; break;
        case 162: mask = 72; break;
        case 163: mask = 182; break;
        case 164: mask = 79; break;
        case 165: mask = 29; break;
        case 166: mask = 186; break;
        case 167: mask = 187; break;
        case 168: mask = 6; break;
        case 169: mask = 170; break;
        case 170: mask = 167; break;
        case 171: mask = 152; break;
        case 172: mask = 121; break;
        case 173: mask = 49; break;
        case 174: mask = 96; break;
        case 175: mask = 242; break;
        case 176: mask = 249; break;
        case 177: mask = 156; break;
        case 178: mask = 236; break;
        case 179: mask = 247; break;
        case 180: mask = 48; break;
        case 181: mask = 106; break;
        case 182: mask = 65; break;
        case 183: mask = 99; break;
        case 184: mask = 88; break;
        case 185: mask = 181; break;
        case 186: mask = 97; break;
        case 187: mask = 35; break;
        case 188: mask = 107; break;
        case 189: mask = 210; break;
        case 190: mask = 149; break;
        case 191: mask = 129; break;
        case 192: mask = 8; break;
        case 193: mask = 185; break;
        case 194: mask = 141; break;
        case 195: mask = 217; break;
        case 196: mask = 23; break;
        case 197: mask = 11; break;
        case 198: mask = 139; break;
        case 199: mask = 195; break;
        case 200: mask = 179; break;
        case 201: mask = 31; break;
        case 202: mask = 184; break;
        case 203: mask = 197; break;
        case 204: mask = 74; break;
        case 205: mask = 102; break;
        case 206: mask = 161; break;
        case 207: mask = 168; break;
        case 208: mask = 159; break;
        case 209: mask = 248; break;
        case 210: mask = 148; break;
        case 211: mask = 56; break;
        case 212: mask = 232; break;
        case 213: mask = 5; break;
        case 214: mask = 109; break;
        case 215: mask = 151; break;
        case 216: mask = 73; break;
        case 217: mask = 244; break;
        case 218: mask = 222; break;
        case 219: mask = 63; break;
        case 220: mask = 4; break;
        case 221: mask = 25; break;
        case 222: mask = 84; break;
        case 223: mask = 123; break;
        case 224: mask = 1; break;
        case 225: mask = 64; break;
        case 226: mask = 220; break;
        case 227: mask = 213; break;
        case 228: mask = 137; break;
        case 229: mask = 54; break;
        case 230: mask = 33; break;
        case 231: mask = 209; break;
        case 232: mask = 189; break;
        case 233: mask = 243; break;
        case 234: mask = 27; break;
        case 235: mask = 216; break;
        case 236: mask = 90; break;
        case 237: mask = 180; break;
        case 238: mask = 114; break;
        case 239: mask = 103; break;
        case 240: mask = 2; break;
        case 241: mask = 81; break;
        case 242: mask = 60; break;
        case 243: mask = 166; break;
        case 244: mask = 13; break;
        case 245: mask = 76; break;
        case 246: mask = 245; break;
        case 247: mask = 110; break;
        case 248: mask = 67; break;
        case 249: mask = 227; break;
        case 250: mask = 173; break;
        case 251: mask = 183; break;
        case 252: mask = 119; break;
        case 253: mask = 237; break;
        case 254: mask = 225; break;
        default: mask = 83; break;
      }

      int combined = seed ^ key;
      int evenKey = (combined & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((combined & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Unpacks the string table: two packed blocks of length-prefixed chunks, each chunk xor-masked.
  static {
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '>';
    int offset = -1;
    int key = 110;
    boolean lastBlock = false;

    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 76;
            break;
          case 3:
            mask = 78;
            break;
          case 4:
            mask = 45;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 122;
            break;
        }

        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }

      if (lastBlock) {
        break;
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = '\t';
      offset = -1;
      key = 94;
      lastBlock = true;
    }

    encryptedStrings = strings;
    decodedStrings = new String[12];
  }
}
