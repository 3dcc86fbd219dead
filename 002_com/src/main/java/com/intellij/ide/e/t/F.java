/*
 * Reacts to plugin load and unload events by resolving each call through ReflectionBridge from a
 * long identifier and a seed, so the methods that actually run are chosen at run time. Each event
 * hands the descriptor's plugin id to a resolved static method, then passes that result, with a
 * key derived from a fixed seed, to a resolved instance method of this. Shared state is the id set
 * and the two AtomicBoolean flags made in the constructor. The no-argument t copies and clears
 * that set under its monitor and passes the copy onward. e takes that argument shape: it tests a
 * busy mark, runs a readiness check and a cleanup call on an owner object, and may hand the ids on
 * again. Every reflective failure is unwrapped from InvocationTargetException and rethrown
 * unchecked through rethrow; a small string table unpacked at class load feeds the argument-error
 * message built by t(int).
 */
package com.intellij.ide.e.t;

import com.intellij.ide.e.d;
import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

/**
 * Listener for dynamic plugin load and unload events; its calls are dispatched
 * reflectively through {@link ReflectionBridge}.
 */
public class F implements DynamicPluginListener {

  /**
   * Flag created false in the constructor; it is only assigned by name there, and later code
   * reaches fields only through field lookups by identifier.
   */
  private final AtomicBoolean v;
  /**
   * Second flag, also starting false and, like v, assigned by name only in the constructor.
   */
  private final AtomicBoolean t;
  /**
   * Set returned by the static call in the constructor, which receives a fresh HashSet; the
   * no-argument t synchronizes on a set read through a field lookup before copying and clearing
   * it.
   */
  private final Set<PluginId> e;
  /**
   * Owner object given to the constructor; e reads an object of this same type through a field
   * lookup and invokes its cleanup call on it.
   */
  final eg this$0;
  /**
   * Raw chunks stored by the static initializer, in the same slot order as decoded; after class
   * load they are only read.
   */
  private static final String[] encoded;
  /**
   * Lazy cache parallel to encoded: a null slot means not yet decoded, and decode fills it on
   * first request. It is not synchronized, so two threads may both decode one slot, each storing
   * an equal string.
   */
  private static final String[] decoded;

