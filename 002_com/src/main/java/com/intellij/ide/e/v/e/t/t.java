/*
 * Wraps a target of type M, kept in e, and implements tO. Most of its instance methods read a
 * delegate from a field of this via ReflectionBridge.field, build arguments with
 * ReflectionBridge.args, invoke a method found by ReflectionBridge.method and return the result.
 * Exceptions thrown by invoked methods are unwrapped from InvocationTargetException and passed out
 * through rethrow$ without being declared. A static string, written by t(String) and read by v(),
 * is shared by every instance and steers several branches. The static t(long, tO) maps a target's
 * runtime type to a result, and c(...) lazily decodes entries of a string table unpacked when the
 * class loads.
 */
package com.intellij.ide.e.v.e.t;

import com.intellij.ide.remote.proxy.P;
import com.intellij.ide.remote.proxy.h;
import com.intellij.ide.remote.proxy.t7;
import com.intellij.ide.remote.proxy.t9;
import com.intellij.ide.remote.proxy.tH;
import com.intellij.ide.remote.proxy.tO;
import com.intellij.ide.remote.proxy.tW;
import com.intellij.ide.remote.proxy.tX;
import com.intellij.ide.remote.proxy.tq;
import com.intellij.ide.remote.proxy.x;
import com.intellij.ide.client.tu;
import com.intellij.ide.e.v.e.r;
import com.intellij.ide.e.v.e.th;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * M is bounded by tO, the same interface this class implements, so one wrapper can itself serve as
 * the target of another. The target is fixed at construction because e is final.
 */
public abstract class t<M extends tO> implements tO {
    /**
     * The wrapped target passed to the constructor; being final, it stays the same object for the
     * wrapper's whole lifetime and is visible to subclasses.
     */
    protected final M e;
    /**
     * Class-wide state string set by t(String) and returned by v(). It is a single static slot, so
     * every instance and every thread sees the last value written, and several methods take a
     * different branch when it is null.
     */
    private static String t_2;
    /**
     * Chunks produced by the static initializer, at most four. c(...) copies h[slot] with
     * toCharArray before decoding, so entries here are never modified after initialization.
     */
    private static final String[] h;
    /**
     * Per-slot cache for c(...): a null entry means that slot has not been decoded yet. It is
     * created with length four at the end of the static initializer, matching the capacity of h.
     */
    private static final String[] i;

