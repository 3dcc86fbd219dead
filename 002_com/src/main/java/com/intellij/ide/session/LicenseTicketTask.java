/*
 * Finishes one license-ticket request as an application callback. run reads a stored fault and may
 * try a refresh through a handler found by reflection. It then turns the fault into an update
 * message and either installs the resulting ApplicationInfoRecord or sends a report to a
 * MessageLedger. Every field, method and string is reached through ReflectionBridge lookups keyed
 * by a numeric id plus a seed, and call rethrows whatever the target throws. Ref holders carry
 * state between steps: one brings the fault in, another carries the refreshed record out to later
 * steps of run and to runDelayed.
 */
package com.intellij.ide.session;

import com.intellij.ide.licensing.ControlMarker;
import com.intellij.ide.async.LicenseProvider;
import com.intellij.ide.licensing.PlanNode;
import com.intellij.ide.client.ApplicationCallback;
import com.intellij.licensing.state.errors.StateException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.licensing.model.TicketHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the five values given to the constructor, while run and runDelayed read instance state
 * through ReflectionBridge field lookups rather than through these names.
 */
class LicenseTicketTask implements ApplicationCallback {
  /**
   * The Ref holders are passed in by the creator, who keeps its own reference, so a value set into
   * them on either side is visible to the other.
   */
  final Ref errorRef;
  /**
   * The only boolean field of this class, so it is the field that run reads with getBoolean to
   * decide whether a refresh may be tried.
   */
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final EventHandler owner;

