/*
 * Runs a modal dialog flow driven by ConsentSettings and a long id. run builds a root node and a
 * JbaDialog, decides eligibility, may show a RunDialog and apply its RunSelection to items derived
 * from the settings, may show a MessageView, and then finishes the JbaDialog. Each indirect step
 * goes through invoke, which resolves a Method from ReflectionBridge by a method key plus a key,
 * and receives seeds made by XOR-ing the id with constants. ControlFlags.flags() being null or not
 * selects branches throughout. Static state is encodedValues, filled once by the static
 * initializer, and decodedValues, filled lazily by decode.
 */
package com.intellij.ide.client;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.async.Endpoint;
import com.intellij.ide.async.Participant;
import com.intellij.ide.fus.EventDetails;
import com.intellij.jbaccount.model.Descriptor;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * All helpers are static, so the handler keeps no per-instance state and every call to run starts
 * from the same static tables.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class CwmActionHandler implements ActionHandler {
  /**
   * Results flow through local variables in a fixed order: root and options first, then
   * eligibility, then the optional run dialog and selection, then the participant, then the
   * optional message, and options is finished last.
   */
  @Override
  public void run(ConsentSettings settings, long id) {
    try {
      long nodeSeed = id ^ 0x794c09c79c62L;
      long windowSeed = id ^ 0x2665141aeee3L;
      long eligibleSeed = id ^ 0x14c92e13fbcL;
      long finishSeed = id ^ 0x3fff5f69d025L;
      long fallbackSeed = id ^ 0xd9454648461L;
      long runDialogSeed = id ^ 0x37a0e28493a6L;
      long showSeed = id ^ 0x15d0078928c8L;
      long checkSeed = id ^ 0x747d445dec64L;
      long selectionSeed = id ^ 0x64200b6d8c2aL;
      long participantSeed = id ^ 0x27351f09b9ffL;
      long confirmSeed = id ^ 0x7d03689d6c53L;
      long messageSeed = id ^ 0x16d6cb827478L;
      // The message seed is split into its upper bits and its lowest byte, e.g. a seed of 0x1234
      // gives messageId 0x12 and messageTag 0x34.
      long messageId = messageSeed >>> 8;
      int messageTag = (int) (messageSeed << 56 >>> 56);
      // Read once per run, so every branch below in one call sees the same null or non-null value.
      int[] flags = ControlFlags.flags();
      // A null target means the resolved method is called as a static method.
      AbstractNode root = (AbstractNode) invoke(null, ReflectionBridge.args(nodeSeed), -1123432836794529353L, id);

      JbaDialog options = (JbaDialog) invoke(null, ReflectionBridge.args(windowSeed, settings), -952548146334147891L, id);
      boolean eligible = (Boolean) invoke(root, ReflectionBridge.args(eligibleSeed), -1110882806961906697L, id);
      // With flags null, an eligible root ends the flow right after options is finished; otherwise
      // a second static call supplies a fallback eligibility.
      if (flags == null) {
        if (eligible) {
          invoke(options, ReflectionBridge.args(finishSeed), -954754224584604371L, id);
          return;
        }
        eligible = (Boolean) invoke(null, ReflectionBridge.args(fallbackSeed), -963330363424571784L, id);
      }

      Object participantResult;
      if (eligible) {
        RunDialog run = (RunDialog) invoke(null, ReflectionBridge.args(runDialogSeed, settings), -954687931368367624L, id);
        invoke(run, ReflectionBridge.args(showSeed), -954561068663924059L, id);
        // The same settings/checkSeed call is made again later to decide whether a message is
        // shown.
        boolean checked = (Boolean) invoke(null, ReflectionBridge.args(settings, checkSeed), -954495160962630313L, id);

        Object selection = run;
        // With flags non-null the selection step always runs, whatever checked or the exit code
        // are.
        if (flags != null) {
          selection = invoke(selection, ReflectionBridge.args(selectionSeed), -954480077913790160L, id);
        }
        else {
          // Returning here skips the finish call on options for this path.
          if (checked) {
            return;
          }
          // For id of zero or below the selection step is skipped, so selection stays the
          // RunDialog instance itself.
          if (id > 0L) {
            // exit code 3 ends the flow without a selection
            if (run.getExitCode() == 3) {
              return;
            }
            selection = invoke(selection, ReflectionBridge.args(selectionSeed), -954480077913790160L, id);
          }
        }
        RunSelection picked = (RunSelection) selection;

        // Items are updated only for a non-negative id with flags null; a null pick skips the item
        // updates, but options is still finished.
        if (id >= 0L && flags == null) {
          if (picked != null) {
            Object participant = invoke(settings, ReflectionBridge.args(participantSeed), -935345409910288647L, id);
            Object holder = invoke(null, ReflectionBridge.args(participant), -915581835413261087L, id);
            // Each participant entry is turned into an ItemInfo through a reflective call on
            // options.
            Object items = invoke(holder, ReflectionBridge.args((Function<Participant, ItemInfo>) entry -> {
              try {
                // The lambda uses a fixed seed rather than id, so its derived argument is the same
                // for every entry and every run.
                long seed = 119771306506435L;
                return (ItemInfo) invoke(options, ReflectionBridge.args(seed ^ 0x28d8a9c6bea5L, entry), -4963264376409055020L, seed);
              }
              catch (Throwable thrown) {
                // Function cannot throw a checked Throwable, so the failure is rethrown through
                // sneakyThrow unchanged.
                throw sneakyThrow(thrown);
              }
            }), -915535426615763796L, id);
            // Every ItemInfo produced above receives the same picked selection.
            invoke(items, ReflectionBridge.args((Consumer<ItemInfo>) it -> {
              try {
                long seed = 29437818972093L;
                invoke(it, ReflectionBridge.args(seed ^ 0x2af88e1cebc7L, picked), 2621206753633373645L, seed);
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            }), -915466306722937563L, id);
          }
          invoke(options, ReflectionBridge.args(finishSeed), -954754224584604371L, id);
        }

        // A positive id with flags null stops here, after options has already been finished above.
        if (id > 0L) {
          if (flags == null) {
            return;
          }
          participantResult = invoke(settings, ReflectionBridge.args(participantSeed), -935345409910288647L, id);
        }
        else {
          // For id of zero or below, the flags array itself becomes the participant result.
          participantResult = flags;
        }
      }
      else {
        // Without eligibility no dialog is shown and the participant comes straight from the
        // settings, using the same method key as the eligible branch.
        participantResult = invoke(settings, ReflectionBridge.args(participantSeed), -935345409910288647L, id);
      }
      Participant provider = (Participant) participantResult;

      boolean showMessage = (Boolean) invoke(null, ReflectionBridge.args(settings, checkSeed), -954495160962630313L, id);
      if (flags == null) {
        // With flags null the check result is inverted and ANDed with a confirm call; by
        // short-circuit the confirm call runs only when the check returned false.
        showMessage = !showMessage && (Boolean) invoke(null, ReflectionBridge.args(confirmSeed, provider), -963255427096458729L, id);
      }
      if (showMessage) {
        String text = (String) invoke(settings, ReflectionBridge.args(provider), -923744574065298510L, id);
        // The message view receives the id and tag split off messageSeed at the top of run.
        new MessageView(messageId, text, (byte) messageTag).show();
      }
      // Reached on every path that did not return early, so options is finished once more here.
      invoke(options, ReflectionBridge.args(finishSeed), -954754224584604371L, id);
    }
    catch (Throwable thrown) {
      // Any failure, including ones unwrapped by invoke, leaves run unchanged through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Holds the nine strings built by the static initializer; decode reads one entry per distinct
   * index.
   */
  private static final String[] encodedValues;
  /**
   * Same length as encodedValues; an entry stays null until decode first produces it, then acts as
   * a cache.
   */
  private static final String[] decodedValues;
  /**
   * Chains four reflective mapping steps over the participants: participant to Endpoint (via
   * settings), Endpoint to Descriptor, Descriptor to Boolean, then one final call with false as
   * its argument gives the returned Boolean.
   */
  private static boolean isEligible(ConsentSettings settings, long id) {
    try {
      Object participant = invoke(settings, ReflectionBridge.args(id ^ 0x53485b54559bL), 2260956767315600029L, id);
      Object holder = invoke(null, ReflectionBridge.args(participant), 2247093176814377093L, id);
      // All three mapping steps pass the same method key and id, so they resolve through the same
      // lookup, and each lambda uses its own fixed seed.
      Object endpoints = invoke(holder, ReflectionBridge.args((Function<Participant, Endpoint>) entry -> {
        try {
          long seed = 120164146367624L;
          return (Endpoint) invoke(settings, ReflectionBridge.args(entry, seed ^ 0x63e59905fa5dL), 5661715804404353831L, seed);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), 2247059939603640520L, id);
      Object descriptors = invoke(endpoints, ReflectionBridge.args((Function<Endpoint, Descriptor>) endp -> {
        try {
          long seed = 91146641264125L;
          return (Descriptor) invoke(endp, ReflectionBridge.args(seed ^ 0x45b59c3b7594L), -3709642390149816797L, seed);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), 2247059939603640520L, id);
      Object matches = invoke(descriptors, ReflectionBridge.args((Function<Descriptor, Boolean>) descriptor -> {
        try {
          long seed = 71433733298714L;
          long mixed = seed ^ 0x2ea55ec17ccaL;
          // Split like the other seeds: upper bits become the id, the lowest byte becomes the tag
          // passed as a byte.
          long descriptorId = mixed >>> 8;
          int tag = (int) (mixed << 56 >>> 56);
          int[] flags = ControlFlags.flags();
          boolean result = (Boolean) invoke(descriptor, ReflectionBridge.args(descriptorId, (byte) tag), 6584405753291268451L, seed);
          // With flags null the descriptor's answer is inverted before it is returned.
          if (flags == null) {
            result = !result;
          }
          return result;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), 2247059939603640520L, id);
      return (Boolean) invoke(matches, ReflectionBridge.args(Boolean.valueOf(false)), 2191997039087841175L, id);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the RunDialog from the upper bits and low byte of the mixed seed, then sizes it after
   * pack so the packed height is kept.
   */
  private static RunDialog createRunDialog(long id, ConsentSettings settings) {
    long mixed = id ^ 0x5a852f1ec57bL;
    RunDialog run = new RunDialog(mixed >>> 8, (byte) (int) (mixed << 56 >>> 56), settings);
    run.pack();
    Dimension sz = run.getSize();
    // Width is raised to at least 670, e.g. a packed 600 x 400 becomes 670 x 400 while 720 x 400
    // stays as packed.
    run.setSize(Math.max(sz.width, 670), sz.height);
    run.setModal(true);
    // Modal and fixed-size, so the width chosen above is what the user sees.
    run.setResizable(false);
    return run;
  }

  /**
   * Creates a modal JbaDialog, sets its title from a reflective lookup, and computes a size of at
   * least 800 x 540 scaled; how that size is applied depends on id and flags.
   */
  @NotNull
   private static JbaDialog createWindow(long id, ConsentSettings settings) {
    try {
      long dialogSeed = id ^ 0x10311ec09df7L;
      long titleSeed = id ^ 0xb1547924be2L;
      JbaDialog options = new JbaDialog(settings, dialogSeed);

      options.setModal(true);
      int[] flags = ControlFlags.flags();
      String title = (String) invoke(null, ReflectionBridge.args(titleSeed, decode(1944554520 - 30163, -1944554520 - -21378, (int) id),
                                                                 new Object[0]), 2205403753977517692L, id);
      options.setTitle(title);
      options.pack();
      Dimension windowSize = options.getPreferredSize();
      // JBUI.scale adjusts for screen scaling; at scale 1.0 a preferred 700 x 600 becomes 800 x
      // 600.
      windowSize.width = Math.max(JBUI.scale(800), windowSize.width);
      windowSize.height = Math.max(JBUI.scale(540), windowSize.height);
      // For id of zero or below the computed size is never applied and the dialog keeps its packed
      // size.
      if (id <= 0L) {
        return options;
      }
      int width = windowSize.width;
      if (flags == null) {
        options.setSize(width, windowSize.height);
        // JBDimension scales too, so the minimum matches the scaled floor used for the size.
        options.getWindow().setMinimumSize(new JBDimension(800, 540));
        return options;
      }
      // With flags non-null only the width is handed to a static reflective call and the height is
      // not used.
      invoke(null, ReflectionBridge.args(width), 2027899612036155630L, id);
      return options;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a message for the settings using the split seed; for a non-negative id a null result
   * triggers a further static call with argument 1, and the lookup result is returned either way.
   */
  @Nls
  @NotNull
  static String resolveMessage(long id, ConsentSettings settings) {
    try {
      long mixed = id ^ 0x3c75217e2c43L;
      long messageId = mixed >>> 8;
      int tag = (int) (mixed << 56 >>> 56);
      String msg = (String) invoke(null, ReflectionBridge.args(settings, messageId, (byte) tag), 2257091725691727372L, id);
      if (id >= 0L && msg == null) {
        invoke(null, ReflectionBridge.args(1), 2228148123569113633L, id);
      }
      return msg;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the user through a two-button dialog whose texts all come from the same lookup method
   * with different decoded arguments; true only when the chosen button is the ok text.
   */
  private static boolean confirm(Component options, long id, byte pid) {
    try {
      // pid is sign-extended and then masked to its low byte, so id 5 with pid -1 gives (5 << 8) |
      // 0xFF = 0x5FF.
      long key = id << 8 | (long) pid << 56 >>> 56;
      long textSeed = key ^ 0x6c0d8e3c5a4eL;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      String msg = (String) invoke(null, ReflectionBridge.args(textSeed,
        decode(-1169668680 - -(char) -15824, -1169537610 + -(char) -10367, (int) key), new Object[0]), 1096428731515963344L, key);
      String title = (String) invoke(null, ReflectionBridge.args(textSeed,
        decode(-1169668680 - -(char) -15821, 1169668680 - (char) -7572, (int) key), new Object[]{}), 1096428731515963344L, key);
      String ok = (String) invoke(null, ReflectionBridge.args(textSeed,
        decode(-1169668680 - -(char) -15822, -1169537610 + -(char) -13222, (int) key), new Object[0]), 1096428731515963344L, key);
      String cancel = (String) invoke(null, ReflectionBridge.args(textSeed,
        decode(-1169668680 - -(char) -15819, -1169537610 + -(char) -7952, (int) key), new Object[0]), 1096428731515963344L, key);
      // Buttons are ordered cancel then ok; any other return value of show, including one that is
      // not a button text, yields false.
      return ok.equals(
        new MessageDialogBuilder.Message(title, msg).buttons(new String[]{cancel, ok})
        .show(null, options));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Thin reflective wrapper: the seed is id XOR a constant, and the result is cast to
   * EventDetails.
   */
  static EventDetails getProvider(long id, ConsentSettings settings) {
    try {
      return (EventDetails) invoke(null, ReflectionBridge.args(settings, id ^ 0x568480692cc1L), -6572110670962962260L, id);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs id and pid into one key as confirm does, XORs it, then splits it again into upper bits
   * and low byte for the call.
   */
  static void invokeAction(long id, byte pid, ConsentSettings settings) {
    try {
      long key = id << 8 | (long) pid << 56 >>> 56;
      long mixed = key ^ 0x5c7ab73cd8dfL;
      invoke(null, ReflectionBridge.args(mixed >>> 8, (byte) (int) (mixed << 56 >>> 56), settings), 8962080672311787581L, key);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Thin reflective wrapper that passes the settings and a seed derived from id; no result is
   * used.
   */
  static void perform(ConsentSettings settings, long id) {
    try {
      invoke(null, ReflectionBridge.args(settings, id ^ 0x407e67fec39fL), -4759028742997210935L, id);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Resolves the method by its key and calls it, rethrowing whatever the call itself throws.
  private static Object invoke(Object target, Object[] args, long methodKey, long key) throws Throwable {
    // Resolution takes both keys, so the same method key with a different key can resolve
    // differently.
    Method method = ReflectionBridge.resolve(methodKey, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Callers therefore see the exception thrown by the target method itself rather than the
      // reflection wrapper.
      throw e.getTargetException();
    }
  }

  static {
    // Nine slots match decodedValues, and decode indexes both arrays with the same index.
    String[] array = new String[9];
    int j = 0;
    String s2 = "";
    int integer = "".length();
    // The first chunk is 21 chars long; r starts at -1 so the increment below makes the first read
    // start at index 0.
    int i = 21;
    int r = (-1);
    outer:
    while (true) {
      int k = 122;
      r = r + 1;
      // Each chunk is the i chars after r; afterwards the char following the chunk gives the next
      // chunk's length.
      String s1 = s2.substring(r, r + i);
      int phase = (-1);
      while (true) {
        char[] cArray = s1.toCharArray();
        for (int i3 = 0, i2 = cArray.length; i3 < i2; i3++) {
          char ch = cArray[i3];
          // Each char is XORed with k combined with one of seven constants picked by its position
          // modulo 7.
          switch (i3 % 7) {
            case 0:
              ch = (char)(ch ^ (k ^ 79));
              break;
            case 1:
              ch = (char)(ch ^ (k ^ 15));
              break;
            case 2:
              ch = (char)(ch ^ (k ^ 47));
              break;
            case 3:
              ch = (char)(ch ^ (k ^ 26));
              break;
            case 4:
              ch = (char)(ch ^ (k ^ 23));
              break;
            case 5:
              ch = (char)(ch ^ (k ^ 34));
              break;
            default:
              ch = (char)(ch ^ (k ^ 121));
          }
          cArray[i3] = ch;
        }
        // Results are interned and stored in order; j counts how many chunks have been produced.
        String value = new String(cArray).intern();
        array[j++] = value;
        r += i;
        // Phase 0 means the second source is being read; running out of it publishes the tables
        // and ends the initializer.
        if (phase == 0) {
          if (r < integer) {
            i = s2.charAt(r);
          }
          else {
            encodedValues = array;
            decodedValues = new String[9];
            break outer;
          }
        }
        else {
          if (r < integer) {
            i = s2.charAt(r);
            continue outer;
          }
          // When the first source is exhausted, reading restarts on a second source with chunk
          // length 19.
          s2 = "";
          integer = "".length();
          i = 19;
          r = (-1);
        }
        // The second source uses a different base key for the same per-position constants.
        k = 61;
        r = r + 1;
        s1 = s2.substring(r, r + i);
        phase = 0;
      }
    }
  }

    /**
     * Builds an IllegalStateException message by String.format from a decoded format and two
     * decoded arguments.
     */
    private static void fail(int i) {
        long l = 20770376873286L;
        int[] flags = ControlFlags.flags();
        String format = decode(-84933360 + -(char) -30697, 84933360 + (char) -27643, (int) l);
        Object[] args = new Object[2];
        args[0] = decode(-84933360 + -(char) -30698, -84933360 + -(char) -23881, (int) l);
        // With flags non-null the second argument stays null and String.format prints it as null.
        if (flags == null) {
            switch (i) {
            case 1: args[1] = decode(-84933360 + -(char) -30692, -84933360 + -(char) -10879, (int) l); break;
            default: args[1] = decode(-84933360 + -(char) -30699, 84933360 + (char) -27427, (int) l); break;
            }
        }
        // Reached on every path, so fail never returns normally.
        throw new IllegalStateException(String.format(format, args));
    }

    /**
     * Returns the decoded string at an index derived from seed and key, decoding it at most once
     * and caching the result.
     */
    private static String decode(int seed, int salt, int key) {
    // Only the low 16 bits of key matter, so keys that differ only in higher bits give the same
    // result.
    int keyInt = (int)(key & 0xffff);
    int xorValue = seed ^ keyInt;
    int saltKey = keyInt ^ salt;
    // The index is masked to 16 bits but must fall in 0 to 8, otherwise the array access throws
    // ArrayIndexOutOfBoundsException.
    xorValue = ((xorValue ^ 0x9ba) & 0xffff);
    int index = xorValue;
    // A null cache entry means this index has not been decoded yet.
    if (decodedValues[index] == null) {
    char[] chars = encodedValues[index].toCharArray();
    // The low byte of the first encoded char picks a starting byte from a fixed 256-entry table.
    int offset = chars[0] & 0xff;
    int initByte;
    switch (offset) {
      case 0: initByte = 187; break;
      case 1: initByte = 172; break;
      case 2: initByte = 205; break;
      case 3: initByte = 38; break;
      case 4: initByte = 156; break;
      case 5: initByte = 4; break;
      case 6: initByte = 177; break;
      case 7: initByte = 210; break;
      case 8: initByte = 147; break;
      case 9: initByte = 181; break;
      case 10: initByte = 162; break;
      case 11: initByte = 236; break;
      case 12: initByte = 35; break;
      case 13: initByte = 19; break;
      case 14: initByte = 75; break;
      case 15: initByte = 23; break;
      case 16: initByte = 63; break;
      case 17: initByte = 89; break;
      case 18: initByte = 55; break;
      case 19: initByte = 77; break;
      case 20: initByte = 114; break;
      case 21: initByte = 125; break;
      case 22: initByte = 243; break;
      case 23: initByte = 229; break;
      case 24: initByte = 109; break;
      case 25: initByte = 223; break;
      case 26: initByte = 232; break;
      case 27: initByte = 141; break;
      case 28: initByte = 59; break;
      case 29: initByte = 151; break;
      case 30: initByte = 91; break;
      case 31: initByte = 26; break;
      case 32: initByte = 200; break;
      case 33: initByte = 50; break;
      case 34: initByte = 15; break;
      case 35: initByte = 183; break;
      case 36: initByte = 41; break;
      case 37: initByte = 62; break;
      case 38: initByte = 203; break;
      case 39: initByte = 79; break;
      case 40: initByte = 148; break;
      case 41: initByte = 40; break;
      case 42: initByte = 204; break;
      case 43: initByte = 191; break;
      case 44: initByte = 20; break;
      case 45: initByte = 145; break;
      case 46: initByte = 190; break;
      case 47: initByte = 193; break;
      case 48: initByte = 102; break;
      case 49: initByte = 226; break;
      case 50: initByte = 253; break;
      case 51: initByte = 165; break;
      case 52: initByte = 202; break;
      case 53: initByte = 173; break;
      case 54: initByte = 184; break;
      case 55: initByte = 92; break;
      case 56: initByte = 169; break;
      case 57: initByte = 58; break;
      case 58: initByte = 98; break;
      case 59: initByte = 95; break;
      case 60: initByte = 246; break;
      case 61: initByte = 180; break;
      case 62: initByte = 46; break;
      case 63: initByte = 32; break;
      case 64: initByte = 107; break;
      case 65: initByte = 209; break;
      case 66: initByte = 0; break;
      case 67: initByte = 11; break;
      case 68: initByte = 154; break;
      case 69: initByte = 94; break;
      case 70: initByte = 39; break;
      case 71: initByte = 213; break;
      case 72: initByte = 244; break;
      case 73: initByte = 81; break;
      case 74: initByte = 52; break;
      case 75: initByte = 33; break;
      case 76: initByte = 138; break;
      case 77: initByte = 96; break;
      case 78: initByte = 252; break;
      case 79: initByte = 241; break;
      case 80: initByte = 13; break;
      case 81: initByte = 83; break;
      case 82: initByte = 132; break;
      case 83: initByte = 230; break;
      case 84: initByte = 212; break;
      case 85: initByte = 139; break;
      case 86: initByte = 113; break;
      case 87: initByte = 49; break;
      case 88: initByte = 103; break;
      case 89: initByte = 134; break;
      case 90: initByte = 220; break;
      case 91: initByte = 78; break;
      case 92: initByte = 76; break;
      case 93: initByte = 48; break;
      case 94: initByte = 65; break;
      case 95: initByte = 60; break;
      case 96: initByte = 251; break;
      case 97: initByte = 167; break;
      case 98: initByte = 16; break;
      case 99: initByte = 54; break;
      case 100: initByte = 198; break;
      case 101: initByte = 231; break;
      case 102: initByte = 158; break;
      case 103: initByte = 27; break;
      case 104: initByte = 224; break;
      case 105: initByte = 136; break;
      case 106: initByte = 127; break;
      case 107: initByte = 122; break;
      case 108: initByte = 237; break;
      case 109: initByte = 196; break;
      case 110: initByte = 126; break;
      case 111: initByte = 201; break;
      case 112: initByte = 2; break;
      case 113: initByte = 149; break;
      case 114: initByte = 152; break;
      case 115: initByte = 53; break;
      case 116: initByte = 67; break;
      case 117: initByte = 6; break;
      case 118: initByte = 64; break;
      case 119: initByte = 88; break;
      case 120: initByte = 234; break;
      case 121: initByte = 93; break;
      case 122: initByte = 238; break;
      case 123: initByte = 189; break;
      case 124: initByte = 185; break;
      case 125: initByte = 219; break;
      case 126: initByte = 123; break;
      case 127: initByte = 119; break;
      case 128: initByte = 72; break;
      case 129: initByte = 110; break;
      case 130: initByte = 194; break;
      case 131: initByte = 1; break;
      case 132: initByte = 170; break;
      case 133: initByte = 37; break;
      case 134: initByte = 160; break;
      case 135: initByte = 106; break;
      case 136: initByte = 186; break;
      case 137: initByte = 222; break;
      case 138: initByte = 218; break;
      case 139: initByte = 197; break;
      case 140: initByte = 166; break;
      case 141: initByte = 115; break;
      case 142: initByte = 82; break;
      case 143: initByte = 97; break;
      case 144: initByte = 143; break;
      case 145: initByte = 178; break;
      case 146: initByte = 211; break;
      case 147: initByte = 7; break;
      case 148: initByte = 174; break;
      case 149: initByte = 87; break;
      case 150: initByte = 214; break;
      case 151: initByte = 101; break;
      case 152: initByte = 66; break;
      case 153: initByte = 70; break;
      case 154: initByte = 29; break;
      case 155: initByte = 207; break;
      case 156: initByte = 86; break;
      case 157: initByte = 69; break;
      case 158: initByte = 161; break;
      case 159: initByte = 249; break;
      case 160: initByte = 85; break;
      case 161: initByte = 9; break;
      case 162: initByte = 254; break;
      case 163: initByte = 128; break;
      case 164: initByte = 245; break;
      case 165: initByte = 157; break;
      case 166: initByte = 155; break;
      case 167: initByte = 44; break;
      case 168: initByte = 124; break;
      case 169: initByte = 30; break;
      case 170: initByte = 116; break;
      case 171: initByte = 104; break;
      case 172: initByte = 31; break;
      case 173: initByte = 71; break;
      case 174: initByte = 168; break;
      case 175: initByte = 111; break;
      case 176: initByte = 121; break;
      case 177: initByte = 73; break;
      case 178: initByte = 105; break;
      case 179: initByte = 144; break;
      case 180: initByte = 117; break;
      case 181: initByte = 175; break;
      case 182: initByte = 129; break;
      case 183: initByte = 68; break;
      case 184: initByte = 118; break;
      case 185: initByte = 28; break;
      case 186: initByte = 215; break;
      case 187: initByte = 135; break;
      case 188: initByte = 171; break;
      case 189: initByte = 142; break;
      case 190: initByte = 51; break;
      case 191: initByte = 47; break;
      case 192: initByte = 235; break;
      case 193: initByte = 248; break;
      case 194: initByte = 8; break;
      case 195: initByte = 239; break;
      case 196: initByte = 150; break;
      case 197: initByte = 137; break;
      case 198: initByte = 206; break;
      case 199: initByte = 159; break;
      case 200: initByte = 179; break;
      case 201: initByte = 14; break;
      case 202: initByte = 3; break;
      case 203: initByte = 233; break;
      case 204: initByte = 80; break;
      case 205: initByte = 42; break;
      case 206: initByte = 57; break;
      case 207: initByte = 36; break;
      case 208: initByte = 61; break;
      case 209: initByte = 250; break;
      case 210: initByte = 12; break;
      case 211: initByte = 228; break;
      case 212: initByte = 108; break;
      case 213: initByte = 208; break;
      case 214: initByte = 74; break;
      case 215: initByte = 17; break;
      case 216: initByte = 43; break;
      case 217: initByte = 247; break;
      case 218: initByte = 195; break;
      case 219: initByte = 24; break;
      case 220: initByte = 164; break;
      case 221: initByte = 221; break;
      case 222: initByte = 192; break;
      case 223: initByte = 90; break;
      case 224: initByte = 25; break;
      case 225: initByte = 133; break;
      case 226: initByte = 188; break;
      case 227: initByte = 45; break;
      case 228: initByte = 182; break;
      case 229: initByte = 5; break;
      case 230: initByte = 240; break;
      case 231: initByte = 22; break;
      case 232: initByte = 199; break;
      case 233: initByte = 130; break;
      case 234: initByte = 225; break;
      case 235: initByte = 112; break;
      case 236: initByte = 100; break;
      case 237: initByte = 84; break;
      case 238: initByte = 227; break;
      case 239: initByte = 140; break;
      case 240: initByte = 242; break;
      case 241: initByte = 10; break;
      case 242: initByte = 255; break;
      case 243: initByte = 120; break;
      case 244: initByte = 217; break;
      case 245: initByte = 131; break;
      case 246: initByte = 216; break;
      case 247: initByte = 56; break;
      case 248: initByte = 176; break;
      case 249: initByte = 153; break;
      case 250: initByte = 99; break;
      case 251: initByte = 163; break;
      case 252: initByte = 34; break;
      case 253: initByte = 18; break;
      case 254: initByte = 21; break;
      default: initByte = 146; break;
    }
    // Two running keys come from the low and high byte of saltKey, one for even and one for odd
    // positions.
    int xorKeyA = (saltKey & 0xff);
    int xorKeyB = ((saltKey >> 8) & 0xff);
    // Subtraction wraps modulo 256, e.g. 0x10 minus 0x20 gives -16, which becomes 240.
    xorKeyA -= initByte;
    if (xorKeyA < 0) xorKeyA += 0x100;
    xorKeyB -= initByte;
    if (xorKeyB < 0) xorKeyB += 0x100;
    // The first char is decoded too, even though its raw value chose the starting byte.
    for (int pos = 0; pos < chars.length; ++pos) {
    if (pos % 2 == 0) {
      chars[pos] = (char)(chars[pos] ^ xorKeyA);
      // An 8-bit rotate right by 3 before masking, e.g. 0x01 becomes 0x20, then the decoded char
      // is mixed in and the key kept to 8 bits.
      xorKeyA = (xorKeyA >> 3) | (xorKeyA << 5);
      xorKeyA = (xorKeyA ^ chars[pos]) & 0xff;
    } else {
      chars[pos] = (char)(chars[pos] ^ xorKeyB);
      xorKeyB = (xorKeyB >> 3) | (xorKeyB << 5);
      xorKeyB = (xorKeyB ^ chars[pos]) & 0xff;
    }
    }
    // Interning means repeated decodes of the same index yield the identical String object.
    decodedValues[index] = new String(chars).intern();
    }
      return decodedValues[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is rethrown as is; declaring
        // RuntimeException as the return type lets callers write throw sneakyThrow(...) and end
        // the branch.
        throw (T) thrown;
    }
}
