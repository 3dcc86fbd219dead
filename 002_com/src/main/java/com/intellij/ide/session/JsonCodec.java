/*
 * Reads JSON bytes with Jackson's streaming parser and reports objects, arrays, fields and scalar
 * values to a JsonHandler, whose boolean answers decide whether a value is entered, skipped or
 * ends the whole read. The public entry points resolve a target method through ReflectionBridge
 * from a constant and the caller's mask, invoke it, and unwrap InvocationTargetException so the
 * original exception reaches the caller. The private readers hand work to each other the same way;
 * their argument lists match readObject, readFields, readValue, readArray and failUnexpected,
 * forming a recursive descent in which the object and array readers step past their closing token
 * while the field reader stops on it. Most long arguments passed along are the incoming mask XORed
 * with a constant, sometimes split into a long and a low byte. Error messages come from a string
 * table decoded first in the static initializer and then per entry, lazily, in lookupString.
 */
package com.intellij.ide.session;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.intellij.ide.async.AbstractNode;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.ApiStatus;

/**
 * Holds only static members; the three public methods differ in what they wrap around the
 * processing source and in what they return.
 */
@ApiStatus.Internal
public final class JsonCodec {

  /**
   * Returns whatever the resolved static method returns; the mask both picks that method and seeds
   * the key packed into its arguments.
   */
  public static Object parse(byte[] bytes, ValueSource processing, long mask) throws Throwable {
    // The null fourth argument fills a slot the resolved method expects; its meaning is not set
    // here.
    Object[] args = ReflectionBridge.packArgs(mask ^ 0x548ca81eaafaL, bytes, processing, (Object) null);
    Method method = ReflectionBridge.findMethod(6316982740706110586L, mask);
    try {
      // A null receiver means the resolved method must be static, or Method.invoke throws
      // NullPointerException.
      return (Object) method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping rethrows the exception the target itself raised, so callers see its real type
      // instead of the reflection wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Wraps the key and processing source in a StringHolder, runs the resolved method on it, then
   * reads one field back out of the returned holder as the string result.
   */
  public static Object parseToString(long mask, byte[] bytes, ValueSource processing, String key) throws Throwable {
    // The packed arguments, a derived long, the bytes and a holder, have the shape of parseInto's
    // parameters.
    Object[] args = ReflectionBridge.packArgs(mask ^ 0x5969bf228abfL, bytes, new StringHolder(key, mask ^ 0xc64512a9bb9L, processing));
    Method method = ReflectionBridge.findMethod(-391871107518359186L, mask);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    // The cast requires the invoked method to return a StringHolder; any other object raises
    // ClassCastException here.
    StringHolder holder = (StringHolder) result;
    // The field is resolved by constant and mask and read reflectively from the holder, then cast
    // to String.
    return (String) ReflectionBridge.findField(-396270842497750560L, mask).get(holder);
  }

  /**
   * Two reflective calls in sequence: the first builds and fills an ArgsHolder carrying the extra
   * sources, the second asks that holder for the final result.
   */
  public static Object parseWithArgs(byte[] bytes, long mask, ValueSource processing, ValueSource... extra) throws Throwable {
    // Three separate keys come from the one mask, one for the holder, one for the first call and
    // one for the second.
    long keyA = mask ^ 0xa48ecb1e213L;
    long keyB = mask ^ 0x50c340d75133L;
    long keyC = mask ^ 0x76224aadbf9dL;
    Object[] args = ReflectionBridge.packArgs(keyB, bytes, new ArgsHolder(extra, keyA, processing));
    Method method = ReflectionBridge.findMethod(2378959326402626274L, mask);
    Object result;
    try {
      result = method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    ArgsHolder holder = (ArgsHolder) result;
    // The second call takes only keyC and runs on the holder instance, so the resolved method must
    // be an instance method of ArgsHolder.
    Object[] args1 = ReflectionBridge.packArgs(keyC);
    Method method1 = ReflectionBridge.findMethod(2381416924595935250L, mask);
    try {
      return (Object) method1.invoke(holder, args1);
    }
    catch (InvocationTargetException e1) {
      throw e1.getTargetException();
    }
  }

  /**
   * Creates a parser over the bytes, reads the first token and hands the top-level value to a
   * reader, then returns the handler that collected the events.
   */
  private static JsonHandler parseInto(long key, byte[] bytes, JsonHandler handler) throws Throwable {
    // The derived key is split so it can travel as a long plus a byte: for 0x1234 the high part is
    // 0x12 and the low byte 0x34, and the readers rebuild 0x12 << 8 | 0x34 = 0x1234.
    long derived = key ^ 0x643b11faa9b5L;
    long derivedHigh = derived >>> 8;
    int derivedLow = (int) (derived << 56 >>> 56);
    // The readers repeat this lookup; every step that reads input is guarded by the array being
    // null.
    AbstractNode[] nodes = FeatureFlags.getNodes();
    try {
      JsonParser parser = new JsonFactory().createParser(bytes);
      try {
        // For empty input nextToken returns null, nothing is dispatched, and the handler comes
        // back untouched after the parser is closed.
        if (nodes == null && parser.nextToken() != null) {
          // The null first argument sits where readObject takes its key, so the top-level value
          // carries no name.
          Object[] args = ReflectionBridge.packArgs((Object) null, derivedHigh, parser, handler, (byte) derivedLow);
          Method method = ReflectionBridge.findMethod(8088463611074488322L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (Throwable e) {
        // the parser is closed on failure too, keeping the original error
        if (key >= 0L) {
          try {
            parser.close();
          }
          catch (Throwable suppressed) {
            e.addSuppressed(suppressed);
          }
        }
        // passThrough returns the same object, so the original exception, including a
        // JsonStopException raised deep in the recursion, leaves with its own type and reaches the
        // outer catch.
        throw passThrough(e);
      }
      // On the normal path the parser is closed here, after the dispatch has returned.
      parser.close();
    }
    catch (JsonStopException e) {
    }
    // A JsonStopException is swallowed, so a handler that ends the read early is still returned as
    // an ordinary result with whatever it gathered so far.
    return handler;
  }

  /**
   * Expects the parser on START_OBJECT; asks the handler whether to enter, walks or skips the
   * members, then expects END_OBJECT and asks the handler again before stepping past it.
   */
  private static void readObject(String key, long mask, JsonParser parser, JsonHandler handler, byte padding) throws IOException {
    try {
      // Rebuilds the key split by the caller: the byte is sign-extended, and the shifts by 56 keep
      // only its low eight bits, so padding (byte) 0xF0, which is -16, contributes 0xF0 and not a
      // run of ones.
      long derived = mask << 8 | (long) padding << 56 >>> 56;
      long keyA = derived ^ 0x52a0fed4f011L;
      long keyB = derived ^ 0x2944b0a747L;
      long keyC = derived ^ 0x65b4bce4ec42L;
      long keyD = derived ^ 0x6815f75ff2f3L;
      AbstractNode[] nodes = FeatureFlags.getNodes();
      JsonToken token = parser.currentToken();
      // Only an opening brace is handled here; any other token falls through to the failure call
      // below.
      if (nodes == null && token == JsonToken.START_OBJECT) {
        Object[] args = ReflectionBridge.packArgs(keyA, key);
        Method method = ReflectionBridge.findMethod(-2770941802481932044L, derived);
        boolean matched;
        try {
          // The handler's answer for the object's name decides between reading its members and
          // skipping the object whole.
          matched = (Boolean) method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matched) {
          // Steps past START_OBJECT so the field reader starts on the first FIELD_NAME or on
          // END_OBJECT for an empty object.
          parser.nextToken();
          // The argument shape matches readFields, which leaves the parser on END_OBJECT without
          // consuming it.
          Object[] fieldArgs = ReflectionBridge.packArgs(parser, keyB, handler);
          Method fieldMethod = ReflectionBridge.findMethod(-2770885936948609240L, derived);
          try {
            fieldMethod.invoke(null, fieldArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (nodes != null) {
            parser.skipChildren();
          }
        }
        else {
          // skipChildren on START_OBJECT moves to the matching END_OBJECT, so a skipped object
          // ends on the same token as a read one and the check below serves both.
          parser.skipChildren();
        }
        token = parser.currentToken();
        // With a negative mask the closing check is left out and the method returns with the
        // parser still on the current token.
        if (mask >= 0L) {
          if (nodes == null && token == JsonToken.END_OBJECT) {
            Object[] endArgs = ReflectionBridge.packArgs(keyC, key);
            Method endMethod = ReflectionBridge.findMethod(-2771942002743522437L, derived);
            boolean accepted;
            try {
              // The handler is asked a second time at the closing brace, again with the object's
              // name.
              accepted = (Boolean) endMethod.invoke(handler, endArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (accepted) {
              // Stepping past END_OBJECT leaves the parser on whatever follows, which the caller
              // expects.
              parser.nextToken();
              if (nodes == null) {
                return;
              }
            }
            // A false answer at the close ends the whole read; the exception passes up through
            // every reader to parseInto.
            throw new JsonStopException();
          }
          // Any token other than END_OBJECT at this point goes to the failure call with that
          // token, whose argument shape matches failUnexpected.
          Object[] failArgs = ReflectionBridge.packArgs(keyD, token);
          Method failMethod = ReflectionBridge.findMethod(-2771870145691052623L, derived);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (nodes == null) {
          return;
        }
      }
      // Reached when the value did not start with START_OBJECT; the token is reported as
      // unexpected.
      Object[] failArgs = ReflectionBridge.packArgs(keyD, token);
      Method failMethod = ReflectionBridge.findMethod(-2771870145691052623L, derived);
      try {
        failMethod.invoke(null, failArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Every throwable, including reflection-unwrapped ones and JsonStopException, leaves
      // unchanged through rethrow despite the IOException-only signature.
      throw rethrow(thrown);
    }
  }

  /**
   * Loops over the members of an object: for each FIELD_NAME it moves to the value and hands name
   * and value to the value reader, and it returns on the closing token without consuming it.
   */
  private static void readFields(JsonParser parser, long mask, JsonHandler handler) throws IOException {
    try {
      // Split into a long and a byte the same way as in parseInto, so the receiving reader can
      // rebuild it.
      long derived = mask ^ 0x7dce0986c0b5L;
      long derivedHigh = derived >>> 8;
      int derivedLow = (int) (derived << 56 >>> 56);
      long keyB = mask ^ 0x683cb3ef55b4L;
      AbstractNode[] nodes = FeatureFlags.getNodes();
      AbstractNode[] current;
      do {
        JsonToken token = parser.currentToken();
        if (token == JsonToken.FIELD_NAME) {
          String name = parser.currentName();
          // Advancing here puts the parser on the field's value, which is where the value reader
          // expects to start.
          parser.nextToken();
          // The argument shape matches readValue, with the field name as its key.
          Object[] args = ReflectionBridge.packArgs(name, derivedHigh, parser, (byte) derivedLow, handler);
          Method method = ReflectionBridge.findMethod(9137704360763857771L, mask);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After a dispatched field, a null array sends the loop back to read the next token; the
          // early return needs a non-null array.
          current = nodes;
          if (mask >= 0L && current != null) {
            return;
          }
          if (mask <= 0L || current == null) {
            continue;
          }
        }
        // With a positive mask either END_OBJECT or END_ARRAY ends the member list; otherwise only
        // END_OBJECT does, and the token stays current for the caller.
        if (mask > 0L && nodes == null) {
          if (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY) {
            return;
          }
        }
        else if (token == JsonToken.END_OBJECT && nodes == null) {
          return;
        }
        // Any other token, such as a scalar where a field name belongs, goes to the failure call
        // with that token.
        Object[] failArgs = ReflectionBridge.packArgs(keyB, token);
        Method failMethod = ReflectionBridge.findMethod(9137617691683828470L, mask);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        current = nodes;
      }
      while (current == null);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Dispatches on the token the parser is on: scalars go straight to the handler, objects and
   * arrays to their readers, and anything else is reported as a failure.
   */
  private static void readValue(String key, long mask, JsonParser parser, byte padding, JsonHandler handler) throws IOException {
    try {
      // Rebuilds the caller's key from mask and byte, then derives three keys, each split again
      // for the reader or handler call it feeds.
      long derived = mask << 8 | (long) padding << 56 >>> 56;
      long keyA = derived ^ 0x7b8332b496bcL;
      long keyAHigh = keyA >>> 8;
      int keyALow = (int) (keyA << 56 >>> 56);
      long keyB = derived ^ 0x7de74d3667f2L;
      long keyBHigh = keyB >>> 8;
      int keyBLow = (int) (keyB << 56 >>> 56);
      long keyC = derived ^ 0x77ac81848303L;
      long keyCHigh = keyC >>> 8;
      int keyCLow = (int) (keyC << 56 >>> 56);
      AbstractNode[] nodes = FeatureFlags.getNodes();
      JsonToken token = parser.currentToken();
      // Jackson counts strings, numbers, true, false and null as scalar values.
      if (nodes == null && token.isScalarValue()) {
        // The handler receives the key together with the value's text as given by getText.
        Object[] args = ReflectionBridge.packArgs(key, keyAHigh, (byte) keyALow, parser.getText());
        Method method = ReflectionBridge.findMethod(-4721818565530652067L, derived);
        boolean matched;
        try {
          matched = (Boolean) method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An accepted scalar is consumed by stepping to the next token; a refused one ends the
        // whole read.
        if (matched) {
          parser.nextToken();
          if (nodes == null) {
            return;
          }
        }
        throw new JsonStopException();
      }
      JsonToken expected = JsonToken.START_OBJECT;
      // START_OBJECT goes to the object reader only when the mask is positive, and only then does
      // the expected token for the next branch become START_ARRAY.
      if (mask > 0L && nodes == null) {
        if (token == JsonToken.START_OBJECT) {
          // The argument shape matches readObject, with this value's key as the object's name.
          Object[] objectArgs = ReflectionBridge.packArgs(key, keyBHigh, parser, handler, (byte) keyBLow);
          Method objectMethod = ReflectionBridge.findMethod(-4721770149633825211L, derived);
          try {
            objectMethod.invoke(null, objectArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (nodes == null) {
            return;
          }
        }
        expected = JsonToken.START_ARRAY;
      }
      if (token == expected) {
        // The argument shape matches readArray.
        Object[] arrayArgs = ReflectionBridge.packArgs(key, keyCHigh, parser, handler, (byte) keyCLow);
        Method arrayMethod = ReflectionBridge.findMethod(-4721671909050804772L, derived);
        try {
          arrayMethod.invoke(null, arrayArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (nodes == null) {
          return;
        }
      }
      String tokenName = token.name();
      // The message is a decoded table entry followed by the token's name, and the single-argument
      // call matches fail.
      Object[] failArgs = ReflectionBridge.packArgs(lookupString(-2012973060 - -7196, -2012973060 - -26385, (int) derived) + tokenName);
      Method failMethod = ReflectionBridge.findMethod(-4721704941629612230L, derived);
      try {
        failMethod.invoke(null, failArgs);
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
   * Expects START_ARRAY; asks the handler whether to enter, hands each element to the value
   * reader, then expects END_ARRAY and asks the handler again before stepping past it.
   */
  private static void readArray(String key, long mask, JsonParser parser, JsonHandler handler, byte padding) throws IOException {
    try {
      long derived = mask << 8 | (long) padding << 56 >>> 56;
      long keyA = derived ^ 0xc1b7c2df5a0L;
      long keyB = derived ^ 0x77ac81848303L;
      long keyBHigh = keyB >>> 8;
      int keyBLow = (int) (keyB << 56 >>> 56);
      long keyC = derived ^ 0x15e247494978L;
      long keyD = derived ^ 0x625e3bed1602L;
      AbstractNode[] nodes = FeatureFlags.getNodes();
      JsonToken token = parser.currentToken();
      if (nodes == null && token == JsonToken.START_ARRAY) {
        // The labelled blocks order the exits: leaving rejected skips the array's children,
        // leaving consumed skips only that, and leaving readEnd also skips the token refresh.
        readEnd:
        {
          consumed:
          {
            rejected:
            {
              Object[] args = ReflectionBridge.packArgs(keyA, key);
              Method method = ReflectionBridge.findMethod(4429845371206439751L, derived);
              boolean matched;
              try {
                matched = (Boolean) method.invoke(handler, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A refused array is skipped with skipChildren, which moves to the matching
              // END_ARRAY.
              if (!matched) {
                break rejected;
              }
              // Steps past START_ARRAY so the loop starts on the first element or on END_ARRAY for
              // an empty array.
              parser.nextToken();
              elements:
              while (true) {
                if (parser.currentToken() != JsonToken.END_ARRAY) {
                  // Elements get a null key because array members carry no name, and the argument
                  // shape matches readValue.
                  Object[] elementArgs = ReflectionBridge.packArgs((Object) null, keyBHigh, parser, (byte) keyBLow, handler);
                  Method elementMethod = ReflectionBridge.findMethod(4429765022253340893L, derived);
                  try {
                    elementMethod.invoke(null, elementArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // With a null array the inner loop sends control straight back to read the next
                  // element.
                  while (true) {
                    AbstractNode[] check = nodes;
                    if (padding < 0) {
                      if (check != null) {
                        break readEnd;
                      }
                      check = nodes;
                    }
                    if (check == null) {
                      continue elements;
                    }
                    if (padding < 0) {
                      break elements;
                    }
                  }
                }
                // Reached on END_ARRAY, which means the elements are done; the parser already sits
                // on the closing token, so skipChildren is not needed.
                break consumed;
              }
            }
            parser.skipChildren();
          }
          token = parser.currentToken();
        }
        // The closing check runs only for a positive mask; otherwise the method returns with the
        // parser left on END_ARRAY.
        if (mask > 0L) {
          if (nodes == null && token == JsonToken.END_ARRAY) {
            Object[] endArgs = ReflectionBridge.packArgs(key, keyC);
            Method endMethod = ReflectionBridge.findMethod(4429293016735129426L, derived);
            boolean accepted;
            try {
              // The handler is asked a second time at the closing bracket; true steps past it,
              // false ends the whole read.
              accepted = (Boolean) endMethod.invoke(handler, endArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (accepted) {
              parser.nextToken();
              if (nodes == null) {
                return;
              }
            }
            throw new JsonStopException();
          }
          // Any token other than END_ARRAY here goes to the failure call, whose shape matches
          // failUnexpected.
          Object[] failArgs = ReflectionBridge.packArgs(keyD, token);
          Method failMethod = ReflectionBridge.findMethod(4429673422282420544L, derived);
          try {
            failMethod.invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (nodes == null) {
          return;
        }
      }
      Object[] failArgs = ReflectionBridge.packArgs(keyD, token);
      Method failMethod = ReflectionBridge.findMethod(4429673422282420544L, derived);
      try {
        failMethod.invoke(null, failArgs);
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
   * Builds a message from a decoded table entry and the token's name and passes it to a
   * single-argument method, whose shape matches fail.
   */
  private static void failUnexpected(long mask, JsonToken token) throws IOException {
    try {
      String tokenName = token.name();
      // The mask, cut to an int, is the third key for lookupString, so the decoded text depends on
      // it.
      Object[] args = ReflectionBridge.packArgs(lookupString(846056850 - (char) -13190, 846056850 - 23176, (int) mask) + tokenName);
      Method method = ReflectionBridge.findMethod(3132314761058601531L, mask);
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
   * Every failure raised directly in this class becomes a JsonFormatException carrying the given
   * text.
   */
  private static void fail(String description) throws IOException {
    throw new JsonFormatException(description);
  }

  /**
   * Returns its argument unchanged so the caller can write throw and keep the exception's own
   * type.
   */
  private static Throwable passThrough(Throwable thrown) {
    return thrown;
  }

  /**
   * Entries after the first decoding pass in the static initializer; lookupString applies a second
   * pass before use.
   */
  private static final String[] stringTable;
  /**
   * Per-slot cache of fully decoded strings, filled on first lookup; a null slot means not decoded
   * yet.
   */
  private static final String[] internedStrings;

  static {
    String rawData = "";
    int rawLen = rawData.length();
    // The entries array has room for two, the same size as the cache created below.
    String[] entries = new String[2];
    int entryCount = 0;
    // The first entry's length is fixed; every later length is read from the data.
    char chunkLen = 17;
    int chunkStart = -1;
    while (true) {
      // chunkStart begins at -1 so the first pass starts at index 0; later passes step over the
      // length char: a first chunk of 17 covers 0 to 16, the length sits at 17, and the next chunk
      // begins at 18.
      chunkStart++;
      char[] chunk = rawData.substring(chunkStart, chunkStart + chunkLen).toCharArray();
      int index = 0;
      // each char is XORed with 29 and a key that repeats every 7 positions
      do {
        int mix;
        switch (index % 7) {
          case 0:
            mix = 127;
            break;
          case 1:
            mix = 48;
            break;
          case 2:
            mix = 96;
            break;
          case 3:
            mix = 54;
            break;
          case 4:
            mix = 79;
            break;
          case 5:
            mix = 16;
            break;
          default:
            mix = 126;
            break;
        }
        chunk[index] = (char) (chunk[index] ^ (29 ^ mix));
        index++;
      }
      while (index < chunk.length);
      // Interning makes equal entries share one String instance.
      entries[entryCount++] = new String(chunk).intern();
      chunkStart += chunkLen;
      if (chunkStart < rawLen) {
        // the length of the next entry precedes its chars
        chunkLen = rawData.charAt(chunkStart);
        continue;
      }
      // The arrays are assigned only after the whole data string has been split.
      stringTable = entries;
      internedStrings = new String[2];
      break;
    }
  }

  /**
   * Returns the decoded string for a slot chosen from k1 and k3, decoding and caching it on first
   * use with keys formed from k2 and k3.
   */
  private static String lookupString(int k1, int k2, int k3) {
    // The slot is the low sixteen bits of k1 XOR k3 XOR a constant, so callers must supply k1 and
    // k3 that land on a filled entry.
    int slot = (k1 ^ k3 ^ 0x2ee8) & 0xffff;
    if (internedStrings[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      // The low byte of the entry's first char selects an offset from a fixed 256-way table; the
      // same offset is applied to both starting keys.
      int firstChar = chars[0] & 0xff;
      int decodeKeyLow;
      switch (firstChar) {
        case 0:
          decodeKeyLow = 82;
          break;
        case 1:
          decodeKeyLow = 190;
          break;
        case 2:
          decodeKeyLow = 79;
          break;
        case 3:
          decodeKeyLow = 204;
          break;
        case 4:
          decodeKeyLow = 52;
          break;
        case 5:
          decodeKeyLow = 215;
          break;
        case 6:
          decodeKeyLow = 253;
          break;
        case 7:
          decodeKeyLow = 210;
          break;
        case 8:
          decodeKeyLow = 227;
          break;
        case 9:
          decodeKeyLow = 132;
          break;
        case 10:
          decodeKeyLow = 5;
          break;
        case 11:
          decodeKeyLow = 50;
          break;
        case 12:
          decodeKeyLow = 192;
          break;
        case 13:
          decodeKeyLow = 246;
          break;
        case 14:
          decodeKeyLow = 178;
          break;
        case 15:
          decodeKeyLow = 212;
          break;
        case 16:
          decodeKeyLow = 77;
          break;
        case 17:
          decodeKeyLow = 73;
          break;
        case 18:
          decodeKeyLow = 169;
          break;
        case 19:
          decodeKeyLow = 51;
          break;
        case 20:
          decodeKeyLow = 195;
          break;
        case 21:
          decodeKeyLow = 48;
          break;
        case 22:
          decodeKeyLow = 201;
          break;
        case 23:
          decodeKeyLow = 209;
          break;
        case 24:
          decodeKeyLow = 232;
          break;
        case 25:
          decodeKeyLow = 164;
          break;
        case 26:
          decodeKeyLow = 129;
          break;
        case 27:
          decodeKeyLow = 223;
          break;
        case 28:
          decodeKeyLow = 65;
          break;
        case 29:
          decodeKeyLow = 162;
          break;
        case 30:
          decodeKeyLow = 84;
          break;
        case 31:
          decodeKeyLow = 202;
          break;
        case 32:
          decodeKeyLow = 63;
          break;
        case 33:
          decodeKeyLow = 249;
          break;
        case 34:
          decodeKeyLow = 153;
          break;
        case 35:
          decodeKeyLow = 191;
          break;
        case 36:
          decodeKeyLow = 67;
          break;
        case 37:
          decodeKeyLow = 247;
          break;
        case 38:
          decodeKeyLow = 30;
          break;
        case 39:
          decodeKeyLow = 160;
          break;
        case 40:
          decodeKeyLow = 113;
          break;
        case 41:
          decodeKeyLow = 40;
          break;
        case 42:
          decodeKeyLow = 175;
          break;
        case 43:
          decodeKeyLow = 205;
          break;
        case 44:
          decodeKeyLow = 176;
          break;
        case 45:
          decodeKeyLow = 159;
          break;
        case 46:
          decodeKeyLow = 208;
          break;
        case 47:
          decodeKeyLow = 157;
          break;
        case 48:
          decodeKeyLow = 49;
          break;
        case 49:
          decodeKeyLow = 250;
          break;
        case 50:
          decodeKeyLow = 66;
          break;
        case 51:
          decodeKeyLow = 152;
          break;
        case 52:
          decodeKeyLow = 118;
          break;
        case 53:
          decodeKeyLow = 119;
          break;
        case 54:
          decodeKeyLow = 226;
          break;
        case 55:
          decodeKeyLow = 184;
          break;
        case 56:
          decodeKeyLow = 224;
          break;
        case 57:
          decodeKeyLow = 95;
          break;
        case 58:
          decodeKeyLow = 81;
          break;
        case 59:
          decodeKeyLow = 127;
          break;
        case 60:
          decodeKeyLow = 87;
          break;
        case 61:
          decodeKeyLow = 189;
          break;
        case 62:
          decodeKeyLow = 146;
          break;
        case 63:
          decodeKeyLow = 145;
          break;
        case 64:
          decodeKeyLow = 107;
          break;
        case 65:
          decodeKeyLow = 74;
          break;
        case 66:
          decodeKeyLow = 115;
          break;
        case 67:
          decodeKeyLow = 54;
          break;
        case 68:
          decodeKeyLow = 97;
          break;
        case 69:
          decodeKeyLow = 10;
          break;
        case 70:
          decodeKeyLow = 120;
          break;
        case 71:
          decodeKeyLow = 143;
          break;
        case 72:
          decodeKeyLow = 34;
          break;
        case 73:
          decodeKeyLow = 7;
          break;
        case 74:
          decodeKeyLow = 20;
          break;
        case 75:
          decodeKeyLow = 218;
          break;
        case 76:
          decodeKeyLow = 135;
          break;
        case 77:
          decodeKeyLow = 170;
          break;
        case 78:
          decodeKeyLow = 18;
          break;
        case 79:
          decodeKeyLow = 144;
          break;
        case 80:
          decodeKeyLow = 197;
          break;
        case 81:
          decodeKeyLow = 96;
          break;
        case 82:
          decodeKeyLow = 22;
          break;
        case 83:
          decodeKeyLow = 228;
          break;
        case 84:
          decodeKeyLow = 70;
          break;
        case 85:
          decodeKeyLow = 88;
          break;
        case 86:
          decodeKeyLow = 216;
          break;
        case 87:
          decodeKeyLow = 207;
          break;
        case 88:
          decodeKeyLow = 64;
          break;
        case 89:
          decodeKeyLow = 125;
          break;
        case 90:
          decodeKeyLow = 69;
          break;
        case 91:
          decodeKeyLow = 235;
          break;
        case 92:
          decodeKeyLow = 203;
          break;
        case 93:
          decodeKeyLow = 238;
          break;
        case 94:
          decodeKeyLow = 47;
          break;
        case 95:
          decodeKeyLow = 109;
          break;
        case 96:
          decodeKeyLow = 154;
          break;
        case 97:
          decodeKeyLow = 244;
          break;
        case 98:
          decodeKeyLow = 31;
          break;
        case 99:
          decodeKeyLow = 68;
          break;
        case 100:
          decodeKeyLow = 103;
          break;
        case 101:
          decodeKeyLow = 83;
          break;
        case 102:
          decodeKeyLow = 237;
          break;
        case 103:
          decodeKeyLow = 62;
          break;
        case 104:
          decodeKeyLow = 116;
          break;
        case 105:
          decodeKeyLow = 240;
          break;
        case 106:
          decodeKeyLow = 57;
          break;
        case 107:
          decodeKeyLow = 234;
          break;
        case 108:
          decodeKeyLow = 8;
          break;
        case 109:
          decodeKeyLow = 211;
          break;
        case 110:
          decodeKeyLow = 12;
          break;
        case 111:
          decodeKeyLow = 136;
          break;
        case 112:
          decodeKeyLow = 179;
          break;
        case 113:
          decodeKeyLow = 158;
          break;
        case 114:
          decodeKeyLow = 26;
          break;
        case 115:
          decodeKeyLow = 85;
          break;
        case 116:
          decodeKeyLow = 222;
          break;
        case 117:
          decodeKeyLow = 4;
          break;
        case 118:
          decodeKeyLow = 206;
          break;
        case 119:
          decodeKeyLow = 91;
          break;
        case 120:
          decodeKeyLow = 183;
          break;
        case 121:
          decodeKeyLow = 233;
          break;
        case 122:
          decodeKeyLow = 254;
          break;
        case 123:
          decodeKeyLow = 60;
          break;
        case 124:
          decodeKeyLow = 35;
          break;
        case 125:
          decodeKeyLow = 94;
          break;
        case 126:
          decodeKeyLow = 199;
          break;
        case 127:
          decodeKeyLow = 185;
          break;
        case 128:
          decodeKeyLow = 59;
          break;
        case 129:
          decodeKeyLow = 171;
          break;
        case 130:
          decodeKeyLow = 23;
          break;
        case 131:
          decodeKeyLow = 168;
          break;
        case 132:
          decodeKeyLow = 86;
          break;
        case 133:
          decodeKeyLow = 245;
          break;
        case 134:
          decodeKeyLow = 102;
          break;
        case 135:
          decodeKeyLow = 16;
          break;
        case 136:
          decodeKeyLow = 139;
          break;
        case 137:
          decodeKeyLow = 71;
          break;
        case 138:
          decodeKeyLow = 138;
          break;
        case 139:
          decodeKeyLow = 56;
          break;
        case 140:
          decodeKeyLow = 186;
          break;
        case 141:
          decodeKeyLow = 167;
          break;
        case 142:
          decodeKeyLow = 182;
          break;
        case 143:
          decodeKeyLow = 242;
          break;
        case 144:
          decodeKeyLow = 42;
          break;
        case 145:
          decodeKeyLow = 166;
          break;
        case 146:
          decodeKeyLow = 255;
          break;
        case 147:
          decodeKeyLow = 130;
          break;
        case 148:
          decodeKeyLow = 128;
          break;
        case 149:
          decodeKeyLow = 33;
          break;
        case 150:
          decodeKeyLow = 29;
          break;
        case 151:
          decodeKeyLow = 13;
          break;
        case 152:
          decodeKeyLow = 142;
          break;
        case 153:
          decodeKeyLow = 110;
          break;
        case 154:
          decodeKeyLow = 173;
          break;
        case 155:
          decodeKeyLow = 196;
          break;
        case 156:
          decodeKeyLow = 231;
          break;
        case 157:
          decodeKeyLow = 174;
          break;
        case 158:
          decodeKeyLow = 1;
          break;
        case 159:
          decodeKeyLow = 121;
          break;
        case 160:
          decodeKeyLow = 19;
          break;
        case 161:
          decodeKeyLow = 156;
          break;
        case 162:
          decodeKeyLow = 44;
          break;
        case 163:
          decodeKeyLow = 252;
          break;
        case 164:
          decodeKeyLow = 230;
          break;
        case 165:
          decodeKeyLow = 140;
          break;
        case 166:
          decodeKeyLow = 17;
          break;
        case 167:
          decodeKeyLow = 93;
          break;
        case 168:
          decodeKeyLow = 32;
          break;
        case 169:
          decodeKeyLow = 155;
          break;
        case 170:
          decodeKeyLow = 181;
          break;
        case 171:
          decodeKeyLow = 15;
          break;
        case 172:
          decodeKeyLow = 36;
          break;
        case 173:
          decodeKeyLow = 101;
          break;
        case 174:
          decodeKeyLow = 193;
          break;
        case 175:
          decodeKeyLow = 126;
          break;
        case 176:
          decodeKeyLow = 194;
          break;
        case 177:
          decodeKeyLow = 165;
          break;
        case 178:
          decodeKeyLow = 217;
          break;
        case 179:
          decodeKeyLow = 198;
          break;
        case 180:
          decodeKeyLow = 90;
          break;
        case 181:
          decodeKeyLow = 188;
          break;
        case 182:
          decodeKeyLow = 122;
          break;
        case 183:
          decodeKeyLow = 41;
          break;
        case 184:
          decodeKeyLow = 114;
          break;
        case 185:
          decodeKeyLow = 251;
          break;
        case 186:
          decodeKeyLow = 106;
          break;
        case 187:
          decodeKeyLow = 239;
          break;
        case 188:
          decodeKeyLow = 75;
          break;
        case 189:
          decodeKeyLow = 3;
          break;
        case 190:
          decodeKeyLow = 134;
          break;
        case 191:
          decodeKeyLow = 55;
          break;
        case 192:
          decodeKeyLow = 163;
          break;
        case 193:
          decodeKeyLow = 137;
          break;
        case 194:
          decodeKeyLow = 141;
          break;
        case 195:
          decodeKeyLow = 124;
          break;
        case 196:
          decodeKeyLow = 37;
          break;
        case 197:
          decodeKeyLow = 61;
          break;
        case 198:
          decodeKeyLow = 213;
          break;
        case 199:
          decodeKeyLow = 58;
          break;
        case 200:
          decodeKeyLow = 9;
          break;
        case 201:
          decodeKeyLow = 6;
          break;
        case 202:
          decodeKeyLow = 200;
          break;
        case 203:
          decodeKeyLow = 219;
          break;
        case 204:
          decodeKeyLow = 89;
          break;
        case 205:
          decodeKeyLow = 151;
          break;
        case 206:
          decodeKeyLow = 108;
          break;
        case 207:
          decodeKeyLow = 78;
          break;
        case 208:
          decodeKeyLow = 45;
          break;
        case 209:
          decodeKeyLow = 117;
          break;
        case 210:
          decodeKeyLow = 133;
          break;
        case 211:
          decodeKeyLow = 147;
          break;
        case 212:
          decodeKeyLow = 248;
          break;
        case 213:
          decodeKeyLow = 225;
          break;
        case 214:
          decodeKeyLow = 241;
          break;
        case 215:
          decodeKeyLow = 177;
          break;
        case 216:
          decodeKeyLow = 0;
          break;
        case 217:
          decodeKeyLow = 187;
          break;
        case 218:
          decodeKeyLow = 80;
          break;
        case 219:
          decodeKeyLow = 14;
          break;
        case 220:
          decodeKeyLow = 2;
          break;
        case 221:
          decodeKeyLow = 38;
          break;
        case 222:
          decodeKeyLow = 220;
          break;
        case 223:
          decodeKeyLow = 172;
          break;
        case 224:
          decodeKeyLow = 229;
          break;
        case 225:
          decodeKeyLow = 39;
          break;
        case 226:
          decodeKeyLow = 123;
          break;
        case 227:
          decodeKeyLow = 104;
          break;
        case 228:
          decodeKeyLow = 111;
          break;
        case 229:
          decodeKeyLow = 112;
          break;
        case 230:
          decodeKeyLow = 100;
          break;
        case 231:
          decodeKeyLow = 105;
          break;
        case 232:
          decodeKeyLow = 149;
          break;
        case 233:
          decodeKeyLow = 28;
          break;
        case 234:
          decodeKeyLow = 236;
          break;
        case 235:
          decodeKeyLow = 46;
          break;
        case 236:
          decodeKeyLow = 98;
          break;
        case 237:
          decodeKeyLow = 243;
          break;
        case 238:
          decodeKeyLow = 25;
          break;
        case 239:
          decodeKeyLow = 92;
          break;
        case 240:
          decodeKeyLow = 24;
          break;
        case 241:
          decodeKeyLow = 221;
          break;
        case 242:
          decodeKeyLow = 148;
          break;
        case 243:
          decodeKeyLow = 43;
          break;
        case 244:
          decodeKeyLow = 53;
          break;
        case 245:
          decodeKeyLow = 214;
          break;
        case 246:
          decodeKeyLow = 180;
          break;
        case 247:
          decodeKeyLow = 99;
          break;
        case 248:
          decodeKeyLow = 131;
          break;
        case 249:
          decodeKeyLow = 150;
          break;
        case 250:
          decodeKeyLow = 76;
          break;
        case 251:
          decodeKeyLow = 27;
          break;
        case 252:
          decodeKeyLow = 161;
          break;
        case 253:
          decodeKeyLow = 11;
          break;
        case 254:
          decodeKeyLow = 72;
          break;
        default:
          decodeKeyLow = 21;
          break;
      }
      // Combining k2 with k3 means the same entry decodes only for the caller's exact pair of
      // values.
      int keyMix = k2 ^ k3;
      // The subtraction wraps into 0 to 255: a low byte of 0x10 with an offset of 32 gives -16,
      // corrected to 240.
      int evenKey = (keyMix & 0xff) - decodeKeyLow;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key uses the second byte of keyMix, found by masking to sixteen bits and shifting
      // down by eight.
      int oddKey = ((keyMix & 0xffff) >>> 8) - decodeKeyLow;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded chars
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The key rotates right by three bits within a byte and then mixes in the just-decoded
          // char: a key of 0x01 becomes 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Storing the result means each slot is decoded at most once; later calls return the cached
      // instance.
      internedStrings[slot] = new String(chars).intern();
    }
    return internedStrings[slot];
  }

  /**
   * The unchecked cast to the inferred T lets any throwable, checked or not, leave a method that
   * declares only IOException; the RuntimeException return type only lets callers write throw
   * rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
