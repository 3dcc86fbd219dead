/*
 * Holds, for a list of tO elements, a map u of selected elements and one tC element j, and wires
 * change listeners between those elements and itself. Its private helpers check the list for tC
 * and tW elements and apply a tW element's state at most once per guard field. Almost every field
 * read and call goes through com.jetbrains.codeWithMe.model.ReflectionBridge, which resolves a
 * field or method from a numeric id plus a long, so each method must pass its long (tokenHash, or
 * the segmentId/update pair) unchanged to every bridged call. The constructor fixes the order of
 * setup: clear a flag, validate the list, build u, pick j, run the participant step, then
 * subscribe listeners on this and on each element. Error text comes from a string table that the
 * static initializer fills and a(int, int, int) decodes and caches per slot. Checked exceptions
 * leave through rethrow, and reflection wrappers are unwrapped so callers see the callee's own
 * exception.
 */
package com.intellij.ide.e.v.e;

import com.intellij.ide.remote.proxy.tO;
import com.intellij.ide.remote.proxy.tW;
import com.intellij.ide.remote.proxy.tf;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Besides the constructor, N(long, byte) is the only public method; every other method here is
 * private, and most of them are reached through bridged calls rather than direct Java calls.
 */
public class M extends d implements th {
    /**
     * Assigned once, in the constructor, from the Map returned by the bridged grouping call over
     * the events list; being final, the reference cannot be replaced later, only the map's
     * contents could change.
     */
    private final Map<com.intellij.ide.e.v.tm, tO> u;
    /**
     * Assigned in the constructor from the bridged lookup of a tC element in the events list; that
     * lookup receives a supplier building an IllegalStateException that names the participant, for
     * the case where nothing is found.
     */
    private final tC j;
    private boolean l;
    /**
     * Encoded table filled by the static initializer; a(int, int, int) reads one entry per slot
     * and decodes it on first use.
     */
    private static final String[] a;
    /**
     * Cache with the same 22 slots as a; a null slot means that entry has not been decoded yet,
     * and a filled slot is returned as is on every later call.
     */
    private static final String[] b;