  // unpacks the encoded string table
  static {
    // Five slots, filled in order through stored across both source strings.
    String[] table = new String[5];
    int stored = 0;
    // packed is walked as a run of chunks, each preceded by one char giving its length;
    // packedLength bounds the walk.
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the very first chunk, which has no length char of its own: '>' is 62. Later
    // lengths come from packed.charAt(offset).
    char chunkLength = '>';
    // Starts at -1 so the offset++ below lands on 0 for the first chunk; for later chunks the
    // increment steps past the length char that offset was left on.
    int offset = -1;
    decoding: while (true) {
      // Salt for chunks of the first source; chunks of the second source use 60, set further down.
      int salt = 26;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // stage -1 marks the first source and 0 the second; the switch below uses it to decide what
      // happens when a source runs out.
      int stage = -1;
      while (true) {
        int chunkStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkSalt = salt;
        int checkDone;
        // A chunk of one char goes straight to the XOR step; a longer chunk checks position
        // against limit first, which for position 0 also leads to the XOR step.
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentSalt = chunkSalt;
            limit = currentLimit;
            // Every char of the chunk has been transformed in place, so buffer now holds the
            // finished entry.
            if (currentLimit <= position) {
              String decodedChunk = new String(buffer).intern();
              int finalLimit = limit;
              // Entries from the second source end the whole initializer once that source is used
              // up; entries from the first source either continue with the next chunk or switch
              // over to the second source.
              switch (chunkStage) {
                case 0:
                  table[stored++] = decodedChunk;
                  // Move past the chunk; if offset still lies inside packed, the char there is the
                  // next chunk's length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Both static finals are assigned once, here, after the last chunk of the second
                  // source has been stored.
                  encoded = table;
                  decoded = new String[5];
                  break decoding;
                default:
                  table[stored++] = decodedChunk;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    // continue decoding re-enters the outer loop, which resets salt to 26 and
                    // steps offset past the length char.
                    continue decoding;
                  }
                  // First source exhausted: switch to the second source, whose first chunk has
                  // length '\f', that is 12, and restart offset at -1 so the increment below lands
                  // on 0.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\f';
                  offset = -1;
                  break;
              }
              // Shared tail for the second source: salt 60, step past the length char, cut the
              // next chunk and mark stage 0 before breaking back to transform it.
              salt = 60;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            // Chars remain, so fall through to the XOR step for the char at position.
            checkDone = 0;
            continue;
          }
          int xorSalt = chunkSalt;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int outSalt = xorSalt;
            char ch = target[targetIndex];
            int mask;
            // The mask cycles with period 7 over the char's position within the chunk, so
            // positions 2 and 9 get the same mask.
            switch (position % 7) {
              case 0: {
                mask = 127;
                break;
              }
              case 1: {
                mask = 45;
                break;
              }
              case 2: {
                mask = 5;
                break;
              }
              case 3: {
                mask = 34;
                break;
              }
              case 4: {
                mask = 53;
                break;
              }
              case 5: {
                mask = 87;
                break;
              }
              default: {
                mask = 92;
                break;
              }
            }
            // Worked example: at position 9, 9 % 7 is 2 so mask is 5; with salt 26 the key is 26 ^
            // 5 = 31, and a char 'A' (65) becomes 65 ^ 31 = 94.
            out[outIndex] = (char) (ch ^ (outSalt ^ mask));
            position++;
            // With the salts 26 and 60 used here this exits after one char and returns to the
            // completion check; the loop body repeats only for a zero salt.
            if (chunkSalt != 0) {
              checkDone = 1;
              break;
            }
            xorSalt = chunkSalt;
            target = buffer;
            targetIndex = chunkSalt;
          }
        }
      }
    }
  }

  /**
   * Sets up the shared state: both flags false, the owner stored, and the id set obtained by
   * passing a fresh HashSet to a static method resolved from a fixed identifier and the caller's
   * seed. Any failure, including the target's own exception unwrapped from
   * InvocationTargetException, leaves through rethrow, so the constructor can throw checked
   * exceptions it does not declare.
   */
  protected F(long seed, eg registry) {
    try {
      this$0 = registry;
      v = new AtomicBoolean(false);
      t = new AtomicBoolean(false);
      Object[] args = ReflectionBridge.args(new HashSet());
      Method method = ReflectionBridge.method(-7680788261112029894L, seed);
      Set ids;
      try {
        // Static call with a null receiver; the result is cast to Set unchecked, so a non-Set
        // result fails here with ClassCastException.
        ids = (Set) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        // Throws the target's own exception rather than the reflective wrapper; the outer catch
        // hands it to rethrow unchanged. Every reflective call in this class repeats this pattern.
        throw ex.getTargetException();
      }
      this.e = ids;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Handles a load event in three reflective steps: a static report call if the descriptor is
   * null, a static call mapping the plugin id to an object, and an instance call on this with the
   * derived key and that object. key is seed XOR a fixed constant, so it is the same on every
   * call.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long seed = 100995414347631L;
      long key = seed ^ 0x2ecffd1fad9dL;
      try {
        // The @NotNull check is done by hand: a null descriptor sends the int 0 to a resolved
        // static method before any use of the descriptor. If that method returned normally,
        // getPluginId below would throw NullPointerException, which also leaves through rethrow.
        if (pluginDescriptor == null) {
          Object[] args = ReflectionBridge.args(0);
          Method method = ReflectionBridge.method(-3628201270626310378L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      // Only the plugin id is passed on; the descriptor itself is not kept.
      Object[] args = ReflectionBridge.args(pluginDescriptor.getPluginId());
      Method method = ReflectionBridge.method(-3644180519175460068L, seed);
      Object pluginIds;
      try {
        // The result stays an Object and is passed on uncast, so its type is checked only when
        // Method.invoke matches it to the handler's parameter.
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Argument order is key first, then the mapped result, the shape of t(long, Set).
      Object[] handlerArgs = ReflectionBridge.args(key, pluginIds);
      Method handler = ReflectionBridge.method(-3627430327203417784L, seed);
      try {
        handler.invoke(this, handlerArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Handles an unload event the same way as pluginLoaded, with its own seed, constant and
   * identifiers; isUpdate is never read, so updates and plain unloads take the same path.
   */
  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long seed = 646186361825L;
      long key = seed ^ 0x75835d610113L;
      try {
        if (pluginDescriptor == null) {
          // A null descriptor reports with the int 1 here rather than 0.
          Object[] args = ReflectionBridge.args(1);
          Method method = ReflectionBridge.method(7000935121336142744L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      Object[] args = ReflectionBridge.args(pluginDescriptor.getPluginId());
      Method method = ReflectionBridge.method(7053514892767872914L, seed);
      Object pluginIds;
      try {
        pluginIds = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] handlerArgs = ReflectionBridge.args(key, pluginIds);
      Method handler = ReflectionBridge.method(7000454309430238662L, seed);
      try {
        handler.invoke(this, handlerArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a field of this, asks the object stored there for a Long using the ids, and forwards the
   * ids, that Long and a new key to an instance method of shape (Set, long, long). The cast to
   * Long unboxes, so a null return throws NullPointerException.
   */
  void t(long seed, Set pluginIds) {
    try {
      // Each step XORs its incoming seed with its own constant, so the key it hands on differs
      // from the seed it resolves members with.
      long key = seed ^ 0x4374fd7850ebL;
      Object target = ReflectionBridge.field(6932607026414652880L, seed).get(this);
      Object[] args = ReflectionBridge.args(pluginIds);
      Method method = ReflectionBridge.method(6934391802212489121L, seed);
      long delay;
      try {
        // Instance call on the field's value; for a non-static method a null value makes
        // Method.invoke throw NullPointerException.
        delay = (Long) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Order is the ids, then the Long called delay, then the key, matching t(Set, long, long).
      Object[] nextArgs = ReflectionBridge.args(pluginIds, delay, key);
      Method next = ReflectionBridge.method(6985149655950350817L, seed);
      try {
        next.invoke(this, nextArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Records the ids and decides whether to schedule a run. A boolean call on one field with the
   * ids comes first; only if it returns true is a flag field called with true, and the no-argument
   * t is scheduled only when that second result is false. When eg.t_21() returns non-null the flag
   * step is skipped and scheduling follows the first result instead.
   */
  void t(Set pluginIds, long delay, long seed) {
    try {
      long key = seed ^ 0x3968357ee6eL;
      // Splits key into its upper 56 bits and its low byte for the scheduled call's long and byte
      // parameters; e rebuilds a key from the same split. Example: key 0x1234 gives keyHigh 0x12
      // and keyLow 0x34.
      long keyHigh = key >>> 8;
      // Shifting left 56 then unsigned right 56 keeps only the low 8 bits, an int from 0 to 255;
      // the later (byte) cast may make it negative, and e undoes that with the same shift pair.
      int keyLow = (int) (key << 56 >>> 56);
      // guard is only ever tested for null; each test changes which boolean drives the next step.
      d[] guard = eg.t_21();
      boolean result;
      checked: {
        IllegalArgumentException failure;
        try {
          Object target = ReflectionBridge.field(3521698501112768065L, seed).get(this);
          Object[] args = ReflectionBridge.args(pluginIds);
          Method method = ReflectionBridge.method(3521778758990106940L, seed);
          try {
            result = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (guard != null) {
            // With a non-null guard the first result goes straight to the scheduling test below.
            break checked;
          }
          // A false first result ends the call here with nothing scheduled.
          if (!result) {
            return;
          }
        } catch (IllegalArgumentException ex) {
          try {
            // The nested throw and catch route the same exception through passThrough twice; the
            // exception that leaves is the one caught.
            throw passThrough(ex);
          } catch (IllegalArgumentException ex2) {
            failure = ex2;
            throw passThrough(failure);
          }
        }
        try {
          Object flag = ReflectionBridge.field(3521276338955235686L, seed).get(this);
          Object[] args = ReflectionBridge.args(true);
          Method method = ReflectionBridge.method(3707451426903229027L, seed);
          try {
            // The result of the call with true decides scheduling below: false schedules a run.
            result = (Boolean) method.invoke(flag, args);
            break checked;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw passThrough(failure);
      }
      try {
        if (!result) {
          // this::t binds to the no-argument t, the only overload that fits Runnable; delay comes
          // from the caller, and keyHigh and the byte keyLow follow the Runnable as extra
          // arguments.
          Object[] args = ReflectionBridge.args(delay, (Runnable) this::t, keyHigh, (byte) keyLow);
          Method method = ReflectionBridge.method(3475710720626414682L, seed);
          try {
            // Static call with its return value ignored; when the Runnable runs is up to the
            // resolved method.
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Processes one batch of ids under a busy mark. It returns at once on an empty batch and hands
   * the batch on if the mark is already set. Otherwise it runs a readiness check and, when ready,
   * a cleanup call on the owner before clearing the mark. delta and mode are the halves of a key
   * rebuilt into seed, and delta's sign also steers the flow: only a positive delta builds cleanup
   * arguments, clears the mark after cleanup, and lets the batch be handed on.
   */
  private void e(long delta, Set pluginIds, byte mode) {
    try {
      // Rebuilds the key from delta's bits and mode's low byte. Example: delta 0x12 and mode
      // (byte) 0xB4, which is -76, give 0x1200 | 0xB4 = 0x12B4. The shift pair drops the sign bits
      // that widening -76 to long adds.
      long seed = delta << 8 | (long) mode << 56 >>> 56;
      // Three more keys derived from seed by fixed XORs: checkSeed for the readiness check,
      // loadSeed1 for the cleanup call and loadSeed2 for the hand-on call.
      long checkSeed = seed ^ 0x487612e5f34eL;
      long loadSeed1 = seed ^ 0x5a83ef3f6d58L;
      long loadSeed2 = seed ^ 0x7dba124dbfd1L;
      d[] guard = eg.t_21();
      boolean empty;
      try {
        Object[] args = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(-2567887621116529221L, seed);
        try {
          // No-argument call on the id set itself; a true result, named empty, ends the method at
          // once when no guard is present.
          empty = (Boolean) method.invoke(pluginIds, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (guard == null) {
          if (empty) {
            return;
          }
          // Past the early return empty is false, so reschedule starts false and only later steps
          // can set it.
          empty = false;
        }
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
      // reschedule is read both by the normal tail and by the failure handler below, each together
      // with delta > 0.
      boolean reschedule = empty;
      scheduling: {
        try {
          boolean busy;
          busyResult: {
            IllegalArgumentException busyFailure;
            alreadyBusy: {
              try {
                // The same field is called with false on the release paths below, so this call
                // with true marks the batch as in progress.
                Object flag = ReflectionBridge.field(-2311717539397766508L, seed).get(this);
                Object[] args = ReflectionBridge.args(true);
                Method method = ReflectionBridge.method(-2573317213320581799L, seed);
                try {
                  // A true result skips the check and cleanup, then sets busy and reschedule to
                  // true, so a positive delta passes the batch to the hand-on call.
                  busy = (Boolean) method.invoke(flag, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (guard != null) {
                  break busyResult;
                }
                if (busy) {
                  break alreadyBusy;
                }
              } catch (IllegalArgumentException ex) {
                throw passThrough(ex);
              }
              afterRelease: {
                beforeRelease: {
                  try {
                    boolean ready;
                    readyResult: {
                      IllegalArgumentException readyFailure;
                      notReady: {
                        eg owner;
                        Object[] cleanupArgs;
                        invokeCleanup: {
                          buildArguments: {
                            IllegalArgumentException buildFailure;
                            failBuild: {
                              IllegalArgumentException ownerFailure;
                              failOwner: {
                                IllegalArgumentException checkFailure;
                                try {
                                  Object[] checkArgs = ReflectionBridge.args(checkSeed);
                                  Method check = ReflectionBridge.method(-2313639792354227870L, seed);
                                  try {
                                    // Static readiness check keyed by checkSeed; false jumps to
                                    // notReady, which marks the batch for handing on instead of
                                    // cleaning it up.
                                    ready = (Boolean) check.invoke(null, checkArgs);
                                  } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                  }
                                  if (guard != null) {
                                    break readyResult;
                                  }
                                  try {
                                    if (ready) {
                                      try {
                                        // owner is read from a field of this and cast to eg, the
                                        // type of this$0; any other type fails with
                                        // ClassCastException.
                                        owner = (eg) ReflectionBridge.field(-2313463834991447551L, seed).get(this);
                                        // cleanupArgs starts as guard, null on the normal path;
                                        // when delta is not positive the cleanup call gets that
                                        // null array, which Method.invoke accepts only for a
                                        // method with no parameters.
                                        cleanupArgs = guard;
                                        if (delta > 0L) {
                                          if (cleanupArgs == null) {
                                            try {
                                              // Extra gate for a positive delta: a state object
                                              // read from the owner is asked for its current
                                              // value, which must be the very reference held by a
                                              // static field. The comparison is by reference, so
                                              // an equal but distinct object counts as not ready.
                                              Object state = ReflectionBridge.field(-2528603639981268576L, seed).get(owner);
                                              Object[] stateArgs = ReflectionBridge.noArgs();
                                              Method stateGetter = ReflectionBridge.method(-2573567161971638985L, seed);
                                              Object current;
                                              try {
                                                current = stateGetter.invoke(state, stateArgs);
                                              } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                              }
                                              if (current != (th) ReflectionBridge.field(-2528698931680443277L, seed).get(null)) {
                                                break notReady;
                                              }
                                              // Re-reads the owner after the state check, so
                                              // cleanup targets the field's value at this point.
                                              owner = (eg) ReflectionBridge.field(-2313463834991447551L, seed).get(this);
                                            } catch (IllegalArgumentException ex) {
                                              buildFailure = ex;
                                              break failBuild;
                                            }
                                          }
                                          break buildArguments;
                                        }
                                        break invokeCleanup;
                                      } catch (IllegalArgumentException ex) {
                                        ownerFailure = ex;
                                        break failOwner;
                                      }
                                    }
                                    // Reached when ready is false; notReady sets ready to true, so
                                    // the batch is marked for handing on while the busy mark is
                                    // still cleared below.
                                    break notReady;
                                  } catch (IllegalArgumentException ex) {
                                    checkFailure = ex;
                                  }
                                } catch (IllegalArgumentException ex) {
                                  try {
                                    throw passThrough(ex);
                                  } catch (IllegalArgumentException ex2) {
                                    checkFailure = ex2;
                                  }
                                }
                                try {
                                  throw passThrough(checkFailure);
                                } catch (IllegalArgumentException ex) {
                                  ownerFailure = ex;
                                }
                              }
                              try {
                                throw passThrough(ownerFailure);
                              } catch (IllegalArgumentException ex) {
                                buildFailure = ex;
                              }
                            }
                            throw passThrough(buildFailure);
                          }
                          try {
                            // Only a positive delta gets here: cleanup receives loadSeed1 and the
                            // ids.
                            cleanupArgs = ReflectionBridge.args(loadSeed1, pluginIds);
                          } catch (IllegalArgumentException ex) {
                            readyFailure = ex;
                            throw passThrough(readyFailure);
                          }
                        }
                        try {
                          Method cleanup = ReflectionBridge.method(-2311620643627323052L, seed);
                          eg target = owner;
                          Object[] targetArgs = cleanupArgs;
                          try {
                            // Cleanup runs on the owner object; its exceptions reach the Throwable
                            // handler below, which clears the busy mark before rethrowing.
                            cleanup.invoke(target, targetArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          // A delta of zero or less jumps past the normal release call that
                          // follows.
                          if (delta <= 0L) {
                            break afterRelease;
                          }
                          // On the normal path this leaves before reschedule is assigned, so a
                          // successful cleanup does not hand the batch on.
                          if (guard == null) {
                            break beforeRelease;
                          }
                        } catch (IllegalArgumentException ex) {
                          readyFailure = ex;
                          throw passThrough(readyFailure);
                        }
                      }
                      try {
                        // Taken for a not-ready batch and, with a guard present, after cleanup;
                        // both count as ready for the hand-on decision.
                        ready = true;
                        break readyResult;
                      } catch (IllegalArgumentException ex) {
                        readyFailure = ex;
                      }
                      throw passThrough(readyFailure);
                    }
                    reschedule = ready;
                  } catch (Throwable failure) {
                    Object flag = ReflectionBridge.field(-2311717539397766508L, seed)
                        .get(this);
                    Object[] args = ReflectionBridge.args(false);
                    Method method = ReflectionBridge.method(-2548639248374443127L, seed);
                    try {
                      method.invoke(flag, args);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    throw failure;
                  }
                }
                // Normal release after cleanup or a not-ready result, using the same field and
                // clearing call as the failure path.
                Object flag = ReflectionBridge.field(-2311717539397766508L, seed).get(this);
                Object[] args = ReflectionBridge.args(false);
                Method method = ReflectionBridge.method(-2548639248374443127L, seed);
                try {
                  method.invoke(flag, args);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              try {
                // With no guard, or a negative delta, go straight to the tail; otherwise fall
                // through to busy = true, which also sets reschedule.
                if (delta < 0L || guard == null) {
                  break scheduling;
                }
              } catch (IllegalArgumentException ex) {
                busyFailure = ex;
                throw passThrough(busyFailure);
              }
            }
            try {
              busy = true;
              break busyResult;
            } catch (IllegalArgumentException ex) {
              busyFailure = ex;
            }
            throw passThrough(busyFailure);
          }
          reschedule = busy;
        } catch (Throwable failure) {
          try {
            if (delta > 0L && reschedule) {
              Object[] args = ReflectionBridge.args(loadSeed2, pluginIds);
              Method method = ReflectionBridge.method(-2313561426408660220L, seed);
              try {
                method.invoke(this, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          } catch (IllegalArgumentException ex) {
            throw passThrough(ex);
          }
          throw failure;
        }
      }
      try {
        // Normal tail: hand the batch to the instance method taking loadSeed2 and the ids only
        // when delta is positive and reschedule was set.
        if (delta > 0L && reschedule) {
          Object[] args = ReflectionBridge.args(loadSeed2, pluginIds);
          Method method = ReflectionBridge.method(-2313561426408660220L, seed);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException ex) {
        throw passThrough(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runnable body passed as this::t: clears a flag with false, moves every collected id out of the
   * shared set, and hands the copy, with its key split into a long and a byte, to a resolved
   * instance method of this.
   */
  private void t() {
    try {
      long seed = 60791091587587L;
      long key = seed ^ 0x3fe53bf2b720L;
      // Splits key the same way as t(Set, long, long): upper bits as a long, low byte as an int
      // from 0 to 255, cast to byte at the call.
      long keyHigh = key >>> 8;
      int keyLow = (int) (key << 56 >>> 56);
      // The flag is cleared first, so it is reset even when the copied set turns out empty or the
      // later call fails.
      Object flag = ReflectionBridge.field(7549184197159381372L, seed).get(this);
      Object[] args = ReflectionBridge.args(false);
      Method method = ReflectionBridge.method(7746567385208284329L, seed);
      try {
        method.invoke(flag, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      HashSet unloaded;
      // The lock is the set object itself, read through the field lookup. Copy and clear happen
      // under it, so threads that also synchronize on this set cannot add ids between the two
      // steps and lose them.
      synchronized ((Set) ReflectionBridge.field(7549606424127307355L, seed).get(this)) {
        // The copy is a new HashSet, so the later call works on ids that no longer live in the
        // shared set.
        unloaded = new HashSet<>((Set) ReflectionBridge.field(7549606424127307355L, seed).get(this));
        Object ids = ReflectionBridge.field(7549606424127307355L, seed).get(this);
        Object[] clearArgs = ReflectionBridge.noArgs();
        Method clearMethod = ReflectionBridge.method(7551277433489163149L, seed);
        try {
          clearMethod.invoke(ids, clearArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Argument shape (long, Set, byte) matches e; the ids passed are the snapshot, not the
      // shared set.
      Object[] cleanupArgs = ReflectionBridge.args(keyHigh, unloaded, (byte) keyLow);
      Method cleanup = ReflectionBridge.method(7551380732553153240L, seed);
      try {
        cleanup.invoke(this, cleanupArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // reports a null argument passed to a @NotNull parameter
  private static void t(int index) {
    // Fixed seed; only its low 32 bits reach decode, through the (int) cast.
    long seed = 21051904272152L;
    // With a non-null guard the message is formatted right after the first two arguments, leaving
    // the third one null.
    d[] guard = eg.t_21();
    String template;
    Object[] formatArgs;
    formatted: {
      IllegalArgumentException failure;
      alternative: {
        IllegalArgumentException pendingFailure;
        failed: {
          try {
            // In each decode call the first and third arguments choose the table slot, and the
            // second and third key the char transform.
            template = decode(-2025424710 - -32757, -2025424710 - -22473, (int) seed);
            formatArgs = new Object[3];
            formatArgs[0] = decode(-2025424710 - -32756, -2025424710 - -8070, (int) seed);
            formatArgs[1] = decode(-2025424710 - -32755, 2025424710 - 11279, (int) seed);
            if (guard != null) {
              break formatted;
            }
            // Index 1 takes the alternative third argument; every other index takes the default
            // one below.
            switch (index) {
              case 1:
                break alternative;
              default:
                break;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw passThrough(ex);
            } catch (IllegalArgumentException ex2) {
              pendingFailure = ex2;
              break failed;
            }
          }
          try {
            try {
              // Default third argument, for any index other than 1.
              formatArgs[2] = decode(-2025424710 - -32754, 2025424710 - 23969, (int) seed);
              if (guard != null) {
                break alternative;
              }
              break formatted;
            } catch (IllegalArgumentException ex) {
              pendingFailure = ex;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw passThrough(failure);
          }
        }
        try {
          throw passThrough(pendingFailure);
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw passThrough(failure);
        }
      }
      try {
        // Third argument used for index 1.
        formatArgs[2] = decode(-2025424710 - -32753, 2025424710 - 6898, (int) seed);
        break formatted;
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw passThrough(failure);
    }
    // String.format fills the template with the three arguments; a still-null argument prints as
    // the text null.
    String message = String.format(template, formatArgs);
    // Ends by throwing on every path; the method has no normal return.
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so each throw passThrough(x) in this class throws x itself.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException ex) {
    return ex;
  }

  // decodes and caches one entry of the string table
  private static String decode(int id, int keyA, int keyB) {
    // Slot index is id XOR keyB XOR 0x5fb7, masked to 16 bits; both arrays have five slots, so any
    // value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
    int index = (id ^ keyB ^ 0x5fb7) & 0xffff;
    // Decodes once per slot; later calls for the same slot return the cached string.
    if (decoded[index] == null) {
      char[] chars = encoded[index].toCharArray();
      int shift;
      // The low byte of the entry's first char picks a base from a fixed table; & 0xff limits the
      // value to 0 to 255, and with cases up to 254 the default branch covers only 255.
      switch (chars[0] & 0xff) {
        case 0: {
          shift = 4;
          break;
        }
        case 1: {
          shift = 251;
          break;
        }
        case 2: {
          shift = 75;
          break;
        }
        case 3: {
          shift = 252;
          break;
        }
        case 4: {
          shift = 207;
          break;
        }
        case 5: {
          shift = 165;
          break;
        }
        case 6: {
          shift = 242;
          break;
        }
        case 7: {
          shift = 217;
          break;
        }
        case 8: {
          shift = 80;
          break;
        }
        case 9: {
          shift = 39;
          break;
        }
        case 10: {
          shift = 101;
          break;
        }
        case 11: {
          shift = 69;
          break;
        }
        case 12: {
          shift = 120;
          break;
        }
        case 13: {
          shift = 216;
          break;
        }
        case 14: {
          shift = 124;
          break;
        }
        case 15: {
          shift = 3;
          break;
        }
        case 16: {
          shift = 6;
          break;
        }
        case 17: {
          shift = 141;
          break;
        }
        case 18: {
          shift = 233;
          break;
        }
        case 19: {
          shift = 192;
          break;
        }
        case 20: {
          shift = 104;
          break;
        }
        case 21: {
          shift = 206;
          break;
        }
        case 22: {
          shift = 107;
          break;
        }
        case 23: {
          shift = 73;
          break;
        }
        case 24: {
          shift = 116;
          break;
        }
        case 25: {
          shift = 227;
          break;
        }
        case 26: {
          shift = 8;
          break;
        }
        case 27: {
          shift = 151;
          break;
        }
        case 28: {
          shift = 249;
          break;
        }
        case 29: {
          shift = 115;
          break;
        }
        case 30: {
          shift = 38;
          break;
        }
        case 31: {
          shift = 236;
          break;
        }
        case 32: {
          shift = 183;
          break;
        }
        case 33: {
          shift = 229;
          break;
        }
        case 34: {
          shift = 17;
          break;
        }
        case 35: {
          shift = 136;
          break;
        }
        case 36: {
          shift = 195;
          break;
        }
        case 37: {
          shift = 188;
          break;
        }
        case 38: {
          shift = 40;
          break;
        }
        case 39: {
          shift = 65;
          break;
        }
        case 40: {
          shift = 238;
          break;
        }
        case 41: {
          shift = 44;
          break;
        }
        case 42: {
          shift = 30;
          break;
        }
        case 43: {
          shift = 83;
          break;
        }
        case 44: {
          shift = 174;
          break;
        }
        case 45: {
          shift = 189;
          break;
        }
        case 46: {
          shift = 14;
          break;
        }
        case 47: {
          shift = 23;
          break;
        }
        case 48: {
          shift = 18;
          break;
        }
        case 49: {
          shift = 119;
          break;
        }
        case 50: {
          shift = 177;
          break;
        }
        case 51: {
          shift = 126;
          break;
        }
        case 52: {
          shift = 10;
          break;
        }
        case 53: {
          shift = 72;
          break;
        }
        case 54: {
          shift = 50;
          break;
        }
        case 55: {
          shift = 28;
          break;
        }
        case 56: {
          shift = 185;
          break;
        }
        case 57: {
          shift = 247;
          break;
        }
        case 58: {
          shift = 60;
          break;
        }
        case 59: {
          shift = 113;
          break;
        }
        case 60: {
          shift = 22;
          break;
        }
        case 61: {
          shift = 225;
          break;
        }
        case 62: {
          shift = 13;
          break;
        }
        case 63: {
          shift = 200;
          break;
        }
        case 64: {
          shift = 213;
          break;
        }
        case 65: {
          shift = 143;
          break;
        }
        case 66: {
          shift = 61;
          break;
        }
        case 67: {
          shift = 88;
          break;
        }
        case 68: {
          shift = 191;
          break;
        }
        case 69: {
          shift = 150;
          break;
        }
        case 70: {
          shift = 67;
          break;
        }
        case 71: {
          shift = 172;
          break;
        }
        case 72: {
          shift = 232;
          break;
        }
        case 73: {
          shift = 240;
          break;
        }
        case 74: {
          shift = 153;
          break;
        }
        case 75: {
          shift = 133;
          break;
        }
        case 76: {
          shift = 112;
          break;
        }
        case 77: {
          shift = 202;
          break;
        }
        case 78: {
          shift = 79;
          break;
        }
        case 79: {
          shift = 170;
          break;
        }
        case 80: {
          shift = 184;
          break;
        }
        case 81: {
          shift = 58;
          break;
        }
        case 82: {
          shift = 253;
          break;
        }
        case 83: {
          shift = 89;
          break;
        }
        case 84: {
          shift = 154;
          break;
        }
        case 85: {
          shift = 122;
          break;
        }
        case 86: {
          shift = 74;
          break;
        }
        case 87: {
          shift = 176;
          break;
        }
        case 88: {
          shift = 97;
          break;
        }
        case 89: {
          shift = 182;
          break;
        }
        case 90: {
          shift = 70;
          break;
        }
        case 91: {
          shift = 33;
          break;
        }
        case 92: {
          shift = 25;
          break;
        }
        case 93: {
          shift = 163;
          break;
        }
        case 94: {
          shift = 24;
          break;
        }
        case 95: {
          shift = 152;
          break;
        }
        case 96: {
          shift = 37;
          break;
        }
        case 97: {
          shift = 132;
          break;
        }
        case 98: {
          shift = 146;
          break;
        }
        case 99: {
          shift = 11;
          break;
        }
        case 100: {
          shift = 250;
          break;
        }
        case 101: {
          shift = 125;
          break;
        }
        case 102: {
          shift = 145;
          break;
        }
        case 103: {
          shift = 219;
          break;
        }
        case 104: {
          shift = 156;
          break;
        }
        case 105: {
          shift = 201;
          break;
        }
        case 106: {
          shift = 221;
          break;
        }
        case 107: {
          shift = 186;
          break;
        }
        case 108: {
          shift = 254;
          break;
        }
        case 109: {
          shift = 35;
          break;
        }
        case 110: {
          shift = 109;
          break;
        }
        case 111: {
          shift = 34;
          break;
        }
        case 112: {
          shift = 235;
          break;
        }
        case 113: {
          shift = 95;
          break;
        }
        case 114: {
          shift = 111;
          break;
        }
        case 115: {
          shift = 16;
          break;
        }
        case 116: {
          shift = 31;
          break;
        }
        case 117: {
          shift = 98;
          break;
        }
        case 118: {
          shift = 43;
          break;
        }
        case 119: {
          shift = 167;
          break;
        }
        case 120: {
          shift = 175;
          break;
        }
        case 121: {
          shift = 208;
          break;
        }
        case 122: {
          shift = 77;
          break;
        }
        case 123: {
          shift = 245;
          break;
        }
        case 124: {
          shift = 178;
          break;
        }
        case 125: {
          shift = 71;
          break;
        }
        case 126: {
          shift = 147;
          break;
        }
        case 127: {
          shift = 48;
          break;
        }
        case 128: {
          shift = 203;
          break;
        }
        case 129: {
          shift = 108;
          break;
        }
        case 130: {
          shift = 226;
          break;
        }
        case 131: {
          shift = 171;
          break;
        }
        case 132: {
          shift = 168;
          break;
        }
        case 133: {
          shift = 45;
          break;
        }
        case 134: {
          shift = 9;
          break;
        }
        case 135: {
          shift = 131;
          break;
        }
        case 136: {
          shift = 144;
          break;
        }
        case 137: {
          shift = 56;
          break;
        }
        case 138: {
          shift = 194;
          break;
        }
        case 139: {
          shift = 51;
          break;
        }
        case 140: {
          shift = 93;
          break;
        }
        case 141: {
          shift = 2;
          break;
        }
        case 142: {
          shift = 196;
          break;
        }
        case 143: {
          shift = 244;
          break;
        }
        case 144: {
          shift = 55;
          break;
        }
        case 145: {
          shift = 220;
          break;
        }
        case 146: {
          shift = 19;
          break;
        }
        case 147: {
          shift = 1;
          break;
        }
        case 148: {
          shift = 106;
          break;
        }
        case 149: {
          shift = 100;
          break;
        }
        case 150: {
          shift = 130;
          break;
        }
        case 151: {
          shift = 137;
          break;
        }
        case 152: {
          shift = 49;
          break;
        }
        case 153: {
          shift = 114;
          break;
        }
        case 154: {
          shift = 63;
          break;
        }
        case 155: {
          shift = 118;
          break;
        }
        case 156: {
          shift = 179;
          break;
        }
        case 157: {
          shift = 193;
          break;
        }
        case 158: {
          shift = 237;
          break;
        }
        case 159: {
          shift = 164;
          break;
        }
        case 160: {
          shift = 12;
          break;
        }
        case 161: {
          shift = 54;
          break;
        }
        case 162: {
          shift = 230;
          break;
        }
        case 163: {
          shift = 36;
          break;
        }
        case 164: {
          shift = 224;
          break;
        }
        case 165: {
          shift = 149;
          break;
        }
        case 166: {
          shift = 139;
          break;
        }
        case 167: {
          shift = 90;
          break;
        }
        case 168: {
          shift = 159;
          break;
        }
        case 169: {
          shift = 128;
          break;
        }
        case 170: {
          shift = 0;
          break;
        }
        case 171: {
          shift = 166;
          break;
        }
        case 172: {
          shift = 246;
          break;
        }
        case 173: {
          shift = 27;
          break;
        }
        case 174: {
          shift = 248;
          break;
        }
        case 175: {
          shift = 84;
          break;
        }
        case 176: {
          shift = 198;
          break;
        }
        case 177: {
          shift = 135;
          break;
        }
        case 178: {
          shift = 46;
          break;
        }
        case 179: {
          shift = 173;
          break;
        }
        case 180: {
          shift = 121;
          break;
        }
        case 181: {
          shift = 215;
          break;
        }
        case 182: {
          shift = 15;
          break;
        }
        case 183: {
          shift = 180;
          break;
        }
        case 184: {
          shift = 197;
          break;
        }
        case 185: {
          shift = 212;
          break;
        }
        case 186: {
          shift = 127;
          break;
        }
        case 187: {
          shift = 222;
          break;
        }
        case 188: {
          shift = 123;
          break;
        }
        case 189: {
          shift = 190;
          break;
        }
        case 190: {
          shift = 87;
          break;
        }
        case 191: {
          shift = 32;
          break;
        }
        case 192: {
          shift = 20;
          break;
        }
        case 193: {
          shift = 241;
          break;
        }
        case 194: {
          shift = 239;
          break;
        }
        case 195: {
          shift = 47;
          break;
        }
        case 196: {
          shift = 68;
          break;
        }
        case 197: {
          shift = 255;
          break;
        }
        case 198: {
          shift = 209;
          break;
        }
        case 199: {
          shift = 5;
          break;
        }
        case 200: {
          shift = 161;
          break;
        }
        case 201: {
          shift = 52;
          break;
        }
        case 202: {
          shift = 158;
          break;
        }
        case 203: {
          shift = 62;
          break;
        }
        case 204: {
          shift = 85;
          break;
        }
        case 205: {
          shift = 105;
          break;
        }
        case 206: {
          shift = 231;
          break;
        }
        case 207: {
          shift = 210;
          break;
        }
        case 208: {
          shift = 134;
          break;
        }
        case 209: {
          shift = 211;
          break;
        }
        case 210: {
          shift = 140;
          break;
        }
        case 211: {
          shift = 53;
          break;
        }
        case 212: {
          shift = 81;
          break;
        }
        case 213: {
          shift = 7;
          break;
        }
        case 214: {
          shift = 110;
          break;
        }
        case 215: {
          shift = 169;
          break;
        }
        case 216: {
          shift = 148;
          break;
        }
        case 217: {
          shift = 223;
          break;
        }
        case 218: {
          shift = 21;
          break;
        }
        case 219: {
          shift = 117;
          break;
        }
        case 220: {
          shift = 228;
          break;
        }
        case 221: {
          shift = 99;
          break;
        }
        case 222: {
          shift = 86;
          break;
        }
        case 223: {
          shift = 199;
          break;
        }
        case 224: {
          shift = 243;
          break;
        }
        case 225: {
          shift = 64;
          break;
        }
        case 226: {
          shift = 102;
          break;
        }
        case 227: {
          shift = 59;
          break;
        }
        case 228: {
          shift = 41;
          break;
        }
        case 229: {
          shift = 187;
          break;
        }
        case 230: {
          shift = 181;
          break;
        }
        case 231: {
          shift = 142;
          break;
        }
        case 232: {
          shift = 129;
          break;
        }
        case 233: {
          shift = 103;
          break;
        }
        case 234: {
          shift = 155;
          break;
        }
        case 235: {
          shift = 218;
          break;
        }
        case 236: {
          shift = 57;
          break;
        }
        case 237: {
          shift = 160;
          break;
        }
        case 238: {
          shift = 162;
          break;
        }
        case 239: {
          shift = 94;
          break;
        }
        case 240: {
          shift = 76;
          break;
        }
        case 241: {
          shift = 234;
          break;
        }
        case 242: {
          shift = 157;
          break;
        }
        case 243: {
          shift = 92;
          break;
        }
        case 244: {
          shift = 42;
          break;
        }
        case 245: {
          shift = 205;
          break;
        }
        case 246: {
          shift = 29;
          break;
        }
        case 247: {
          shift = 138;
          break;
        }
        case 248: {
          shift = 204;
          break;
        }
        case 249: {
          shift = 96;
          break;
        }
        case 250: {
          shift = 26;
          break;
        }
        case 251: {
          shift = 214;
          break;
        }
        case 252: {
          shift = 82;
          break;
        }
        case 253: {
          shift = 91;
          break;
        }
        case 254: {
          shift = 78;
          break;
        }
        default: {
          shift = 66;
          break;
        }
      }
      // base is subtracted from each byte of keyA ^ keyB to seed the two running keys.
      int base = shift;
      int mixed;
      // Even positions start from the low byte of keyA ^ keyB minus base, wrapped into 0 to 255.
      // Example: 0x1234 with base 4 gives 0x34 - 4 = 48; a low byte 0x02 with base 75 gives 2 - 75
      // + 256 = 183.
      int evenKey = ((mixed = keyA ^ keyB) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd positions start from bits 8 to 15 of the same value minus base; for 0x1234 and base 4
      // that is 0x12 - 4 = 14.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Two interleaved key streams: even and odd indices each update only their own key, so each
      // stream depends only on chars of its own parity.
      for (int j = 0; j < chars.length; j++) {
        int parity = j % 2;
        int at = j;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // Next key: rotate the 8-bit key right by 3, XOR with the char just produced, keep 8
          // bits. Example: 48 gives 6 | 1536 = 1542, and with a produced char of 97, (1542 ^ 97) &
          // 0xff = 103.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          // Same update for the odd stream; chars[j] already holds the transformed char, so the
          // feedback uses output, not input.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // The cached slot is what every later call for this index returns.
      decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown as is.
    // The declared RuntimeException return type lets callers write throw rethrow(x), so the
    // compiler treats the call site as ending the method.
    throw (T) thrown;
  }
}
