/*
 * Answers session queries such as strings, titles, labels, dates, paths and a readability message
 * by running each step through methods and fields that ReflectionBridge resolves at run time from
 * a numeric id plus a per-call long key. Each public method derives its helper keys by XOR-ing its
 * incoming key with fixed constants, and some pack a byte flag into the low eight bits of a long
 * key before passing it on. Message text comes from a static string table that the static
 * initializer fills once and decode then decodes lazily into a shared cache. The result of
 * NotificationUtil.getFlags() decides which branches run, and any exception from a reflected call
 * reaches the caller unchanged.
 */
package com.intellij.ide.client;

import com.intellij.account.model.Descriptor;
import com.intellij.ide.async.Participant;
import com.intellij.ide.session.AssetLink;
import com.intellij.ide.session.DateArgument;
import com.intellij.ide.session.DefaultValue;
import com.intellij.ide.session.LabelResolver;
import com.intellij.ide.session.ProxyResult;
import com.intellij.ide.session.StringResolver;
import com.intellij.ide.session.TitleResolver;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClientRpcProxy implements ClientSession {
  /**
   * Set only by the constructor; no other shown method reads it.
   */
  private final @NotNull ConsentSettings target;
  /**
   * Raw table chunks, one per entry in the order the static initializer produced them, read by
   * decode through the index it computes.
   */
  private static final String[] packedStrings;
  /**
   * Cache parallel to packedStrings with the same 33 slots; a slot stays null until decode fills
   * it on first request, and later calls return the cached interned string.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table: two blocks of length-prefixed chunks, each block masked with its own key.
    String[] strings = new String[33];
    int count = 0;
    String packed = "";
    int position = 0;
    // The first chunk of the first block is 24 chars long; each later chunk length is read from
    // the packed data itself.
    int chunkLength = '\u0018';
    int key = 19;
    boolean lastBlock = false;
    while (true) {
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        // Each char is XOR-ed with the block key and a value picked by its position modulo 7, so
        // the mask pattern repeats every seven chars; for example i = 8 gives 8 % 7 = 1, so the
        // mask is 19 ^ 68 = 87.
        chars[i] ^= key ^ switch (i % 7) {
          case 0 -> 52;
          case 1 -> 68;
          case 2 -> 11;
          case 3 -> 37;
          case 4 -> 91;
          case 5 -> 74;
          default -> 19;
        };
        i++;
      } while (i < chars.length);
      // Interning lets equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packed.length()) {
        // The char right after a chunk gives the length of the next chunk, and position then skips
        // past that length char.
        chunkLength = packed.charAt(position);
        position++;
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Switches to the second block, which starts at a fixed length of 12 and uses its own key;
      // lastBlock makes the loop stop once the second block runs out.
      packed = "";
      position = 0;
      chunkLength = '\f';
      key = 85;
      lastBlock = true;
    }
    packedStrings = strings;
    decodedStrings = new String[33];
  }

  /**
   * Only target is stored; the key argument does not affect the instance.
   */
  public ClientRpcProxy(@NotNull long key, @NotNull ConsentSettings target) {
    this.target = target;
  }

  @Override
  @NlsSafe
  public @NotNull String readString(@NotNull long key, @NotNull Participant participant) {
    Object value = participant;
    // With a non-negative key the result comes from a method invoked on the object held in a
    // reflectively read field of this instance, with the participant as the only argument.
    if (key >= 0L) {
      Object owner = fieldValue(-794502884459990729L, key);
      Object[] args = ReflectionBridge.args(participant);
      Method method = ReflectionBridge.method(-772809178360924710L, key);
      value = invoke(method, owner, args);
    }
    return (String) value;
  }

  @Override
  public @Nullable String readNullableString(@NotNull long key, @NotNull Participant participant) {
    // Unpacks the derived key: its high bits become the next key and its low byte becomes a flag;
    // for example a packed value of 0x5FF gives a key of 5 and a low byte of 0xFF, which the byte
    // cast turns into -1.
    long packed = key ^ 0x510dd6117243L;
    long nextKey = packed >>> 8;
    int nextFlag = (int) (packed << 56 >>> 56);
    Object owner = fieldValue(8369790908344414697L, key);
    Object[] args = ReflectionBridge.args(nextKey, participant, (byte) nextFlag);
    Method method = ReflectionBridge.method(8369697347146824874L, key);
    return (String) invoke(method, owner, args);
  }

  @Override
  public @Nullable String checkReadable(@NotNull Descriptor descriptor, long key) {
    long enabledPacked = key ^ 0x7990aa3d9174L;
    long enabledKey = enabledPacked >>> 8;
    int enabledFlag = (int) (enabledPacked << 56 >>> 56);
    long visibleKey = key ^ 0x2b609392e11fL;
    long messageKey = key ^ 0x24c824379dc4L;
    long editableKey = key ^ 0x69992379ff2fL;
    // A null flags array enables the three checks below, which run in order: the first method
    // takes the unpacked key, flag and descriptor, the second takes the descriptor and a key, and
    // the third takes a key and the descriptor. The first check that returns true picks the
    // message.
    int[] flags = NotificationUtil.getFlags();
    Object[] args = ReflectionBridge.args(enabledKey, (byte) enabledFlag, descriptor);
    Method method = ReflectionBridge.method(-3867086929292351710L, key);
    boolean matched = (Boolean) invoke(method, this, args);
    // The second check is skipped for a negative key, and when flags is non-null the first check's
    // result goes straight to the final test below.
    if (key >= 0L && flags == null) {
      if (matched) {
        // Builds the message from a string table entry and no parameters through a static method
        // resolved from the same id; the first two checks use the same table entry.
        Object[] messageArgs = ReflectionBridge.args(messageKey,
            decode(-272756670 + -(char) -8727, -272756670 + -(char) -2556, (int) key), new Object[0]);
        Method messageMethod = ReflectionBridge.method(-3982021157191597990L, key);
        return (String) invoke(messageMethod, null, messageArgs);
      }
      args = ReflectionBridge.args(descriptor, visibleKey);
      method = ReflectionBridge.method(-3867026266772015655L, key);
      matched = (Boolean) invoke(method, this, args);
    }
    if (flags == null) {
      if (matched) {
        Object[] messageArgs = ReflectionBridge.args(messageKey,
            decode(-272756670 + -(char) -8727, -272756670 + -(char) -2556, (int) key), new Object[0]);
        Method messageMethod = ReflectionBridge.method(-3982021157191597990L, key);
        return (String) invoke(messageMethod, null, messageArgs);
      }
      args = ReflectionBridge.args(editableKey, descriptor);
      method = ReflectionBridge.method(-3866969241928716943L, key);
      matched = (Boolean) invoke(method, this, args);
    }
    if (matched) {
      Object[] messageArgs = ReflectionBridge.args(messageKey,
          decode(-272756670 + -(char) -8726, -272756670 + -(char) -24523, (int) key), new Object[0]);
      Method messageMethod = ReflectionBridge.method(-3982021157191597990L, key);
      return (String) invoke(messageMethod, null, messageArgs);
    }
    // Null means no check matched.
    return null;
  }

  protected boolean isEnabled(@NotNull long key, byte flag, @NotNull Descriptor descriptor) {
    // Rebuilds the packed key that callers split apart: the flag is widened to long, and the
    // shifts left by 56 and back keep only its low eight bits as an unsigned value. For example
    // key 5 and flag -1 give (5 << 8) | 0xFF = 0x5FF.
    long packedKey = key << 8 | (long) flag << 56 >>> 56;
    long valueKey = packedKey ^ 0x1c07f67a1cdfL;
    NotificationUtil.getFlags();
    Object[] args = ReflectionBridge.args(valueKey);
    Method method = ReflectionBridge.method(6538783079255707376L, packedKey);
    // The reflected method must return a non-null Boolean, because the cast result is unboxed.
    return (Boolean) invoke(method, descriptor, args);
  }

  protected boolean isVisible(@NotNull Descriptor descriptor, long key) {
    long packed = key ^ 0x63f1715c2acaL;
    long nextKey = packed >>> 8;
    int nextFlag = (int) (packed << 56 >>> 56);
    NotificationUtil.getFlags();
    Object[] args = ReflectionBridge.args(nextKey, (byte) nextFlag);
    Method method = ReflectionBridge.method(3086501222067333013L, key);
    return (Boolean) invoke(method, descriptor, args);
  }

  protected boolean isEditable(@NotNull long key, @NotNull Descriptor descriptor) {
    long resultKey = key ^ 0x67b74bb18e2dL;
    long valueKey = key ^ 0x26792d8c22c9L;
    int[] flags = NotificationUtil.getFlags();
    // The value comes from a method called on the link's result object with a fresh DefaultValue
    // and a derived key.
    if (flags != null || descriptor instanceof AssetLink) {
      AssetLink link = (AssetLink) descriptor;
      Boolean expected = Boolean.TRUE;
      Object[] resultArgs = ReflectionBridge.args(resultKey);
      Method resultMethod = ReflectionBridge.method(4002645382575282812L, key);
      Object result = invoke(resultMethod, link, resultArgs);
      Object[] valueArgs = ReflectionBridge.args(new DefaultValue(), valueKey);
      Method valueMethod = ReflectionBridge.method(4002583569570991416L, key);
      Object value = invoke(valueMethod, result, valueArgs);
      // Comparing through Boolean.TRUE.equals makes a null or non-Boolean value count as false
      // instead of throwing.
      return expected.equals(value);
    }
    return false;
  }

  @Override
  public @NlsSafe @NotNull String describeValue(@NotNull long key, @NotNull Descriptor descriptor) {
    long resultKey = key ^ 0x265ba03b3f83L;
    long partKey = key ^ 0x6795c6069367L;
    long textKey = key ^ 0x6ffd8f167e92L;
    long messageKey = key ^ 0xcbdecc4d345L;
    int[] flags = NotificationUtil.getFlags();
    Object value = descriptor;
    String text;
    // Only a positive key, null flags and an AssetLink descriptor take the title/name path;
    // otherwise the text is either produced by a method on the descriptor or, for a key of zero or
    // less, is the descriptor itself cast to String.
    if (key > 0L && flags == null && value instanceof AssetLink) {
      AssetLink link = (AssetLink) descriptor;
      Object[] resultArgs = ReflectionBridge.args(resultKey);
      Method resultMethod = ReflectionBridge.method(-8781455050669331502L, key);
      ProxyResult result = (ProxyResult) invoke(resultMethod, link, resultArgs);
      // Title and name come from the same reflected method on the result, told apart only by the
      // resolver passed in; String.valueOf turns a null result into the text "null".
      Object[] titleArgs = ReflectionBridge.args(new TitleResolver(), partKey);
      Method titleMethod = ReflectionBridge.method(-8781375646156538730L, key);
      String title = String.valueOf(invoke(titleMethod, result, titleArgs));
      Object[] nameArgs = ReflectionBridge.args(new StringResolver(), partKey);
      Method nameMethod = ReflectionBridge.method(-8781375646156538730L, key);
      String name = String.valueOf(invoke(nameMethod, result, nameArgs));
      String suffix;
      // With name "A" and title "B" the text is "A", then a table entry used as a separator, then
      // "B"; an empty title leaves just "A".
      if (StringUtil.isEmpty(title)) {
        suffix = "";
      } else {
        suffix = decode(659413170 + (char) -23512, -659413170 + -(char) -29844, (int) key) + title;
      }
      text = name + suffix;
    } else {
      if (key > 0L) {
        Object[] args = ReflectionBridge.args(textKey);
        Method method = ReflectionBridge.method(-8734881185514691442L, key);
        value = invoke(method, value, args);
      }
      text = (String) value;
    }
    String pattern = decode(659413170 + (char) -23511, -659413170 - 10885, (int) key);
    // For a negative key the decoded pattern is returned as is, without the text inserted.
    if (key < 0L) {
      return pattern;
    }
    Object[] params = new Object[1];
    params[0] = text;
    // The pattern and a one-element parameter array holding the text go to a static formatting
    // method resolved from the packed key.
    Object[] args = ReflectionBridge.args(messageKey, pattern, params);
    Method method = ReflectionBridge.method(-8774088843265437989L, key);
    return (String) invoke(method, null, args);
  }

  @Override
  public @NlsSafe @Nullable String formatDate(@NotNull Descriptor descriptor, long key, byte flag) {
    // Packs key and flag the same way as isEnabled, then splits a derived key back into a key and
    // flag for the first date lookup.
    long packedKey = key << 8 | (long) flag << 56 >>> 56;
    long startPacked = packedKey ^ 0x5373a8f7b045L;
    long startKey = startPacked >>> 8;
    int startFlag = (int) (startPacked << 56 >>> 56);
    long endKey = packedKey ^ 0x5f68418f92a5L;
    long messageKey = packedKey ^ 0x17e8aabf496aL;
    int[] flags = NotificationUtil.getFlags();
    Object[] startArgs = ReflectionBridge.args(startKey, (byte) startFlag, descriptor);
    Method startMethod = ReflectionBridge.method(2232925606698890135L, packedKey);
    // Both dates come from methods invoked on this instance; their argument lists match fetchDate
    // and fetchOptionalDate.
    Date start = (Date) invoke(startMethod, this, startArgs);
    Object[] endArgs = ReflectionBridge.args(endKey, descriptor);
    Method endMethod = ReflectionBridge.method(2232447875456096701L, packedKey);
    Date end = (Date) invoke(endMethod, this, endArgs);
    Object value = start;
    boolean compare = true;
    // With a non-negative key and null flags a missing start date ends the call with null, and the
    // flag then decides whether the comparison step runs: only a positive flag enables it.
    if (key >= 0L) {
      if (flags == null) {
        if (value == null) {
          return null;
        }
        value = end;
      }
      compare = flag > 0;
    }
    if (compare) {
      // With null flags a missing end date also yields null, and the receiver of the comparison
      // becomes the current time; for example key 3, flag 1 and both dates present invoke a method
      // on new Date() with end as its argument.
      if (flags == null) {
        if (value == null) {
          return null;
        }
        value = new Date();
      }
      Object[] compareArgs = ReflectionBridge.args(end);
      Method compareMethod = ReflectionBridge.method(2253769433614820992L, packedKey);
      value = invoke(compareMethod, value, compareArgs);
    }
    // The Boolean result picks one of two table entries for the returned message.
    boolean passed = (Boolean) value;
    if (passed) {
      Object[] messageArgs = ReflectionBridge.args(messageKey,
          decode(1630904010 + 18473, -1630904010 - 16940, (int) packedKey),
          new Object[]{});
      Method messageMethod = ReflectionBridge.method(2023022206162408692L, packedKey);
      return (String) invoke(messageMethod, null, messageArgs);
    }
    Object[] messageArgs = ReflectionBridge.args(messageKey,
        decode(1630904010 + 18472, -1630904010 - 18528, (int) packedKey),
        new Object[]{});
    Method messageMethod = ReflectionBridge.method(2023022206162408692L, packedKey);
    return (String) invoke(messageMethod, null, messageArgs);
  }

  protected @Nullable Date fetchDate(@NotNull long key, byte flag, @NotNull Descriptor descriptor) {
    // Rebuilds the packed key from key and flag before deriving the lookup key, as isEnabled does.
    long packedKey = key << 8 | (long) flag << 56 >>> 56;
    long valueKey = packedKey ^ 0xed2429257e1L;
    NotificationUtil.getFlags();
    Object[] args = ReflectionBridge.args(valueKey);
    Method method = ReflectionBridge.method(-5819039338403371301L, packedKey);
    return (Date) invoke(method, descriptor, args);
  }

  protected @Nullable Date fetchOptionalDate(@NotNull long key, @NotNull Descriptor descriptor) {
    long resultKey = key ^ 0x6266a7cf3709L;
    long idKey = key ^ 0x430faf6aec45L;
    long argumentKey = key ^ 0x5251d09b36bfL;
    long valueKey = key ^ 0x23a8c1f29bedL;
    int[] flags = NotificationUtil.getFlags();
    Date date = null;
    // With null flags, a descriptor that is not an AssetLink has no date and gives null.
    if (flags == null && !(descriptor instanceof AssetLink)) {
      return date;
    }
    AssetLink link = (AssetLink) descriptor;
    Object[] resultArgs = ReflectionBridge.args(resultKey);
    Method resultMethod = ReflectionBridge.method(-8167201966359878824L, key);
    ProxyResult result = (ProxyResult) invoke(resultMethod, link, resultArgs);
    Object[] idArgs = ReflectionBridge.args(idKey);
    Method idMethod = ReflectionBridge.method(-8165788258476657197L, key);
    String id = (String) invoke(idMethod, link, idArgs);
    // The date lookup gets a DateArgument built from a derived key and the id string read from the
    // same link.
    Object[] valueArgs = ReflectionBridge.args(new DateArgument(argumentKey, id), valueKey);
    Method valueMethod = ReflectionBridge.method(-8167263230542564324L, key);
    date = (Date) invoke(valueMethod, result, valueArgs);
    return date;
  }

  @Override
  public @NlsSafe @Nullable String readTitle(@NotNull long key, @NotNull Descriptor descriptor) {
    long titleKey = key ^ 0x3e570c9e7294L;
    NotificationUtil.getFlags();
    Object[] args = ReflectionBridge.args(titleKey);
    // The title is whatever the reflected method on the descriptor returns, so it may be null.
    Method method = ReflectionBridge.method(7703722590010012897L, key);
    return (String) invoke(method, descriptor, args);
  }

  @Override
  public @NlsSafe @Nullable String readLabel(@NotNull long key, @NotNull Descriptor descriptor) {
    long resultKey = key ^ 0x7f42ee20a2faL;
    long valueKey = key ^ 0x3e8c881d0e1eL;
    long messageKey = key ^ 0x55a4a2df4e3cL;
    int[] flags = NotificationUtil.getFlags();
    String label = null;
    if (flags != null || descriptor instanceof AssetLink) {
      AssetLink link = (AssetLink) descriptor;
      Object[] resultArgs = ReflectionBridge.args(resultKey);
      Method resultMethod = ReflectionBridge.method(1971266229848045227L, key);
      ProxyResult result = (ProxyResult) invoke(resultMethod, link, resultArgs);
      Object[] valueArgs = ReflectionBridge.args(new LabelResolver(), valueKey);
      Method valueMethod = ReflectionBridge.method(1971187375619514863L, key);
      Object value = invoke(valueMethod, result, valueArgs);
      // With null flags a missing value leaves the label null; otherwise the value's toString
      // becomes the label.
      if (flags == null && value == null) {
        label = null;
      } else {
        label = value.toString();
      }
      // A non-negative key combined with non-null flags discards the label found above.
      if (key >= 0L && flags != null) {
        label = null;
      }
    }
    // A negative key returns the raw label, possibly null, without formatting.
    if (key < 0L) {
      return label;
    }
    if (flags == null) {
      if (label == null) {
        return null;
      }
      // With null flags the label only decides whether a message is produced: when it is present
      // it is replaced by a table entry that serves as the message pattern.
      label = decode(1767216810 + 19197, -1767216810 - -3801, (int) key);
    }
    // The label is passed as the pattern with an empty parameter array to a static message method.
    Object[] args = ReflectionBridge.args(messageKey, label, new Object[]{});
    Method method = ReflectionBridge.method(1965106238763668386L, key);
    return (String) invoke(method, null, args);
  }

  @Override
  public @Nullable String readPath(@NotNull Descriptor descriptor, @NotNull long key, @NotNull Participant participant, byte flag) {
    long packedKey = key << 8 | (long) flag << 56 >>> 56;
    long visibleKey = packedKey ^ 0x1db17ceae1cL;
    long providerKey = packedKey ^ 0x5a4ffa24eba4L;
    long serviceKey = packedKey ^ 0x4fa03860d02dL;
    long pathKey = packedKey ^ 0x357168729495L;
    long messageKey = packedKey ^ 0xe73a06bd2c7L;
    Object value = participant;
    // For a non-negative key, visibility comes from a method on this instance taking the
    // descriptor and a derived key.
    if (key >= 0L) {
      Object[] args = ReflectionBridge.args(descriptor, visibleKey);
      Method method = ReflectionBridge.method(-8838672010437543206L, packedKey);
      value = invoke(method, this, args);
    }
    boolean visible = (Boolean) value;
    if (visible) {
      // A visible descriptor leads through a chain: a static call yields a provider, the provider
      // yields a service, and the service is asked for a path with the participant and false.
      Object[] providerArgs = ReflectionBridge.args(providerKey);
      Method providerMethod = ReflectionBridge.method(-8669745072537256335L, packedKey);
      Object provider = invoke(providerMethod, null, providerArgs);
      Object[] serviceArgs = ReflectionBridge.args(serviceKey);
      Method serviceMethod = ReflectionBridge.method(-8692500596254123426L, packedKey);
      Object service = invoke(serviceMethod, provider, serviceArgs);
      Object[] pathArgs = ReflectionBridge.args(pathKey, participant, false);
      Method pathMethod = ReflectionBridge.method(-8692795400802798623L, packedKey);
      String path = (String) invoke(pathMethod, service, pathArgs);
      // The returned message is built from a table entry and an empty parameter array.
      Object[] messageArgs = ReflectionBridge.args(messageKey,
          decode(1809945630 - 5825, -1809945630 - -(char) -28775, (int) packedKey),
          new Object[]{});
      Method messageMethod = ReflectionBridge.method(-8665437637091455143L, packedKey);
      return (String) invoke(messageMethod, null, messageArgs);
    }
    // Null means the descriptor was not visible.
    return null;
  }

  // Reads a reflectively resolved field of this instance, rethrowing any failure unchanged.
  private Object fieldValue(long fieldKey, long key) {
    try {
      // The field is read from this instance, so the resolved field must be declared on this class
      // or a superclass.
      return ReflectionBridge.field(fieldKey, key).get(this);
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  // Invokes a reflectively resolved method and rethrows the exception thrown by its body.
  private static Object invoke(Method method, Object receiver, Object[] args) {
    try {
      return method.invoke(receiver, args);
    } catch (InvocationTargetException e) {
      // Unwrapping the target exception means callers see what the invoked method threw, not the
      // reflection wrapper.
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  // Lazily decodes an entry of the string table.
  private static String decode(int id, int seed, int key) {
    // The id, the key and a fixed mask are XOR-ed and the low 16 bits are kept; the result must
    // land in 0 to 32, because both tables have 33 slots.
    int index = (id ^ key ^ 0xfffffb80) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = packedStrings[index].toCharArray();
      // The first char's low byte selects a shift from a fixed 256-entry table; any byte not
      // listed falls to the default.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 62;
        case 1 -> 222;
        case 2 -> 133;
        case 3 -> 149;
        case 4 -> 55;
        case 5 -> 246;
        case 6 -> 52;
        case 7 -> 198;
        case 8 -> 110;
        case 9 -> 70;
        case 10 -> 34;
        case 11 -> 80;
        case 12 -> 101;
        case 13 -> 167;
        case 14 -> 65;
        case 15 -> 253;
        case 16 -> 6;
        case 17 -> 162;
        case 18 -> 233;
        case 19 -> 23;
        case 20 -> 25;
        case 21 -> 59;
        case 22 -> 172;
        case 23 -> 42;
        case 24 -> 91;
        case 25 -> 12;
        case 26 -> 71;
        case 27 -> 44;
        case 28 -> 176;
        case 29 -> 40;
        case 30 -> 54;
        case 31 -> 87;
        case 32 -> 24;
        case 33 -> 74;
        case 34 -> 7;
        case 35 -> 15;
        case 36 -> 17;
        case 37 -> 181;
        case 38 -> 97;
        case 39 -> 8;
        case 40 -> 75;
        case 41 -> 148;
        case 42 -> 92;
        case 43 -> 211;
        case 44 -> 232;
        case 45 -> 19;
        case 46 -> 197;
        case 47 -> 112;
        case 48 -> 1;
        case 49 -> 240;
        case 50 -> 206;
        case 51 -> 239;
        case 52 -> 28;
        case 53 -> 227;
        case 54 -> 116;
        case 55 -> 127;
        case 56 -> 200;
        case 57 -> 184;
        case 58 -> 126;
        case 59 -> 202;
        case 60 -> 38;
        case 61 -> 4;
        case 62 -> 177;
        case 63 -> 128;
        case 64 -> 119;
        case 65 -> 194;
        case 66 -> 158;
        case 67 -> 49;
        case 68 -> 45;
        case 69 -> 237;
        case 70 -> 165;
        case 71 -> 135;
        case 72 -> 108;
        case 73 -> 187;
        case 74 -> 249;
        case 75 -> 85;
        case 76 -> 9;
        case 77 -> 22;
        case 78 -> 186;
        case 79 -> 122;
        case 80 -> 164;
        case 81 -> 77;
        case 82 -> 105;
        case 83 -> 73;
        case 84 -> 36;
        case 85 -> 180;
        case 86 -> 95;
        case 87 -> 83;
        case 88 -> 53;
        case 89 -> 210;
        case 90 -> 0;
        case 91 -> 99;
        case 92 -> 137;
        case 93 -> 189;
        case 94 -> 107;
        case 95 -> 78;
        case 96 -> 150;
        case 97 -> 33;
        case 98 -> 207;
        case 99 -> 196;
        case 100 -> 223;
        case 101 -> 236;
        case 102 -> 168;
        case 103 -> 215;
        case 104 -> 76;
        case 105 -> 13;
        case 106 -> 224;
        case 107 -> 182;
        case 108 -> 146;
        case 109 -> 228;
        case 110 -> 3;
        case 111 -> 188;
        case 112 -> 104;
        case 113 -> 123;
        case 114 -> 243;
        case 115 -> 100;
        case 116 -> 238;
        case 117 -> 242;
        case 118 -> 93;
        case 119 -> 142;
        case 120 -> 170;
        case 121 -> 191;
        case 122 -> 203;
        case 123 -> 115;
        case 124 -> 217;
        case 125 -> 121;
        case 126 -> 94;
        case 127 -> 32;
        case 128 -> 61;
        case 129 -> 103;
        case 130 -> 20;
        case 131 -> 56;
        case 132 -> 225;
        case 133 -> 221;
        case 134 -> 175;
        case 135 -> 254;
        case 136 -> 124;
        case 137 -> 27;
        case 138 -> 129;
        case 139 -> 84;
        case 140 -> 37;
        case 141 -> 64;
        case 142 -> 166;
        case 143 -> 102;
        case 144 -> 153;
        case 145 -> 193;
        case 146 -> 156;
        case 147 -> 120;
        case 148 -> 159;
        case 149 -> 81;
        case 150 -> 69;
        case 151 -> 152;
        case 152 -> 185;
        case 153 -> 136;
        case 154 -> 174;
        case 155 -> 10;
        case 156 -> 48;
        case 157 -> 251;
        case 158 -> 82;
        case 159 -> 46;
        case 160 -> 155;
        case 161 -> 163;
        case 162 -> 157;
        case 163 -> 245;
        case 164 -> 195;
        case 165 -> 219;
        case 166 -> 208;
        case 167 -> 214;
        case 168 -> 138;
        case 169 -> 171;
        case 170 -> 226;
        case 171 -> 252;
        case 172 -> 255;
        case 173 -> 106;
        case 174 -> 145;
        case 175 -> 5;
        case 176 -> 51;
        case 177 -> 39;
        case 178 -> 241;
        case 179 -> 250;
        case 180 -> 147;
        case 181 -> 60;
        case 182 -> 96;
        case 183 -> 229;
        case 184 -> 26;
        case 185 -> 90;
        case 186 -> 79;
        case 187 -> 89;
        case 188 -> 151;
        case 189 -> 2;
        case 190 -> 220;
        case 191 -> 192;
        case 192 -> 144;
        case 193 -> 248;
        case 194 -> 179;
        case 195 -> 205;
        case 196 -> 173;
        case 197 -> 169;
        case 198 -> 47;
        case 199 -> 140;
        case 200 -> 234;
        case 201 -> 41;
        case 202 -> 29;
        case 203 -> 98;
        case 204 -> 230;
        case 205 -> 141;
        case 206 -> 244;
        case 207 -> 231;
        case 208 -> 213;
        case 209 -> 63;
        case 210 -> 201;
        case 211 -> 111;
        case 212 -> 21;
        case 213 -> 131;
        case 214 -> 113;
        case 215 -> 183;
        case 216 -> 216;
        case 217 -> 212;
        case 218 -> 16;
        case 219 -> 109;
        case 220 -> 190;
        case 221 -> 11;
        case 222 -> 209;
        case 223 -> 143;
        case 224 -> 58;
        case 225 -> 247;
        case 226 -> 132;
        case 227 -> 67;
        case 228 -> 86;
        case 229 -> 134;
        case 230 -> 204;
        case 231 -> 130;
        case 232 -> 88;
        case 233 -> 72;
        case 234 -> 66;
        case 235 -> 43;
        case 236 -> 114;
        case 237 -> 68;
        case 238 -> 35;
        case 239 -> 154;
        case 240 -> 160;
        case 241 -> 125;
        case 242 -> 218;
        case 243 -> 18;
        case 244 -> 118;
        case 245 -> 14;
        case 246 -> 117;
        case 247 -> 50;
        case 248 -> 199;
        case 249 -> 161;
        case 250 -> 31;
        case 251 -> 235;
        case 252 -> 139;
        case 253 -> 57;
        case 254 -> 178;
        default -> 30;
      };
      int mixed = seed ^ key;
      // The even-position mask is the low byte of seed ^ key minus the shift, wrapped into 0 to
      // 255; for example 16 - 62 = -46 becomes 210. The odd-position mask is built the same way
      // from the second byte.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          // After each char is decoded, its mask is rotated right by three bits within a byte and
          // XOR-ed with the decoded char, so every later char depends on the ones before it; for
          // example 210 rotates to 90.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching the interned result means each entry is decoded at most once per slot.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure makes the cast unchecked, so checked exceptions pass through undeclared; the
    // RuntimeException return type lets callers write throw sneakyThrow(e) and so end the code
    // path for the compiler.
    throw (T) thrown;
  }
}