    // Decodes the string table read by a(int, int, int).
    static {
        // Room for 22 entries; count is the next free slot, and each finished chunk is stored
        // there in order, so the table order follows the order of chunks in the encoded text.
        String[] strings = new String[22];
        int count = 0;
        // encoded holds the packed chunks and encodedLength bounds the walk over it; after each
        // chunk comes one char giving the length of the next chunk.
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk; every later length is read from the char that follows the
        // previous chunk.
        char chunkLength = '\u0012';
        // Starts one before the text because the loop increments offset before each substring, so
        // the first chunk begins at index 0 and each later chunk begins one past its length char.
        int offset = -1;
        outer: while (true) {
            // Base key for every chunk of the first segment; the second segment switches to 122,
            // and the per-position mask is combined with this base.
            int chunkKey = 120;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            // phase -1 marks the first segment and 0 the second; the switch on currentPhase uses
            // it to decide whether running out of text moves on to the second segment or ends the
            // whole decoding.
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                int phaseCopy = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = chunkKey;
                int pending;
                // A chunk of one char goes straight to decoding; a longer one passes the bound
                // check first, and in both cases each char is decoded once before the chunk is
                // stored.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        // Every char of the chunk has been decoded: the buffer is turned into an
                        // interned String and stored in the next slot.
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            switch (currentPhase) {
                                case 0:
                                    strings[count++] = value;
                                    // Skips past the chunk; if text remains, the char at the new
                                    // offset is the next chunk's length and the loop goes on with
                                    // that chunk.
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    // Second segment exhausted: the filled array becomes a and a
                                    // cache of the same 22 slots becomes b, then decoding stops
                                    // for good.
                                    a = strings;
                                    b = new String[22];
                                    break outer;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    // First segment exhausted: decoding restarts on the second
                                    // segment with its own first-chunk length and offset reset to
                                    // -1 so the pre-increment lands on index 0.
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            // The second segment uses base key 122 and phase 0, so its chunks are
                            // finished by the case-0 branch, which is the one that publishes the
                            // tables.
                            chunkKey = 122;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = keyValue;
                        char ch = target[targetIndex];
                        int mask;
                        // The mask cycles with period 7 over the char position: position 9 uses
                        // the same mask as position 2, because 9 % 7 = 2.
                        switch (position % 7) {
                            case 0:
                                mask = 121;
                                break;
                            case 1:
                                mask = 108;
                                break;
                            case 2:
                                mask = 30;
                                break;
                            case 3:
                                mask = 81;
                                break;
                            case 4:
                                mask = 121;
                                break;
                            case 5:
                                mask = 81;
                                break;
                            default:
                                mask = 16;
                                break;
                        }
                        // Each char is XORed with key ^ mask; XOR undoes itself, so the same key
                        // and mask applied to the output would give back the stored char.
                        out[outIndex] = (char) (ch ^ (outKey ^ mask));
                        position++;
                        // key here is 120 or 122, never 0, so this branch always runs: one char is
                        // decoded, and control returns to the bound check before the next char.
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        targetIndex = key;
                    }
                }
            }
        }
    }

    /**
     * Runs the setup steps in a fixed order; any failure, checked or not, leaves through rethrow
     * as the original exception, and the instance is then never returned to the caller.
     */
    public M(@NotNull com.intellij.ide.e.d node, @NotNull com.intellij.ide.async.J participant,
            @NotNull com.intellij.ide.e.v.tC settings, @NotNull long tokenHash, @NotNull List events)
            throws IllegalAccessException {
        // d receives tokenHash XORed with a constant and a static tu value read through the
        // bridge; Java runs super first, so that static read happens before any other setup here.
        super(node, participant, tokenHash ^ 0x1a41a908573cL, settings,
                (com.intellij.ide.e.v.tu) com.jetbrains.codeWithMe.model.ReflectionBridge.field(682470153197056831L, tokenHash).get(null));
        // Each step derives its own key by XOR with a constant, and XOR with the same constant
        // again gives back tokenHash; subscribeKey and childKey use the same constant and so are
        // equal.
        long validateKey = tokenHash ^ 0x2c97b592742aL;
        long groupKey = tokenHash ^ 0x64e597a3ea8L;
        long findKey = tokenHash ^ 0x61c1303e9a0eL;
        // Keys handed on as a (long, byte) pair are split into high = key >>> 8 and low = the last
        // 8 bits as 0..255; for key 0x1234 that gives high 0x12 and low 0x34, and the callee
        // rebuilds 0x12 << 8 | 0x34 = 0x1234.
        long findKeyHigh = findKey >>> 8;
        int findKeyLow = (int) (findKey << 56 >>> 56);
        long syncKey = tokenHash ^ 0x3c3946df31bfL;
        long subscribeKey = tokenHash ^ 0x1f33587bd905L;
        long subscribeKeyHigh = subscribeKey >>> 8;
        int subscribeKeyLow = (int) (subscribeKey << 56 >>> 56);
        long childKey = tokenHash ^ 0x1f33587bd905L;
        long childKeyHigh = childKey >>> 8;
        int childKeyLow = (int) (childKey << 56 >>> 56);
        // The branches below test this array against null; when it is null the child loop visits
        // every element and setup runs to the forwarding step.
        int[] flags = h.t();
        try {
            // Clears a boolean field of this through the bridge before any listener is subscribed
            // below.
            com.jetbrains.codeWithMe.model.ReflectionBridge.field(679081109977125702L, tokenHash).setBoolean(this, false);
            // Validation runs first, before u and j are filled; its argument shape (the list and a
            // long key) matches t(List, long), which throws IllegalStateException naming the
            // participant when the list lacks a required element.
            Object[] validateArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(events, validateKey);
            Method validate = com.jetbrains.codeWithMe.model.ReflectionBridge.method(678776816354286907L, tokenHash);
            try {
                validate.invoke(this, validateArgs);
            } catch (InvocationTargetException e) {
                // Reflection wraps anything the callee throws in InvocationTargetException;
                // throwing the target instead keeps the callee's own exception type for callers,
                // and the same pattern follows every bridged call in this class.
                throw e.getTargetException();
            }
            // The grouping result becomes u; the argument shape (list, long key) matches t_4(List,
            // long), which returns a LinkedHashMap keyed by static values.
            Object[] groupArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(events, groupKey);
            Method group = com.jetbrains.codeWithMe.model.ReflectionBridge.method(678669899323302609L, tokenHash);
            Map grouped;
            try {
                grouped = (Map) group.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            u = grouped;
            // Looks up a tC element, handing the key over as high part and low byte, the shape of
            // t(List, long, byte, Class), which returns an Optional of the first match.
            Object[] findArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(events, findKeyHigh, (byte) findKeyLow, tC.class);
            Method find = com.jetbrains.codeWithMe.model.ReflectionBridge.method(678915154661780021L, tokenHash);
            Object found;
            try {
                found = find.invoke(this, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Supplier for the not-found case: the message is two table strings around
            // String.valueOf(participant), so a null participant would print as "null".
            Object[] orElseThrowArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args((Supplier<IllegalStateException>) () -> {
                long messageKey = 69615110881931L;
                String participantText = String.valueOf(participant);
                // The first two arguments are offsets from one shared constant; they choose the
                // slot and the salt in a(int, int, int), and messageKey is cut to its low 32 bits
                // by the int cast.
                return new IllegalStateException(a(-2014021620 - -16085, -2014021620 - -13596, (int) messageKey)
                        + participantText + a(-2014021620 - -16087, 2014021620 - 13183, (int) messageKey));
            });
            Method orElseThrow = com.jetbrains.codeWithMe.model.ReflectionBridge.method(678781034704803981L, tokenHash);
            Object foundConfig;
            try {
                // Invoked on the lookup result together with the supplier; whatever it returns is
                // cast to tC and becomes j.
                foundConfig = orElseThrow.invoke(found, orElseThrowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.j = (tC) foundConfig;
            // Participant step: the argument shape (J, tC, long) matches the private t(J, tC,
            // long), which registers an element factory, stores two entries and, when this
            // participant owns the settings, binds listeners.
            Object[] syncArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(participant, settings, syncKey);
            Method sync = com.jetbrains.codeWithMe.model.ReflectionBridge.method(678464071016534590L, tokenHash);
            try {
                sync.invoke(this, syncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Subscribes on this with a static value and a consumer of tO; the consumer passes
            // each element, with a key split into high part and low byte, to a bridged method on
            // this whose shape matches e(long, byte, tO).
            Object[] subscribeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(subscribeKeyHigh,
                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(678410685745346203L, tokenHash).get(null),
                    (Consumer<tO>) element -> {
                // A lambda cannot throw checked exceptions, so every Throwable inside it goes
                // through rethrow, which throws it unchanged.
                try {
                    // The lambda uses a fixed innerKey rather than tokenHash, so its bridged
                    // lookups are the same for every instance.
                    long innerKey = 20948504910821L;
                    long applyKey = innerKey ^ 0x6f7ede43fbaeL;
                    Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(applyKey >>> 8,
                            (byte) (int) (applyKey << 56 >>> 56), element);
                    Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-7386726741323696324L, innerKey);
                    try {
                        innerMethod.invoke(this, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, (byte) subscribeKeyLow);
            Method subscribe = com.jetbrains.codeWithMe.model.ReflectionBridge.method(700259565784058187L, tokenHash);
            try {
                subscribe.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The events list is walked through a bridged iterator; each element is cast to tO, so
            // an element of another type fails with ClassCastException here.
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(768164099435279416L, tokenHash);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(events, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                Method hasNext = com.jetbrains.codeWithMe.model.ReflectionBridge.method(768664239031576964L, tokenHash);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!more) {
                    break;
                }
                Object[] nextArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                Method next = com.jetbrains.codeWithMe.model.ReflectionBridge.method(768596065799159186L, tokenHash);
                Object nextValue;
                try {
                    nextValue = next.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                tO child = (tO) nextValue;
                try {
                    // Each element gets a consumer for T.g events that forwards the event, with a
                    // static value and a fixed key, to a bridged method on this, so events raised
                    // by any list element reach this object.
                    Object[] childArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(childKeyHigh,
                            com.jetbrains.codeWithMe.model.ReflectionBridge.field(691884251155233351L, tokenHash).get(null),
                            (Consumer<com.intellij.ide.async.T.g>) event -> {
                        try {
                            long innerKey = 94214382575650L;
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(innerKey ^ 0x4bc5f9b80220L,
                                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(7081680006955995546L, innerKey).get(null), event);
                            Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7066766277446383447L, innerKey);
                            try {
                                innerMethod.invoke(this, innerArgs);
                                return;
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, (byte) childKeyLow);
                    Method subscribeChild = com.jetbrains.codeWithMe.model.ReflectionBridge.method(691402678676783938L, tokenHash);
                    try {
                        subscribeChild.invoke(child, childArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    int[] state = flags;
                    // With tokenHash above 0 and a non-null flags array the constructor returns
                    // here after the first element, and the forwarding subscription below is not
                    // made.
                    if (tokenHash > 0L) {
                        if (state != null) {
                            return;
                        }
                        state = flags;
                    }
                    // With flags null every element is visited; the only other way out of the loop
                    // is hasNext returning false, which leads to the forwarding step.
                    if (state == null) {
                        continue;
                    }
                } catch (IllegalStateException e) {
                    // a(e) returns the same exception, so this throws the caught
                    // IllegalStateException unchanged; the same helper appears in every catch of
                    // this kind.
                    throw a(e);
                }
                // Reached only when flags is non-null and tokenHash is 0 or below: the loop stops
                // after one element and setup goes on to the forwarding step.
                break;
            }
            // Forwarding: each tk update on this is passed to every tO in events, in list order,
            // through a bridged method on each item; events.forEach runs when the update arrives,
            // so it sees the list's contents at that moment.
            Object[] forwardArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(subscribeKeyHigh,
                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(692060307162443641L, tokenHash).get(null),
                    (Consumer<com.intellij.ide.e.v.tk>) update -> events.forEach((Consumer<tO>) item -> {
                try {
                    long innerKey = 4736463815898L;
                    Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(innerKey ^ 0x1a24cc4826d8L,
                            com.jetbrains.codeWithMe.model.ReflectionBridge.field(5098039260317147228L, innerKey).get(null), update);
                    Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(5094304262648227555L, innerKey);
                    try {
                        innerMethod.invoke(item, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }), (byte) subscribeKeyLow);
            // Same bridge id and same subscribeKey pair as the first subscription on this, with a
            // different static value and consumer type.
            Method forward = com.jetbrains.codeWithMe.model.ReflectionBridge.method(700259565784058187L, tokenHash);
            try {
                forward.invoke(this, forwardArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Checks the list and throws IllegalStateException, with the participant in the message, at
     * the first failed test; with flags null and tokenHash above 0 the tests are: a no-argument
     * boolean query on the list must return false, some element must be a tC, and some element
     * must be a tW.
     */
    private void t(@NotNull List children, long tokenHash) {
        try {
            long lookupKey = tokenHash ^ 0x14c62561a0ceL;
            int[] flags = h.t();
            Object value;
            resolved: {
                checked: {
                    IllegalStateException e;
                    try {
                        // value starts as the list, and when flags is non-null the participant
                        // lookup below is skipped.
                        value = children;
                        if (flags != null) {
                            break resolved;
                        }
                        if (value != null) {
                            break checked;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException err) {
                            e = err;
                            throw a(e);
                        }
                    }
                    try {
                        // A null list goes to a bridged static call with code 4, the argument
                        // shape of t(int), which builds the message for that code and throws.
                        Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(4);
                        Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(9025373956963804549L, tokenHash);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalStateException ex) {
                        e = ex;
                    }
                    throw a(e);
                }
                // Fetches the participant that the error messages name, using a static value and
                // lookupKey.
                Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(9055779448776135048L,
                        tokenHash).get(null), lookupKey);
                Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(9050634251997736023L, tokenHash);
                try {
                    value = (Object) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.async.J participant = (com.intellij.ide.async.J) value;
            boolean result;
            check: {
                IllegalStateException e;
                IllegalStateException ex;
                failed: {
                    int[] state;
                    skipped: {
                        matched: {
                            notEmpty: {
                                IllegalStateException err;
                                try {
                                    Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                                    Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(9100078672680388057L, tokenHash);
                                    try {
                                        // The no-argument boolean query on the list; a true result
                                        // leads to the first error message.
                                        result = (Boolean) method.invoke(children, args);
                                    } catch (InvocationTargetException error) {
                                        throw error.getTargetException();
                                    }
                                    state = flags;
                                    // tokenHash at or below 0 skips to the final stages with this
                                    // query result as the running result.
                                    if (tokenHash <= 0L) {
                                        break skipped;
                                    }
                                    if (state != null) {
                                        break matched;
                                    }
                                    if (!result) {
                                        break notEmpty;
                                    }
                                } catch (IllegalStateException error) {
                                    try {
                                        throw a(error);
                                    } catch (IllegalStateException failure) {
                                        err = failure;
                                        throw a(err);
                                    }
                                }
                                // First error text: two table strings around
                                // String.valueOf(participant), selected with tokenHash cut to int
                                // as the key.
                                try {
                                    String text = String.valueOf(participant);
                                    throw new IllegalStateException(a(-418506510 - -13001, -418506510 - -17748, (int) tokenHash)
                                            + text + a(-418506510 - -13000, 418506510 - 12580, (int) tokenHash));
                                } catch (IllegalStateException error) {
                                    err = error;
                                }
                                throw a(err);
                            }
                            // ContainerUtil.exists is true as soon as any element is an instance
                            // of tC, subclasses included; for a list [x, tC, tW] it tests x and
                            // then the tC and stops.
                            result = ContainerUtil.exists(children, item -> item instanceof tC);
                        }
                        try {
                            if (tokenHash <= 0L) {
                                break check;
                            }
                            state = flags;
                        } catch (IllegalStateException err) {
                            e = err;
                            break failed;
                        }
                    }
                    hasSession: {
                        try {
                            if (state != null) {
                                break check;
                            }
                            // With a tC present, go on to the tW test; with none, the second
                            // message is thrown before tW is looked at.
                            if (result) {
                                break hasSession;
                            }
                        } catch (IllegalStateException err) {
                            e = err;
                            break failed;
                        }
                        try {
                            String text = String.valueOf(participant);
                            throw new IllegalStateException(a(-418506510 - -12999, -418506510 - -22536, (int) tokenHash) + text
                                    + a(-418506510 - -12998, -418506510 - -24521, (int) tokenHash));
                        } catch (IllegalStateException err) {
                            ex = err;
                            throw a(ex);
                        }
                    }
                    // Only reached once a tC exists; the running result now records whether a tW
                    // exists as well.
                    result = ContainerUtil.exists(children, item -> item instanceof tW);
                    break check;
                }
                try {
                    throw a(e);
                } catch (IllegalStateException err) {
                    ex = err;
                }
                throw a(ex);
            }
            try {
                // Final test: a false running result, on the main path meaning no tW element,
                // throws with the third message; otherwise the check passes and the method
                // returns.
                if (!result) {
                    String text = String.valueOf(participant);
                    throw new IllegalStateException(a(-418506510 - -13005, -418506510 - -14212, (int) tokenHash) + text
                            + a(-418506510 - -13004, -418506510 - -11701, (int) tokenHash));
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Registers an element factory, stores two entries through one put call, and, only when
     * participant is the very owner object that settings reports, selects by the settings id and
     * binds each element from the defaults call to this in both directions.
     */
    private void t(@NotNull com.intellij.ide.async.J participant, @NotNull com.intellij.ide.e.v.tC settings, long tokenHash) {
        try {
            long registerKey = tokenHash ^ 0x575719ea21b3L;
            long putKey = tokenHash ^ 0x488113355842L;
            long ownerKey = tokenHash ^ 0x1ad99c669e10L;
            long idKey = tokenHash ^ 0x162280cedc0fL;
            long selectKey = tokenHash ^ 0x2262bee68aceL;
            long defaultsKey = tokenHash ^ 0x10a64f511052L;
            long bindKey = tokenHash ^ 0x230a1ea4e8baL;
            long bindKeyHigh = bindKey >>> 8;
            int bindKeyLow = (int) (bindKey << 56 >>> 56);
            long listenKey = tokenHash ^ 0x230a1ea4e8baL;
            long listenKeyHigh = listenKey >>> 8;
            int listenKeyLow = (int) (listenKey << 56 >>> 56);
            int[] flags = h.t();
            try {
                // A null participant goes to the bridged static call with code 5 and a null
                // settings with code 6, the shape of t(int); the settings check is skipped
                // together with registration when tokenHash is negative.
                if (participant == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(5);
                    Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4095321708811968528L, tokenHash);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            register: {
                try {
                    // Negative tokenHash skips both the settings null check and the registration
                    // of the factory below.
                    if (tokenHash < 0L) {
                        break register;
                    }
                    if (settings == null) {
                        Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(6);
                        Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4095321708811968528L, tokenHash);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                // Registers a factory with three static values: for a (tf, tm) pair it answers
                // with a tC held in a field of this when a bridged query on the tf gives a
                // non-null value, and otherwise with whatever a bridged lookup by the tm key
                // returns from another field of this.
                Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(registerKey,
                        com.jetbrains.codeWithMe.model.ReflectionBridge.field(4095195747802220324L, tokenHash).get(null),
                        com.jetbrains.codeWithMe.model.ReflectionBridge.field(4048672608884663519L, tokenHash).get(null),
                        com.jetbrains.codeWithMe.model.ReflectionBridge.field(4095561473460145877L, tokenHash).get(null),
                        (BiFunction<tf, com.intellij.ide.e.v.tm, tO>) (source, key) -> {
                    try {
                        long innerKey = 33328735017476L;
                        long checkKey = innerKey ^ 0x82f97aed5adL;
                        int[] innerFlags = h.t();
                        Object result;
                        resolve: {
                            lookup: {
                                IllegalStateException innerError;
                                try {
                                    Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(checkKey);
                                    Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(6371454502439745291L, innerKey);
                                    try {
                                        result = (Object) innerMethod.invoke(source, innerArgs);
                                    } catch (InvocationTargetException err) {
                                        throw err.getTargetException();
                                    }
                                    // With innerFlags non-null the query result itself is
                                    // returned, cast to tO.
                                    if (innerFlags != null) {
                                        break resolve;
                                    }
                                    if (result == null) {
                                        break lookup;
                                    }
                                } catch (IllegalStateException err) {
                                    try {
                                        throw a(err);
                                    } catch (IllegalStateException error) {
                                        innerError = error;
                                        throw a(innerError);
                                    }
                                }
                                try {
                                    // Non-null query result: the answer is the tC read from a
                                    // field of this, and no key lookup is made.
                                    return (tC) com.jetbrains.codeWithMe.model.ReflectionBridge.field(6382480516515934072L, innerKey).get(this);
                                } catch (IllegalStateException err) {
                                    innerError = err;
                                }
                                throw a(innerError);
                            }
                            // Null query result: the tm key is looked up through a bridged call on
                            // a field of this, and that result is returned cast to tO.
                            Object registry = com.jetbrains.codeWithMe.model.ReflectionBridge.field(6382334536425093748L, innerKey).get(this);
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(key);
                            Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(6586243219163628578L, innerKey);
                            try {
                                result = (Object) innerMethod.invoke(registry, innerArgs);
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        }
                        return (tO) result;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
                Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4095411613854500503L, tokenHash);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Stores, under a static group value, an ArrayList copy of the key set of a field of
            // this; the copy holds the keys as they are now, so later changes to that field do not
            // show in the stored list.
            Object group = com.jetbrains.codeWithMe.model.ReflectionBridge.field(4095511107598239309L, tokenHash).get(null);
            Object elements = com.jetbrains.codeWithMe.model.ReflectionBridge.field(4095693830546348592L, tokenHash).get(this);
            Object[] keySetArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
            Method keySet = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4317930680879488027L, tokenHash);
            Set keys;
            try {
                keys = (Set) keySet.invoke(elements, keySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(putKey, group, new ArrayList(keys));
            Method put = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4066804580228001077L, tokenHash);
            try {
                put.invoke(this, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A second put under the same putKey stores one static value under another static
            // value.
            Object[] defaultPutArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(putKey,
                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(4095561473460145877L, tokenHash).get(null),
                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(4307220730681160877L, tokenHash).get(null));
            Method defaultPut = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4066804580228001077L, tokenHash);
            try {
                defaultPut.invoke(this, defaultPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] ownerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(ownerKey);
            Method ownerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4061964872265875277L, tokenHash);
            com.intellij.ide.async.J owner;
            try {
                owner = (com.intellij.ide.async.J) ownerMethod.invoke(settings, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compared by reference, not equals: only the very same J object that settings reports
            // passes; any other participant ends the method here.
            if (participant == owner) {
                Object[] idArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(idKey);
                Method idMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4062334047808221675L, tokenHash);
                String id;
                try {
                    id = (String) idMethod.invoke(settings, idArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object items;
                pick: {
                    try {
                        items = id;
                        if (tokenHash <= 0L) {
                            break pick;
                        }
                        // A null id skips the select call, but the defaults call below still runs.
                        if (items != null) {
                            // The select call gets a static value, selectKey, the id and an empty
                            // G array.
                            Object[] selectArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(4092533799280477869L,
                                    tokenHash).get(null), selectKey, id, new G[0]);
                            Method selectMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4050973518355552246L, tokenHash);
                            try {
                                selectMethod.invoke(this, selectArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    Object[] defaultsArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(defaultsKey);
                    Method defaultsMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4095658940053884816L, tokenHash);
                    try {
                        // items is replaced by the bridged defaults result and is then walked
                        // through a bridged iterator, each element cast to tO.
                        items = defaultsMethod.invoke(this, defaultsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] iteratorArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                Method iteratorMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4257640065721894279L, tokenHash);
                Object iterable = items;
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(iterable, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With flags null the loop repeats until hasNext is false and then returns; with
                // flags non-null it ends after one element.
                do {
                    Object[] hasNextArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                    Method hasNext = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4257559937990449211L, tokenHash);
                    boolean more;
                    try {
                        more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!more) {
                        return;
                    }
                    Object[] nextArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                    Method next = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4257491773395799085L, tokenHash);
                    Object nextValue;
                    try {
                        nextValue = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    tO element = (tO) nextValue;
                    // One direction: a consumer registered on this passes each tr change, with a
                    // static value and a fixed key, to a bridged method on this element.
                    Object[] bindArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(bindKeyHigh,
                            com.jetbrains.codeWithMe.model.ReflectionBridge.field(4092533799280477869L, tokenHash).get(null),
                            (Consumer<tr>) change -> {
                        try {
                            long innerKey = 111789194532741L;
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(innerKey ^ 0x7bc1f44cb587L,
                                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(-3094348365784323224L, innerKey).get(null), change);
                            Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-3031490613256948292L, innerKey);
                            try {
                                innerMethod.invoke(element, innerArgs);
                                return;
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, (byte) bindKeyLow);
                    Method bind = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4037739179939985652L, tokenHash);
                    try {
                        bind.invoke(this, bindArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Other direction: a consumer registered on the element passes its tr changes
                    // to a bridged method on this; bindKey and listenKey use the same constant and
                    // so are equal.
                    Object[] listenArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(listenKeyHigh,
                            com.jetbrains.codeWithMe.model.ReflectionBridge.field(4092533799280477869L, tokenHash).get(null),
                            (Consumer<tr>) change -> {
                        try {
                            long innerKey = 73758818741774L;
                            Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(innerKey ^ 0x5d7f5746cc0cL,
                                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(-6015247585519398173L, innerKey).get(null), change);
                            Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-6035346016682083973L, innerKey);
                            try {
                                innerMethod.invoke(this, innerArgs);
                                return;
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    }, (byte) listenKeyLow);
                    Method listen = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4046316228717294333L, tokenHash);
                    try {
                        listen.invoke(element, listenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } while (flags == null);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a new list holding one value read from a field of this first, followed by every
     * element of the collection that a bridged no-argument call on another field returns.
     */
    @NotNull
    private List t_3(long tokenHash) {
        try {
            Object elements = com.jetbrains.codeWithMe.model.ReflectionBridge.field(2919673346547796578L, tokenHash).get(this);
            Object[] sizeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
            Method size = com.jetbrains.codeWithMe.model.ReflectionBridge.method(3155887526618079867L, tokenHash);
            int count;
            try {
                // The count from the bridged size call sets the capacity below.
                count = (Integer) size.invoke(elements, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Capacity count + 1 leaves room for the leading entry plus one slot per counted
            // element; a field holding 3 entries gives capacity 4, so the adds below need no
            // growth when the collection has that many elements.
            ArrayList list = new ArrayList<>(count + 1);
            try {
                Object[] addArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(2919872099976994670L,
                        tokenHash).get(this));
                Method add = com.jetbrains.codeWithMe.model.ReflectionBridge.method(2896926918077929763L, tokenHash);
                try {
                    // The leading entry is added before the collection, so index 0 of the result
                    // always holds that field's value.
                    add.invoke(list, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The field is read again with the same id instead of reusing elements.
                Object source = com.jetbrains.codeWithMe.model.ReflectionBridge.field(2919673346547796578L, tokenHash).get(this);
                Object[] valuesArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                Method values = com.jetbrains.codeWithMe.model.ReflectionBridge.method(3120296186707496876L, tokenHash);
                Object contents;
                try {
                    contents = values.invoke(source, valuesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addAllArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(contents);
                Method addAll = com.jetbrains.codeWithMe.model.ReflectionBridge.method(2919999429742992591L, tokenHash);
                try {
                    addAll.invoke(list, addAllArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (tokenHash > 0L && list == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(7);
                    Method report = com.jetbrains.codeWithMe.model.ReflectionBridge.method(2920463150648127554L, tokenHash);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return list;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Publishes a view of the current participant: looks the participant up, returns quietly when
     * flags is non-null or the participant is null, and otherwise passes the view of it, a static
     * topic and publishKey to a bridged call on this.
     */
    @Override
    public void N(long segmentId, byte update) {
        try {
            // Rebuilds the key from its two parts: segmentId << 8 restores the high part and the
            // byte is masked to 0..255, so segmentId 0x12 with update (byte) 0xB4 gives 0x12B4
            // even though that byte is -76 as a signed value.
            long tokenHash = segmentId << 8 | (long) update << 56 >>> 56;
            long lookupKey = tokenHash ^ 0x6f3ff0b1decbL;
            long publishKey = tokenHash ^ 0x23d635a863d2L;
            int[] flags = h.t();
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(264002173799886733L, tokenHash)
                    .get(null), lookupKey);
            Method lookup = com.jetbrains.codeWithMe.model.ReflectionBridge.method(260984613501833810L, tokenHash);
            Object value;
            try {
                value = lookup.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.async.J participant = (com.intellij.ide.async.J) value;
            int[] state = flags;
            resolved: {
                IllegalStateException e;
                try {
                    if (state != null) {
                        return;
                    }
                    // No participant means there is nothing to publish, and the method returns
                    // without any call.
                    if (participant != null) {
                        break resolved;
                    }
                } catch (IllegalStateException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalStateException err) {
                        e = err;
                        throw a(e);
                    }
                }
                try {
                    return;
                } catch (IllegalStateException ex) {
                    e = ex;
                }
                throw a(e);
            }
            Object topic = com.jetbrains.codeWithMe.model.ReflectionBridge.field(270124848619036495L, tokenHash).get(null);
            Object[] viewArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(participant);
            Method view = com.jetbrains.codeWithMe.model.ReflectionBridge.method(236416722895487551L, tokenHash);
            Object element;
            try {
                // The view is built by a bridged call on this from the participant alone.
                element = view.invoke(this, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(publishKey, topic, element);
            Method publish = com.jetbrains.codeWithMe.model.ReflectionBridge.method(279322610254665381L, tokenHash);
            try {
                // publishKey comes from the same rebuilt key with its own constant, so the
                // caller's two parts also decide this call's lookup.
                publish.invoke(this, publishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Applies a tW element once: on the main path it returns early when the guard field is set,
     * the element is not a tW, its status is not the expected constant, the static eligibility
     * check fails, its tf settings are empty, or a no-argument boolean check on their item list is
     * false; otherwise it runs the apply call on the element and sets the guard.
     */
    private void e(long _segmentId, byte _update, tO element) {
        try {
            // Same rebuild as in N(long, byte): the high part shifted back by 8 bits, ORed with
            // the byte masked to 0..255.
            long tokenHash = _segmentId << 8 | (long) _update << 56 >>> 56;
            long stateKey = tokenHash ^ 0x2ef0681dbf50L;
            long eligibleKey = tokenHash ^ 0x2d5dd0153b28L;
            long emptyKey = tokenHash ^ 0x45ff2ae5b21eL;
            long itemsKey = tokenHash ^ 0x6a13ceb5efe2L;
            long applyKey = tokenHash ^ 0x292b1446a501L;
            int[] flags = h.t();
            tO candidate;
            pick: {
                boolean matches;
                guard: {
                    try {
                        // Guard read: the same bridge id is set to true after a successful apply,
                        // so with the same key later calls return here without doing anything.
                        matches = com.jetbrains.codeWithMe.model.ReflectionBridge.field(7122585790503401714L, tokenHash).getBoolean(this);
                        if (flags != null) {
                            break guard;
                        }
                        if (matches) {
                            return;
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    try {
                        candidate = element;
                        if (flags != null) {
                            break pick;
                        }
                        // instanceof also accepts subclasses of tW; anything else returns without
                        // effect.
                        matches = candidate instanceof tW;
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                }
                if (!matches) {
                    return;
                }
                candidate = element;
            }
            tW session = (tW) candidate;
            Object value;
            resolve: {
                IllegalStateException e;
                IllegalStateException ex;
                failed: {
                    try {
                        Object[] statusArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(7079192849148850003L,
                                tokenHash).get(null), stateKey);
                        Method statusMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7075098116665556595L, tokenHash);
                        Object status;
                        try {
                            // Status read from the element with a static selector and stateKey.
                            status = (Object) statusMethod.invoke(element, statusArgs);
                        } catch (InvocationTargetException err) {
                            throw err.getTargetException();
                        }
                        // Reference comparison against a static tG constant; an equal but distinct
                        // object does not pass.
                        if (status != (tG) com.jetbrains.codeWithMe.model.ReflectionBridge.field(7078169089999615974L, tokenHash).get(null)) {
                            return;
                        }
                        value = session;
                        if (flags != null) {
                            break resolve;
                        }
                    } catch (IllegalStateException err) {
                        try {
                            throw a(err);
                        } catch (IllegalStateException error) {
                            e = error;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // Static eligibility check on the session; false ends the call with no
                            // change.
                            Object[] eligibleArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(eligibleKey, value);
                            Method eligible = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7123589159861040247L, tokenHash);
                            boolean accepted;
                            try {
                                accepted = (Boolean) eligible.invoke(null, eligibleArgs);
                            } catch (InvocationTargetException err) {
                                throw err.getTargetException();
                            }
                            if (!accepted) {
                                return;
                            }
                        } catch (IllegalStateException err) {
                            e = err;
                            break failed;
                        }
                        // The same bridged getter as the status read, with a different static
                        // selector, yields the tf settings used below.
                        Object[] settingsArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(7079097352930763215L,
                                tokenHash).get(null), stateKey);
                        Method settingsMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7075098116665556595L, tokenHash);
                        try {
                            value = (Object) settingsMethod.invoke(element, settingsArgs);
                            break resolve;
                        } catch (InvocationTargetException err) {
                            throw err.getTargetException();
                        }
                    } catch (IllegalStateException err) {
                        ex = err;
                        throw a(ex);
                    }
                }
                try {
                    throw a(e);
                } catch (IllegalStateException err) {
                    ex = err;
                }
                throw a(ex);
            }
            tf settings = (tf) value;
            IllegalStateException e;
            apply: {
                InvocationTargetException ex;
                unwrap: {
                    Object result;
                    check: {
                        IllegalStateException err;
                        IllegalStateException error;
                        failed: {
                            int[] current;
                            afterEmpty: {
                                fetched: {
                                    IllegalStateException failure;
                                    try {
                                        result = settings;
                                        current = flags;
                                        // A segment part at or below 0 skips the empty check and
                                        // the first items fetch.
                                        if (_segmentId <= 0L) {
                                            break afterEmpty;
                                        }
                                        if (current != null) {
                                            break fetched;
                                        }
                                        // Empty settings end the call without applying.
                                        Object[] emptyArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(emptyKey);
                                        Method emptyMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7078231846887395710L, tokenHash);
                                        Object target = result;
                                        boolean empty;
                                        try {
                                            empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
                                        } catch (InvocationTargetException fault) {
                                            throw fault.getTargetException();
                                        }
                                        if (empty) {
                                            return;
                                        }
                                    } catch (IllegalStateException fault) {
                                        try {
                                            throw a(fault);
                                        } catch (IllegalStateException cause) {
                                            failure = cause;
                                            throw a(failure);
                                        }
                                    }
                                    try {
                                        Object[] itemsArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(itemsKey);
                                        Method itemsMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7071942381366463812L, tokenHash);
                                        try {
                                            // Fetches the item list from the settings, with
                                            // itemsKey.
                                            result = (Object) itemsMethod.invoke(settings, itemsArgs);
                                            break fetched;
                                        } catch (InvocationTargetException fault) {
                                            throw fault.getTargetException();
                                        }
                                    } catch (IllegalStateException fault) {
                                        failure = fault;
                                    }
                                    throw a(failure);
                                }
                                try {
                                    // An update byte at or below 0 leaves the fetch stages here;
                                    // positive bytes go on to the second fetch.
                                    if (_update <= 0) {
                                        break check;
                                    }
                                    current = flags;
                                } catch (IllegalStateException failure) {
                                    err = failure;
                                    break failed;
                                }
                            }
                            fetchedAgain: {
                                try {
                                    if (current != null) {
                                        break fetchedAgain;
                                    }
                                    if (result == null) {
                                        break apply;
                                    }
                                } catch (IllegalStateException failure) {
                                    err = failure;
                                    break failed;
                                }
                                try {
                                    Object[] itemsArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(itemsKey);
                                    Method itemsMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7071942381366463812L, tokenHash);
                                    try {
                                        // On the main path the item list is fetched a second time
                                        // here, so its getter runs twice per call.
                                        result = (Object) itemsMethod.invoke(settings, itemsArgs);
                                    } catch (InvocationTargetException failure) {
                                        throw failure.getTargetException();
                                    }
                                } catch (IllegalStateException failure) {
                                    error = failure;
                                    throw a(error);
                                }
                            }
                            try {
                                List items = (List) result;
                                Object[] hasItemsArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                                Method hasItems = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7050318562585811527L, tokenHash);
                                try {
                                    // The no-argument boolean call on the list decides: true goes
                                    // on to apply, false returns.
                                    result = hasItems.invoke(items, hasItemsArgs);
                                    break check;
                                } catch (InvocationTargetException failure) {
                                    ex = failure;
                                    break unwrap;
                                }
                            } catch (IllegalStateException failure) {
                                e = failure;
                                throw a(e);
                            }
                        }
                        try {
                            throw a(err);
                        } catch (IllegalStateException failure) {
                            error = failure;
                        }
                        throw a(error);
                    }
                    try {
                        boolean proceed;
                        try {
                            // The throw under if (false) never runs; Java accepts a catch of a
                            // checked exception only when the try block can throw it.
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            proceed = (Boolean) result;
                        } catch (InvocationTargetException err) {
                            ex = err;
                            break unwrap;
                        }
                        if (proceed) {
                            break apply;
                        }
                        return;
                    } catch (IllegalStateException err) {
                        e = err;
                        throw a(e);
                    }
                }
                try {
                    // An InvocationTargetException from the boolean call is unwrapped here so the
                    // callee's own exception leaves the method.
                    throw ex.getTargetException();
                } catch (IllegalStateException err) {
                    e = err;
                    throw a(e);
                }
            }
            try {
                Object[] applyArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(applyKey);
                Method applyMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7120183536884599526L, tokenHash);
                try {
                    // The apply call runs on the session with its own key.
                    applyMethod.invoke(session, applyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Set only after the apply call returns; if it throws, the guard stays false and a
                // later call can try again.
                com.jetbrains.codeWithMe.model.ReflectionBridge.field(7122585790503401714L, tokenHash).setBoolean(this, true);
                return;
            } catch (IllegalStateException ex) {
                e = ex;
            }
            throw a(e);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reports whether the tf access settings taken from settings are present, not empty, and of
     * one kind: the kind from a bridged getter is compared by reference with a static s constant;
     * null or empty settings give false.
     */
    private static boolean t(@NotNull long param, @NotNull tu settings) {
        try {
            // Three keys from param by XOR with three constants, one for the lookup, one for the
            // empty check and one for the kind getter.
            long lookupKey = param ^ 0x3adb8088478L;
            long emptyKey = param ^ 0x68a2faf08936L;
            long kindKey = param ^ 0x474e1ea0d4caL;
            int[] flags = h.t();
            Object value;
            resolved: {
                checked: {
                    IllegalStateException e;
                    try {
                        value = settings;
                        if (flags != null) {
                            break resolved;
                        }
                        if (value != null) {
                            break checked;
                        }
                    } catch (IllegalStateException ex) {
                        try {
                            throw a(ex);
                        } catch (IllegalStateException err) {
                            e = err;
                            throw a(e);
                        }
                    }
                    try {
                        // A null settings goes to the bridged static call with code 8, the shape
                        // of t(int).
                        Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(8);
                        Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(6482516735408374067L, param);
                        try {
                            method.invoke(null, args);
                            break checked;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (IllegalStateException ex) {
                        e = ex;
                    }
                    throw a(e);
                }
                Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(6421714054628029163L,
                        param).get(null), lookupKey);
                Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(6415343712019645787L, param);
                try {
                    // Reads the tf access settings from settings with a static selector and
                    // lookupKey.
                    value = (Object) method.invoke(settings, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            tf accessSettings = (tf) value;
            IllegalStateException e;
            IllegalStateException ex;
            failed: {
                Object current;
                Object reference;
                compared: {
                    try {
                        current = accessSettings;
                        reference = flags;
                        // With param negative both checks and the kind lookup are skipped, and the
                        // final comparison runs on the values as they stand.
                        if (param < 0L) {
                            break compared;
                        }
                        if (reference == null) {
                            if (current == null) {
                                // No access settings means no kind to compare, so the answer is
                                // false.
                                return false;
                            }
                            current = accessSettings;
                        }
                    } catch (IllegalStateException err) {
                        throw a(err);
                    }
                    try {
                        reference = flags;
                    } catch (IllegalStateException err) {
                        e = err;
                        break failed;
                    }
                }
                IllegalStateException err;
                compare: {
                    loaded: {
                        try {
                            if (param < 0L) {
                                break compare;
                            }
                            if (reference != null) {
                                break loaded;
                            }
                            Object[] emptyArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(emptyKey);
                            Method emptyMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(6418406828144699990L, param);
                            Object target = current;
                            boolean empty;
                            try {
                                empty = (Boolean) emptyMethod.invoke(target, emptyArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            // Empty access settings also give false before the kind getter is
                            // called.
                            if (empty) {
                                return false;
                            }
                        } catch (IllegalStateException error) {
                            e = error;
                            break failed;
                        }
                        try {
                            Object[] kindArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(kindKey);
                            Method kindMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(6416709716142323308L, param);
                            try {
                                current = (Object) kindMethod.invoke(accessSettings, kindArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                        } catch (IllegalStateException error) {
                            ex = error;
                            throw a(ex);
                        }
                    }
                    try {
                        // The reference value is a static s constant read through the bridge.
                        reference = com.jetbrains.codeWithMe.model.ReflectionBridge.field(6424303284600173275L, param).get(null);
                    } catch (IllegalStateException error) {
                        err = error;
                        throw a(err);
                    }
                }
                try {
                    // Reference equality: true only when the getter returns the very constant
                    // object, not one that merely equals it.
                    if (current == (com.intellij.ide.e.e.s) reference) {
                        return true;
                    }
                    return false;
                } catch (IllegalStateException error) {
                    err = error;
                }
                throw a(err);
            }
            try {
                throw a(e);
            } catch (IllegalStateException err) {
                ex = err;
            }
            throw a(ex);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a LinkedHashMap from up to three lookups in items, one each for c, tW and r; each
     * found element is passed, with a static key value, to a bridged call on the map, and types
     * not found add nothing.
     */
    private Map t_4(@NotNull List items, long tokenHash) {
        try {
            long findKey = tokenHash ^ 0x678f6944a4a6L;
            long findKeyHigh = findKey >>> 8;
            int findKeyLow = (int) (findKey << 56 >>> 56);
            try {
                // A null list goes to the bridged static call with code 9, the shape of t(int).
                if (items == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(9);
                    Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4017979505448316679L, tokenHash);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // LinkedHashMap keeps insertion order, so iteration follows the order the three
            // consumers add entries: c first, then tW, then r.
            LinkedHashMap map = new LinkedHashMap<>();
            // Each lookup uses the same find method and key pair and changes only the class; the
            // find takes the first match, so a list with two c elements contributes only the
            // first.
            Object[] commandArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(items, findKeyHigh, (byte) findKeyLow, c.class);
            Method findCommand = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4018332310071186589L, tokenHash);
            Object command;
            try {
                command = findCommand.invoke(this, commandArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The consumer runs for the found element and uses a fixed innerKey, so its bridged
            // lookups are the same for every call.
            Object[] putCommandArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args((Consumer<tO>) item -> {
                try {
                    long innerKey = 66839640958980L;
                    Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(7607221451496809983L,
                            innerKey).get(null), item);
                    Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(7589270796166028253L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method ifCommandPresent = com.jetbrains.codeWithMe.model.ReflectionBridge.method(3963426305955529070L, tokenHash);
            try {
                // Invoked on the lookup result with the consumer; the next two lookups repeat this
                // pattern with their own static keys.
                ifCommandPresent.invoke(command, putCommandArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sessionArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(items, findKeyHigh, (byte) findKeyLow, tW.class);
            Method findSession = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4018332310071186589L, tokenHash);
            Object session;
            try {
                session = findSession.invoke(this, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putSessionArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args((Consumer<tO>) item -> {
                try {
                    long innerKey = 81000786583175L;
                    Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(6845837774821363818L,
                            innerKey).get(null), item);
                    Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(6904569038780427614L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method ifSessionPresent = com.jetbrains.codeWithMe.model.ReflectionBridge.method(3963426305955529070L, tokenHash);
            try {
                ifSessionPresent.invoke(session, putSessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] infoArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(items, findKeyHigh, (byte) findKeyLow, r.class);
            Method findInfo = com.jetbrains.codeWithMe.model.ReflectionBridge.method(4018332310071186589L, tokenHash);
            Object info;
            try {
                info = findInfo.invoke(this, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] putInfoArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args((Consumer<tO>) item -> {
                try {
                    long innerKey = 106540831801599L;
                    Object[] innerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(com.jetbrains.codeWithMe.model.ReflectionBridge.field(85874462204270692L,
                            innerKey).get(null), item);
                    Method innerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(119870664572777254L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method ifInfoPresent = com.jetbrains.codeWithMe.model.ReflectionBridge.method(3963426305955529070L, tokenHash);
            try {
                ifInfoPresent.invoke(info, putInfoArgs);
                // The map is returned right after the third step, with whatever entries the
                // consumers added.
                return map;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns, as the Optional produced by a bridged static call, the first element of items whose
     * class is clazz or a subclass of it; with no match ContainerUtil.find gives null, and that
     * null is what the call receives.
     */
    private Optional t(List items, long segmentId, byte update, Class clazz) {
        try {
            // Rebuilds the key from its two parts, as in N(long, byte), for the bridged lookup
            // below.
            long tokenHash = segmentId << 8 | (long) update << 56 >>> 56;
            Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args((tO) ContainerUtil.find(items,
                    item -> clazz.isAssignableFrom(item.getClass())));
            Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-7807513716916022260L, tokenHash);
            try {
                return (Optional) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws an IllegalStateException for code 7 and an IllegalArgumentException otherwise,
    // with a message formatted for the given code.
    private static void t(int errorCode) {
        // Fixed key for this method's table lookups, cut to its low 32 bits when passed to a(int,
        // int, int).
        long tokenHash = 66524800785572L;
        int[] flags = h.t();
        String format;
        pickFormat: {
            try {
                // Code 7 gets its own format string; every other code shares one.
                switch (errorCode) {
                    case 7:
                        break;
                    default:
                        format = a(52296930 + (char) -21525, -52296930 + -(char) -18424, (int) tokenHash);
                        break pickFormat;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = a(52296930 + (char) -21536, -52296930 + -(char) -22059, (int) tokenHash);
        }
        int size;
        pickSize: {
            IllegalStateException e;
            try {
                size = errorCode;
                if (flags != null) {
                    break pickSize;
                }
                // Sizes the argument array when flags is null: 2 for code 7, 3 for any other code.
                switch (size) {
                    case 7:
                        size = 2;
                        break pickSize;
                    default:
                        break;
                }
            } catch (IllegalStateException ex) {
                try {
                    throw a(ex);
                } catch (IllegalStateException err) {
                    e = err;
                    throw a(e);
                }
            }
            try {
                size = 3;
                break pickSize;
            } catch (IllegalStateException ex) {
                e = ex;
            }
            throw a(e);
        }
        Object[] data;
        firstArg: {
            IllegalStateException e;
            firstCaseEight: {
                IllegalStateException ex;
                firstCaseThreeFourNineFailed: {
                    firstCaseSeven: {
                        IllegalStateException err;
                        firstCaseTwoSixFailed: {
                            firstCaseThreeFourNine: {
                                IllegalStateException error;
                                firstCaseOneFiveFailed: {
                                    firstCaseTwoSix: {
                                        IllegalStateException failure;
                                        firstDefaultFailed: {
                                            firstCaseOneFive: {
                                                IllegalStateException fault;
                                                firstSwitchFailed: {
                                                    try {
                                                        data = new Object[size];
                                                        if (flags != null) {
                                                            break firstArg;
                                                        }
                                                        // First argument chosen by code group: {1, 5}, {2,
                                                        // 6}, {3, 4, 9}, 7, 8, and one shared string for any
                                                        // other code.
                                                        switch (errorCode) {
                                                            case 1:
                                                            case 5:
                                                                break firstCaseOneFive;
                                                            case 2:
                                                            case 6:
                                                                break firstCaseTwoSix;
                                                            case 3:
                                                            case 4:
                                                            case 9:
                                                                break firstCaseThreeFourNine;
                                                            case 7:
                                                                break firstCaseSeven;
                                                            case 8:
                                                                break firstCaseEight;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException cause) {
                                                        try {
                                                            throw a(cause);
                                                        } catch (IllegalStateException problem) {
                                                            fault = problem;
                                                            break firstSwitchFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            data[0] = a(52296930 + (char) -21535,
                                                                    -52296930 + -(char) -22442, (int) tokenHash);
                                                            if (flags != null) {
                                                                break firstCaseOneFive;
                                                            }
                                                            break firstArg;
                                                        } catch (IllegalStateException cause) {
                                                            fault = cause;
                                                        }
                                                    } catch (IllegalStateException cause) {
                                                        failure = cause;
                                                        break firstDefaultFailed;
                                                    }
                                                }
                                                try {
                                                    throw a(fault);
                                                } catch (IllegalStateException cause) {
                                                    failure = cause;
                                                    break firstDefaultFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    data[0] = a(52296930 + (char) -21538, -52296930 + -(char) -13916,
                                                            (int) tokenHash);
                                                    if (flags != null) {
                                                        break firstCaseTwoSix;
                                                    }
                                                    break firstArg;
                                                } catch (IllegalStateException fault) {
                                                    failure = fault;
                                                }
                                            } catch (IllegalStateException fault) {
                                                error = fault;
                                                break firstCaseOneFiveFailed;
                                            }
                                        }
                                        try {
                                            throw a(failure);
                                        } catch (IllegalStateException fault) {
                                            error = fault;
                                            break firstCaseOneFiveFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            data[0] = a(52296930 + (char) -21537, 52296930 + (char) -17382, (int) tokenHash);
                                            if (flags != null) {
                                                break firstCaseThreeFourNine;
                                            }
                                            break firstArg;
                                        } catch (IllegalStateException failure) {
                                            error = failure;
                                        }
                                    } catch (IllegalStateException failure) {
                                        err = failure;
                                        break firstCaseTwoSixFailed;
                                    }
                                }
                                try {
                                    throw a(error);
                                } catch (IllegalStateException failure) {
                                    err = failure;
                                    break firstCaseTwoSixFailed;
                                }
                            }
                            try {
                                try {
                                    data[0] = a(52296930 + (char) -21532, 52296930 + (char) -14701, (int) tokenHash);
                                    if (flags != null) {
                                        break firstCaseSeven;
                                    }
                                    break firstArg;
                                } catch (IllegalStateException error) {
                                    err = error;
                                }
                            } catch (IllegalStateException error) {
                                ex = error;
                                break firstCaseThreeFourNineFailed;
                            }
                        }
                        try {
                            throw a(err);
                        } catch (IllegalStateException error) {
                            ex = error;
                            break firstCaseThreeFourNineFailed;
                        }
                    }
                    try {
                        try {
                            data[0] = a(52296930 + (char) -21531, -52296930 + -(char) -24707, (int) tokenHash);
                            if (flags != null) {
                                break firstCaseEight;
                            }
                            break firstArg;
                        } catch (IllegalStateException err) {
                            ex = err;
                        }
                    } catch (IllegalStateException err) {
                        e = err;
                        throw a(e);
                    }
                }
                try {
                    throw a(ex);
                } catch (IllegalStateException err) {
                    e = err;
                    throw a(e);
                }
            }
            try {
                data[0] = a(52296930 + (char) -21534, 52296930 + (char) -6964, (int) tokenHash);
                break firstArg;
            } catch (IllegalStateException ex) {
                e = ex;
            }
            throw a(e);
        }
        secondArg: {
            IllegalStateException e;
            try {
                // Second argument: one string for code 7 and another for every other code.
                switch (errorCode) {
                    case 7:
                        break;
                    default:
                        data[1] = a(52296930 + (char) -21533, 52296930 + (char) -3779, (int) tokenHash);
                        if (flags != null) {
                            break;
                        }
                        break secondArg;
                }
            } catch (IllegalStateException ex) {
                try {
                    throw a(ex);
                } catch (IllegalStateException err) {
                    e = err;
                    throw a(e);
                }
            }
            try {
                data[1] = a(52296930 + (char) -21512, -52296930 + -(char) -16456, (int) tokenHash);
                break secondArg;
            } catch (IllegalStateException ex) {
                e = ex;
            }
            throw a(e);
        }
        thirdArg: {
            IllegalStateException e;
            thirdCaseNine: {
                IllegalStateException ex;
                thirdCaseSevenFailed: {
                    thirdCaseEight: {
                        IllegalStateException err;
                        thirdCaseFiveSixFailed: {
                            thirdCaseSeven: {
                                IllegalStateException error;
                                thirdCaseFourFailed: {
                                    thirdCaseFiveSix: {
                                        IllegalStateException failure;
                                        thirdSwitchFailed: {
                                            try {
                                                // Third argument grouped as 4, {5, 6}, 7, 8, 9 and
                                                // any other code; code 7's array has only two slots,
                                                // and its branch writes no third value.
                                                switch (errorCode) {
                                                    case 4:
                                                        break;
                                                    case 5:
                                                    case 6:
                                                        break thirdCaseFiveSix;
                                                    case 7:
                                                        break thirdCaseSeven;
                                                    case 8:
                                                        break thirdCaseEight;
                                                    case 9:
                                                        break thirdCaseNine;
                                                    default:
                                                        data[2] = a(52296930 + (char) -21511, -52296930 + -(char) -12379,
                                                                (int) tokenHash);
                                                        if (flags != null) {
                                                            break;
                                                        }
                                                        break thirdArg;
                                                }
                                            } catch (IllegalStateException fault) {
                                                try {
                                                    throw a(fault);
                                                } catch (IllegalStateException cause) {
                                                    failure = cause;
                                                    break thirdSwitchFailed;
                                                }
                                            }
                                            try {
                                                try {
                                                    data[2] = a(52296930 + (char) -21514, 52296930 + (char) -9904,
                                                            (int) tokenHash);
                                                    if (flags != null) {
                                                        break thirdCaseFiveSix;
                                                    }
                                                    break thirdArg;
                                                } catch (IllegalStateException fault) {
                                                    failure = fault;
                                                }
                                            } catch (IllegalStateException fault) {
                                                error = fault;
                                                break thirdCaseFourFailed;
                                            }
                                        }
                                        try {
                                            throw a(failure);
                                        } catch (IllegalStateException fault) {
                                            error = fault;
                                            break thirdCaseFourFailed;
                                        }
                                    }
                                    try {
                                        try {
                                            data[2] = a(52296930 + (char) -21513, -52296930 + -(char) -6259, (int) tokenHash);
                                            if (flags != null) {
                                                break thirdCaseSeven;
                                            }
                                            break thirdArg;
                                        } catch (IllegalStateException failure) {
                                            error = failure;
                                        }
                                    } catch (IllegalStateException failure) {
                                        err = failure;
                                        break thirdCaseFiveSixFailed;
                                    }
                                }
                                try {
                                    throw a(error);
                                } catch (IllegalStateException failure) {
                                    err = failure;
                                    break thirdCaseFiveSixFailed;
                                }
                            }
                            try {
                                try {
                                    if (flags != null) {
                                        break thirdCaseEight;
                                    }
                                    break thirdArg;
                                } catch (IllegalStateException error) {
                                    err = error;
                                }
                            } catch (IllegalStateException error) {
                                ex = error;
                                break thirdCaseSevenFailed;
                            }
                        }
                        try {
                            throw a(err);
                        } catch (IllegalStateException error) {
                            ex = error;
                            break thirdCaseSevenFailed;
                        }
                    }
                    try {
                        try {
                            data[2] = a(52296930 + (char) -21508, 52296930 + (char) -10184, (int) tokenHash);
                            if (flags != null) {
                                break thirdCaseNine;
                            }
                            break thirdArg;
                        } catch (IllegalStateException err) {
                            ex = err;
                        }
                    } catch (IllegalStateException err) {
                        e = err;
                        throw a(e);
                    }
                }
                try {
                    throw a(ex);
                } catch (IllegalStateException err) {
                    e = err;
                    throw a(e);
                }
            }
            try {
                data[2] = a(52296930 + (char) -21507, 52296930 + (char) -23731, (int) tokenHash);
                break thirdArg;
            } catch (IllegalStateException ex) {
                e = ex;
            }
            throw a(e);
        }
        RuntimeException e;
        create: {
            String text;
            try {
                // String.format fills the placeholders from data in order; arguments beyond those
                // the format uses are ignored.
                text = String.format(format, data);
                switch (errorCode) {
                    case 7:
                        break;
                    default:
                        e = new IllegalArgumentException(text);
                        break create;
                }
            } catch (IllegalStateException ex) {
                throw a(ex);
            }
            e = new IllegalStateException(text);
        }
        throw e;
    }

    // Returns the exception unchanged.
    private static IllegalStateException a(IllegalStateException e) {
        // Lets catch blocks write throw a(e); the object, its stack trace and its cause stay as
        // they were.
        return e;
    }

    // Decodes and caches the string table entry selected by the given values.
    private static String a(int index, int salt, int key) {
        // Slot from index ^ key ^ 0x346e, low 16 bits kept; it must fall in 0..21, the length of a
        // and b, or the array access throws.
        int slot = (index ^ key ^ 0x346e) & 0xffff;
        // Decoded once per slot; later calls return the cached interned string, and salt is not
        // part of the cache lookup.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks a base value from a fixed table with
            // one outcome for each of its 256 values.
            switch (chars[0] & 0xff) {
                case 0: shift = 38; break;
                case 1: shift = 24; break;
                case 2: shift = 2; break;
                case 3: shift = 54; break;
                case 4: shift = 185; break;
                case 5: shift = 186; break;
                case 6: shift = 84; break;
                case 7: shift = 107; break;
                case 8: shift = 243; break;
                case 9: shift = 4; break;
                case 10: shift = 78; break;
                case 11: shift = 181; break;
                case 12: shift = 106; break;
                case 13: shift = 158; break;
                case 14: shift = 156; break;
                case 15: shift = 109; break;
                case 16: shift = 231; break;
                case 17: shift = 159; break;
                case 18: shift = 149; break;
                case 19: shift = 189; break;
                case 20: shift = 187; break;
                case 21: shift = 182; break;
                case 22: shift = 125; break;
                case 23: shift = 249; break;
                case 24: shift = 197; break;
                case 25: shift = 229; break;
                case 26: shift = 200; break;
                case 27: shift = 90; break;
                case 28: shift = 239; break;
                case 29: shift = 31; break;
                case 30: shift = 111; break;
                case 31: shift = 65; break;
                case 32: shift = 234; break;
                case 33: shift = 148; break;
                case 34: shift = 94; break;
                case 35: shift = 13; break;
                case 36: shift = 199; break;
                case 37: shift = 180; break;
                case 38: shift = 64; break;
                case 39: shift = 121; break;
                case 40: shift = 22; break;
                case 41: shift = 129; break;
                case 42: shift = 16; break;
                case 43: shift = 57; break;
                case 44: shift = 122; break;
                case 45: shift = 115; break;
                case 46: shift = 127; break;
                case 47: shift = 60; break;
                case 48: shift = 95; break;
                case 49: shift = 117; break;
                case 50: shift = 236; break;
                case 51: shift = 33; break;
                case 52: shift = 18; break;
                case 53: shift = 108; break;
                case 54: shift = 88; break;
                case 55: shift = 66; break;
                case 56: shift = 241; break;
                case 57: shift = 44; break;
                case 58: shift = 92; break;
                case 59: shift = 9; break;
                case 60: shift = 20; break;
                case 61: shift = 39; break;
                case 62: shift = 173; break;
                case 63: shift = 71; break;
                case 64: shift = 188; break;
                case 65: shift = 93; break;
                case 66: shift = 10; break;
                case 67: shift = 19; break;
                case 68: shift = 177; break;
                case 69: shift = 155; break;
                case 70: shift = 207; break;
                case 71: shift = 206; break;
                case 72: shift = 25; break;
                case 73: shift = 67; break;
                case 74: shift = 77; break;
                case 75: shift = 86; break;
                case 76: shift = 42; break;
                case 77: shift = 6; break;
                case 78: shift = 170; break;
                case 79: shift = 53; break;
                case 80: shift = 112; break;
                case 81: shift = 47; break;
                case 82: shift = 210; break;
                case 83: shift = 144; break;
                case 84: shift = 138; break;
                case 85: shift = 205; break;
                case 86: shift = 162; break;
                case 87: shift = 74; break;
                case 88: shift = 157; break;
                case 89: shift = 218; break;
                case 90: shift = 251; break;
                case 91: shift = 201; break;
                case 92: shift = 119; break;
                case 93: shift = 204; break;
                case 94: shift = 87; break;
                case 95: shift = 58; break;
                case 96: shift = 253; break;
                case 97: shift = 28; break;
                case 98: shift = 208; break;
                case 99: shift = 59; break;
                case 100: shift = 32; break;
                case 101: shift = 233; break;
                case 102: shift = 83; break;
                case 103: shift = 254; break;
                case 104: shift = 192; break;
                case 105: shift = 41; break;
                case 106: shift = 219; break;
                case 107: shift = 136; break;
                case 108: shift = 142; break;
                case 109: shift = 247; break;
                case 110: shift = 69; break;
                case 111: shift = 209; break;
                case 112: shift = 223; break;
                case 113: shift = 97; break;
                case 114: shift = 131; break;
                case 115: shift = 120; break;
                case 116: shift = 169; break;
                case 117: shift = 137; break;
                case 118: shift = 150; break;
                case 119: shift = 124; break;
                case 120: shift = 8; break;
                case 121: shift = 91; break;
                case 122: shift = 244; break;
                case 123: shift = 50; break;
                case 124: shift = 34; break;
                case 125: shift = 3; break;
                case 126: shift = 166; break;
                case 127: shift = 40; break;
                case 128: shift = 226; break;
                case 129: shift = 116; break;
                case 130: shift = 246; break;
                case 131: shift = 176; break;
                case 132: shift = 145; break;
                case 133: shift = 202; break;
                case 134: shift = 196; break;
                case 135: shift = 167; break;
                case 136: shift = 48; break;
                case 137: shift = 85; break;
                case 138: shift = 35; break;
                case 139: shift = 80; break;
                case 140: shift = 178; break;
                case 141: shift = 51; break;
                case 142: shift = 225; break;
                case 143: shift = 45; break;
                case 144: shift = 237; break;
                case 145: shift = 68; break;
                case 146: shift = 252; break;
                case 147: shift = 168; break;
                case 148: shift = 221; break;
                case 149: shift = 146; break;
                case 150: shift = 143; break;
                case 151: shift = 63; break;
                case 152: shift = 255; break;
                case 153: shift = 238; break;
                case 154: shift = 89; break;
                case 155: shift = 128; break;
                case 156: shift = 130; break;
                case 157: shift = 99; break;
                case 158: shift = 193; break;
                case 159: shift = 14; break;
                case 160: shift = 1; break;
                case 161: shift = 75; break;
                case 162: shift = 213; break;
                case 163: shift = 175; break;
                case 164: shift = 100; break;
                case 165: shift = 103; break;
                case 166: shift = 102; break;
                case 167: shift = 195; break;
                case 168: shift = 118; break;
                case 169: shift = 220; break;
                case 170: shift = 79; break;
                case 171: shift = 224; break;
                case 172: shift = 228; break;
                case 173: shift = 227; break;
                case 174: shift = 154; break;
                case 175: shift = 27; break;
                case 176: shift = 12; break;
                case 177: shift = 165; break;
                case 178: shift = 0; break;
                case 179: shift = 232; break;
                case 180: shift = 52; break;
                case 181: shift = 123; break;
                case 182: shift = 163; break;
                case 183: shift = 140; break;
                case 184: shift = 43; break;
                case 185: shift = 21; break;
                case 186: shift = 174; break;
                case 187: shift = 211; break;
                case 188: shift = 70; break;
                case 189: shift = 151; break;
                case 190: shift = 96; break;
                case 191: shift = 132; break;
                case 192: shift = 203; break;
                case 193: shift = 110; break;
                case 194: shift = 153; break;
                case 195: shift = 134; break;
                case 196: shift = 15; break;
                case 197: shift = 82; break;
                case 198: shift = 183; break;
                case 199: shift = 76; break;
                case 200: shift = 98; break;
                case 201: shift = 214; break;
                case 202: shift = 56; break;
                case 203: shift = 55; break;
                case 204: shift = 5; break;
                case 205: shift = 29; break;
                case 206: shift = 141; break;
                case 207: shift = 139; break;
                case 208: shift = 242; break;
                case 209: shift = 240; break;
                case 210: shift = 46; break;
                case 211: shift = 248; break;
                case 212: shift = 191; break;
                case 213: shift = 245; break;
                case 214: shift = 62; break;
                case 215: shift = 7; break;
                case 216: shift = 250; break;
                case 217: shift = 172; break;
                case 218: shift = 11; break;
                case 219: shift = 114; break;
                case 220: shift = 235; break;
                case 221: shift = 230; break;
                case 222: shift = 160; break;
                case 223: shift = 113; break;
                case 224: shift = 135; break;
                case 225: shift = 126; break;
                case 226: shift = 215; break;
                case 227: shift = 23; break;
                case 228: shift = 73; break;
                case 229: shift = 105; break;
                case 230: shift = 216; break;
                case 231: shift = 133; break;
                case 232: shift = 147; break;
                case 233: shift = 171; break;
                case 234: shift = 190; break;
                case 235: shift = 30; break;
                case 236: shift = 164; break;
                case 237: shift = 37; break;
                case 238: shift = 101; break;
                case 239: shift = 152; break;
                case 240: shift = 212; break;
                case 241: shift = 194; break;
                case 242: shift = 161; break;
                case 243: shift = 104; break;
                case 244: shift = 26; break;
                case 245: shift = 217; break;
                case 246: shift = 184; break;
                case 247: shift = 81; break;
                case 248: shift = 36; break;
                case 249: shift = 61; break;
                case 250: shift = 198; break;
                case 251: shift = 222; break;
                case 252: shift = 49; break;
                case 253: shift = 72; break;
                case 254: shift = 17; break;
                default: shift = 179; break;
            }
            int base = shift;
            int mixed;
            // Two running keys: the low byte and the second byte of salt ^ key, each minus base
            // and wrapped into 0..255; a low byte of 16 with base 38 gives 16 - 38 = -22, which
            // wraps to 234.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions oddKey, so alternate chars are unmasked
            // by two separate key streams.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each char its key is rotated right by 3 within 8 bits and XORed with
                    // the char just decoded: 234 (11101010) rotates to 93 (01011101) before that
                    // XOR, and & 0xff keeps the result in 0..255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so that every caller asking for this slot gets the same String object.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Throws the given exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original Throwable is thrown as is; the RuntimeException return type lets call sites
        // write throw rethrow(x), which Java treats as the end of that path.
        throw (T) thrown;
    }
}
