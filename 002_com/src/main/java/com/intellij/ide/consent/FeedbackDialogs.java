/*
 * Shows consent, feedback and form dialogs and starts feedback requests, sending nearly every call
 * through ReflectionBridge and invoking the returned Method or field on a static or instance
 * receiver. Public entry points derive a per-call key by XORing their incoming key with a
 * constant. Where a key crosses into another call, it is split into its upper bits as a long and
 * its low 8 bits as a byte, and the receiving method rebuilds it with key << 8 | salt.
 * InvocationTargetException is unwrapped so the target's own exception propagates, and rethrow
 * lets checked throwables escape undeclared. Dialog-producing calls finish in setUpDialog, which
 * sizes, colors and titles the dialog before a caller shows it.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.feedback.reply.ReplyDetails;
import com.intellij.ide.session.FeedbackReply;
import com.intellij.ide.session.FeedbackSession;
import com.intellij.ide.feedback.session.FeedbackType;
import com.intellij.ide.feedback.session.PendingFeedback;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls go through ReflectionBridge, which resolves the target from a numeric id and a key.
public final class FeedbackDialogs {
  // Per-string shift chosen by the first character of an encoded string.
  private static final int[] KEY_SHIFTS = {
    244, 60, 15, 248, 180, 24, 0, 185, 246, 127,
    102, 139, 85, 43, 159, 31, 25, 42, 58, 141,
    72, 105, 217, 55, 161, 155, 121, 106, 90, 87,
    231, 137, 69, 169, 11, 154, 204, 20, 78, 144,
    242, 14, 195, 118, 250, 168, 104, 79, 209, 123,
    157, 149, 193, 75, 77, 189, 226, 158, 109, 64,
    134, 140, 19, 50, 68, 174, 66, 122, 83, 35,
    152, 229, 167, 171, 36, 23, 65, 163, 162, 89,
    177, 236, 6, 61, 128, 184, 86, 47, 91, 247,
    207, 178, 95, 103, 254, 210, 115, 238, 145, 80,
    38, 173, 94, 200, 133, 52, 27, 190, 56, 156,
    233, 88, 30, 46, 76, 136, 124, 62, 255, 48,
    97, 13, 146, 93, 114, 187, 29, 12, 101, 129,
    73, 176, 150, 130, 202, 107, 183, 232, 220, 160,
    165, 40, 218, 63, 116, 192, 120, 227, 126, 113,
    54, 45, 100, 84, 172, 148, 96, 143, 135, 223,
    125, 34, 3, 211, 32, 108, 67, 16, 208, 37,
    215, 22, 18, 239, 41, 240, 49, 201, 196, 191,
    203, 219, 92, 4, 230, 212, 5, 142, 98, 199,
    222, 151, 251, 166, 153, 26, 28, 241, 81, 59,
    205, 110, 74, 245, 224, 131, 243, 147, 234, 237,
    21, 51, 216, 194, 53, 182, 117, 179, 221, 214,
    249, 253, 119, 7, 206, 175, 70, 10, 181, 82,
    99, 112, 225, 186, 33, 228, 235, 17, 170, 71,
    132, 44, 9, 198, 188, 39, 197, 2, 1, 111,
    164, 8, 213, 138, 57, 252
  };

  /**
   * Holds the 15 unpacked strings still in encoded form; DECODED_STRINGS caches their plain text
   * under the same slot and is filled lazily by decode, so a slot is decoded at most once.
   */
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    // Unpacks the encoded string table chunk by chunk.
    String[] strings = new String[15];
    // Next free slot in strings; each stored chunk takes exactly one slot, so the packed sources
    // must yield no more than 15 chunks.
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; every later length is read from the character right after the
    // previous chunk.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop increments before each substring, so the first chunk begins at
    // index 0 and later chunks begin one past their length character.
    int offset = -1;
    unpack:
    while (true) {
      // Starting XOR key for the first packed source; the second source uses 79.
      int seed = 34;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Stage -1 means the first source is being read, and its exhaustion switches to the second;
      // stage 0 means the second source, and its exhaustion ends the whole unpack loop.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int index = 0;
        int limit = chars.length;
        int key = seed;
        int done;
        // done alternates between checking whether the chunk is finished (1) and decoding the
        // character at index (0), so a one-character chunk is decoded first and a longer one
        // checks the limit first.
        if (chars.length <= 1) {
          done = 0;
        }
        else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            if (limit <= index) {
              // Interning makes equal unpacked strings share a single instance.
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  strings[count++] = value;
                  // Moves offset onto the length character after this chunk; if it is still inside
                  // the source, that character becomes the next chunk's length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Second source exhausted: leaves the outer loop and publishes the table.
                  break unpack;
                default:
                  strings[count++] = value;
                  // Same advance as stage 0, but continue unpack resets the seed to 34 and keeps
                  // reading the first source.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  // First source exhausted: switches to the second source with a first chunk
                  // length of 20 and a fresh offset, then falls through to read its first chunk
                  // with seed 79.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0014';
                  offset = -1;
                  break;
              }
              seed = 79;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            done = 0;
            continue;
          }
          int xorKey = key;
          char[] target = chars;
          int position = index;
          while (true) {
            char original = target[position];
            int mask;
            // Each position mixes the key with one of seven fixed masks chosen by index % 7; for
            // index 9, 9 % 7 = 2 selects 119, so that character is XORed with key ^ 119.
            switch (index % 7) {
              case 0:
                mask = 5;
                break;
              case 1:
                mask = 60;
                break;
              case 2:
                mask = 119;
                break;
              case 3:
                mask = 6;
                break;
              case 4:
                mask = 65;
                break;
              case 5:
                mask = 94;
                break;
              default:
                mask = 54;
                break;
            }
            target[position] = (char) (original ^ (xorKey ^ mask));
            index++;
            // With a nonzero key one character is decoded per pass and done is set, so the
            // enclosing loop checks the chunk end before decoding the next character.
            if (key != 0) {
              done = 1;
              break;
            }
            xorKey = key;
            target = chars;
            position = key;
          }
        }
      }
    }
    // Decoded values are not produced here; the second array starts empty and is filled on demand.
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[15];
  }

  /**
   * Checks text for null, then forwards the session, a value read from a static field, the split
   * key and text to another static call. The key is XORed with a constant and split: the upper 56
   * bits go as a long and the low byte as a byte, so the callee can rejoin them exactly; for a
   * mixed value 0x1234, dialogKey is 0x12 and dialogSalt is 0x34.
   */
  public static void sendEapFeedback(FeedbackSession session, @NotNull @NlsSafe long key, @NotNull @NlsSafe String text) {
    try {
      long mixedKey = key ^ 0x417d22b1ecaeL;
      long dialogKey = mixedKey >>> 8;
      int dialogSalt = (int) (mixedKey << 56 >>> 56);
      try {
        // A null text triggers a bridged call with index 0 before any other work; an
        // IllegalArgumentException from it is rethrown unchanged.
        if (text == null) {
          Object[] args = ReflectionBridge.args(0);
          Method method = ReflectionBridge.method(-9036549179016102256L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            // Unwrapping gives callers the target's exception instead of the reflective wrapper.
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(dialogKey, session, ReflectionBridge.field(-9036831306700695319L, key).get(null),
                                            (byte) dialogSalt, text);
      Method method = ReflectionBridge.method(-9037242037072619020L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up a Consent with one derived key, builds a dialog for it with another, then hides the
   * splash screen and shows the dialog. When key is non-negative and no consent is found, it
   * returns without showing anything.
   */
  public static void showConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String text) {
    try {
      long consentKey = key ^ 0x6a2657f26794L;
      long dialogKey = key ^ 0x3db467fd702L;
      try {
        if (text == null) {
          Object[] args = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(-2145169700536066499L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(consentKey);
      Method method = ReflectionBridge.method(-2145733463134880504L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = consent;
      // The consent lookup and the dialog build both use keys derived from the same incoming key,
      // so neither can be reordered before the key is computed.
      if (key >= 0L) {
        if (result == null) {
          return;
        }
        // Argument order dialogKey, text, consent matches createConsentDialog's parameters.
        Object[] dialogArgs = ReflectionBridge.args(dialogKey, text, consent);
        Method dialogMethod = ReflectionBridge.method(-2145662934758199875L, key);
        try {
          result = dialogMethod.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) result;
      // The splash screen is hidden first so it is gone before the dialog is shown.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fetches a value with a no-argument static call, then passes it with the session, choice and
   * split key to a second static call; that argument order matches showFeedbackDialog's
   * parameters, and the first call has the same no-argument shape as getVersionName.
   */
  public static void sendFeedbackData(FeedbackSession session, long key, ConsentChoice choice) {
    try {
      long mixedKey = key ^ 0x3ecb92ab1067L;
      long dialogKey = mixedKey >>> 8;
      // Keeps only the low 8 bits: shifting left by 56 and then unsigned right by 56 clears
      // everything above bit 7.
      int dialogSalt = (int) (mixedKey << 56 >>> 56);
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(9102462679096444545L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dialogArgs = ReflectionBridge.args(dialogKey, session, choice, (byte) dialogSalt, version);
      Method dialogMethod = ReflectionBridge.method(9105218006620169533L, key);
      try {
        dialogMethod.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds the full key from key and salt, checks version for null, builds a dialog from the
   * session, choice, version and a derived key, then hides the splash screen and shows the dialog.
   */
  public static void showFeedbackDialog(long key, FeedbackSession session, @NotNull @NlsSafe ConsentChoice choice, byte salt,
                                        @NotNull @NlsSafe String version) {
    try {
      // The byte salt is sign-extended when widened, so << 56 >>> 56 masks it back to 0..255; for
      // key 0x12 and salt (byte) 0xFF, (long) -1 << 56 >>> 56 is 255 and fullKey is 0x12FF.
      long fullKey = key << 8 | (long) salt << 56 >>> 56;
      long dialogKey = fullKey ^ 0x563c7bdcff33L;
      try {
        if (version == null) {
          Object[] args = ReflectionBridge.args(2);
          Method method = ReflectionBridge.method(7942655511761277502L, fullKey);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // Argument order session, choice, version, dialogKey matches createFeedbackDialog's
      // parameters.
      Object[] args = ReflectionBridge.args(session, choice, version, dialogKey);
      Method method = ReflectionBridge.method(7942940066533292712L, fullKey);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Works like sendFeedbackData for forms: it fetches a value with a no-argument call, then
   * forwards form, initial, split key, message and that value in the order of openFormDialog's
   * parameters.
   */
  public static void showFormDialog(long key, FeedbackForm form, @Nullable boolean initial, @Nullable String message) {
    try {
      long mixedKey = key ^ 0x79349d0053d6L;
      long dialogKey = mixedKey >>> 8;
      int dialogSalt = (int) (mixedKey << 56 >>> 56);
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(-7732100471700804511L, key);
      Object version;
      try {
        version = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dialogArgs = ReflectionBridge.args(form, initial, dialogKey, message, version, (byte) dialogSalt);
      Method dialogMethod = ReflectionBridge.method(-7728802750255508703L, key);
      try {
        dialogMethod.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a dialog for the form, then passes initial, message and a derived key to an instance
   * call on the form itself, and only then shows the dialog, so the form is set up before it is
   * visible. Unlike the other show paths, this one does not hide the splash screen.
   */
  public static void openFormDialog(FeedbackForm form, boolean initial, @Nullable long key, @Nullable @NotNull @NlsSafe String message,
                                    @NotNull @NlsSafe String version, byte salt) {
    try {
      long fullKey = key << 8 | (long) salt << 56 >>> 56;
      long dialogKey = fullKey ^ 0x5e8668f6b71bL;
      // Two keys are derived from the same rebuilt fullKey: one for building the dialog and one
      // for the call on the form.
      long formKey = fullKey ^ 0xc0e528c158eL;
      try {
        if (version == null) {
          Object[] args = ReflectionBridge.args(3);
          Method method = ReflectionBridge.method(-4077795169081951377L, fullKey);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The second argument is read from a static field through the bridge; the shape form, value,
      // version, key matches createFormDialog's parameters.
      Object[] args = ReflectionBridge.args(form, ReflectionBridge.field(-4077345128443893030L, fullKey).get(null), version, dialogKey);
      Method method = ReflectionBridge.method(-4077672534325341866L, fullKey);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formArgs = ReflectionBridge.args(initial, message, formKey);
      Method formMethod = ReflectionBridge.method(-4077288176899155605L, fullKey);
      try {
        formMethod.invoke(form, formArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Starts a request on the session through an instance call that yields a PendingFeedback, then
   * hands a Supplier that reads the reply from it, together with the application executor, to a
   * static call whose CompletableFuture is returned. The key passed to the session is rebuilt,
   * XORed and split again into a long and a byte.
   */
  public static CompletableFuture requestFeedbackAsync(@Nullable String text, long key, FeedbackSession session, FeedbackType type,
                                                       Map map, byte salt) {
    try {
      long fullKey = key << 8 | (long) salt << 56 >>> 56;
      long requestKey = fullKey ^ 0x1e78b318f609L;
      // requestKey >>> 8 and the low byte of requestKey form the split pair, so the session side
      // can rejoin them the same way fullKey was built here.
      Object[] args = ReflectionBridge.args(text, requestKey >>> 8, type, (byte) (int) (requestKey << 56 >>> 56), map);
      Method method = ReflectionBridge.method(-1144879612335814146L, fullKey);
      PendingFeedback pending;
      try {
        pending = (PendingFeedback) method.invoke(session, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier only runs when the receiving call invokes it; it reads the reply from
      // pending, which has the same receiver and no-argument shape as the read in awaitReply.
      Object[] supplyArgs = ReflectionBridge.args((Supplier<FeedbackReply>) () -> {
        try {
          // The lambda uses its own fixed key rather than one derived from fullKey.
          long lambdaKey = 113962268728207L;
          Object[] replyArgs = ReflectionBridge.noArgs();
          Method replyMethod = ReflectionBridge.method(-7286245962403218686L, lambdaKey);
          Object reply;
          try {
            reply = replyMethod.invoke(pending, replyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (FeedbackReply) reply;
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supplyMethod = ReflectionBridge.method(-908426131598438792L, fullKey);
      try {
        return (CompletableFuture) supplyMethod.invoke(null, supplyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks version for null and then forwards to a static call in the argument order of
   * openFeedbackDialogAsync, with initial set to true and message set to null, returning its
   * future.
   */
  public static CompletableFuture submitFeedbackAsync(FeedbackSession session, long key, @NotNull @NlsSafe FeedbackType type,
                                                      @NotNull @NlsSafe String version, Map map) {
    try {
      long dialogKey = key ^ 0x70fc7e930896L;
      try {
        if (version == null) {
          Object[] args = ReflectionBridge.args(5);
          Method method = ReflectionBridge.method(780437457204360915L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(session, type, true, dialogKey, null, version, map);
      Method method = ReflectionBridge.method(780366466303192114L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a future right away and builds and shows the feedback panel later on the Swing event
   * thread. The future is passed to a FeedbackCallback registered on the panel; nothing in this
   * method completes it.
   */
  private static CompletableFuture openFeedbackDialogAsync(FeedbackSession session, FeedbackType type, boolean initial,
                                                           @Nullable long key, @Nullable @NotNull @NlsSafe String message,
                                                           @NotNull @NlsSafe String version, Map map) {
    try {
      try {
        // The null check of version only runs for a positive key.
        if (key > 0L && version == null) {
          Object[] args = ReflectionBridge.args(6);
          Method method = ReflectionBridge.method(162933634536324677L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the work on the event thread, so the panel and dialog are created there
      // even when the caller is on another thread; exceptions thrown inside are rethrown on that
      // thread and do not reach the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 20219607549020L;
          long callbackKey = lambdaKey ^ 0x2dfcab8b7017L;
          long listenerKey = lambdaKey ^ 0x6f572614dbbdL;
          long mixedKey = lambdaKey ^ 0x2d2d07974120L;
          long dialogKey = mixedKey >>> 8;
          int dialogSalt = (int) (mixedKey << 56 >>> 56);
          FeedbackPanel panel = new FeedbackPanel(session, type);
          // The listener is registered before the dialog is opened, so the callback is in place
          // before the user can act in it.
          Object[] listenerArgs = ReflectionBridge.args(listenerKey, new FeedbackCallback(future, callbackKey));
          Method listenerMethod = ReflectionBridge.method(-8769830354179350851L, lambdaKey);
          try {
            listenerMethod.invoke(panel, listenerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Argument order panel, initial, key, message, version, salt matches openFormDialog's
          // parameters, with the panel in the form position.
          Object[] dialogArgs = ReflectionBridge.args(panel, initial, dialogKey, message, version, (byte) dialogSalt);
          Method dialogMethod = ReflectionBridge.method(-8769754490113736233L, lambdaKey);
          try {
            dialogMethod.invoke(null, dialogArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      return future;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  private static String getVersionName() {
    // Reads the version name from the shadow ApplicationInfoImpl instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Decides whether to ask again from a reply. It answers true when the reply is null, when the
   * details read from it are null, or when the text read from those details is null. Otherwise it
   * returns the Boolean from a call on the reply that receives a derived check key. The key is
   * rebuilt from key and salt the same way showFeedbackDialog does it.
   */
  private static boolean shouldAskAgain(long key, FeedbackReply reply, byte salt) {
    try {
      long fullKey = key << 8 | (long) salt << 56 >>> 56;
      long checkKey = fullKey ^ 0x48adadd4286fL;
      boolean primary = ControlFlags.primary();
      Object value = reply;
      if (!primary) {
        if (value == null) {
          return true;
        }
        // Reads the reply's details with a no-argument call; the result is later cast to
        // ReplyDetails.
        Object[] args = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(5913636419268408512L, fullKey);
        try {
          value = method.invoke(reply, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object subject = reply;
      check:
      {
        if (key > 0L) {
          if (!primary) {
            if (value == null) {
              return true;
            }
            // A non-positive salt skips the second details read and the text read and goes
            // straight to the final check.
            if (salt <= 0) {
              break check;
            }
            Object[] args = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(5913636419268408512L, fullKey);
            try {
              value = method.invoke(subject, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          ReplyDetails details = (ReplyDetails) value;
          Object[] args = ReflectionBridge.noArgs();
          // Reads a String from the details; a null result counts as a reason to ask again.
          Method method = ReflectionBridge.method(5878331066209334809L, fullKey);
          try {
            value = method.invoke(details, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String text = (String) value;
        if (text == null) {
          return true;
        }
        Object[] args = ReflectionBridge.args(checkKey);
        // The final check runs on the reply itself, not on the details, and receives checkKey.
        Method method = ReflectionBridge.method(5913657426730714890L, fullKey);
        try {
          subject = method.invoke(subject, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) subject;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks ConsentOptions for the consents matching the EAP feedback condition, takes the first
   * component of that result as a List, and walks it through a bridged iterator. It returns the
   * first element or null when the list is empty.
   */
  @Nullable
  static Consent findEapConsent(long key) {
    try {
      boolean primary = ControlFlags.primary();
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.method(-8724528056875698051L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      if (key >= 0L) {
        if (primary) {
          return (Consent) value;
        }
        Object[] hasNextArgs = ReflectionBridge.noArgs();
        Method hasNextMethod = ReflectionBridge.method(-8723482559512091199L, key);
        try {
          value = hasNextMethod.invoke(value, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // An empty iterator ends the search with null instead of calling next, which would fail on
      // an empty list.
      boolean hasNext = (Boolean) value;
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ReflectionBridge.noArgs();
      Method nextMethod = ReflectionBridge.method(-8723555122224156201L, key);
      try {
        value = nextMethod.invoke(iterator, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Consent) value;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks version for null, wraps the session in a FeedbackPanel whose FeedbackType is read from
   * a static field, and passes the panel with choice, version and a derived key to a static call
   * that returns the dialog.
   */
  private static DialogWrapper createFeedbackDialog(FeedbackSession session, ConsentChoice choice, @NotNull @NlsSafe String version,
                                                    long key) {
    try {
      long dialogKey = key ^ 0x314714eee179L;
      try {
        if (version == null) {
          Object[] args = ReflectionBridge.args(7);
          Method method = ReflectionBridge.method(-7995387803749274355L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] args = ReflectionBridge.args(
        new FeedbackPanel(session, (FeedbackType) ReflectionBridge.field(-7891938936953355136L, key).get(null)), choice, version,
        dialogKey);
      Method method = ReflectionBridge.method(-7995193710399486156L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the dialog lazily: a Supplier that creates an EapFeedbackDialog is passed with a
   * derived key and the version as title to a static call shaped like setUpDialog. The null check
   * on version only runs when the secondary flag is set.
   */
  private static DialogWrapper createFormDialog(FeedbackForm form, ConsentChoice choice, @NotNull @NlsSafe String version, long key) {
    try {
      long dialogKey = key ^ 0x2107e93eb877L;
      boolean secondary = ControlFlags.secondary();
      String title = version;
      if (secondary) {
        if (title == null) {
          try {
            Object[] args = ReflectionBridge.args(8);
            Method method = ReflectionBridge.method(8102992092594588788L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        title = version;
      }
      // The Supplier defers constructing the dialog until the receiving call asks for it, after
      // the null checks there have passed.
      Object[] args = ReflectionBridge.args(dialogKey, title,
                                            (Supplier<DialogWrapper>) () -> new EapFeedbackDialog(form, choice, version,
                                                                                                  0x54b21d31b17eL ^ 0x55b38330abd8L));
      Method method = ReflectionBridge.method(8106278029477299752L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same pattern as createFormDialog for consent: a Supplier that builds a ConsentWizardDialog
   * from text and consent is passed with a derived key and text. The null check on text only runs
   * when the primary flag is clear.
   */
  private static DialogWrapper createConsentDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String text, Consent consent) {
    try {
      long dialogKey = key ^ 0x6d393f3afd3cL;
      boolean primary = ControlFlags.primary();
      String title = text;
      if (!primary) {
        if (title == null) {
          try {
            Object[] args = ReflectionBridge.args(9);
            Method method = ReflectionBridge.method(3835044187651311935L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        title = text;
      }
      Object[] args = ReflectionBridge.args(dialogKey, title,
                                            (Supplier<DialogWrapper>) () -> new ConsentWizardDialog(text, 0x43934ac121a2L ^ 0x311b071b4d9eL,
                                                                                                    consent));
      Method method = ReflectionBridge.method(3833694499625239395L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets the dialog from the supplier, fixes its size at 600 by 500 and makes it non-resizable,
   * paints its content and root panes with the standard background, sets a title from IdeBundle
   * with text as the message argument, and attaches a DialogCloseListener holding the dialog. Null
   * checks on text and supplier use indices 10 and 11.
   */
  private static DialogWrapper setUpDialog(@NotNull @NlsSafe long key, @NotNull @NlsSafe String text, @NotNull Supplier supplier) {
    try {
      boolean primary = ControlFlags.primary();
      try {
        // text is checked only for a positive key; the supplier is checked only when the primary
        // flag is clear.
        if (key > 0L && text == null) {
          Object[] args = ReflectionBridge.args(10);
          Method method = ReflectionBridge.method(-4033891113556708349L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object value = supplier;
      if (!primary) {
        if (value == null) {
          try {
            Object[] args = ReflectionBridge.args(11);
            Method method = ReflectionBridge.method(-4033891113556708349L, key);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        Object[] args = ReflectionBridge.noArgs();
        // Retrieves the dialog from the supplier with a no-argument call; the dialog is created
        // only at this point.
        Method method = ReflectionBridge.method(-3787618973759247118L, key);
        try {
          value = method.invoke(supplier, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper dialog = (DialogWrapper) value;
      dialog.setSize(600, 500);
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The bundle key comes from decode, using the low 32 bits of key as the salt.
      dialog.setTitle(IdeBundle.message(decode(-953796390 - 7561, 953796390 + 12602, (int) key), new Object[]{text}));
      // The listener receives the dialog so it can refer back to it when the window closes.
      dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
      return dialog;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Waits for the reply on the pending request through a bridged instance call given a timeout of
   * 30,000 milliseconds, and returns the result as a FeedbackReply.
   */
  private static FeedbackReply awaitReply(PendingFeedback pending) {
    try {
      long key = 9572769948790L;
      Object[] args = ReflectionBridge.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionBridge.method(7285581610245659747L, key);
      Object reply;
      try {
        reply = method.invoke(pending, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (FeedbackReply) reply;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes the reply from a feedback request and picks the next step. When the secondary flag is
   * set and a call shaped like shouldAskAgain returns true, it reads a message from the reply and
   * reopens the feedback dialog with initial set to false and that message. Otherwise it passes
   * the reply to a static call and returns that future.
   */
  private static CompletionStage handleReply(FeedbackSession session, FeedbackType type, String version, Map map, FeedbackReply reply) {
    try {
      long key = 41489825514411L;
      long mixedKey = key ^ 0x35d6f6793afL;
      // The check key is split into a long and a byte because the called method rebuilds it with
      // key << 8 | salt.
      long checkKey = mixedKey >>> 8;
      int checkSalt = (int) (mixedKey << 56 >>> 56);
      long dialogKey = key ^ 0x353bbcec3fdL;
      boolean secondary = ControlFlags.secondary();
      FeedbackReply current = reply;
      if (secondary) {
        try {
          Object[] args = ReflectionBridge.args(checkKey, current, (byte) checkSalt);
          Method method = ReflectionBridge.method(-4485726547765075610L, key);
          boolean askAgain;
          try {
            askAgain = (Boolean) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (askAgain) {
            Object[] messageArgs = ReflectionBridge.noArgs();
            Method messageMethod = ReflectionBridge.method(-4487612551188501253L, key);
            Object message;
            try {
              message = messageMethod.invoke(reply, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Argument order matches openFeedbackDialogAsync: the session, type, version and map
            // are kept, initial becomes false, and the reply's message replaces null.
            Object[] dialogArgs = ReflectionBridge.args(session, type, false, dialogKey, message, version, map);
            Method dialogMethod = ReflectionBridge.method(-4485839742583363751L, key);
            try {
              return (CompletableFuture) dialogMethod.invoke(null, dialogArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        current = reply;
      }
      Object[] args = ReflectionBridge.args(current);
      Method method = ReflectionBridge.method(-4487645081817045786L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error for a null argument; the index selects the message parts.
  private static void reportNull(int index) {
    // When the primary flag is set, args[0] and args[2] stay null and String.format prints them as
    // "null"; args[1] is always filled.
    long key = 103133102544790L;
    boolean primary = ControlFlags.primary();
    String format = decode(1947175920 - (char) -15078, -1947175920 - -(char) -20832, (int) key);
    Object[] args = new Object[3];
    if (!primary) {
      switch (index) {
        // Index 11 gets its own first part; every other index shares one.
        case 11:
          args[0] = decode(1947175920 - (char) -15076, -1947175920 - -(char) -24627, (int) key);
          break;
        default:
          args[0] = decode(1947175920 - (char) -15077, 1947175920 - (char) -11021, (int) key);
          break;
      }
    }
    args[1] = decode(1947175920 - (char) -15075, -1947175920 - -(char) -14744, (int) key);
    if (!primary) {
      switch (index) {
        case 1:
          args[2] = decode(1947175920 - (char) -15073, 1947175920 - (char) -6213, (int) key);
          break;
        case 2:
          args[2] = decode(1947175920 - (char) -15072, 1947175920 - (char) -17450, (int) key);
          break;
        case 3:
          args[2] = decode(1947175920 - (char) -15087, -1947044850 + -(char) -1298, (int) key);
          break;
        case 4:
          args[2] = decode(1947175920 - (char) -15086, -1947175920 - -(char) -21739, (int) key);
          break;
        case 5:
          args[2] = decode(1947175920 - (char) -15085, -1947175920 - -(char) -5297, (int) key);
          break;
        case 6:
          args[2] = decode(1947175920 - (char) -15084, -1947175920 - -(char) -18281, (int) key);
          break;
        // Indices 7 and 8 share a part, and so do 10 and 11; any index not listed, including 0,
        // falls through to the default.
        case 7:
        case 8:
          args[2] = decode(1947175920 - (char) -15083, 1947175920 - (char) -9789, (int) key);
          break;
        case 9:
          args[2] = decode(1947175920 - (char) -15082, -1947175920 - -(char) -9620, (int) key);
          break;
        case 10:
        case 11:
          args[2] = decode(1947175920 - (char) -15081, -1947175920 - -(char) -7554, (int) key);
          break;
        default:
          args[2] = decode(1947175920 - (char) -15074, -1947175920 - -(char) -29111, (int) key);
          break;
      }
    }
    // The message is built from a decoded format string, so how many placeholders are used depends
    // on that string.
    String message = String.format(format, args);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so the catch blocks rethrow the same IllegalArgumentException
   * object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Turns the slot chosen by id ^ salt into text and caches it. One shift per string is taken from
   * KEY_SHIFTS, indexed by the low byte of the first encoded character. Even and odd positions
   * each use their own 8-bit key built from key ^ salt. After each character is decoded, its key
   * is rotated right by 3 and XORed with the decoded character, so every character depends on the
   * ones before it.
   */
  private static String decode(int id, int key, int salt) {
    // Only the low 16 bits pick the slot, so the result must fall within 0..14 or the array access
    // throws.
    int slot = (id ^ salt ^ 0xffffd141) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift = KEY_SHIFTS[chars[0] & 0xff];
      int mixed;
      // Subtracting the shift can go negative and wraps by adding 256; for a low byte of 10 and a
      // shift of 30, 10 - 30 = -20 becomes 236.
      int evenKey = ((mixed = key ^ salt) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // evenKey >>> 3 | evenKey << 5 rotates the byte right by 3 once masked; 236 (0b11101100)
          // becomes 0b10011101 (157) before the XOR with the decoded character.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned, so later calls for the same slot return this instance without decoding
      // again.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * Throws any Throwable, checked ones included, without declaring it: the unchecked cast to T is
   * erased at runtime. The RuntimeException return type lets callers write throw rethrow(...) so
   * the compiler treats the catch block as ending there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