  /**
   * Only stores its arguments; no lookup, check or call happens until run or runDelayed.
   */
  LicenseTicketTask(EventHandler owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.owner = owner;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs with the outcome of a ticket request: classify the fault, maybe refresh, build a message,
   * check acceptance, then install and notify, report to the ledger, or apply two values from the
   * record.
   */
  @Override
  public void run(Application application) {
    try {
      // Members are resolved through ReflectionBridge by numeric key; the values below are extra call keys.
      long seed = 92810419580255L;
      long refreshKey = seed ^ 0x4d6a5ce5b20eL;
      // formatKey goes to the formatter used for timeout, server and proxy faults, while bundleKey
      // goes to every bundle lookup, including the title.
      long formatKey = seed ^ 0x6410770322c0L;
      long bundleKey = seed ^ 0x628228627942L;
      long detailKey = seed ^ 0x28b5fded02a4L;
      long remotePacked = seed ^ 0x2db80c042d6bL;
      // A packed value holds a key in its upper bits and a one-byte salt in its lowest byte: for
      // 0x1234, >>> 8 gives key 0x12 and << 56 >>> 56 keeps only 0x34.
      long remoteKey = remotePacked >>> 8;
      int remoteSalt = (int) (remotePacked << 56 >>> 56);
      long checkPacked = seed ^ 0x72e3449fb67cL;
      // Split the same way as the remote pair; this key and salt feed the acceptance check on the
      // handler.
      long checkKey = checkPacked >>> 8;
      int checkSalt = (int) (checkPacked << 56 >>> 56);
      long acceptKey = seed ^ 0x5fc3eb8ad46L;
      long ledgerKey = seed ^ 0x1c8c3a8aca96L;
      long installKey = seed ^ 0x674f3d96568cL;
      long notifyKey = seed ^ 0x309d9b15e491L;
      long expireKey = seed ^ 0x4772b633ae2bL;
      long providerKey = seed ^ 0xbfc72c44dbaL;
      long nodeKey = seed ^ 0x6925213e86dbL;
      long reportKey = seed ^ 0x4d585dd17eeL;
      long firstValueKey = seed ^ 0xfdd4fd51856L;
      long secondValueKey = seed ^ 0x7420363942f6L;
      long applyKey = seed ^ 0x608d82decdb2L;
      // Most branches below are only taken while the markers are absent.
      ControlMarker[] markers = MessageLedger.controlMarkers();
      // The owner's service gets false before anything else, on every path, even when no fault is
      // stored.
      Object outer = ReflectionBridge.field(3352859934993105458L, seed).get(this);
      Object service = ReflectionBridge.field(3221114487658992144L, seed).get(outer);
      call(service, ReflectionBridge.args(false), ReflectionBridge.method(3232800432427049973L, seed));
      // The fault may be null, in which case every instanceof test below is false and only the
      // fault == null branch further down reacts to it.
      BaseFault fault = (BaseFault) ((Ref) ReflectionBridge.field(3352834267398081237L, seed).get(this)).get();
      String updateMessage = null;

      boolean fallbackAllowed = ReflectionBridge.field(3352481744005216180L, seed).getBoolean(this);
      // With no markers the stored flag is not enough on its own: a refresh is tried only for a
      // TimeoutFault or RemoteFault, so a ServerFault or ProxyFault never reaches it.
      if (markers == null && fallbackAllowed) {
        fallbackAllowed = fault instanceof TimeoutFault || fault instanceof RemoteFault;
      }
      if (fallbackAllowed) {
        ApplicationInfoRecord refreshed = null;
        String refreshError = null;
        try {
          Object handler = ReflectionBridge.field(3352859934993105458L, seed).get(this);
          // The refresh call gets a value read from this task plus refreshKey and returns the
          // record, or throws.
          Object[] refreshArgs = ReflectionBridge.args(ReflectionBridge.field(3352429517533687686L, seed).get(this),
              refreshKey);
          refreshed = (ApplicationInfoRecord) call(handler, refreshArgs,
              ReflectionBridge.method(3219238912425600216L, seed));
        }
        catch (ReadableFault e) {
          // A ReadableFault gives its text through its own reflective accessor, while a
          // SilentException keeps only getMessage, and any other throwable leaves run through the
          // outer catch.
          refreshError = (String) call(e, ReflectionBridge.emptyArgs(),
              ReflectionBridge.method(3352620332314215878L, seed));
        }
        catch (SilentException e) {
          refreshError = e.getMessage();
        }
        ((Ref) ReflectionBridge.field(3352559131174637053L, seed).get(this)).set(refreshed);
        // Without markers only a failed refresh after a timeout builds a message here; a failed
        // refresh after a RemoteFault leaves the message null so the RemoteFault branch below
        // formats it from the fault itself.
        if (refreshed == null && (markers != null || fault instanceof TimeoutFault)) {
          updateMessage = (String) call(null, ReflectionBridge.args(fault, refreshError, formatKey),
              ReflectionBridge.method(3219486985712274437L, seed));
        }
      }

      // Without markers this is replaced by the stored record before it is used.
      Object licenseSource = updateMessage;
      if (markers == null) {
        // The chain runs only when no message exists yet, so a message built from a refresh error
        // is never overwritten.
        if (updateMessage == null) {
          // A TimeoutFault gets here when no refresh was tried or when it returned a record, and
          // its message is then formatted with a null detail instead of a refresh error.
          if (fault instanceof TimeoutFault) {
            updateMessage = (String) call(null, ReflectionBridge.args(fault, null, formatKey),
                ReflectionBridge.method(3219486985712274437L, seed));
          }
          else if (fault instanceof ServerFault) {
            // ServerFault and ProxyFault take a detail text from a bundle lookup keyed by
            // bundleKey and a table string, then format it like the timeout case, differing only
            // in the table entry they pass.
            Object detail = call(null, ReflectionBridge.args(bundleKey,
                    decodeString(-471327720 - -26238, 471327720 - (char) -8113, (int) seed), new Object[0]),
                ReflectionBridge.method(3187214351326291164L, seed));
            updateMessage = (String) call(null, ReflectionBridge.args(fault, detail, formatKey),
                ReflectionBridge.method(3219486985712274437L, seed));
          }
          else if (fault instanceof ProxyFault) {
            Object detail = call(null, ReflectionBridge.args(bundleKey,
                    decodeString(-471327720 - -26239, 471327720 - (char) -13718, (int) seed), new Object[0]),
                ReflectionBridge.method(3187214351326291164L, seed));
            updateMessage = (String) call(null, ReflectionBridge.args(fault, detail, formatKey),
                ReflectionBridge.method(3219486985712274437L, seed));
          }
          else if (fault instanceof RemoteFault) {
            // A RemoteFault builds its message from its own getMessage text and a detail read from
            // the fault with detailKey, passing the split remote key and salt instead of
            // formatKey.
            RemoteFault remote = (RemoteFault) fault;
            String message = remote.getMessage();
            Object detail = call(remote, ReflectionBridge.args(detailKey),
                ReflectionBridge.method(3219528377379839705L, seed));
            updateMessage = (String) call(null, ReflectionBridge.args(message, remoteKey, detail, (byte) remoteSalt),
                ReflectionBridge.method(3352164764419746499L, seed));
          }
        }
        // From here the record is the one held in the Ref: the refresh result when a refresh ran,
        // or whatever the holder already contained when none did.
        licenseSource = ((Ref) ReflectionBridge.field(3352559131174637053L, seed).get(this)).get();
      }
      ApplicationInfoRecord newLicense = (ApplicationInfoRecord) licenseSource;

      // The owner is read again here and later rather than cached, so each step sees the field's
      // current value.
      EventHandler handler = (EventHandler) ReflectionBridge.field(3352859934993105458L, seed).get(this);
      boolean accepted = true;
      if (markers == null) {
        // Without markers the owner decides acceptance; with markers, accepted stays true and no
        // check is made.
        accepted = (Boolean) call(handler, ReflectionBridge.args(checkKey, (byte) checkSalt),
            ReflectionBridge.method(3352128078792795932L, seed));
        if (accepted) {
          Object target = ReflectionBridge.field(3352859934993105458L, seed).get(this);
          // On acceptance the record, which may be null, goes to the owner with acceptKey, and the
          // handler is reread so the ledger below comes from the current field.
          call(target, ReflectionBridge.args(acceptKey, newLicense), ReflectionBridge.method(3241225372477969942L, seed));
          handler = (EventHandler) ReflectionBridge.field(3352859934993105458L, seed).get(this);
        }
      }

      // Both the notification step and the ledger report need acceptance; a rejected check skips
      // straight to the apply step at the end.
      if (accepted) {
        Object ledger = ReflectionBridge.field(3221260370859403601L, seed).get(handler);
        // The owner's ledger is told ledgerKey on every accepted path, before any notification is
        // posted or expired.
        call(ledger, ReflectionBridge.args(ledgerKey), ReflectionBridge.method(3240293732944699054L, seed));
        // The title is fetched once and reused both for posting a notification and for matching
        // old ones to expire.
        String title = (String) call(null, ReflectionBridge.args(bundleKey,
                decodeString(-471327720 - -26236, -471327720 - -28914, (int) seed), new Object[0]),
            ReflectionBridge.method(3187214351326291164L, seed));
        // The labelled block lets the install path and a provider that handles the report leave
        // early, skipping the ledger report at the end of the block.
        report:
        {
          // With a record and no markers, the record is installed with installKey, then either a
          // notification is posted or matching ones are expired.
          if (markers != null || newLicense != null) {
            if (markers == null) {
              Object target = ReflectionBridge.field(3352859934993105458L, seed).get(this);
              call(target, ReflectionBridge.args(newLicense, installKey),
                  ReflectionBridge.method(3218172970057036651L, seed));
            }
            NotificationType type = NotificationType.ERROR;
            // For example, a TimeoutFault whose refresh returned a record still carries a message,
            // so the record is installed and an ERROR notification shown, while a RemoteFault in
            // the same state installs without any notification.
            if (markers == null && updateMessage != null && !(fault instanceof RemoteFault)) {
              call(null, ReflectionBridge.args(title, updateMessage, notifyKey, type),
                  ReflectionBridge.method(3431147949725072677L, seed));
            }
            else if (fault == null) {
              // When no fault is stored, the predicate keeps only notifications of the same type
              // whose title matchesNotification accepts, so unrelated notifications are left
              // alone.
              call(null, ReflectionBridge.args(expireKey,
                      (Predicate<Notification>) notification -> matchesNotification(type, title, notification)),
                  ReflectionBridge.method(3421592221026047004L, seed));
            }
            // Without markers, reaching here means a record was installed, so the ledger report
            // below runs only for a null record or in the markers case.
            if (markers == null) {
              break report;
            }
          }

          EventHandler current = (EventHandler) ReflectionBridge.field(3352859934993105458L, seed).get(this);
          if (markers == null) {
            // If the owner's provider field holds a LicenseProvider, it is asked first with
            // providerKey, and a true answer ends the block with no ledger report.
            if (ReflectionBridge.field(3221311512140972646L, seed).get(current) instanceof LicenseProvider) {
              current = (EventHandler) ReflectionBridge.field(3352859934993105458L, seed).get(this);
              LicenseProvider provider = (LicenseProvider) ReflectionBridge.field(3221311512140972646L, seed).get(current);
              boolean handled = (Boolean) call(provider, ReflectionBridge.args(providerKey),
                  ReflectionBridge.method(3352333222152577130L, seed));
              if (handled) {
                break report;
              }
            }
            // After a false answer, or when the field holds some other value, the owner is reread
            // and the ledger report follows.
            current = (EventHandler) ReflectionBridge.field(3352859934993105458L, seed).get(this);
          }
          MessageLedger messageLedger = (MessageLedger) ReflectionBridge.field(3221260370859403601L, seed).get(current);
          Object providerOwner = ReflectionBridge.field(3352859934993105458L, seed).get(this);
          Object providerValue = ReflectionBridge.field(3221311512140972646L, seed).get(providerOwner);
          // The PlanNode comes from the provider value whatever its type, so this step does not
          // depend on the LicenseProvider test above.
          PlanNode node = (PlanNode) call(providerValue, ReflectionBridge.args(nodeKey),
              ReflectionBridge.method(3182431012972921684L, seed));
          // The ticket pairs title and message only when a message exists; with no message the
          // ledger gets null.
          TicketHandler ticket = updateMessage != null ? new TicketHandler<>(title, updateMessage) : null;
          call(messageLedger, ReflectionBridge.args(reportKey, application, node, ticket),
              ReflectionBridge.method(3210642657406246944L, seed));
        }
        // Without markers, run ends once the accepted path is done, so only a rejected check or
        // the markers case reaches the apply step.
        if (markers == null) {
          return;
        }
      }

      // A null record ends run here, so the apply step never calls into a missing record.
      if (newLicense == null) {
        return;
      }
      Object target = ReflectionBridge.field(3352859934993105458L, seed).get(this);
      Object first = call(newLicense, ReflectionBridge.args(firstValueKey),
          ReflectionBridge.method(3218958246119830462L, seed));
      Object second = call(newLicense, ReflectionBridge.args(secondValueKey),
          ReflectionBridge.method(3219192322853756605L, seed));
      // Two values read from the record go to the owner with applyKey between them, in the same
      // order runDelayed uses.
      call(target, ReflectionBridge.args(first, applyKey, second), ReflectionBridge.method(3217744724377848124L, seed));
    }
    catch (Throwable thrown) {
      // sneakyThrow throws the original throwable itself, so this throw is never reached and only
      // lets the catch end without a return value.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Applies a record stored earlier, using a seed from the caller for every key and lookup instead
   * of a fixed one.
   */
  @Override
  public void runDelayed(long seed) {
    try {
      long firstValueKey = seed ^ 0x7fbf99eecf92L;
      long secondValueKey = seed ^ 0x442e0029532L;
      long applyKey = seed ^ 0x10ef54e51a76L;
      Object outer = ReflectionBridge.field(-485350569912003082L, seed).get(this);
      Object service = ReflectionBridge.field(-326578121979689516L, seed).get(outer);
      // As in run, the service call with false comes before the stored record is read.
      call(service, ReflectionBridge.args(false), ReflectionBridge.method(-353173306755451855L, seed));
      ApplicationInfoRecord refreshed =
          (ApplicationInfoRecord) ((Ref) ReflectionBridge.field(-485581002302563783L, seed).get(this)).get();
      try {
        Object target = refreshed;
        // With a positive seed, a null record ends the method after the service call; otherwise a
        // field of this task becomes the target.
        if (seed > 0L) {
          if (target == null) {
            return;
          }
          target = ReflectionBridge.field(-485350569912003082L, seed).get(this);
        }
        Object first = call(refreshed, ReflectionBridge.args(firstValueKey),
            ReflectionBridge.method(-330881417872235398L, seed));
        Object second = call(refreshed, ReflectionBridge.args(secondValueKey),
            ReflectionBridge.method(-330822990136145543L, seed));
        call(target, ReflectionBridge.args(first, applyKey, second), ReflectionBridge.method(-332200234365608200L, seed));
      }
      catch (StateException t) {
        // unwrap returns the exception as is, so a StateException reaches the outer catch and is
        // rethrown unchanged like any other throwable.
        throw unwrap(t);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Serves as the expiry predicate: a type mismatch rejects at once, so the reflective title
   * comparison runs only for notifications of the same type.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long seed = 101207606892843L;
      if (type != notification.getType()) {
        return false;
      }
      return (Boolean) call(null, ReflectionBridge.args(title, notification.getTitle()),
          ReflectionBridge.method(1774352255005225840L, seed));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Reflective call that rethrows the invoked member's own exception.
  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    try {
      // A null target is used for static members, and the array is spread over the method's
      // parameters.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets run's catch clauses for ReadableFault and SilentException see the target's
      // own exception; access and argument errors from invoke propagate unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) behaves exactly like throw e.
   */
  private static Exception unwrap(Exception e) {
    return e;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the throwable is thrown as it is, checked or not,
    // without being wrapped, and this method never returns normally.
    throw (T) thrown;
  }

  /**
   * encodedStrings is filled once by the static initializer; decodedStrings is a cache of the same
   * size, filled per slot on first use by decodeString.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString.
  static {
    // Three slots, matching the size of the decodedStrings cache created when decoding finishes.
    String[] strings = new String[3];
    int index = 0;
    String source = "";
    int length = ""
                               .length();
    // The first chunk is shift chars long, and each later chunk's length is the char that follows
    // the previous chunk, with reading resuming just after that char.
    char shift = 'P';
    int pos = -1;
    outer:
    while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + shift).toCharArray();
      int chunkLength = chars.length;
      int k = 0;
      int n = chunkLength;
      char[] buffer = chars;
      int key = 9;
      int flag;
      // flag picks the next step: 0 decodes one char and 1 checks whether the chunk is finished.
      if (chunkLength <= 1) {
        flag = 0;
      }
      else {
        flag = 1;
      }
      while (true) {
        if (flag == 0) {
          int currentKey = key;
          char[] view = buffer;
          int readIndex = k;
          while (true) {
            char[] target = view;
            int writeIndex = readIndex;
            int appliedKey = currentKey;
            char ch = view[readIndex];
            int mask;
            // The mask depends on the position modulo 7, so positions 0 and 7 share a mask; at
            // position 2 the char is XORed with 9 ^ 102, which is 111.
            switch (k % 7) {
              case 0:
                mask = 103;
                break;
              case 1:
                mask = 58;
                break;
              case 2:
                mask = 102;
                break;
              case 3:
                mask = 105;
                break;
              case 4:
                mask = 19;
                break;
              case 5:
                mask = 66;
                break;
              default:
                mask = 53;
                break;
            }
            target[writeIndex] = (char) (ch ^ (appliedKey ^ mask));
            k++;
            // key is fixed at 9 and never changes, so this break fires after each char and control
            // goes back to the completeness check.
            if (key != 0) {
              break;
            }
            currentKey = key;
            view = buffer;
            readIndex = key;
          }
          flag = 1;
          continue;
        }
        int limit = n;
        char[] alias = buffer;
        int keyCopy = key;
        n = limit;
        // Once k reaches the chunk length, the decoded chunk is interned and stored in the next
        // slot.
        if (limit <= k) {
          String decoded = new String(buffer).intern();
          int count = n;
          strings[index++] = decoded;
          // If more source remains, the next length is read and the outer loop restarts; otherwise
          // both arrays are assigned, the only place the initializer sets the final fields.
          if ((pos += shift) < length) {
            shift = source.charAt(pos);
            break;
          }
          encodedStrings = strings;
          decodedStrings = new String[3];
          break outer;
        }
        flag = 0;
      }
    }
  }

  /**
   * Returns the cached text for a slot derived from index and seedB, decoding it on first request,
   * with seedA ^ seedB and the entry's first char giving the starting keys.
   */
  private static String decodeString(int index, int seedA, int seedB) {
    // Keeping only the low 16 bits of the XOR makes the slot non-negative even when the arguments
    // are negative.
    int slot = (index ^ seedB ^ 0xffffafc9) & 0xffff;
    // A slot is decoded only while its cache entry is null; later calls return the cached string
    // directly.
    if (decodedStrings[slot] == null) {
      char[] cs = encodedStrings[slot].toCharArray();
      int keyBase;
      // The low byte of the first char selects a base from a table with one entry for each value
      // from 0 to 255.
      switch (cs[0] & 0xff) {
        case 0:
          keyBase = 231;
          break;
        case 1:
          keyBase = 50;
          break;
        case 2:
          keyBase = 75;
          break;
        case 3:
          keyBase = 4;
          break;
        case 4:
          keyBase = 56;
          break;
        case 5:
          keyBase = 10;
          break;
        case 6:
          keyBase = 109;
          break;
        case 7:
          keyBase = 236;
          break;
        case 8:
          keyBase = 121;
          break;
        case 9:
          keyBase = 125;
          break;
        case 10:
          keyBase = 126;
          break;
        case 11:
          keyBase = 95;
          break;
        case 12:
          keyBase = 21;
          break;
        case 13:
          keyBase = 226;
          break;
        case 14:
          keyBase = 160;
          break;
        case 15:
          keyBase = 133;
          break;
        case 16:
          keyBase = 26;
          break;
        case 17:
          keyBase = 122;
          break;
        case 18:
          keyBase = 196;
          break;
        case 19:
          keyBase = 38;
          break;
        case 20:
          keyBase = 205;
          break;
        case 21:
          keyBase = 25;
          break;
        case 22:
          keyBase = 28;
          break;
        case 23:
          keyBase = 62;
          break;
        case 24:
          keyBase = 163;
          break;
        case 25:
          keyBase = 124;
          break;
        case 26:
          keyBase = 212;
          break;
        case 27:
          keyBase = 33;
          break;
        case 28:
          keyBase = 232;
          break;
        case 29:
          keyBase = 117;
          break;
        case 30:
          keyBase = 162;
          break;
        case 31:
          keyBase = 219;
          break;
        case 32:
          keyBase = 39;
          break;
        case 33:
          keyBase = 93;
          break;
        case 34:
          keyBase = 239;
          break;
        case 35:
          keyBase = 190;
          break;
        case 36:
          keyBase = 108;
          break;
        case 37:
          keyBase = 149;
          break;
        case 38:
          keyBase = 243;
          break;
        case 39:
          keyBase = 100;
          break;
        case 40:
          keyBase = 34;
          break;
        case 41:
          keyBase = 105;
          break;
        case 42:
          keyBase = 92;
          break;
        case 43:
          keyBase = 97;
          break;
        case 44:
          keyBase = 104;
          break;
        case 45:
          keyBase = 237;
          break;
        case 46:
          keyBase = 154;
          break;
        case 47:
          keyBase = 233;
          break;
        case 48:
          keyBase = 247;
          break;
        case 49:
          keyBase = 1;
          break;
        case 50:
          keyBase = 118;
          break;
        case 51:
          keyBase = 51;
          break;
        case 52:
          keyBase = 254;
          break;
        case 53:
          keyBase = 194;
          break;
        case 54:
          keyBase = 88;
          break;
        case 55:
          keyBase = 18;
          break;
        case 56:
          keyBase = 19;
          break;
        case 57:
          keyBase = 40;
          break;
        case 58:
          keyBase = 5;
          break;
        case 59:
          keyBase = 192;
          break;
        case 60:
          keyBase = 71;
          break;
        case 61:
          keyBase = 129;
          break;
        case 62:
          keyBase = 46;
          break;
        case 63:
          keyBase = 66;
          break;
        case 64:
          keyBase = 85;
          break;
        case 65:
          keyBase = 2;
          break;
        case 66:
          keyBase = 164;
          break;
        case 67:
          keyBase = 155;
          break;
        case 68:
          keyBase = 132;
          break;
        case 69:
          keyBase = 32;
          break;
        case 70:
          keyBase = 168;
          break;
        case 71:
          keyBase = 184;
          break;
        case 72:
          keyBase = 90;
          break;
        case 73:
          keyBase = 159;
          break;
        case 74:
          keyBase = 142;
          break;
        case 75:
          keyBase = 143;
          break;
        case 76:
          keyBase = 199;
          break;
        case 77:
          keyBase = 7;
          break;
        case 78:
          keyBase = 127;
          break;
        case 79:
          keyBase = 179;
          break;
        case 80:
          keyBase = 223;
          break;
        case 81:
          keyBase = 137;
          break;
        case 82:
          keyBase = 234;
          break;
        case 83:
          keyBase = 203;
          break;
        case 84:
          keyBase = 106;
          break;
        case 85:
          keyBase = 96;
          break;
        case 86:
          keyBase = 73;
          break;
        case 87:
          keyBase = 24;
          break;
        case 88:
          keyBase = 166;
          break;
        case 89:
          keyBase = 47;
          break;
        case 90:
          keyBase = 53;
          break;
        case 91:
          keyBase = 37;
          break;
        case 92:
          keyBase = 147;
          break;
        case 93:
          keyBase = 200;
          break;
        case 94:
          keyBase = 72;
          break;
        case 95:
          keyBase = 187;
          break;
        case 96:
          keyBase = 27;
          break;
        case 97:
          keyBase = 116;
          break;
        case 98:
          keyBase = 110;
          break;
        case 99:
          keyBase = 81;
          break;
        case 100:
          keyBase = 49;
          break;
        case 101:
          keyBase = 230;
          break;
        case 102:
          keyBase = 22;
          break;
        case 103:
          keyBase = 156;
          break;
        case 104:
          keyBase = 238;
          break;
        case 105:
          keyBase = 131;
          break;
        case 106:
          keyBase = 151;
          break;
        case 107:
          keyBase = 111;
          break;
        case 108:
          keyBase = 180;
          break;
        case 109:
          keyBase = 82;
          break;
        case 110:
          keyBase = 64;
          break;
        case 111:
          keyBase = 102;
          break;
        case 112:
          keyBase = 115;
          break;
        case 113:
          keyBase = 176;
          break;
        case 114:
          keyBase = 16;
          break;
        case 115:
          keyBase = 59;
          break;
        case 116:
          keyBase = 140;
          break;
        case 117:
          keyBase = 136;
          break;
        case 118:
          keyBase = 248;
          break;
        case 119:
          keyBase = 78;
          break;
        case 120:
          keyBase = 145;
          break;
        case 121:
          keyBase = 220;
          break;
        case 122:
          keyBase = 177;
          break;
        case 123:
          keyBase = 139;
          break;
        case 124:
          keyBase = 206;
          break;
        case 125:
          keyBase = 8;
          break;
        case 126:
          keyBase = 253;
          break;
        case 127:
          keyBase = 171;
          break;
        case 128:
          keyBase = 20;
          break;
        case 129:
          keyBase = 68;
          break;
        case 130:
          keyBase = 89;
          break;
        case 131:
          keyBase = 30;
          break;
        case 132:
          keyBase = 135;
          break;
        case 133:
          keyBase = 60;
          break;
        case 134:
          keyBase = 202;
          break;
        case 135:
          keyBase = 83;
          break;
        case 136:
          keyBase = 44;
          break;
        case 137:
          keyBase = 6;
          break;
        case 138:
          keyBase = 31;
          break;
        case 139:
          keyBase = 29;
          break;
        case 140:
          keyBase = 165;
          break;
        case 141:
          keyBase = 69;
          break;
        case 142:
          keyBase = 91;
          break;
        case 143:
          keyBase = 130;
          break;
        case 144:
          keyBase = 61;
          break;
        case 145:
          keyBase = 191;
          break;
        case 146:
          keyBase = 240;
          break;
        case 147:
          keyBase = 210;
          break;
        case 148:
          keyBase = 55;
          break;
        case 149:
          keyBase = 35;
          break;
        case 150:
          keyBase = 225;
          break;
        case 151:
          keyBase = 128;
          break;
        case 152:
          keyBase = 215;
          break;
        case 153:
          keyBase = 251;
          break;
        case 154:
          keyBase = 188;
          break;
        case 155:
          keyBase = 209;
          break;
        case 156:
          keyBase = 189;
          break;
        case 157:
          keyBase = 87;
          break;
        case 158:
          keyBase = 80;
          break;
        case 159:
          keyBase = 54;
          break;
        case 160:
          keyBase = 207;
          break;
        case 161:
          keyBase = 11;
          break;
        case 162:
          keyBase = 211;
          break;
        case 163:
          keyBase = 84;
          break;
        case 164:
          keyBase = 123;
          break;
        case 165:
          keyBase = 94;
          break;
        case 166:
          keyBase = 14;
          break;
        case 167:
          keyBase = 195;
          break;
        case 168:
          keyBase = 173;
          break;
        case 169:
          keyBase = 185;
          break;
        case 170:
          keyBase = 244;
          break;
        case 171:
          keyBase = 12;
          break;
        case 172:
          keyBase = 101;
          break;
        case 173:
          keyBase = 216;
          break;
        case 174:
          keyBase = 218;
          break;
        case 175:
          keyBase = 67;
          break;
        case 176:
          keyBase = 48;
          break;
        case 177:
          keyBase = 204;
          break;
        case 178:
          keyBase = 138;
          break;
        case 179:
          keyBase = 150;
          break;
        case 180:
          keyBase = 63;
          break;
        case 181:
          keyBase = 144;
          break;
        case 182:
          keyBase = 0;
          break;
        case 183:
          keyBase = 74;
          break;
        case 184:
          keyBase = 52;
          break;
        case 185:
          keyBase = 119;
          break;
        case 186:
          keyBase = 157;
          break;
        case 187:
          keyBase = 161;
          break;
        case 188:
          keyBase = 182;
          break;
        case 189:
          keyBase = 222;
          break;
        case 190:
          keyBase = 197;
          break;
        case 191:
          keyBase = 134;
          break;
        case 192:
          keyBase = 76;
          break;
        case 193:
          keyBase = 172;
          break;
        case 194:
          keyBase = 224;
          break;
        case 195:
          keyBase = 23;
          break;
        case 196:
          keyBase = 13;
          break;
        case 197:
          keyBase = 42;
          break;
        case 198:
          keyBase = 120;
          break;
        case 199:
          keyBase = 178;
          break;
        case 200:
          keyBase = 107;
          break;
        case 201:
          keyBase = 79;
          break;
        case 202:
          keyBase = 58;
          break;
        case 203:
          keyBase = 103;
          break;
        case 204:
          keyBase = 228;
          break;
        case 205:
          keyBase = 246;
          break;
        case 206:
          keyBase = 98;
          break;
        case 207:
          keyBase = 213;
          break;
        case 208:
          keyBase = 227;
          break;
        case 209:
          keyBase = 70;
          break;
        case 210:
          keyBase = 9;
          break;
        case 211:
          keyBase = 45;
          break;
        case 212:
          keyBase = 214;
          break;
        case 213:
          keyBase = 198;
          break;
        case 214:
          keyBase = 3;
          break;
        case 215:
          keyBase = 169;
          break;
        case 216:
          keyBase = 41;
          break;
        case 217:
          keyBase = 250;
          break;
        case 218:
          keyBase = 221;
          break;
        case 219:
          keyBase = 174;
          break;
        case 220:
          keyBase = 148;
          break;
        case 221:
          keyBase = 57;
          break;
        case 222:
          keyBase = 245;
          break;
        case 223:
          keyBase = 77;
          break;
        case 224:
          keyBase = 15;
          break;
        case 225:
          keyBase = 36;
          break;
        case 226:
          keyBase = 99;
          break;
        case 227:
          keyBase = 86;
          break;
        case 228:
          keyBase = 170;
          break;
        case 229:
          keyBase = 65;
          break;
        case 230:
          keyBase = 141;
          break;
        case 231:
          keyBase = 167;
          break;
        case 232:
          keyBase = 183;
          break;
        case 233:
          keyBase = 241;
          break;
        case 234:
          keyBase = 112;
          break;
        case 235:
          keyBase = 153;
          break;
        case 236:
          keyBase = 17;
          break;
        case 237:
          keyBase = 229;
          break;
        case 238:
          keyBase = 43;
          break;
        case 239:
          keyBase = 181;
          break;
        case 240:
          keyBase = 208;
          break;
        case 241:
          keyBase = 146;
          break;
        case 242:
          keyBase = 201;
          break;
        case 243:
          keyBase = 235;
          break;
        case 244:
          keyBase = 158;
          break;
        case 245:
          keyBase = 113;
          break;
        case 246:
          keyBase = 242;
          break;
        case 247:
          keyBase = 255;
          break;
        case 248:
          keyBase = 186;
          break;
        case 249:
          keyBase = 175;
          break;
        case 250:
          keyBase = 217;
          break;
        case 251:
          keyBase = 193;
          break;
        case 252:
          keyBase = 114;
          break;
        case 253:
          keyBase = 252;
          break;
        case 254:
          keyBase = 152;
          break;
        default:
          keyBase = 249;
          break;
      }
      int base = keyBase;
      int mixed;
      // Both starting keys come from seedA ^ seedB, the low byte and the second byte each minus
      // base and wrapped into 0..255; a low byte of 5 with base 20 gives -15, which becomes 241.
      int lowKey = ((mixed = seedA ^ seedB) & 0xff) - base;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 0xffff) >>> 8) - base;
      if (highKey < 0) {
        highKey += 256;
      }
      // Even positions use lowKey and odd positions highKey, so each output char depends on every
      // earlier char at the same parity.
      for (int i = 0; i < cs.length; i++) {
        int parity = i % 2;
        int at = i;
        char c = cs[at];
        if (parity == 0) {
          cs[at] = (char) (c ^ lowKey);
          // The key is rotated right by 3 within eight bits and then XORed with the char just
          // decoded: a key of 16 gives 16 >>> 3 = 2, and 16 << 5 = 512 has no bits left after &
          // 0xff.
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ cs[i]) & 0xff;
        }
        else {
          cs[at] = (char) (c ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ cs[i]) & 0xff;
        }
      }
      // Interning and caching mean repeated calls for a slot return the same String instance.
      decodedStrings[slot] = new String(cs).intern();
    }
    return decodedStrings[slot];
  }
}