    // Unpacks the encoded string table that c(...) decodes lazily
    static {
        // Holds the decoded chunks in the order they are read; count is the next free index, so
        // the packed sources together must hold no more than four chunks or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // The packed source is a run of chunks. The first chunk's length is given here as
        // chunkLength, and every later chunk is preceded by one char holding its length, which is
        // read at offset and then skipped by the offset++ at the top of the loop.
        char chunkLength = '*';
        int offset = -1;
        // Stores the shared state string before any decoding, so v() already returns the value set
        // here when the rest of the class runs.
        t("");
        // Each pass of this outer loop resets seed to 118, so every chunk of the first source is
        // decoded with 118; the second source is handled inside the inner loop with seed 65 and
        // never returns here until the final break.
        chunks: while (true) {
            int seed = 118;
            offset++;
            // substring requires offset + chunkLength to stay within packed, otherwise it throws
            // StringIndexOutOfBoundsException during class initialization.
            String chunk = packed.substring(offset, offset + chunkLength);
            // stage -1 marks chunks of the first source; stage 0, assigned after switching
            // sources, marks the second and makes the switch below end the whole initializer once
            // that source runs out.
            int stage = -1;
            // Decodes one chunk per round. When the second source begins, this loop restarts
            // without leaving the outer loop, so seed keeps the value 65 set below instead of
            // being reset to 118.
            while (true) {
                int currentStage = stage;
                int previousStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int decoding;
                // A chunk of more than one char starts in the bound-check state; a chunk of one
                // char goes straight to the XOR step for its only char.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    // decoding != 0 means check the bound: once index reaches limit every char has
                    // been XORed and the chunk is finished; otherwise decoding is cleared so the
                    // next round XORs the char at index.
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            // Interning makes equal decoded chunks share one String instance.
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // currentStage was captured when this chunk started, so the stage
                            // assigned below for the next chunk never changes how the current one
                            // is stored.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Advance past the chunk; if input remains, the char at the
                                    // new offset is the next chunk's length. Example: a 42-char
                                    // chunk starting at 0 leaves offset at 42, the length char is
                                    // read there, and after offset++ the next chunk starts at 43.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // End of the second source: publish the decoded array and
                                    // allocate the empty cache. These are the only assignments to
                                    // the final fields h and i, and break chunks leaves every loop
                                    // at once.
                                    h = decoded;
                                    i = new String[4];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    // First source exhausted: switch to the second source, whose
                                    // first chunk length is 9, and reset offset to -1 so the
                                    // increment below starts reading at 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\t';
                                    offset = -1;
                                    break;
                            }
                            // Chunks of the second source use seed 65. Setting stage 0 routes the
                            // next finished chunk to case 0, and break leaves only the innermost
                            // loop so the freshly loaded chunk is decoded with the new seed.
                            seed = 65;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int maskValue = mask;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] targetBuffer = source;
                        int targetIndex = position;
                        int currentMask = maskValue;
                        // Each char is XORed with seed ^ salt, where salt cycles through seven
                        // values by index % 7. Example: index 8 gives 8 % 7 = 1, salt 68, and with
                        // seed 118 the mask is 118 ^ 68 = 50.
                        char current = source[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 54;
                                break;
                            case 1:
                                salt = 68;
                                break;
                            case 2:
                                salt = 6;
                                break;
                            case 3:
                                salt = 67;
                                break;
                            case 4:
                                salt = 112;
                                break;
                            case 5:
                                salt = 87;
                                break;
                            default:
                                salt = 18;
                                break;
                        }
                        // targetBuffer aliases chars, so the chunk is decoded in place before new
                        // String(buffer) copies it; applying the same XOR again would restore the
                        // input, since XOR is its own inverse.
                        targetBuffer[targetIndex] = (char) (current ^ (currentMask ^ salt));
                        index++;
                        // mask is the seed, 118 or 65 and so never zero, which sends control back
                        // to the bound check after every single char.
                        if (mask != 0) {
                            decoding = 1;
                            break;
                        }
                        maskValue = mask;
                        source = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    /**
     * Stores the target without a null check; subclasses supply M and the object to wrap.
     */
    protected t(M target) {
        this.e = target;
    }

    /**
     * Packs key and keyByte into one long: key is shifted up eight bits and keyByte fills the low
     * eight bits unsigned, because << 56 >>> 56 keeps only its low byte. Example: key 1 and
     * keyByte -1 give 256 | 255 = 511. That value, with a fixed constant, selects the field read
     * on this, and the value read is cast to tO, so a value of another type throws
     * ClassCastException.
     */
    public tO t_6(long key, byte keyByte) {
        try {
            return (tO) ReflectionBridge.field(2235414412080246376L, key << 8 | (long) keyByte << 56 >>> 56).get(this);
        } catch (Throwable thrown) {
            // Any failure, including reflective access errors and the cast, leaves unchanged
            // through rethrow$, so callers can receive checked exceptions this method does not
            // declare.
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the event being dispatched by the AWT event queue as an ActionEvent.
     * EventQueue.getCurrentEvent() gives null when the calling thread is not the dispatch thread,
     * and then the result is null. When v() is non-null any event that is not an ActionEvent also
     * yields null; when v() is null the event is cast without that check.
     */
    @Nullable
    protected ActionEvent t_7(long key, byte keyByte) {
        long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
        String state = v();
        AWTEvent currentEvent = EventQueue.getCurrentEvent();
        String stateCopy = state;
        AWTEvent event;
        resolved: {
            MatchException failure;
            try {
                event = currentEvent;
                // A null state skips the type test and goes straight to the cast at the end of the
                // block.
                if (stateCopy == null) {
                    break resolved;
                }
                // instanceof is false for null, so a missing event returns null here instead of
                // reaching the cast.
                if (!(event instanceof ActionEvent)) {
                    return null;
                }
            } catch (MatchException caught) {
                // a(...) returns its argument unchanged, so these nested handlers rethrow the very
                // same MatchException; they do not alter what escapes the method.
                try {
                    throw a(caught);
                } catch (MatchException inner) {
                    failure = inner;
                    throw a(failure);
                }
            }
            try {
                event = currentEvent;
                break resolved;
            } catch (MatchException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        // Reached when v() is null or the event is an ActionEvent; casting a null event yields
        // null.
        return (ActionEvent) event;
    }

    // Members are reached reflectively through ReflectionBridge, looked up by the given key
    @Override
    @NotNull
    public tu t(long key) {
        // Reads a delegate from a field of this, calls a method on it with arguments built from
        // key, and returns the tu it gives. key ^ 0L is key itself, so the argument source is the
        // caller's key unchanged.
        try {
            long innerKey = key ^ 0L;
            try {
                // The delegate comes from a field resolved by ReflectionBridge for this constant
                // and key, not from e by name.
                Object delegate = ReflectionBridge.field(6986982230964408731L, key).get(this);
                Object[] args = ReflectionBridge.args(innerKey);
                Method method = ReflectionBridge.method(7466212974023538247L, key);
                tu status;
                try {
                    // A callee exception arrives wrapped in InvocationTargetException; unwrapping
                    // it makes the callee's own throwable surface instead of the reflection
                    // wrapper.
                    status = (tu) method.invoke(delegate, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only for a positive key does a null result trigger a static call with arguments
                // built from 0; the status is returned whatever that call does, so with a zero or
                // negative key a null status is returned as is.
                if (key > 0L && status == null) {
                    Object[] failArgs = ReflectionBridge.args(0);
                    Method failMethod = ReflectionBridge.method(6958464245009575009L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return status;
            } catch (MatchException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Maps a tu status obtained by a reflective call on this to one of two static results. The
     * status's ordinal indexes an int table read from a static field: entry 1 selects the value
     * read after the inner labeled block, entry 2 the value read right after the switch, and any
     * other entry, including 0, throws MatchException, which propagates to the caller through
     * a(...) and rethrow$.
     */
    @NotNull
    protected com.intellij.ide.async.T.z t_8(long key) {
        try {
            // innerKey is key XORed with a fixed mask, so the reflective call receives a different
            // long than the caller passed, while the unmasked key still drives every
            // ReflectionBridge lookup.
            long innerKey = key ^ 0x660cacb172a1L;
            com.intellij.ide.async.T.z result;
            chosen: {
                secondCase: {
                    try {
                        // Read with get(null), so the field is static and the table is shared by
                        // every instance.
                        int[] ordinalMap = (int[]) ReflectionBridge.field(1310764945241801112L, key).get(null);
                        Object[] args = ReflectionBridge.args(innerKey);
                        Method method = ReflectionBridge.method(1310696912143792127L, key);
                        tu status;
                        try {
                            // Unlike the forwarding methods, this call is invoked on this itself
                            // rather than on a delegate.
                            status = (tu) method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // status.ordinal() runs without a null check, so a null status throws
                        // NullPointerException, and an ordinal beyond the table's length throws
                        // ArrayIndexOutOfBoundsException; both leave through rethrow$.
                        switch (ordinalMap[status.ordinal()]) {
                            case 1:
                                // Case 1 leaves the whole secondCase block, skipping the
                                // assignment that follows the try and taking the value read just
                                // after the block instead.
                                break secondCase;
                            case 2:
                                // Case 2 only leaves the switch, so control falls to the
                                // assignment right after the try and then breaks out of chosen.
                                break;
                            default:
                                throw new MatchException(null, null);
                        }
                    } catch (MatchException e) {
                        throw a(e);
                    }
                    result = (com.intellij.ide.async.T.z) ReflectionBridge.field(1484197454494186068L, key).get(null);
                    break chosen;
                }
                result = (com.intellij.ide.async.T.z) ReflectionBridge.field(1543220492821271783L, key).get(null);
            }
            try {
                // Unlike t(long), this null guard also covers key zero (>= 0); it calls a static
                // method with arguments built from 1 and then returns the result, null or not.
                if (key >= 0L && result == null) {
                    Object[] failArgs = ReflectionBridge.args(1);
                    Method failMethod = ReflectionBridge.method(1310556638481751744L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (MatchException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Passes the key, XORed with a fixed mask, together with a value read from a field of this to
     * a static method, and returns that method's result cast to l, which may be null.
     */
    @Nullable
    public com.intellij.ide.async.T.l t_9(long key) {
        try {
            // The field is read while building the arguments, before the method lookup, so a
            // failure reading it stops the call before any invocation.
            Object[] args = ReflectionBridge.args(key ^ 0x20455fc94bf7L, ReflectionBridge.field(-4576044351677386477L, key).get(this));
            Method method = ReflectionBridge.method(-4593346173370823649L, key);
            try {
                return (com.intellij.ide.async.T.l) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Picks the result by the runtime type of the target, checking the types in a fixed order
    @Nullable
    protected static com.intellij.ide.async.T.l t(@Nullable long key, @Nullable tO target) {
        // With v() non-null and key positive, the checks run in this order and the first match
        // wins: x, tW, c, m, tq, r, t9, P, t7, tH, tX, th. The first nine return a static field
        // read through ReflectionBridge; c and m share one lookup constant, as do P and t7. tH, tX
        // and th instead fetch a member from the target and pass it through a static converter. A
        // target matching none, including null, gets null.
        try {
            // memberKey, key XORed with a fixed mask, is the second argument when fetching a
            // member from the target; convertKey is key unchanged and goes to the converter
            // together with the value to convert.
            long memberKey = key ^ 0x7565a196500fL;
            long convertKey = key ^ 0L;
            // The state is read once; every later branch tests this one snapshot, so a t(String)
            // call from another thread cannot change the path partway through.
            String state = v();
            boolean matches;
            afterCheck1: {
                mismatch1: {
                    MatchException failure1;
                    try {
                        // matches is computed before the state test, so its value carries into the
                        // next stage even when the state check breaks out early.
                        matches = target instanceof x;
                        // With no state the x check is skipped and control moves to the next stage
                        // with matches still holding the x test rather than the tW test.
                        if (state == null) {
                            break afterCheck1;
                        }
                        if (!matches) {
                            break mismatch1;
                        }
                    } catch (MatchException caught) {
                        try {
                            throw a(caught);
                        } catch (MatchException inner) {
                            failure1 = inner;
                            throw a(failure1);
                        }
                    }
                    try {
                        // Read with get(null): a static value shared by every caller whose target
                        // is an x.
                        return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8367362695837092747L, key).get(null);
                    } catch (MatchException caught) {
                        failure1 = caught;
                    }
                    throw a(failure1);
                }
                // Each mismatch block recomputes matches for the next type before control falls
                // into the next stage.
                matches = target instanceof tW;
            }
            MatchException pending2;
            MatchException rethrown2;
            rethrowCheck2: {
                String stateCopy;
                skipCheck2: {
                    noStateCheck2: {
                        mismatch2: {
                            MatchException failure2;
                            try {
                                stateCopy = state;
                                // Each stage first tests the key's sign: some stages break on <= 0
                                // and others on < 0, so key 0 skips only some checks. A skipped
                                // stage carries matches forward without recomputing it.
                                if (key <= 0L) {
                                    break skipCheck2;
                                }
                                // A null state jumps past this stage's return and past the next
                                // instanceof, re-reads the state into stateCopy and enters the
                                // next stage.
                                if (stateCopy == null) {
                                    break noStateCheck2;
                                }
                                if (!matches) {
                                    break mismatch2;
                                }
                            } catch (MatchException caught) {
                                try {
                                    throw a(caught);
                                } catch (MatchException inner) {
                                    failure2 = inner;
                                    throw a(failure2);
                                }
                            }
                            try {
                                return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8273403179194677946L, key).get(null);
                            } catch (MatchException caught) {
                                failure2 = caught;
                            }
                            throw a(failure2);
                        }
                        matches = target instanceof com.intellij.ide.e.v.e.c;
                    }
                    try {
                        stateCopy = state;
                    } catch (MatchException caught) {
                        pending2 = caught;
                        break rethrowCheck2;
                    }
                }
                MatchException pending3;
                MatchException rethrown3;
                rethrowCheck3: {
                    skipCheck3: {
                        noStateCheck3: {
                            mismatch3: {
                                try {
                                    if (key < 0L) {
                                        break skipCheck3;
                                    }
                                    if (stateCopy == null) {
                                        break noStateCheck3;
                                    }
                                    if (!matches) {
                                        break mismatch3;
                                    }
                                } catch (MatchException caught) {
                                    pending2 = caught;
                                    break rethrowCheck2;
                                }
                                try {
                                    return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8273282941252678526L, key).get(null);
                                } catch (MatchException caught) {
                                    rethrown2 = caught;
                                    throw a(rethrown2);
                                }
                            }
                            matches = target instanceof com.intellij.ide.e.v.e.m;
                        }
                        try {
                            stateCopy = state;
                        } catch (MatchException caught) {
                            pending3 = caught;
                            break rethrowCheck3;
                        }
                    }
                    MatchException pending4;
                    MatchException rethrown4;
                    rethrowCheck4: {
                        skipCheck4: {
                            noStateCheck4: {
                                mismatch4: {
                                    try {
                                        if (key <= 0L) {
                                            break skipCheck4;
                                        }
                                        if (stateCopy == null) {
                                            break noStateCheck4;
                                        }
                                        if (!matches) {
                                            break mismatch4;
                                        }
                                    } catch (MatchException caught) {
                                        pending3 = caught;
                                        break rethrowCheck3;
                                    }
                                    try {
                                        // Same lookup constant as the c branch above, so c and m
                                        // targets receive the same value.
                                        return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8273282941252678526L, key).get(null);
                                    } catch (MatchException caught) {
                                        rethrown3 = caught;
                                        throw a(rethrown3);
                                    }
                                }
                                matches = target instanceof tq;
                            }
                            try {
                                stateCopy = state;
                            } catch (MatchException caught) {
                                pending4 = caught;
                                break rethrowCheck4;
                            }
                        }
                        MatchException pending5;
                        MatchException rethrown5;
                        rethrowCheck5: {
                            skipCheck5: {
                                noStateCheck5: {
                                    mismatch5: {
                                        try {
                                            if (key < 0L) {
                                                break skipCheck5;
                                            }
                                            if (stateCopy == null) {
                                                break noStateCheck5;
                                            }
                                            if (!matches) {
                                                break mismatch5;
                                            }
                                        } catch (MatchException caught) {
                                            pending4 = caught;
                                            break rethrowCheck4;
                                        }
                                        try {
                                            return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8367436210749818943L, key).get(null);
                                        } catch (MatchException caught) {
                                            rethrown4 = caught;
                                            throw a(rethrown4);
                                        }
                                    }
                                    matches = target instanceof r;
                                }
                                try {
                                    stateCopy = state;
                                } catch (MatchException caught) {
                                    pending5 = caught;
                                    break rethrowCheck5;
                                }
                            }
                            MatchException pending6;
                            MatchException rethrown6;
                            rethrowCheck6: {
                                skipCheck6: {
                                    noStateCheck6: {
                                        mismatch6: {
                                            try {
                                                if (key < 0L) {
                                                    break skipCheck6;
                                                }
                                                if (stateCopy == null) {
                                                    break noStateCheck6;
                                                }
                                                if (!matches) {
                                                    break mismatch6;
                                                }
                                            } catch (MatchException caught) {
                                                pending5 = caught;
                                                break rethrowCheck5;
                                            }
                                            try {
                                                return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8273377107268978897L, key).get(null);
                                            } catch (MatchException caught) {
                                                rethrown5 = caught;
                                                throw a(rethrown5);
                                            }
                                        }
                                        matches = target instanceof t9;
                                    }
                                    try {
                                        stateCopy = state;
                                    } catch (MatchException caught) {
                                        pending6 = caught;
                                        break rethrowCheck6;
                                    }
                                }
                                MatchException pending7;
                                MatchException rethrown7;
                                rethrowCheck7: {
                                    skipCheck7: {
                                        noStateCheck7: {
                                            mismatch7: {
                                                try {
                                                    if (key <= 0L) {
                                                        break skipCheck7;
                                                    }
                                                    if (stateCopy == null) {
                                                        break noStateCheck7;
                                                    }
                                                    if (!matches) {
                                                        break mismatch7;
                                                    }
                                                } catch (MatchException caught) {
                                                    pending6 = caught;
                                                    break rethrowCheck6;
                                                }
                                                try {
                                                    return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8367307479793216422L, key)
                                                            .get(null);
                                                } catch (MatchException caught) {
                                                    rethrown6 = caught;
                                                    throw a(rethrown6);
                                                }
                                            }
                                            matches = target instanceof P;
                                        }
                                        try {
                                            stateCopy = state;
                                        } catch (MatchException caught) {
                                            pending7 = caught;
                                            break rethrowCheck7;
                                        }
                                    }
                                    MatchException pending8;
                                    MatchException rethrown8;
                                    rethrowCheck8: {
                                        skipCheck8: {
                                            noStateCheck8: {
                                                mismatch8: {
                                                    try {
                                                        if (key < 0L) {
                                                            break skipCheck8;
                                                        }
                                                        if (stateCopy == null) {
                                                            break noStateCheck8;
                                                        }
                                                        if (!matches) {
                                                            break mismatch8;
                                                        }
                                                    } catch (MatchException caught) {
                                                        pending7 = caught;
                                                        break rethrowCheck7;
                                                    }
                                                    try {
                                                        return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8307868572920156137L, key)
                                                                .get(null);
                                                    } catch (MatchException caught) {
                                                        rethrown7 = caught;
                                                        throw a(rethrown7);
                                                    }
                                                }
                                                matches = target instanceof t7;
                                            }
                                            try {
                                                stateCopy = state;
                                            } catch (MatchException caught) {
                                                pending8 = caught;
                                                break rethrowCheck8;
                                            }
                                        }
                                        MatchException pending9;
                                        MatchException rethrown9;
                                        rethrowCheck9: {
                                            skipCheck9: {
                                                noStateCheck9: {
                                                    mismatch9: {
                                                        try {
                                                            if (key < 0L) {
                                                                break skipCheck9;
                                                            }
                                                            if (stateCopy == null) {
                                                                break noStateCheck9;
                                                            }
                                                            if (!matches) {
                                                                break mismatch9;
                                                            }
                                                        } catch (MatchException caught) {
                                                            pending8 = caught;
                                                            break rethrowCheck8;
                                                        }
                                                        try {
                                                            // Same lookup constant as the P branch above, so P
                                                            // and t7 targets receive the same value.
                                                            return (com.intellij.ide.async.T.l) ReflectionBridge.field(-8307868572920156137L,
                                                                    key).get(null);
                                                        } catch (MatchException caught) {
                                                            rethrown8 = caught;
                                                            throw a(rethrown8);
                                                        }
                                                    }
                                                    matches = target instanceof tH;
                                                }
                                                try {
                                                    stateCopy = state;
                                                } catch (MatchException caught) {
                                                    pending9 = caught;
                                                    break rethrowCheck9;
                                                }
                                            }
                                            Object result;
                                            InvocationTargetException invocationFailure;
                                            returnAsIs: {
                                                convert: {
                                                    lastCheck: {
                                                        MatchException pending10;
                                                        MatchException rethrown10;
                                                        rethrowCheck10: {
                                                            skipCheck10: {
                                                                noStateCheck10: {
                                                                    mismatch10: {
                                                                        try {
                                                                            if (key <= 0L) {
                                                                                break skipCheck10;
                                                                            }
                                                                            if (stateCopy == null) {
                                                                                break noStateCheck10;
                                                                            }
                                                                            if (!matches) {
                                                                                break mismatch10;
                                                                            }
                                                                        } catch (MatchException caught) {
                                                                            pending9 = caught;
                                                                            break rethrowCheck9;
                                                                        }
                                                                        try {
                                                                            // A tH target is not mapped to a fixed value: a
                                                                            // static field supplies the first argument for a
                                                                            // call on the target itself, with memberKey second.
                                                                            // The returned member is cast to tO and handed with
                                                                            // convertKey to a static converter whose result is
                                                                            // returned; a member that is not a tO fails the
                                                                            // cast.
                                                                            Object[] args = ReflectionBridge.args(ReflectionBridge.field(-8244344547134053791L, key)
                                                                                    .get(null), memberKey);
                                                                            Method method = ReflectionBridge.method(-8254931173144702676L, key);
                                                                            Object member;
                                                                            try {
                                                                                member = method.invoke(target, args);
                                                                            } catch (InvocationTargetException caught) {
                                                                                throw caught.getTargetException();
                                                                            }
                                                                            Object[] convertArgs = ReflectionBridge.args(convertKey, (tO) member);
                                                                            Method converter = ReflectionBridge.method(-8379501566832654360L, key);
                                                                            try {
                                                                                return (com.intellij.ide.async.T.l) converter.invoke(null,
                                                                                        convertArgs);
                                                                            } catch (InvocationTargetException caught) {
                                                                                throw caught.getTargetException();
                                                                            }
                                                                        } catch (MatchException caught) {
                                                                            rethrown9 = caught;
                                                                            throw a(rethrown9);
                                                                        }
                                                                    }
                                                                    // From here only tX and th remain; the tX branch
                                                                    // below repeats the tH call shape with a different
                                                                    // static field as its first argument.
                                                                    matches = target instanceof tX;
                                                                }
                                                                try {
                                                                    // A key of zero or less leaves via lastCheck, whose
                                                                    // code tests matches, here the tX result, before
                                                                    // fetching a member with the th field argument.
                                                                    if (key <= 0L) {
                                                                        break lastCheck;
                                                                    }
                                                                    stateCopy = state;
                                                                } catch (MatchException caught) {
                                                                    pending10 = caught;
                                                                    break rethrowCheck10;
                                                                }
                                                            }
                                                            mismatch11: {
                                                                try {
                                                                    if (stateCopy == null) {
                                                                        break lastCheck;
                                                                    }
                                                                    if (!matches) {
                                                                        break mismatch11;
                                                                    }
                                                                } catch (MatchException caught) {
                                                                    pending10 = caught;
                                                                    break rethrowCheck10;
                                                                }
                                                                try {
                                                                    Object[] args = ReflectionBridge.args(ReflectionBridge.field(-8346215759740953257L, key)
                                                                            .get(null), memberKey);
                                                                    Method method = ReflectionBridge.method(-8254931173144702676L, key);
                                                                    Object member;
                                                                    try {
                                                                        member = method.invoke(target, args);
                                                                    } catch (InvocationTargetException caught) {
                                                                        throw caught.getTargetException();
                                                                    }
                                                                    Object[] convertArgs = ReflectionBridge.args(convertKey, (tO) member);
                                                                    Method converter = ReflectionBridge.method(-8379501566832654360L, key);
                                                                    try {
                                                                        return (com.intellij.ide.async.T.l) converter.invoke(null,
                                                                                convertArgs);
                                                                    } catch (InvocationTargetException caught) {
                                                                        throw caught.getTargetException();
                                                                    }
                                                                } catch (MatchException caught) {
                                                                    rethrown10 = caught;
                                                                    throw a(rethrown10);
                                                                }
                                                            }
                                                            // No earlier type matched. A non-negative key with
                                                            // state present goes on to the th test, a
                                                            // non-negative key with no state converts the target
                                                            // itself, and a negative key returns the target cast
                                                            // to l without conversion.
                                                            try {
                                                                result = target;
                                                                if (key >= 0L) {
                                                                    if (state != null) {
                                                                        matches = result instanceof th;
                                                                        break lastCheck;
                                                                    }
                                                                    break convert;
                                                                }
                                                                break returnAsIs;
                                                            } catch (MatchException caught) {
                                                                throw a(caught);
                                                            }
                                                        }
                                                        try {
                                                            throw a(pending10);
                                                        } catch (MatchException caught) {
                                                            rethrown10 = caught;
                                                        }
                                                        throw a(rethrown10);
                                                    }
                                                    try {
                                                        // A target that fails the last test gets null. One
                                                        // that passes has its member fetched with the th
                                                        // field as first argument, and that member, not the
                                                        // target, is what the converter receives below.
                                                        if (!matches) {
                                                            return null;
                                                        }
                                                        Object[] args = ReflectionBridge.args(ReflectionBridge.field(-8250172473743789456L, key).get(null), memberKey);
                                                        Method method = ReflectionBridge.method(-8254931173144702676L, key);
                                                        Object member;
                                                        try {
                                                            member = method.invoke(target, args);
                                                        } catch (InvocationTargetException caught) {
                                                            throw caught.getTargetException();
                                                        }
                                                        result = (tO) member;
                                                    } catch (MatchException caught) {
                                                        throw a(caught);
                                                    }
                                                }
                                                // Shared conversion step for the th member and for a
                                                // target passed through directly: the static
                                                // converter receives convertKey and the value, and
                                                // its result replaces result.
                                                Object[] args = ReflectionBridge.args(convertKey, result);
                                                Method method = ReflectionBridge.method(-8379501566832654360L, key);
                                                try {
                                                    result = method.invoke(null, args);
                                                } catch (InvocationTargetException caught) {
                                                    invocationFailure = caught;
                                                    throw invocationFailure.getTargetException();
                                                }
                                            }
                                            try {
                                                // The if (false) branch never runs, so this block
                                                // always returns result cast to l; a value of
                                                // another type throws ClassCastException, which
                                                // leaves through rethrow$.
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (com.intellij.ide.async.T.l) result;
                                            } catch (InvocationTargetException caught) {
                                                invocationFailure = caught;
                                            }
                                            throw invocationFailure.getTargetException();
                                        }
                                        // Reached only by a break that carries a MatchException
                                        // recorded in a later stage's handler; it is rethrown
                                        // unchanged, and each outer block below does the same for
                                        // its own stage.
                                        try {
                                            throw a(pending9);
                                        } catch (MatchException caught) {
                                            rethrown9 = caught;
                                        }
                                        throw a(rethrown9);
                                    }
                                    try {
                                        throw a(pending8);
                                    } catch (MatchException caught) {
                                        rethrown8 = caught;
                                    }
                                    throw a(rethrown8);
                                }
                                try {
                                    throw a(pending7);
                                } catch (MatchException caught) {
                                    rethrown7 = caught;
                                }
                                throw a(rethrown7);
                            }
                            try {
                                throw a(pending6);
                            } catch (MatchException caught) {
                                rethrown6 = caught;
                            }
                            throw a(rethrown6);
                        }
                        try {
                            throw a(pending5);
                        } catch (MatchException caught) {
                            rethrown5 = caught;
                        }
                        throw a(rethrown5);
                    }
                    try {
                        throw a(pending4);
                    } catch (MatchException caught) {
                        rethrown4 = caught;
                    }
                    throw a(rethrown4);
                }
                try {
                    throw a(pending3);
                } catch (MatchException caught) {
                    rethrown3 = caught;
                }
                throw a(rethrown3);
            }
            // The outermost rethrow point: a MatchException recorded by the stage two or stage
            // three handlers ends here, and any throwable leaving the method goes through
            // rethrow$.
            try {
                throw a(pending2);
            } catch (MatchException caught) {
                rethrown2 = caught;
            }
            throw a(rethrown2);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Forwards to a delegate read from a field of this, passing key unchanged by ^ 0L, flags and
     * obj. It returns once the call completes, and a callee exception is unwrapped and rethrown as
     * is.
     */
    @Override
    public void t(long key, h flags, Object obj) {
        try {
            long innerKey = key ^ 0L;
            Object delegate = ReflectionBridge.field(7394776589702043634L, key).get(this);
            Object[] args = ReflectionBridge.args(innerKey, flags, obj);
            Method method = ReflectionBridge.method(6947506768661430331L, key);
            try {
                method.invoke(delegate, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same forwarding shape with the argument order (flags, key); the delegate's return value is
     * passed back untouched, including null.
     */
    @Override
    public Object t(h flags, long key) {
        try {
            long innerKey = key ^ 0L;
            Object delegate = ReflectionBridge.field(-2628190368767071509L, key).get(this);
            Object[] args = ReflectionBridge.args(flags, innerKey);
            Method method = ReflectionBridge.method(-2486019223692836573L, key);
            try {
                return method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Splits the combined key back apart for the delegate: innerHigh is fullKey >>> 8 and the byte
     * is its low eight bits. Example: key 1 and keyByte -128 give fullKey 256 | 128 = 384,
     * innerHigh 1 and byte -128, the original pair. Because << 8 drops key's top eight bits and
     * >>> 8 fills with zeros, innerHigh equals key only while 0 <= key < 2^56; key -1 comes back
     * as 2^56 - 1.
     */
    @Override
    public com.intellij.ide.e.v.e.g t(long key, byte keyByte, h flags, h flags2, Function func) {
        try {
            long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
            long innerKey = fullKey ^ 0L;
            long innerHigh = innerKey >>> 8;
            int innerLow = (int) (innerKey << 56 >>> 56);
            // The ReflectionBridge lookups use fullKey, not the split parts; only the delegate
            // call receives the split values.
            Object delegate = ReflectionBridge.field(-949467100000943169L, fullKey).get(this);
            Object[] args = ReflectionBridge.args(innerHigh, (byte) innerLow, flags, flags2, func);
            Method method = ReflectionBridge.method(-958026164641504234L, fullKey);
            try {
                return (com.intellij.ide.e.v.e.g) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Forwards three h values and a BiFunction with the key unchanged; no byte travels with this
     * key, so nothing is packed or split.
     */
    @Override
    public com.intellij.ide.e.v.e.g t(long key, h flags, h flags2, h flags3, BiFunction biFunc) {
        try {
            long innerKey = key ^ 0L;
            Object delegate = ReflectionBridge.field(2264916948822257155L, key).get(this);
            Object[] args = ReflectionBridge.args(innerKey, flags, flags2, flags3, biFunc);
            Method method = ReflectionBridge.method(2236114279347984882L, key);
            try {
                return (com.intellij.ide.e.v.e.g) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same packing and split as the Function overload, but the byte travels last: the delegate
     * gets innerHigh, flags, consumer and then the low byte.
     */
    @Override
    public com.intellij.ide.e.v.e.g t(long key, h flags, Consumer consumer, byte keyByte) {
        try {
            long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
            long innerKey = fullKey ^ 0L;
            long innerHigh = innerKey >>> 8;
            int innerLow = (int) (innerKey << 56 >>> 56);
            Object delegate = ReflectionBridge.field(-2997165712541145334L, fullKey).get(this);
            Object[] args = ReflectionBridge.args(innerHigh, flags, consumer, (byte) innerLow);
            Method method = ReflectionBridge.method(-3414498030006347193L, fullKey);
            try {
                return (com.intellij.ide.e.v.e.g) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Forwards flags, key, flags2 and consumer in the caller's order to a delegate read from this,
     * returning its result cast to g.
     */
    @Override
    public com.intellij.ide.e.v.e.g t(h flags, long key, h flags2, Consumer consumer) {
        try {
            long innerKey = key ^ 0L;
            Object delegate = ReflectionBridge.field(6374481686939150619L, key).get(this);
            Object[] args = ReflectionBridge.args(flags, innerKey, flags2, consumer);
            Method method = ReflectionBridge.method(6805719673565432293L, key);
            try {
                return (com.intellij.ide.e.v.e.g) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Always ends by throwing IllegalStateException with a message formatted from table entries
     * decoded by c(...). The format and the first argument come from fixed entries; the second
     * argument depends on reason, 1 picking one entry and any other value another. When v() is
     * null the second argument stays null, since the state test sends control straight to
     * formatting.
     */
    private static void v(int reason) {
        long seed = 54393872803149L;
        String state = v();
        String format;
        Object[] args;
        formatted: {
            MatchException pending;
            secondVariant: {
                MatchException failure;
                rethrowFormat: {
                    try {
                        // The four ids passed to c(...) here differ by one from each other, so
                        // after the XOR in c each maps to a different slot; (int) seed keeps only
                        // the low 32 bits of the long seed.
                        format = c(1888063350 - (char) -22417, 1888063350 - (char) -28560, (int) seed);
                        args = new Object[2];
                        args[0] = c(1888063350 - (char) -22416, -1887932280 + -(char) -3695, (int) seed);
                        if (state == null) {
                            break formatted;
                        }
                        // reason 1 leaves for the block that sets args[1] from the alternative
                        // entry; every other value falls through to the default entry.
                        switch (reason) {
                            case 1:
                                break secondVariant;
                            default:
                                break;
                        }
                    } catch (MatchException caught) {
                        try {
                            throw a(caught);
                        } catch (MatchException inner) {
                            failure = inner;
                            break rethrowFormat;
                        }
                    }
                    try {
                        try {
                            args[1] = c(1888063350 - (char) -22415, -1888063350 - -(char) -3116, (int) seed);
                            if (state == null) {
                                break secondVariant;
                            }
                            break formatted;
                        } catch (MatchException caught) {
                            failure = caught;
                        }
                    } catch (MatchException caught) {
                        pending = caught;
                        throw a(pending);
                    }
                }
                try {
                    throw a(failure);
                } catch (MatchException caught) {
                    pending = caught;
                    throw a(pending);
                }
            }
            try {
                args[1] = c(1888063350 - (char) -22414, 1888063350 - (char) -20684, (int) seed);
                break formatted;
            } catch (MatchException caught) {
                pending = caught;
            }
            throw a(pending);
        }
        // String.format throws an IllegalFormatException if the decoded format does not fit the
        // two arguments; otherwise the formatted text becomes the exception message.
        String message = String.format(format, args);
        throw new IllegalStateException(message);
    }

    /**
     * Overwrites the shared state with no synchronization and no null check. Storing null switches
     * t_7, the static t(long, tO) and v(int) to their null-state paths.
     */
    public static void t(String value) {
        t.t_2 = value;
    }

    /**
     * Returns the value last stored by t(String); each caller reads it once per call and reuses
     * that copy.
     */
    public static String v() {
        return t_2;
    }

    /**
     * Identity function: throw a(e) throws e itself, so every handler that routes a MatchException
     * through here leaves it unchanged.
     */
    private static MatchException a(MatchException e) {
        return e;
    }

    // Decodes the table entry selected by the arguments and caches it
    private static String c(int id, int key, int seed) {
        // slot is the low 16 bits of id ^ seed ^ a fixed mask, so callers must pass values that
        // land within the four-entry arrays, or the lookup throws ArrayIndexOutOfBoundsException.
        // The cache is keyed by slot alone: the key and seed of the first call decide the cached
        // string, and later calls for that slot return it without using key or seed.
        int slot = (id ^ seed ^ 0xffff824a) & 0xffff;
        if (t.i[slot] == null) {
            // toCharArray copies, so the in-place decoding below leaves h unchanged.
            char[] chars = h[slot].toCharArray();
            int tableValue;
            // The low byte of the first encoded char picks a table value from 0 to 255 that
            // offsets both running keys; that first char is itself decoded by the loop below.
            switch (chars[0] & 0xff) {
                case 0:
                    tableValue = 138;
                    break;
                case 1:
                    tableValue = 84;
                    break;
                case 2:
                    tableValue = 45;
                    break;
                case 3:
                    tableValue = 37;
                    break;
                case 4:
                    tableValue = 184;
                    break;
                case 5:
                    tableValue = 25;
                    break;
                case 6:
                    tableValue = 234;
                    break;
                case 7:
                    tableValue = 53;
                    break;
                case 8:
                    tableValue = 129;
                    break;
                case 9:
                    tableValue = 51;
                    break;
                case 10:
                    tableValue = 217;
                    break;
                case 11:
                    tableValue = 72;
                    break;
                case 12:
                    tableValue = 151;
                    break;
                case 13:
                    tableValue = 57;
                    break;
                case 14:
                    tableValue = 121;
                    break;
                case 15:
                    tableValue = 246;
                    break;
                case 16:
                    tableValue = 78;
                    break;
                case 17:
                    tableValue = 148;
                    break;
                case 18:
                    tableValue = 241;
                    break;
                case 19:
                    tableValue = 145;
                    break;
                case 20:
                    tableValue = 31;
                    break;
                case 21:
                    tableValue = 251;
                    break;
                case 22:
                    tableValue = 201;
                    break;
                case 23:
                    tableValue = 50;
                    break;
                case 24:
                    tableValue = 124;
                    break;
                case 25:
                    tableValue = 187;
                    break;
                case 26:
                    tableValue = 230;
                    break;
                case 27:
                    tableValue = 174;
                    break;
                case 28:
                    tableValue = 108;
                    break;
                case 29:
                    tableValue = 225;
                    break;
                case 30:
                    tableValue = 195;
                    break;
                case 31:
                    tableValue = 20;
                    break;
                case 32:
                    tableValue = 140;
                    break;
                case 33:
                    tableValue = 40;
                    break;
                case 34:
                    tableValue = 82;
                    break;
                case 35:
                    tableValue = 206;
                    break;
                case 36:
                    tableValue = 185;
                    break;
                case 37:
                    tableValue = 175;
                    break;
                case 38:
                    tableValue = 95;
                    break;
                case 39:
                    tableValue = 111;
                    break;
                case 40:
                    tableValue = 52;
                    break;
                case 41:
                    tableValue = 9;
                    break;
                case 42:
                    tableValue = 34;
                    break;
                case 43:
                    tableValue = 76;
                    break;
                case 44:
                    tableValue = 15;
                    break;
                case 45:
                    tableValue = 24;
                    break;
                case 46:
                    tableValue = 60;
                    break;
                case 47:
                    tableValue = 90;
                    break;
                case 48:
                    tableValue = 232;
                    break;
                case 49:
                    tableValue = 231;
                    break;
                case 50:
                    tableValue = 244;
                    break;
                case 51:
                    tableValue = 194;
                    break;
                case 52:
                    tableValue = 92;
                    break;
                case 53:
                    tableValue = 6;
                    break;
                case 54:
                    tableValue = 191;
                    break;
                case 55:
                    tableValue = 218;
                    break;
                case 56:
                    tableValue = 21;
                    break;
                case 57:
                    tableValue = 211;
                    break;
                case 58:
                    tableValue = 109;
                    break;
                case 59:
                    tableValue = 65;
                    break;
                case 60:
                    tableValue = 69;
                    break;
                case 61:
                    tableValue = 80;
                    break;
                case 62:
                    tableValue = 42;
                    break;
                case 63:
                    tableValue = 146;
                    break;
                case 64:
                    tableValue = 169;
                    break;
                case 65:
                    tableValue = 26;
                    break;
                case 66:
                    tableValue = 254;
                    break;
                case 67:
                    tableValue = 70;
                    break;
                case 68:
                    tableValue = 36;
                    break;
                case 69:
                    tableValue = 0;
                    break;
                case 70:
                    tableValue = 245;
                    break;
                case 71:
                    tableValue = 144;
                    break;
                case 72:
                    tableValue = 252;
                    break;
                case 73:
                    tableValue = 120;
                    break;
                case 74:
                    tableValue = 133;
                    break;
                case 75:
                    tableValue = 113;
                    break;
                case 76:
                    tableValue = 28;
                    break;
                case 77:
                    tableValue = 203;
                    break;
                case 78:
                    tableValue = 153;
                    break;
                case 79:
                    tableValue = 198;
                    break;
                case 80:
                    tableValue = 219;
                    break;
                case 81:
                    tableValue = 141;
                    break;
                case 82:
                    tableValue = 87;
                    break;
                case 83:
                    tableValue = 22;
                    break;
                case 84:
                    tableValue = 14;
                    break;
                case 85:
                    tableValue = 131;
                    break;
                case 86:
                    tableValue = 176;
                    break;
                case 87:
                    tableValue = 228;
                    break;
                case 88:
                    tableValue = 164;
                    break;
                case 89:
                    tableValue = 239;
                    break;
                case 90:
                    tableValue = 154;
                    break;
                case 91:
                    tableValue = 166;
                    break;
                case 92:
                    tableValue = 237;
                    break;
                case 93:
                    tableValue = 98;
                    break;
                case 94:
                    tableValue = 93;
                    break;
                case 95:
                    tableValue = 32;
                    break;
                case 96:
                    tableValue = 115;
                    break;
                case 97:
                    tableValue = 4;
                    break;
                case 98:
                    tableValue = 235;
                    break;
                case 99:
                    tableValue = 150;
                    break;
                case 100:
                    tableValue = 49;
                    break;
                case 101:
                    tableValue = 56;
                    break;
                case 102:
                    tableValue = 250;
                    break;
                case 103:
                    tableValue = 249;
                    break;
                case 104:
                    tableValue = 35;
                    break;
                case 105:
                    tableValue = 158;
                    break;
                case 106:
                    tableValue = 243;
                    break;
                case 107:
                    tableValue = 18;
                    break;
                case 108:
                    tableValue = 119;
                    break;
                case 109:
                    tableValue = 233;
                    break;
                case 110:
                    tableValue = 127;
                    break;
                case 111:
                    tableValue = 171;
                    break;
                case 112:
                    tableValue = 163;
                    break;
                case 113:
                    tableValue = 71;
                    break;
                case 114:
                    tableValue = 19;
                    break;
                case 115:
                    tableValue = 102;
                    break;
                case 116:
                    tableValue = 135;
                    break;
                case 117:
                    tableValue = 134;
                    break;
                case 118:
                    tableValue = 173;
                    break;
                case 119:
                    tableValue = 182;
                    break;
                case 120:
                    tableValue = 247;
                    break;
                case 121:
                    tableValue = 104;
                    break;
                case 122:
                    tableValue = 88;
                    break;
                case 123:
                    tableValue = 62;
                    break;
                case 124:
                    tableValue = 143;
                    break;
                case 125:
                    tableValue = 168;
                    break;
                case 126:
                    tableValue = 137;
                    break;
                case 127:
                    tableValue = 44;
                    break;
                case 128:
                    tableValue = 41;
                    break;
                case 129:
                    tableValue = 17;
                    break;
                case 130:
                    tableValue = 255;
                    break;
                case 131:
                    tableValue = 126;
                    break;
                case 132:
                    tableValue = 110;
                    break;
                case 133:
                    tableValue = 105;
                    break;
                case 134:
                    tableValue = 202;
                    break;
                case 135:
                    tableValue = 83;
                    break;
                case 136:
                    tableValue = 240;
                    break;
                case 137:
                    tableValue = 128;
                    break;
                case 138:
                    tableValue = 58;
                    break;
                case 139:
                    tableValue = 132;
                    break;
                case 140:
                    tableValue = 221;
                    break;
                case 141:
                    tableValue = 136;
                    break;
                case 142:
                    tableValue = 213;
                    break;
                case 143:
                    tableValue = 39;
                    break;
                case 144:
                    tableValue = 167;
                    break;
                case 145:
                    tableValue = 94;
                    break;
                case 146:
                    tableValue = 5;
                    break;
                case 147:
                    tableValue = 199;
                    break;
                case 148:
                    tableValue = 160;
                    break;
                case 149:
                    tableValue = 97;
                    break;
                case 150:
                    tableValue = 177;
                    break;
                case 151:
                    tableValue = 3;
                    break;
                case 152:
                    tableValue = 179;
                    break;
                case 153:
                    tableValue = 192;
                    break;
                case 154:
                    tableValue = 186;
                    break;
                case 155:
                    tableValue = 172;
                    break;
                case 156:
                    tableValue = 222;
                    break;
                case 157:
                    tableValue = 156;
                    break;
                case 158:
                    tableValue = 209;
                    break;
                case 159:
                    tableValue = 100;
                    break;
                case 160:
                    tableValue = 210;
                    break;
                case 161:
                    tableValue = 107;
                    break;
                case 162:
                    tableValue = 79;
                    break;
                case 163:
                    tableValue = 193;
                    break;
                case 164:
                    tableValue = 85;
                    break;
                case 165:
                    tableValue = 112;
                    break;
                case 166:
                    tableValue = 11;
                    break;
                case 167:
                    tableValue = 212;
                    break;
                case 168:
                    tableValue = 68;
                    break;
                case 169:
                    tableValue = 170;
                    break;
                case 170:
                    tableValue = 205;
                    break;
                case 171:
                    tableValue = 117;
                    break;
                case 172:
                    tableValue = 114;
                    break;
                case 173:
                    tableValue = 96;
                    break;
                case 174:
                    tableValue = 75;
                    break;
                case 175:
                    tableValue = 165;
                    break;
                case 176:
                    tableValue = 248;
                    break;
                case 177:
                    tableValue = 204;
                    break;
                case 178:
                    tableValue = 189;
                    break;
                case 179:
                    tableValue = 43;
                    break;
                case 180:
                    tableValue = 77;
                    break;
                case 181:
                    tableValue = 130;
                    break;
                case 182:
                    tableValue = 229;
                    break;
                case 183:
                    tableValue = 214;
                    break;
                case 184:
                    tableValue = 89;
                    break;
                case 185:
                    tableValue = 55;
                    break;
                case 186:
                    tableValue = 81;
                    break;
                case 187:
                    tableValue = 59;
                    break;
                case 188:
                    tableValue = 161;
                    break;
                case 189:
                    tableValue = 118;
                    break;
                case 190:
                    tableValue = 103;
                    break;
                case 191:
                    tableValue = 183;
                    break;
                case 192:
                    tableValue = 47;
                    break;
                case 193:
                    tableValue = 227;
                    break;
                case 194:
                    tableValue = 46;
                    break;
                case 195:
                    tableValue = 215;
                    break;
                case 196:
                    tableValue = 61;
                    break;
                case 197:
                    tableValue = 125;
                    break;
                case 198:
                    tableValue = 10;
                    break;
                case 199:
                    tableValue = 63;
                    break;
                case 200:
                    tableValue = 122;
                    break;
                case 201:
                    tableValue = 238;
                    break;
                case 202:
                    tableValue = 2;
                    break;
                case 203:
                    tableValue = 66;
                    break;
                case 204:
                    tableValue = 157;
                    break;
                case 205:
                    tableValue = 149;
                    break;
                case 206:
                    tableValue = 181;
                    break;
                case 207:
                    tableValue = 8;
                    break;
                case 208:
                    tableValue = 29;
                    break;
                case 209:
                    tableValue = 13;
                    break;
                case 210:
                    tableValue = 242;
                    break;
                case 211:
                    tableValue = 74;
                    break;
                case 212:
                    tableValue = 116;
                    break;
                case 213:
                    tableValue = 48;
                    break;
                case 214:
                    tableValue = 12;
                    break;
                case 215:
                    tableValue = 101;
                    break;
                case 216:
                    tableValue = 188;
                    break;
                case 217:
                    tableValue = 236;
                    break;
                case 218:
                    tableValue = 142;
                    break;
                case 219:
                    tableValue = 30;
                    break;
                case 220:
                    tableValue = 220;
                    break;
                case 221:
                    tableValue = 91;
                    break;
                case 222:
                    tableValue = 159;
                    break;
                case 223:
                    tableValue = 197;
                    break;
                case 224:
                    tableValue = 200;
                    break;
                case 225:
                    tableValue = 196;
                    break;
                case 226:
                    tableValue = 123;
                    break;
                case 227:
                    tableValue = 139;
                    break;
                case 228:
                    tableValue = 33;
                    break;
                case 229:
                    tableValue = 226;
                    break;
                case 230:
                    tableValue = 106;
                    break;
                case 231:
                    tableValue = 1;
                    break;
                case 232:
                    tableValue = 162;
                    break;
                case 233:
                    tableValue = 147;
                    break;
                case 234:
                    tableValue = 208;
                    break;
                case 235:
                    tableValue = 38;
                    break;
                case 236:
                    tableValue = 64;
                    break;
                case 237:
                    tableValue = 223;
                    break;
                case 238:
                    tableValue = 207;
                    break;
                case 239:
                    tableValue = 27;
                    break;
                case 240:
                    tableValue = 253;
                    break;
                case 241:
                    tableValue = 216;
                    break;
                case 242:
                    tableValue = 54;
                    break;
                case 243:
                    tableValue = 178;
                    break;
                case 244:
                    tableValue = 23;
                    break;
                case 245:
                    tableValue = 224;
                    break;
                case 246:
                    tableValue = 152;
                    break;
                case 247:
                    tableValue = 73;
                    break;
                case 248:
                    tableValue = 16;
                    break;
                case 249:
                    tableValue = 7;
                    break;
                case 250:
                    tableValue = 180;
                    break;
                case 251:
                    tableValue = 190;
                    break;
                case 252:
                    tableValue = 67;
                    break;
                case 253:
                    tableValue = 155;
                    break;
                case 254:
                    tableValue = 99;
                    break;
                default:
                    tableValue = 86;
                    break;
            }
            int offset = tableValue;
            int mixed;
            // evenKey is the low byte of key ^ seed minus the table value, wrapped into 0..255 by
            // adding 256 when negative. Example: a low byte of 16 with table value 20 gives -4,
            // which becomes 252.
            int evenKey = ((mixed = key ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey is derived the same way from the second byte of key ^ seed, bits 8 to 15.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions oddKey, so the two key streams advance
            // independently. After each XOR the key is rotated right by three within its byte and
            // mixed with the char just decoded; example: key 1 becomes 32, since 1 >>> 3 is 0 and
            // 1 << 5 is 32. Each decoded char therefore depends on all earlier chars of the same
            // parity.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and cached so repeat calls for this slot return the same String instance.
            t.i[slot] = new String(chars).intern();
        }
        // A slot already in the cache skips decoding entirely and returns the stored string.
        return t.i[slot];
    }

    // Throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable, checked or not, leaves here
        // unwrapped. The RuntimeException return type only lets callers write throw rethrow$(x),
        // which the language treats as ending the method, so no return is needed after it.
        throw (T) thrown;
    }
}
