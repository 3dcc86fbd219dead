/*
 * Builds a remote-session action item whose single handler, when present, runs a Runnable resolved
 * at construction, and offers static helpers that resolve, gate and perform IDE actions and query
 * or close the focused dialog. The constructor derives several sub-keys from one mixed key and
 * resolves members through ReflectionBridge by numeric id. It invokes them to get a runnable, a
 * handler text and a title. It then binds the item, the participant and a naming function from the
 * RemoteServer onto this model. Strings for those calls come from a table that the static
 * initializer fills once at class load and that decrypt decodes slot by slot into a cache.
 * Failures, including the real cause behind a reflective call, leave through sneakyThrow
 * unchecked.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.DataManager;
import com.intellij.ide.async.Participant;
import com.intellij.ide.remote.session.RemoteServer;
import com.intellij.ide.remote.session.SessionDialog;
import com.intellij.ide.remote.session.SessionModel;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoteActionRunner extends RemoteModelProxy implements RemoteProxy {
  private final static Logger LOG;
  /**
   * Holds the twelve encoded entries produced by the static initializer; decrypt reads a slot from
   * it and never writes to it.
   */
  private static final String[] ENCRYPTED;
  /**
   * Cache parallel to ENCRYPTED, also twelve long; a null slot means that entry has not been
   * decoded yet, and decrypt fills it on first use.
   */
  private static final String[] DECRYPTED;

  // Builds the encrypted string table from two blobs of length-prefixed chunks.
  static {
    // count grows by one for each chunk decoded across both blobs, so the two blobs together must
    // hold at most twelve chunks or the store below overflows the array.
    String[] decoded = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // The first chunk length is fixed here; each later chunk length is read from the blob
    // character that follows the previous chunk.
    char chunkLength = '\u001a';
    // Starts at -1 because the loop increments pos before reading, so the first chunk begins at
    // index 0; later increments step past the length character.
    int pos = -1;
    int blobKey = 119;
    boolean secondBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so positions j and j+7 share one; for
        // example j = 8 gives 8 % 7 = 1 and mask 61, and the character is XORed with blobKey ^ 61.
        switch (j % 7) {
          case 0: mask = 120; break;
          case 1: mask = 61; break;
          case 2: mask = 84; break;
          case 3: mask = 89; break;
          case 4: mask = 53; break;
          case 5: mask = 109; break;
          default: mask = 27; break;
        }
        chars[j] = (char) (chars[j] ^ (blobKey ^ mask));
        j++;
      } while (j < chars.length);
      // Interned so that equal decoded entries share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk; if characters remain, the one at the new position is the next
      // chunk's length, and the next pass starts reading at pos + 1.
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      // When the first blob runs out, the loop switches once to the second blob with its own first
      // length and key; when the second one runs out, the loop stops.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u0015';
      pos = -1;
      blobKey = 55;
      secondBlob = true;
    }
    ENCRYPTED = decoded;
    DECRYPTED = new String[12];
    // Created last, after both string tables are assigned.
    LOG = Logger.getInstance(RemoteActionRunner.class);
  }

  // Members are resolved through ReflectionTable by id and the derived key.
  RemoteActionRunner(@NotNull Participant participant, long key, @NotNull RemoteServer tunnel, byte keyByte) {
    // The base class gets the mixed key XORed with a constant and split back into the key-and-byte
    // form that mixKey consumes: the bits above the lowest eight, shifted down, and the low byte.
    // For 0x1FF this gives key 1 and byte -1.
    super((mixKey(key, keyByte) ^ 0x65887fdacb04L) >>> 8,
          (byte) ((mixKey(key, keyByte) ^ 0x65887fdacb04L) << 56 >>> 56),
          lookupModel(mixKey(key, keyByte)));
    // Recomputed here because super(...) must be the first statement, so the arguments above could
    // not share a local.
    long mixed = mixKey(key, keyByte);
    // Each sub-key is the mixed key XORed with its own constant and is passed as the key argument
    // of ReflectionBridge.args for the matching call.
    long runnableKey = mixed ^ 0x788ecb9af8aL;
    long textKey = mixed ^ 0x64840c8f1d4L;
    long bindKey = mixed ^ 0x2ec973cbc7cbL;
    long labelsKey = mixed ^ 0x785b87dd5386L;
    try {
      // The decrypt index and seed, together with the low 32 bits of the mixed key, select and
      // decode the table entry used as the argument for resolving the runnable.
      Object[] runnableArgs = ReflectionBridge.args(decrypt(-1958579010 - 16674, 1958579010 + 4128, (int) mixed), runnableKey);
      Method runnableMethod = ReflectionBridge.method(-6474409099295209589L, mixed);
      Runnable runnable;
      try {
        // A static call (null receiver); a null result means the item gets no handler.
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ActionHandler handler;
      // The handler exists only when a runnable was returned; without one the item gets an empty
      // handler array rather than a null element.
      if (runnable != null) {
        Object[] handlerTextArgs = ReflectionBridge.args(textKey,
                                                        decrypt(-1958579010 - 16673, 1958579010 - 237, (int) mixed),
                                                        new Object[0]);
        // Same method id as the title lookup below, called with a different decoded entry, so both
        // texts come from one resolver.
        Method handlerTextMethod = ReflectionBridge.method(-6580561310222767030L, mixed);
        String handlerText;
        try {
          handlerText = (String) handlerTextMethod.invoke(null, handlerTextArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The event argument is ignored. The handler makes a reflected hook call first and only
        // then runs the captured runnable, so if the hook throws, the runnable does not run and
        // the throwable escapes unchecked.
        handler = new ActionHandler(handlerText, ignored -> {
          try {
            // A fixed key, independent of the constructor arguments, so the hook resolves the same
            // way for every instance.
            long handlerKey = 116215052224133L;
            Object[] hookArgs = ReflectionBridge.args(handlerKey ^ 0x3b32f6f9b05eL);
            Method hookMethod = ReflectionBridge.method(-4218669007285754469L, handlerKey);
            try {
              hookMethod.invoke(null, hookArgs);
            }
            catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            runnable.run();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      else {
        handler = null;
      }
      ActionHandler[] handlers = handler != null ? new ActionHandler[]{handler} : new ActionHandler[0];
      Object[] titleArgs = ReflectionBridge.args(textKey, decrypt(-1958579010 - 16672, -1958579010 - 16229, (int) mixed),
                                                new Object[0]);
      Method titleMethod = ReflectionBridge.method(-6580561310222767030L, mixed);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Built with false as its second argument and the zero- or one-element handler array.
      ActionItem item = new ActionItem(title, false, handlers);
      // The first value is read from a static field (null receiver) and passed with the item to
      // the bind method, which is invoked on this.
      Object[] itemArgs = ReflectionBridge.args(bindKey,
                                               ReflectionBridge.field(-6360963814296972271L, mixed).get(null), item);
      Method itemMethod = ReflectionBridge.method(-6342942459888831812L, mixed);
      try {
        itemMethod.invoke(this, itemArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Same bind method id as above, now with another static field value and the participant, so
      // the participant is bound after the item.
      Object[] participantArgs = ReflectionBridge.args(bindKey,
                                                      ReflectionBridge.field(-6363338285097006188L, mixed).get(null), participant);
      Method participantMethod = ReflectionBridge.method(-6342942459888831812L, mixed);
      try {
        participantMethod.invoke(this, participantArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Splits labelsKey the same way as the super arguments: the low eight bits become a byte,
      // and labelsKey >>> 8 supplies the rest. For a labelsKey of 0x1FF this gives byte -1 and key
      // 1.
      byte labelsByte = (byte) (int) (labelsKey << 56 >>> 56);
      Object firstSlot = ReflectionBridge.field(-6390403447561421698L, mixed).get(null);
      // Reads the same field id that the participant binding used.
      Object secondSlot = ReflectionBridge.field(-6363338285097006188L, mixed).get(null);
      // The cast gives the method reference a target type inside the Object array; the labels call
      // receives a way to name a participant through the RemoteServer.
      Object[] labelsArgs = ReflectionBridge.args(labelsKey >>> 8, labelsByte, firstSlot, secondSlot,
                                                 (Function<Participant, String>) tunnel::nameOf);
      Method labelsMethod = ReflectionBridge.method(-6387599673589859249L, mixed);
      try {
        labelsMethod.invoke(this, labelsArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Packs key and keyByte into one long. The key is shifted left by 8 bits, and keyByte is widened
   * and then cut to its unsigned low eight bits so that a negative byte does not fill the high
   * bits with ones. Example: key 1 and keyByte -1 give 256 | 255 = 511. The top eight bits of key
   * are lost.
   */
  private static long mixKey(long key, byte keyByte) {
    return key << 8 | (long) keyByte << 56 >>> 56;
  }

  /**
   * Reads a static field (null receiver) resolved by id and the mixed key; if the value is not a
   * SessionModel, the ClassCastException is rethrown through sneakyThrow.
   */
  private static SessionModel lookupModel(long mixedKey) {
    try {
      return (SessionModel) ReflectionBridge.field(-6390954714858758903L, mixedKey).get(null);
    }
    catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Returns null when no dialog has focus or the focused one is not a SessionDialog; otherwise it
   * returns the result of a reflected call on that dialog, whose only argument comes from callKey.
   */
  @Nullable
  private static Boolean queryFocusedDialog(long key) {
    try {
      long callKey = key ^ 0x3bfcb9edf3b0L;
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (!(dialog instanceof SessionDialog)) {
        return null;
      }
      SessionDialog sessionDialog = (SessionDialog) dialog;
      Object[] args = ReflectionBridge.args(callKey);
      Method method = ReflectionBridge.method(415949389348850393L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(sessionDialog, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return result;
    }
    catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Closes the focused dialog unless the reflected static check returns FALSE; a null or TRUE
   * result goes ahead. close(0, true) uses exit code 0, which is DialogWrapper's OK exit code.
   */
  private static void closeFocusedDialog(long key) {
    try {
      long callKey = key ^ 0x75bdf5c470f1L;
      Object[] args = ReflectionBridge.args(callKey);
      Method method = ReflectionBridge.method(8445571704503725966L, key);
      Boolean state;
      try {
        state = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (Boolean.FALSE.equals(state)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (dialog == null) {
        return;
      }
      dialog.close(0, true);
    }
    catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  @Nullable
  private static Runnable tryCreateActionRunnable(@NotNull String actionId, long key) {
    try {
      // The XORed key is split like the inverse of mixKey. For 0x1FF, innerKey is 1 and innerByte
      // is 255, and the cast to byte turns 255 into -1.
      long mixed = key ^ 0x39f13fea71b0L;
      long innerKey = mixed >>> 8;
      int innerByte = (int) (mixed << 56 >>> 56);
      try {
        Object[] args = ReflectionBridge.args(actionId, innerKey, (byte) innerByte);
        Method method = ReflectionBridge.method(699098916615099935L, key);
        try {
          return (Runnable) method.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      catch (Exception ex) {
        ((Logger) ReflectionBridge.field(699150025661841474L, key).get(null)).error(ex);
        return null;
      }
    }
    catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  @Nullable
  private static Runnable createActionRunnable(@NotNull String actionId, long key, byte keyByte) {
    try {
      long mixed = mixKey(key, keyByte);
      long flagKey = mixed ^ 0x29e7c8347dd9L;
      long contextKey = mixed ^ 0x408719200b26L;
      // With a positive key, returns null before touching any services when no Application exists.
      if (key > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // On the client, skip starts true and the flag is never consulted. Otherwise, with a
      // positive key, only an explicit FALSE from the flag call skips, while null or TRUE
      // continues; with a key of zero or below, no flag is checked.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (key > 0L && !skip) {
        Object[] flagArgs = ReflectionBridge.args(flagKey);
        Method flagMethod = ReflectionBridge.method(8655055288828224166L, mixed);
        Boolean flag;
        try {
          flag = (Boolean) flagMethod.invoke(null, flagArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        skip = Boolean.FALSE.equals(flag);
      }
      if (skip) {
        return null;
      }
      // getAction returns null for an unknown id.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      // For a keyByte of zero or below, a missing action ends the call and the data context comes
      // from a reflected static call; for a positive keyByte, the action object itself is passed
      // on as the context source.
      if (keyByte <= 0) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = ReflectionBridge.args(contextKey);
        Method contextMethod = ReflectionBridge.method(8647878795151807498L, mixed);
        try {
          contextSource = contextMethod.invoke(null, contextArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) contextSource;
      // A null context from either source yields null.
      if (dataContext == null) {
        return null;
      }
      // The event uses a decoded table entry as its place, and ActionUiKind.NONE.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
                                                      decrypt(1477552110 + 17847, 1477552110 + 17180, (int) mixed),
                                                      ActionUiKind.NONE, null);
      // Only a positive key runs updateAction; otherwise the presentation is checked as
      // createEvent produced it.
      if (key > 0L) {
        ActionUtil.updateAction(action, event);
      }
      // Disabled or hidden actions yield null, so a non-null result is an action that passed this
      // check when the runnable was created.
      if (!event.getPresentation().isEnabledAndVisible()) {
        return null;
      }
      // The Runnable captures this event, so running it later performs the action with this
      // context and presentation, not fresh ones.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  @Nullable
  private static DataContext getFocusedDataContext(long key) {
    Project project = null;
    // Looks first for the project in the data context of the most recently focused window.
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (window != null) {
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    // Falls back to the first open project only for a non-negative key; with no open projects the
    // result is null.
    if (key >= 0L && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }
    // A disposed project yields null rather than a context.
    if (project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  // Decrypts and caches an entry of the string table.
  private static String decrypt(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffff9655, and it must land within the
    // twelve-entry table; once filled, that slot is served from the cache.
    int slot = (index ^ key ^ 0xffff9655) & 0xffff;
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      int shift;
      // The low byte of the entry's first character selects a shift value from a fixed lookup.
      switch (chars[0] & 0xff) {
        case 0: shift = 60; break;
        case 1: shift = 4; break;
        case 2: shift = 95; break;
        case 3: shift = 63; break;
        case 4: shift = 130; break;
        case 5: shift = 139; break;
        case 6: shift = 254; break;
        case 7: shift = 93; break;
        case 8: shift = 195; break;
        case 9: shift = 176; break;
        case 10: shift = 101; break;
        case 11: shift = 243; break;
        case 12: shift = 74; break;
        case 13: shift = 239; break;
        case 14: shift = 82; break;
        case 15: shift = 62; break;
        case 16: shift = 118; break;
        case 17: shift = 56; break;
        case 18: shift = 247; break;
        case 19: shift = 114; break;
        case 20: shift = 6; break;
        case 21: shift = 39; break;
        case 22: shift = 220; break;
        case 23: shift = 161; break;
        case 24: shift = 172; break;
        case 25: shift = 165; break;
        case 26: shift = 115; break;
        case 27: shift = 109; break;
        case 28: shift = 78; break;
        case 29: shift = 102; break;
        case 30: shift = 244; break;
        case 31: shift = 21; break;
        case 32: shift = 96; break;
        case 33: shift = 146; break;
        case 34: shift = 33; break;
        case 35: shift = 50; break;
        case 36: shift = 171; break;
        case 37: shift = 185; break;
        case 38: shift = 197; break;
        case 39: shift = 69; break;
        case 40: shift = 52; break;
        case 41: shift = 191; break;
        case 42: shift = 245; break;
        case 43: shift = 140; break;
        case 44: shift = 36; break;
        case 45: shift = 236; break;
        case 46: shift = 219; break;
        case 47: shift = 92; break;
        case 48: shift = 12; break;
        case 49: shift = 175; break;
        case 50: shift = 16; break;
        case 51: shift = 150; break;
        case 52: shift = 7; break;
        case 53: shift = 23; break;
        case 54: shift = 153; break;
        case 55: shift = 47; break;
        case 56: shift = 31; break;
        case 57: shift = 112; break;
        case 58: shift = 159; break;
        case 59: shift = 105; break;
        case 60: shift = 163; break;
        case 61: shift = 17; break;
        case 62: shift = 212; break;
        case 63: shift = 54; break;
        case 64: shift = 5; break;
        case 65: shift = 237; break;
        case 66: shift = 249; break;
        case 67: shift = 233; break;
        case 68: shift = 64; break;
        case 69: shift = 181; break;
        case 70: shift = 124; break;
        case 71: shift = 167; break;
        case 72: shift = 116; break;
        case 73: shift = 49; break;
        case 74: shift = 88; break;
        case 75: shift = 221; break;
        case 76: shift = 222; break;
        case 77: shift = 79; break;
        case 78: shift = 14; break;
        case 79: shift = 213; break;
        case 80: shift = 170; break;
        case 81: shift = 168; break;
        case 82: shift = 246; break;
        case 83: shift = 117; break;
        case 84: shift = 90; break;
        case 85: shift = 61; break;
        case 86: shift = 232; break;
        case 87: shift = 228; break;
        case 88: shift = 28; break;
        case 89: shift = 123; break;
        case 90: shift = 128; break;
        case 91: shift = 231; break;
        case 92: shift = 83; break;
        case 93: shift = 15; break;
        case 94: shift = 72; break;
        case 95: shift = 27; break;
        case 96: shift = 65; break;
        case 97: shift = 230; break;
        case 98: shift = 104; break;
        case 99: shift = 80; break;
        case 100: shift = 44; break;
        case 101: shift = 1; break;
        case 102: shift = 148; break;
        case 103: shift = 215; break;
        case 104: shift = 106; break;
        case 105: shift = 210; break;
        case 106: shift = 129; break;
        case 107: shift = 71; break;
        case 108: shift = 131; break;
        case 109: shift = 108; break;
        case 110: shift = 179; break;
        case 111: shift = 190; break;
        case 112: shift = 180; break;
        case 113: shift = 174; break;
        case 114: shift = 198; break;
        case 115: shift = 75; break;
        case 116: shift = 20; break;
        case 117: shift = 32; break;
        case 118: shift = 57; break;
        case 119: shift = 99; break;
        case 120: shift = 81; break;
        case 121: shift = 134; break;
        case 122: shift = 154; break;
        case 123: shift = 122; break;
        case 124: shift = 84; break;
        case 125: shift = 223; break;
        case 126: shift = 34; break;
        case 127: shift = 234; break;
        case 128: shift = 59; break;
        case 129: shift = 188; break;
        case 130: shift = 29; break;
        case 131: shift = 113; break;
        case 132: shift = 2; break;
        case 133: shift = 46; break;
        case 134: shift = 94; break;
        case 135: shift = 149; break;
        case 136: shift = 248; break;
        case 137: shift = 8; break;
        case 138: shift = 67; break;
        case 139: shift = 173; break;
        case 140: shift = 70; break;
        case 141: shift = 252; break;
        case 142: shift = 147; break;
        case 143: shift = 18; break;
        case 144: shift = 138; break;
        case 145: shift = 208; break;
        case 146: shift = 3; break;
        case 147: shift = 204; break;
        case 148: shift = 144; break;
        case 149: shift = 201; break;
        case 150: shift = 160; break;
        case 151: shift = 51; break;
        case 152: shift = 91; break;
        case 153: shift = 143; break;
        case 154: shift = 238; break;
        case 155: shift = 107; break;
        case 156: shift = 10; break;
        case 157: shift = 226; break;
        case 158: shift = 227; break;
        case 159: shift = 26; break;
        case 160: shift = 0; break;
        case 161: shift = 253; break;
        case 162: shift = 158; break;
        case 163: shift = 229; break;
        case 164: shift = 216; break;
        case 165: shift = 141; break;
        case 166: shift = 152; break;
        case 167: shift = 48; break;
        case 168: shift = 38; break;
        case 169: shift = 184; break;
        case 170: shift = 89; break;
        case 171: shift = 182; break;
        case 172: shift = 66; break;
        case 173: shift = 186; break;
        case 174: shift = 214; break;
        case 175: shift = 166; break;
        case 176: shift = 192; break;
        case 177: shift = 164; break;
        case 178: shift = 100; break;
        case 179: shift = 202; break;
        case 180: shift = 211; break;
        case 181: shift = 189; break;
        case 182: shift = 240; break;
        case 183: shift = 135; break;
        case 184: shift = 127; break;
        case 185: shift = 218; break;
        case 186: shift = 133; break;
        case 187: shift = 157; break;
        case 188: shift = 55; break;
        case 189: shift = 35; break;
        case 190: shift = 24; break;
        case 191: shift = 155; break;
        case 192: shift = 77; break;
        case 193: shift = 203; break;
        case 194: shift = 145; break;
        case 195: shift = 58; break;
        case 196: shift = 73; break;
        case 197: shift = 9; break;
        case 198: shift = 22; break;
        case 199: shift = 242; break;
        case 200: shift = 224; break;
        case 201: shift = 19; break;
        case 202: shift = 119; break;
        case 203: shift = 86; break;
        case 204: shift = 193; break;
        case 205: shift = 156; break;
        case 206: shift = 11; break;
        case 207: shift = 207; break;
        case 208: shift = 235; break;
        case 209: shift = 110; break;
        case 210: shift = 42; break;
        case 211: shift = 111; break;
        case 212: shift = 217; break;
        case 213: shift = 178; break;
        case 214: shift = 194; break;
        case 215: shift = 76; break;
        case 216: shift = 132; break;
        case 217: shift = 241; break;
        case 218: shift = 98; break;
        case 219: shift = 30; break;
        case 220: shift = 53; break;
        case 221: shift = 68; break;
        case 222: shift = 250; break;
        case 223: shift = 183; break;
        case 224: shift = 137; break;
        case 225: shift = 177; break;
        case 226: shift = 43; break;
        case 227: shift = 142; break;
        case 228: shift = 151; break;
        case 229: shift = 87; break;
        case 230: shift = 187; break;
        case 231: shift = 255; break;
        case 232: shift = 200; break;
        case 233: shift = 199; break;
        case 234: shift = 41; break;
        case 235: shift = 196; break;
        case 236: shift = 225; break;
        case 237: shift = 205; break;
        case 238: shift = 13; break;
        case 239: shift = 169; break;
        case 240: shift = 136; break;
        case 241: shift = 37; break;
        case 242: shift = 103; break;
        case 243: shift = 206; break;
        case 244: shift = 25; break;
        case 245: shift = 45; break;
        case 246: shift = 209; break;
        case 247: shift = 126; break;
        case 248: shift = 120; break;
        case 249: shift = 251; break;
        case 250: shift = 97; break;
        case 251: shift = 85; break;
        case 252: shift = 162; break;
        case 253: shift = 121; break;
        case 254: shift = 40; break;
        default: shift = 125; break;
      }
      // seed ^ key supplies two starting bytes, bits 0 to 7 for even positions and bits 8 to 15
      // for odd positions. Each is reduced by the shift and wrapped into 0 to 255; a low byte of
      // 10 with shift 20 gives 10 - 20 + 256 = 246.
      int mixedSeed = seed ^ key;
      int evenKey = (mixedSeed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedSeed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After a character is XORed, its key is
      // rotated right by three within eight bits and XORed with the decoded character, so each
      // output depends on the earlier ones of the same parity. Example: key 0x81 rotates to 0x30
      // and stays 0x30 after a decoded character 0.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot skip decoding.
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }

  /**
   * The cast to T is unchecked and erased, so any Throwable is thrown as it is without wrapping.
   * The declared RuntimeException return lets callers write throw sneakyThrow(e) so the compiler
   * treats that path as ending; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
