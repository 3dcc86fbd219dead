/*
 * Acts as a survey controller for a remote-control flow. It builds a RemoteSessionHandler through
 * a RemoteFactory, publishes link, flag and result properties on itself, and refreshes its items
 * by sending a request whose callback writes back a result or an error. Nearly every member access
 * goes through ReflectionBridge, which finds a Method or field from a long constant and a key; an
 * InvocationTargetException is unwrapped so callers see the underlying exception. Every throwable
 * then leaves through rethrow as an undeclared exception. Text arguments come from decrypt, which
 * reads the string table that the static initializer fills once.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.icons.AllIcons;
import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.async.Participant;
import com.intellij.ide.client.ComponentSource;
import com.intellij.ide.client.ConsentSettings;
import com.intellij.ide.client.RemoteFactory;
import com.intellij.ide.client.RemoteItem;
import com.intellij.ide.client.RemoteSessionHandler;
import com.intellij.ide.consent.ConsentContext;
import com.intellij.session.data.Descriptor;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class RemoteControlAction extends AbstractSurveyController implements RemoteControlled {
  /**
   * Assigned once in the constructor from its argument and kept for the object's lifetime.
   */
  private final @NotNull Executor executor;

  /**
   * Holds the handler that the factory returns from the reflective create call. It is assigned
   * before the init method runs, so it is set by the time that method executes.
   */
  private final @NotNull RemoteSessionHandler delegate;

  /**
   * Stores the raw Consumer passed to the constructor as-is; the parameter is untyped, so nothing
   * checks that the consumer really accepts Boolean values.
   */
  private final @NotNull Consumer<Boolean> resultHandler;

  /**
   * Holds the 16 masked entries built by the static initializer; decrypt indexes it by slot and
   * never writes to it.
   */
  private static final String[] encryptedStrings;

  /**
   * Caches decoded entries and runs parallel to encryptedStrings; a slot stays null until decrypt
   * first decodes it, and then holds an interned string.
   */
  private static final String[] decryptedStrings;

  // Splits the packed data into chunks and unmasks each chunk into the encrypted string table.
  static {
    // The table has room for exactly 16 entries; index counts the entries written, so a
    // seventeenth record would throw ArrayIndexOutOfBoundsException.
    String[] table = new String[16];
    int index = 0;
    String data = "";
    // dataLength bounds the walk over the current data block; each record is a length character
    // followed by that many payload characters.
    int dataLength = ""
      .length();
    // The first chunk length comes from a char used as a number, so the first record's length is
    // the code of that character rather than a digit value.
    char chunkLength = '2';
    // Starts at -1 so the pre-increment on the next lines lands on index 0. After a record,
    // position moves past its payload, and the character found there becomes the next chunk
    // length.
    int position = -1;
    chunks: while (true) {
      // The seed is XORed into every character of a chunk together with the per-position mask; the
      // first data block uses this seed and the second uses 79.
      int seed = 41;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // A mode of -1 marks the first data block. When that block runs out, the loop switches to
      // the second block with mode 0, which is the only mode that finishes the table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int checkEnd;
        // For a chunk of two or more characters the loop first checks for the end, then unmasks
        // one character. For a single-character chunk it unmasks first. In both cases each
        // character is XORed exactly once before the chunk is stored.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSeed = seedCopy;
            limit = savedLimit;
            // Reached once charIndex has passed every character of the chunk; the unmasked buffer
            // becomes an interned string.
            if (savedLimit <= charIndex) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              // In mode 0 a stored record either reads the next length and keeps going or, at the
              // end of the data, publishes the table and leaves the initializer. In any other mode
              // the end of the data switches to the second block, with a chunk length of 24 and
              // position reset to -1.
              switch (currentMode) {
                case 0:
                  table[index++] = decoded;
                  // When more data remains in mode 0, this break leaves only the switch; control
                  // then falls through to the seed and chunk setup below, which reads the next
                  // record with seed 79.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // Both static arrays are assigned only here, after all records are stored, so
                  // decrypt never sees a half-filled table.
                  encryptedStrings = table;
                  decryptedStrings = new String[16];
                  break chunks;
                default:
                  table[index++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              // This is the shared setup for the next chunk in the second block. The break that
              // follows returns to the mode loop with the new chunk, so the per-chunk state is
              // rebuilt from it.
              seed = 79;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorSeed = seedCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int seedValue = xorSeed;
            char original = target[targetIndex];
            int mask;
            // The mask repeats every seven characters and is XORed with the seed. For example,
            // with seed 41 the character at index 8 uses mask 47 (8 % 7 is 1), so it is XORed with
            // 41 ^ 47 = 6.
            switch (charIndex % 7) {
              case 0:
                mask = 76;
                break;
              case 1:
                mask = 47;
                break;
              case 2:
                mask = 112;
                break;
              case 3:
                mask = 44;
                break;
              case 4:
                mask = 12;
                break;
              case 5:
                mask = 97;
                break;
              default:
                mask = 118;
                break;
            }
            targetChars[slot] = (char) (original ^ (seedValue ^ mask));
            charIndex++;
            // Both seeds are nonzero, so this inner loop always exits after one character and
            // hands control back to the end check.
            if (seedCopy != 0) {
              checkEnd = 1;
              break;
            }
            xorSeed = seedCopy;
            target = buffer;
            targetIndex = seedCopy;
          }
        }
      }
    }
  }

  RemoteControlAction(
    @NotNull AbstractNode control,
    @NotNull Participant member,
    @NotNull ConsentSettings settings,
    @NotNull long keyHigh,
    @NotNull ConsentContext context,
    @NotNull byte keyLow,
    @NotNull Executor executor,
    @NotNull RemoteFactory factory,
    @NotNull Consumer result,
    @NotNull ComponentSource source
  ) {
    // The key is rebuilt from keyHigh shifted left by 8 plus the unsigned value of keyLow; the
    // shift pair zero-extends the byte, so keyLow = -1 adds 0xFF rather than sign bits. The
    // superclass receives that key XORed with a constant. Because super must come first, the next
    // line computes the same key again.
    super((keyHigh << 8 | (long) keyLow << 56 >>> 56) ^ 0x5d33832f9a77L, control, member, settings, context, source);
    long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;
    // Each reflective call gets its own key, derived by XOR from the shared one; the factory call
    // uses delegateKey and the init call uses initKey.
    long delegateKey = key ^ 0x67d3ed50b8cL;
    long initKey = key ^ 0x60223e604deeL;
    try {
      this.executor = executor;
      // The factory method receives the context, delegateKey, the settings and the member, in that
      // order; its result is cast to RemoteSessionHandler, so a different return type fails here
      // with ClassCastException.
      Object[] delegateArgs = ReflectionBridge.args(context, delegateKey, settings, member);
      Method createMethod = ReflectionBridge.method(-6748396576569176952L, key);
      RemoteSessionHandler handler;
      try {
        handler = (RemoteSessionHandler) createMethod.invoke(factory, delegateArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException exposes the factory's own exception to the
        // outer catch, instead of the reflection wrapper.
        throw e.getTargetException();
      }
      this.delegate = handler;
      this.resultHandler = result;
      // The init method is invoked on this only after executor, delegate and resultHandler are all
      // assigned. Moving the call earlier would run it while those final fields are still unset.
      Object[] initArgs = ReflectionBridge.args(initKey);
      Method initMethod = ReflectionBridge.method(-6647187114582102647L, key);
      try {
        initMethod.invoke(this, initArgs);
        // The early return skips the outer catch on success; any failure, checked or not, reaches
        // that catch.
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Every throwable, including checked ones, leaves through rethrow unchanged. The throw
      // keyword is there because the compiler must see that final fields need not be assigned on
      // this path.
      throw rethrow(thrown);
    }
  }

  /**
   * Derives five keys, one for each kind of reflective call. The method then stores a help link
   * and a false flag, builds a primary link from the item's primary URL and clears a second link
   * property. Depending on the visibility outcome, it either returns or enables a flag and fills
   * that second property with a link to the item's secondary URL.
   */
  private void showHelpLink(long key) {
    try {
      long formatKey = key ^ 0x3c07c6b0b9d9L;
      long linkKey = key ^ 0x382a998e3914L;
      long putKey = key ^ 0x1486f5b38fc6L;
      long itemKey = key ^ 0x3dd4a6474bbcL;
      long visibleKey = key ^ 0x15a1745f0e19L;
      // The flags array is captured once here and read again only at the visibility decision,
      // where a non-null array with a positive key skips the visibility query.
      int[] flags = ControlFlags.current();
      Object helpProperty = ReflectionBridge.field(-1287092814885805968L, key).get(null);
      // For decrypt, the first argument selects the table slot and the second and third are XORed
      // into the decoding key; the trailing empty Object array is the format arguments for the
      // text lookup.
      Object[] helpTextArgs = ReflectionBridge.args(formatKey,
        decrypt(221901510 + (char) -31835, 221901510 + 5251, (int) key), new Object[0]);
      Method helpTextMethod = ReflectionBridge.method(-1396085007712885689L, key);
      String helpText;
      try {
        helpText = (String) helpTextMethod.invoke(null, helpTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each RemoteLink takes linkKey, its display text, the external-link arrow icon and a target
      // string. The help link's target comes from decrypt, while the others use the item's URLs.
      Object[] helpLinkArgs = ReflectionBridge.args(putKey, helpProperty,
        new RemoteLink(linkKey, helpText, AllIcons.Ide.External_link_arrow,
          decrypt(221901510 + (char) -31836, 221901510 + 14300, (int) key)));
      Method helpPutMethod = ReflectionBridge.method(-1156179083186586959L, key);
      try {
        helpPutMethod.invoke(this, helpLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This put stores false under a second static property, immediately after the help link is
      // stored, before any item data is read.
      Object[] hideArgs = ReflectionBridge.args(putKey,
        ReflectionBridge.field(-1287014308175941251L, key).get(null), Boolean.valueOf(false));
      Method hideMethod = ReflectionBridge.method(-1156179083186586959L, key);
      try {
        hideMethod.invoke(this, hideArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int[] flagsCopy = flags;
      // The item source is read from an instance field on every use, so the primary and secondary
      // paths each fetch the item afresh rather than sharing one reference.
      Object itemSource = ReflectionBridge.field(-1174153606787120933L, key).get(this);
      Object[] itemArgs = ReflectionBridge.args(itemKey);
      Method itemMethod = ReflectionBridge.method(-1286968882584963357L, key);
      Object item;
      try {
        item = itemMethod.invoke(itemSource, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionBridge.args(item);
      Method wrapMethod = ReflectionBridge.method(-1183564496852195271L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The wrapped item is mapped through RemoteItem::getPrimaryUrl, and the orElse-style call
      // then substitutes its fallback argument when no URL is present, so primaryUrl is never
      // taken from a missing item.
      Object[] mapArgs = ReflectionBridge.args((Function<RemoteItem, String>) RemoteItem::getPrimaryUrl);
      Method mapMethod = ReflectionBridge.method(-1183518616466751372L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionBridge.args("");
      Method orElseMethod = ReflectionBridge.method(-1236259281852162261L, key);
      Object primaryValue;
      try {
        primaryValue = orElseMethod.invoke(mapped, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryUrl = (String) primaryValue;
      secondary: {
        IllegalArgumentException failure;
        try {
          // The primary link and the two updates that follow sit inside the labeled block, so an
          // IllegalArgumentException here is caught and rethrown through passThrough rather than
          // leaving directly.
          Object primaryProperty = ReflectionBridge.field(-1284602121810398719L, key).get(null);
          Object[] primaryTextArgs = ReflectionBridge.args(formatKey,
            decrypt(221901510 + (char) -31837, -221901510 - 10399, (int) key), new Object[0]);
          Method primaryTextMethod = ReflectionBridge.method(-1396085007712885689L, key);
          String primaryText;
          try {
            primaryText = (String) primaryTextMethod.invoke(null, primaryTextArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] primaryLinkArgs = ReflectionBridge.args(putKey, primaryProperty,
            new RemoteLink(linkKey, primaryText, AllIcons.Ide.External_link_arrow, primaryUrl));
          Method primaryPutMethod = ReflectionBridge.method(-1156179083186586959L, key);
          try {
            primaryPutMethod.invoke(this, primaryLinkArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Sets false on the property that the enable step later sets to true. If the method
          // returns at the visibility check, it stays false.
          Object[] disableArgs = ReflectionBridge.args(putKey,
            ReflectionBridge.field(-1284533449612743355L, key).get(null),
            Boolean.valueOf(false));
          Method disableMethod = ReflectionBridge.method(-1156179083186586959L, key);
          try {
            disableMethod.invoke(this, disableArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // Clears to null the same property that later receives the secondary link. If the method
          // returns early, that property is left null rather than holding an old link.
          Object[] clearArgs = ReflectionBridge.args(putKey,
            ReflectionBridge.field(-1284452576035319799L, key).get(null), null);
          Method clearMethod = ReflectionBridge.method(-1156179083186586959L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object visible = flagsCopy;
          InvocationTargetException invocationFailure;
          // With a positive key and non-null flags, the code breaks straight to the secondary link
          // without setting the enable flag. With a positive key and null flags, the static
          // visibility method decides.
          if (key > 0L) {
            if (visible != null) {
              break secondary;
            }
            Object[] visibleArgs = ReflectionBridge.args(visibleKey);
            Method visibleMethod = ReflectionBridge.method(-1185213976764259045L, key);
            try {
              visible = visibleMethod.invoke(null, visibleArgs);
            } catch (InvocationTargetException caught) {
              invocationFailure = caught;
              throw invocationFailure.getTargetException();
            }
          }
          boolean isVisible;
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            // The visibility result must be a Boolean; unboxing a null result would throw
            // NullPointerException, which then leaves through the outer rethrow.
            isVisible = (Boolean) visible;
          } catch (InvocationTargetException caught) {
            invocationFailure = caught;
            throw invocationFailure.getTargetException();
          }
          // A false result ends the method here: the enable flag stays false and the secondary
          // link property stays cleared.
          if (!isVisible) {
            return;
          }
        } catch (IllegalArgumentException caught) {
          // passThrough returns its argument, so both throws rethrow the same
          // IllegalArgumentException instance; it ends in the outer catch and leaves through
          // rethrow.
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException again) {
            failure = again;
            throw passThrough(failure);
          }
        }
        // Reached only when visibility is true. It sets the flag that was disabled earlier to
        // true, then breaks to the secondary link.
        try {
          Object[] enableArgs = ReflectionBridge.args(putKey,
            ReflectionBridge.field(-1284533449612743355L, key).get(null),
            Boolean.valueOf(true));
          Method enableMethod = ReflectionBridge.method(-1156179083186586959L, key);
          try {
            enableMethod.invoke(this, enableArgs);
            break secondary;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        // Reached only after the enable step caught an IllegalArgumentException; the same
        // exception is rethrown.
        throw passThrough(failure);
      }
      // Writes the property cleared earlier. Its link text is fetched with the same format key,
      // and its target comes from RemoteItem::getSecondaryUrl with the same fallback pattern as
      // the primary URL.
      Object secondaryProperty = ReflectionBridge.field(-1284452576035319799L, key).get(null);
      Object[] secondaryTextArgs = ReflectionBridge.args(formatKey,
        decrypt(221901510 + (char) -31838, -221901510 - 20617, (int) key), new Object[0]);
      Method secondaryTextMethod = ReflectionBridge.method(-1396085007712885689L, key);
      String secondaryText;
      try {
        secondaryText = (String) secondaryTextMethod.invoke(null, secondaryTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object secondaryItemSource = ReflectionBridge.field(-1174153606787120933L, key).get(this);
      Object[] secondaryItemArgs = ReflectionBridge.args(itemKey);
      Method secondaryItemMethod = ReflectionBridge.method(-1286968882584963357L, key);
      Object secondaryItem;
      try {
        secondaryItem = secondaryItemMethod.invoke(secondaryItemSource, secondaryItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryWrapArgs = ReflectionBridge.args(secondaryItem);
      Method secondaryWrapMethod = ReflectionBridge.method(-1183564496852195271L, key);
      Object secondaryWrapped;
      try {
        secondaryWrapped = secondaryWrapMethod.invoke(null, secondaryWrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryMapArgs = ReflectionBridge.args((Function<RemoteItem, String>) RemoteItem::getSecondaryUrl);
      Method secondaryMapMethod = ReflectionBridge.method(-1183518616466751372L, key);
      Object secondaryMapped;
      try {
        secondaryMapped = secondaryMapMethod.invoke(secondaryWrapped, secondaryMapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryOrElseArgs = ReflectionBridge.args("");
      Method secondaryOrElseMethod = ReflectionBridge.method(-1236259281852162261L, key);
      Object secondaryValue;
      try {
        secondaryValue = secondaryOrElseMethod.invoke(secondaryMapped, secondaryOrElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The secondary link reuses linkKey and the icon captured above; only the text and the URL
      // differ from the primary link.
      Object[] secondaryLinkArgs = ReflectionBridge.args(putKey, secondaryProperty,
        new RemoteLink(linkKey, secondaryText, icon, (String) secondaryValue));
      Method secondaryPutMethod = ReflectionBridge.method(-1156179083186586959L, key);
      try {
        secondaryPutMethod.invoke(this, secondaryLinkArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void refreshItems() {
    try {
      // The key here is a fixed constant, not a caller argument, so the derived flag, property and
      // request keys are the same on every call.
      long key = 80069597132969L;
      long flagKey = key ^ 0x1a51658b27b2L;
      long propertyKey = key ^ 0x56b8a0929aabL;
      long requestKey = key ^ 0x13120811130eL;
      List list;
      // The load block picks the item list. When the first flag check returns true, a static
      // method builds the list from a decrypted argument. Otherwise a no-argument static method
      // supplies it.
      load: {
        try {
          Object[] enabledArgs = ReflectionBridge.args(ReflectionBridge.field(-338093845177506800L,
            key).get(null), flagKey);
          Method enabledMethod = ReflectionBridge.method(-367534365482915029L, key);
          Object enabled;
          try {
            enabled = enabledMethod.invoke(this, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The flag check's result is unboxed. A null result would throw NullPointerException,
          // and a non-Boolean would throw ClassCastException.
          if ((Boolean) enabled) {
            Object[] listArgs = ReflectionBridge.args(decrypt(1478207460 - 17634,
              1478207460 - (char) -23642, (int) key));
            Method listMethod = ReflectionBridge.method(-365644353792465643L, key);
            try {
              list = (List) listMethod.invoke(null, listArgs);
              break load;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // Reached only when the first flag check was false, because the true branch leaves the
        // block with break load.
        Object[] emptyArgs = ReflectionBridge.noArgs();
        Method emptyMethod = ReflectionBridge.method(-501573031297653750L, key);
        try {
          list = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List items = list;
      // The view is read from an instance field, and the result of a second flag check, against a
      // different static property, is applied to it.
      Object view = ReflectionBridge.field(-341800486964192714L, key).get(this);
      Object[] flagArgs = ReflectionBridge.args(ReflectionBridge.field(-341946344755644376L, key)
        .get(null), flagKey);
      Method flagMethod = ReflectionBridge.method(-367534365482915029L, key);
      Object flag;
      try {
        flag = flagMethod.invoke(this, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionBridge.args((Boolean) flag);
      Method applyMethod = ReflectionBridge.method(-442077899350274590L, key);
      try {
        applyMethod.invoke(view, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value stored under this static property comes from a no-argument static call. It is
      // refreshed on every refreshItems call, before the request is sent.
      Object property = ReflectionBridge.field(-376375539871816138L, key).get(null);
      Object[] valueArgs = ReflectionBridge.noArgs();
      Method valueMethod = ReflectionBridge.method(-373478885987282973L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putArgs = ReflectionBridge.args(propertyKey, property, value);
      Method putMethod = ReflectionBridge.method(-389228208416084004L, key);
      try {
        putMethod.invoke(this, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request and the callback registration both run while holding the ConsentSettings
      // object stored in this instance, so other code that locks the same object cannot run
      // between sending and registering.
      synchronized ((ConsentSettings) ReflectionBridge.field(-371032682650085962L, key)
        .get(this)) {
        Object requester = ReflectionBridge.field(-342148870752092899L, key).get(this);
        // The request receives the list chosen in the load block, so the enabled branch and the
        // fallback branch reach it in the same way.
        Object[] requestArgs = ReflectionBridge.args(requestKey, items);
        Method requestMethod = ReflectionBridge.method(-342231760205048725L, key);
        Object future;
        try {
          future = requestMethod.invoke(requester, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives a result and an error and uses its own fixed key. It never reads
        // the outer key, so it has no dependence on the caller's local state.
        Object[] callbackArgs = ReflectionBridge.args((BiConsumer<Descriptor, Throwable>) (result, error) -> {
          try {
            long callbackKey = 12798664673684L;
            long startKey = callbackKey ^ 0x4a372dc362efL;
            long resetKey = callbackKey ^ 0x586ed7d754b6L;
            long setKey = callbackKey ^ 0x15c9ecaaeb96L;
            long clearKey = callbackKey ^ 0x7f5d370d943eL;
            long errorKey = callbackKey ^ 0x5a4f229cd783L;
            // With non-null flags the callback jumps straight to the error report, even on
            // success. With null flags a non-null error goes to the failure branch, and otherwise
            // the success path runs.
            int[] flags = ControlFlags.current();
            report: {
              IllegalArgumentException outerFailure;
              failed: {
                IllegalArgumentException innerFailure;
                wrap: {
                  try {
                    if (flags != null) {
                      break report;
                    }
                    if (error != null) {
                      break failed;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException again) {
                      innerFailure = again;
                      break wrap;
                    }
                  }
                  try {
                    try {
                      // The success path calls a static start method and resets a property. It
                      // then stores the converted result, clears the error property to null and
                      // sets a done flag to true, in that order.
                      Object[] startArgs = ReflectionBridge.args(startKey);
                      Method startMethod = ReflectionBridge.method(-8467368927784122230L,
                        callbackKey);
                      try {
                        startMethod.invoke(null, startArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] resetArgs = ReflectionBridge.args(resetKey,
                        ReflectionBridge.field(-8365411305563451413L, callbackKey)
                          .get(null));
                      Method resetMethod = ReflectionBridge.method(-8363623730486216048L,
                        callbackKey);
                      try {
                        resetMethod.invoke(this, resetArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // The result property holds the converted form of the result, not the raw
                      // Descriptor; the failure path stores the conversion of null under the same
                      // property.
                      Object resultProperty = ReflectionBridge.field(-8359917852405065973L, callbackKey)
                        .get(null);
                      Object[] convertArgs = ReflectionBridge.args(result);
                      Method convertMethod = ReflectionBridge.method(-8366292674081978895L,
                        callbackKey);
                      Object converted;
                      try {
                        converted = convertMethod.invoke(null, convertArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] setArgs = ReflectionBridge.args(setKey, resultProperty, converted);
                      Method setMethod = ReflectionBridge.method(-8384457373788119327L,
                        callbackKey);
                      try {
                        setMethod.invoke(this, setArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // Clears the same error property that the error path fills, so a success
                      // after an earlier failure leaves no stale error.
                      Object[] clearArgs = ReflectionBridge.args(clearKey,
                        ReflectionBridge.field(-8366875305298304045L, callbackKey)
                          .get(null), null);
                      Method clearMethod = ReflectionBridge.method(-8363534163455146304L,
                        callbackKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] doneArgs = ReflectionBridge.args(setKey,
                        ReflectionBridge.field(-8364479074111621758L, callbackKey)
                          .get(null), Boolean.valueOf(true));
                      Method doneMethod = ReflectionBridge.method(-8384457373788119327L,
                        callbackKey);
                      try {
                        doneMethod.invoke(this, doneArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // With flags null this test is false and the callback returns. It mirrors
                      // the entry check, which already routed non-null flags to the report.
                      if (flags != null) {
                        break failed;
                      }
                      return;
                    } catch (IllegalArgumentException caught) {
                      innerFailure = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    outerFailure = caught;
                    throw passThrough(outerFailure);
                  }
                }
                // The stored exception is rethrown twice through passThrough, always as the same
                // instance, before the outer catch converts it.
                try {
                  throw passThrough(innerFailure);
                } catch (IllegalArgumentException caught) {
                  outerFailure = caught;
                  throw passThrough(outerFailure);
                }
              }
              // The failure branch stores the conversion of null under the result property. It
              // then breaks to the report, which writes the formatted error; the done flag is not
              // set on this path.
              try {
                Object resultProperty = ReflectionBridge.field(-8359917852405065973L, callbackKey).get(null);
                Object[] convertArgs = ReflectionBridge.args(null);
                Method convertMethod = ReflectionBridge.method(-8366292674081978895L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] setArgs = ReflectionBridge.args(setKey, resultProperty, converted);
                Method setMethod = ReflectionBridge.method(-8384457373788119327L, callbackKey);
                try {
                  setMethod.invoke(this, setArgs);
                  break report;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                outerFailure = caught;
              }
              throw passThrough(outerFailure);
            }
            // The error property receives the formatted error; with non-null flags the error
            // argument may be null, and it is passed to the formatting method as given.
            Object errorProperty = ReflectionBridge.field(-8366875305298304045L, callbackKey).get(null);
            Object[] errorArgs = ReflectionBridge.args(errorKey, error);
            Method errorMethod = ReflectionBridge.method(-8363602674943082898L, callbackKey);
            Object formatted;
            try {
              formatted = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] reportArgs = ReflectionBridge.args(setKey, errorProperty, formatted);
            Method reportMethod = ReflectionBridge.method(-8384457373788119327L, callbackKey);
            try {
              reportMethod.invoke(this, reportArgs);
              return;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionBridge.field(-342030854218009626L, key).get(this));
        Method callbackMethod = ReflectionBridge.method(-373347002531612888L, key);
        try {
          // The callback is attached to the object returned by the request; whatever runs it later
          // calls back into this instance's property methods.
          callbackMethod.invoke(future, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged. Writing throw passThrough(e) rethrows the same exception while
   * giving the compiler a throw statement at the call site.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decrypts the string in the slot chosen by the first key and caches the result.
  private static String decrypt(int id, int keyA, int keyB) {
    // The slot is the low 16 bits of id ^ keyB ^ constant and must fall in 0..15, or the array
    // access throws. Once a slot is cached, later calls return it whatever keyA and keyB are, so
    // every caller must request a slot with the same key pair.
    int slot = (id ^ keyB ^ 0xffff9baf) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the stored first character picks an offset from a 256-entry table; that
      // first character is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 225;
          break;
        case 1:
          shift = 240;
          break;
        case 2:
          shift = 16;
          break;
        case 3:
          shift = 30;
          break;
        case 4:
          shift = 102;
          break;
        case 5:
          shift = 122;
          break;
        case 6:
          shift = 27;
          break;
        case 7:
          shift = 120;
          break;
        case 8:
          shift = 114;
          break;
        case 9:
          shift = 222;
          break;
        case 10:
          shift = 148;
          break;
        case 11:
          shift = 23;
          break;
        case 12:
          shift = 6;
          break;
        case 13:
          shift = 1;
          break;
        case 14:
          shift = 194;
          break;
        case 15:
          shift = 238;
          break;
        case 16:
          shift = 137;
          break;
        case 17:
          shift = 12;
          break;
        case 18:
          shift = 213;
          break;
        case 19:
          shift = 140;
          break;
        case 20:
          shift = 177;
          break;
        case 21:
          shift = 254;
          break;
        case 22:
          shift = 198;
          break;
        case 23:
          shift = 94;
          break;
        case 24:
          shift = 244;
          break;
        case 25:
          shift = 24;
          break;
        case 26:
          shift = 22;
          break;
        case 27:
          shift = 143;
          break;
        case 28:
          shift = 82;
          break;
        case 29:
          shift = 196;
          break;
        case 30:
          shift = 170;
          break;
        case 31:
          shift = 65;
          break;
        case 32:
          shift = 50;
          break;
        case 33:
          shift = 33;
          break;
        case 34:
          shift = 49;
          break;
        case 35:
          shift = 42;
          break;
        case 36:
          shift = 79;
          break;
        case 37:
          shift = 54;
          break;
        case 38:
          shift = 202;
          break;
        case 39:
          shift = 17;
          break;
        case 40:
          shift = 212;
          break;
        case 41:
          shift = 75;
          break;
        case 42:
          shift = 3;
          break;
        case 43:
          shift = 237;
          break;
        case 44:
          shift = 155;
          break;
        case 45:
          shift = 255;
          break;
        case 46:
          shift = 121;
          break;
        case 47:
          shift = 13;
          break;
        case 48:
          shift = 230;
          break;
        case 49:
          shift = 144;
          break;
        case 50:
          shift = 168;
          break;
        case 51:
          shift = 52;
          break;
        case 52:
          shift = 176;
          break;
        case 53:
          shift = 159;
          break;
        case 54:
          shift = 154;
          break;
        case 55:
          shift = 199;
          break;
        case 56:
          shift = 191;
          break;
        case 57:
          shift = 101;
          break;
        case 58:
          shift = 139;
          break;
        case 59:
          shift = 150;
          break;
        case 60:
          shift = 95;
          break;
        case 61:
          shift = 111;
          break;
        case 62:
          shift = 181;
          break;
        case 63:
          shift = 47;
          break;
        case 64:
          shift = 37;
          break;
        case 65:
          shift = 209;
          break;
        case 66:
          shift = 179;
          break;
        case 67:
          shift = 105;
          break;
        case 68:
          shift = 92;
          break;
        case 69:
          shift = 57;
          break;
        case 70:
          shift = 188;
          break;
        case 71:
          shift = 90;
          break;
        case 72:
          shift = 20;
          break;
        case 73:
          shift = 197;
          break;
        case 74:
          shift = 189;
          break;
        case 75:
          shift = 206;
          break;
        case 76:
          shift = 66;
          break;
        case 77:
          shift = 98;
          break;
        case 78:
          shift = 87;
          break;
        case 79:
          shift = 77;
          break;
        case 80:
          shift = 64;
          break;
        case 81:
          shift = 173;
          break;
        case 82:
          shift = 21;
          break;
        case 83:
          shift = 59;
          break;
        case 84:
          shift = 14;
          break;
        case 85:
          shift = 220;
          break;
        case 86:
          shift = 41;
          break;
        case 87:
          shift = 134;
          break;
        case 88:
          shift = 180;
          break;
        case 89:
          shift = 96;
          break;
        case 90:
          shift = 218;
          break;
        case 91:
          shift = 149;
          break;
        case 92:
          shift = 246;
          break;
        case 93:
          shift = 4;
          break;
        case 94:
          shift = 40;
          break;
        case 95:
          shift = 183;
          break;
        case 96:
          shift = 192;
          break;
        case 97:
          shift = 58;
          break;
        case 98:
          shift = 215;
          break;
        case 99:
          shift = 43;
          break;
        case 100:
          shift = 182;
          break;
        case 101:
          shift = 190;
          break;
        case 102:
          shift = 9;
          break;
        case 103:
          shift = 69;
          break;
        case 104:
          shift = 216;
          break;
        case 105:
          shift = 127;
          break;
        case 106:
          shift = 242;
          break;
        case 107:
          shift = 167;
          break;
        case 108:
          shift = 247;
          break;
        case 109:
          shift = 152;
          break;
        case 110:
          shift = 161;
          break;
        case 111:
          shift = 164;
          break;
        case 112:
          shift = 228;
          break;
        case 113:
          shift = 185;
          break;
        case 114:
          shift = 129;
          break;
        case 115:
          shift = 19;
          break;
        case 116:
          shift = 217;
          break;
        case 117:
          shift = 48;
          break;
        case 118:
          shift = 34;
          break;
        case 119:
          shift = 124;
          break;
        case 120:
          shift = 130;
          break;
        case 121:
          shift = 249;
          break;
        case 122:
          shift = 160;
          break;
        case 123:
          shift = 118;
          break;
        case 124:
          shift = 186;
          break;
        case 125:
          shift = 61;
          break;
        case 126:
          shift = 221;
          break;
        case 127:
          shift = 107;
          break;
        case 128:
          shift = 10;
          break;
        case 129:
          shift = 104;
          break;
        case 130:
          shift = 203;
          break;
        case 131:
          shift = 78;
          break;
        case 132:
          shift = 119;
          break;
        case 133:
          shift = 113;
          break;
        case 134:
          shift = 86;
          break;
        case 135:
          shift = 70;
          break;
        case 136:
          shift = 187;
          break;
        case 137:
          shift = 45;
          break;
        case 138:
          shift = 204;
          break;
        case 139:
          shift = 126;
          break;
        case 140:
          shift = 55;
          break;
        case 141:
          shift = 29;
          break;
        case 142:
          shift = 227;
          break;
        case 143:
          shift = 231;
          break;
        case 144:
          shift = 72;
          break;
        case 145:
          shift = 145;
          break;
        case 146:
          shift = 205;
          break;
        case 147:
          shift = 235;
          break;
        case 148:
          shift = 83;
          break;
        case 149:
          shift = 163;
          break;
        case 150:
          shift = 236;
          break;
        case 151:
          shift = 147;
          break;
        case 152:
          shift = 195;
          break;
        case 153:
          shift = 0;
          break;
        case 154:
          shift = 142;
          break;
        case 155:
          shift = 109;
          break;
        case 156:
          shift = 100;
          break;
        case 157:
          shift = 252;
          break;
        case 158:
          shift = 136;
          break;
        case 159:
          shift = 108;
          break;
        case 160:
          shift = 28;
          break;
        case 161:
          shift = 211;
          break;
        case 162:
          shift = 233;
          break;
        case 163:
          shift = 74;
          break;
        case 164:
          shift = 171;
          break;
        case 165:
          shift = 35;
          break;
        case 166:
          shift = 141;
          break;
        case 167:
          shift = 226;
          break;
        case 168:
          shift = 131;
          break;
        case 169:
          shift = 210;
          break;
        case 170:
          shift = 151;
          break;
        case 171:
          shift = 208;
          break;
        case 172:
          shift = 31;
          break;
        case 173:
          shift = 36;
          break;
        case 174:
          shift = 112;
          break;
        case 175:
          shift = 251;
          break;
        case 176:
          shift = 99;
          break;
        case 177:
          shift = 63;
          break;
        case 178:
          shift = 38;
          break;
        case 179:
          shift = 132;
          break;
        case 180:
          shift = 229;
          break;
        case 181:
          shift = 138;
          break;
        case 182:
          shift = 76;
          break;
        case 183:
          shift = 172;
          break;
        case 184:
          shift = 8;
          break;
        case 185:
          shift = 123;
          break;
        case 186:
          shift = 32;
          break;
        case 187:
          shift = 241;
          break;
        case 188:
          shift = 178;
          break;
        case 189:
          shift = 224;
          break;
        case 190:
          shift = 193;
          break;
        case 191:
          shift = 117;
          break;
        case 192:
          shift = 223;
          break;
        case 193:
          shift = 18;
          break;
        case 194:
          shift = 103;
          break;
        case 195:
          shift = 93;
          break;
        case 196:
          shift = 162;
          break;
        case 197:
          shift = 250;
          break;
        case 198:
          shift = 53;
          break;
        case 199:
          shift = 2;
          break;
        case 200:
          shift = 5;
          break;
        case 201:
          shift = 146;
          break;
        case 202:
          shift = 184;
          break;
        case 203:
          shift = 125;
          break;
        case 204:
          shift = 44;
          break;
        case 205:
          shift = 175;
          break;
        case 206:
          shift = 67;
          break;
        case 207:
          shift = 157;
          break;
        case 208:
          shift = 248;
          break;
        case 209:
          shift = 156;
          break;
        case 210:
          shift = 110;
          break;
        case 211:
          shift = 88;
          break;
        case 212:
          shift = 71;
          break;
        case 213:
          shift = 25;
          break;
        case 214:
          shift = 128;
          break;
        case 215:
          shift = 62;
          break;
        case 216:
          shift = 116;
          break;
        case 217:
          shift = 243;
          break;
        case 218:
          shift = 158;
          break;
        case 219:
          shift = 60;
          break;
        case 220:
          shift = 39;
          break;
        case 221:
          shift = 207;
          break;
        case 222:
          shift = 133;
          break;
        case 223:
          shift = 253;
          break;
        case 224:
          shift = 200;
          break;
        case 225:
          shift = 73;
          break;
        case 226:
          shift = 46;
          break;
        case 227:
          shift = 85;
          break;
        case 228:
          shift = 219;
          break;
        case 229:
          shift = 91;
          break;
        case 230:
          shift = 201;
          break;
        case 231:
          shift = 214;
          break;
        case 232:
          shift = 89;
          break;
        case 233:
          shift = 84;
          break;
        case 234:
          shift = 135;
          break;
        case 235:
          shift = 80;
          break;
        case 236:
          shift = 56;
          break;
        case 237:
          shift = 153;
          break;
        case 238:
          shift = 234;
          break;
        case 239:
          shift = 81;
          break;
        case 240:
          shift = 68;
          break;
        case 241:
          shift = 7;
          break;
        case 242:
          shift = 245;
          break;
        case 243:
          shift = 232;
          break;
        case 244:
          shift = 239;
          break;
        case 245:
          shift = 166;
          break;
        case 246:
          shift = 165;
          break;
        case 247:
          shift = 174;
          break;
        case 248:
          shift = 15;
          break;
        case 249:
          shift = 169;
          break;
        case 250:
          shift = 51;
          break;
        case 251:
          shift = 11;
          break;
        case 252:
          shift = 115;
          break;
        case 253:
          shift = 26;
          break;
        case 254:
          shift = 97;
          break;
        default:
          shift = 106;
          break;
      }
      int offset = shift;
      int mixed;
      // The even-position key is the low byte of keyA ^ keyB minus the offset, wrapped into
      // 0..255. For example, a low byte of 16 with offset 30 gives -14, which becomes 242.
      int evenKey = ((mixed = keyA ^ keyB) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses the second byte of keyA ^ keyB, taken from bits 8 to 15, with
      // the same subtraction and wrap.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each character its key is rotated
      // right by 3 within 8 bits and XORed with the character just decoded. For example, 242
      // rotates to 94, so each key depends on the previous decoded character of the same parity.
      for (int k = 0; k < chars.length; k++) {
        int parity = k % 2;
        int pos = k;
        char ch = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          // chars[k] already holds the decoded character here, so the chain is fed decoded text.
          // The mask keeps the key in 0..255, and only the low byte of any character is ever
          // altered.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // The decoded text is interned and cached in its slot, so later calls for the same slot skip
      // all decoding.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is erased, so the cast does nothing at run time and the original throwable propagates as
    // it is. Call sites infer T as RuntimeException, which lets checked exceptions pass without
    // being declared. The RuntimeException return type lets callers write throw rethrow(x).
    throw (T) thrown;
  }
}
