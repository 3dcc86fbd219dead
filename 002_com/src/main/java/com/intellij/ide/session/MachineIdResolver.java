/*
 * Builds a machine identifier string and checks whether the host's hardware model and serial match
 * entries in built-in name lists. buildMachineId turns an anonymized id into text through two
 * methods found by reflection, then puts one of two table strings in front of it, chosen by a
 * boolean check that is also called by reflection. isVirtualMachine gets a model and serial pair
 * through a reader called by reflection. It tests that pair against known model names, then known
 * serials, then several prefix and substring rules. readPlatformIds picks a platform reader by the
 * current OS; readLinuxIds, readWindowsIds and readMacIds read the pair from files, a WMI query or
 * an IOKit service. Every string literal comes from decodeString, a lazy cache over a 27-entry
 * table that the static initializer unpacks.
 */
package com.intellij.ide.session;

import com.intellij.ide.core.Flag;
import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Has only static members. Most methods run their bodies in a try that passes any Throwable to
 * sneakyThrow, so checked exceptions from reflection or native calls reach callers without being
 * declared.
 */
final class MachineIdResolver {
    /**
     * Assigned last in the static initializer, after both string arrays exist. readPlatformIds
     * logs through a Logger it reads by reflection, not through this field directly.
     */
    private static final Logger logger;

    /**
     * Builds a machine id: a prefix chosen by a reflective check, followed by a value
     * derived from the anonymized machine id.
     */
    static String buildMachineId(String machineIdKey, long seed) {
        // Every Throwable from the body, including unwrapped targets of reflective calls, is
        // rethrown unchanged through sneakyThrow.
        try {
            // The check below receives this XORed form of the seed, not the seed itself.
            long checkSeed = seed ^ 0x3381d159aa69L;
            // Only a null result enables the normal path; with a non-null array the input key is
            // passed on as is, skipping anonymization and text conversion.
            Flag[] flags = ControlFlags.flags();
            String anonymizedId = machineIdKey;
            if (flags == null) {
                // A null machineIdKey makes isEmpty throw a NullPointerException, which the outer
                // catch rethrows. So callers must pass a non-null key on the normal path.
                if (anonymizedId.isEmpty()) {
                    // An empty key fails fast with an IllegalArgumentException whose message is a
                    // table entry selected by the seed.
                    throw new IllegalArgumentException(decodeString(-295562850 - -31382, -295562850 - -31531, (int) seed));
                }
                // Without this step the raw key would reach the conversion below.
                anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineIdKey);
            }
            String key = anonymizedId;
            if (flags == null) {
                if (key != null) {
                    // Encodes the id as UTF-8 and wraps the byte array as the single argument of
                    // the static conversion method resolved next.
                    Object[] bytesArgs = ReflectionBridge.args(anonymizedId.getBytes(StandardCharsets.UTF_8));
                    Method convert = ReflectionBridge.method(5838704969178901677L, seed);
                    Object converted;
                    try {
                        // The first argument of invoke is null because the resolved method is
                        // static. Its result becomes the receiver of the no-argument call that
                        // follows.
                        converted = convert.invoke(null, bytesArgs);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the target exception lets callers see the real failure
                        // instead of the InvocationTargetException wrapper; the same unwrapping
                        // follows every reflective call in this class.
                        throw e.getTargetException();
                    }
                    Object[] noArgs = ReflectionBridge.noArgs();
                    Method toText = ReflectionBridge.method(6006747920741533539L, seed);
                    try {
                        // The no-argument instance method on the converted object yields the text
                        // used as the key.
                        key = (String) toText.invoke(converted, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    // A null anonymized id is replaced by a fixed table entry, so the returned id
                    // always has text after the prefix.
                    key = decodeString(-295562850 - -31383, 295562850 - (char) -11071, (int) seed);
                }
            }
            String prefix;
            Object[] checkArgs = ReflectionBridge.args(checkSeed);
            Method check = ReflectionBridge.method(5838746965463259011L, seed);
            boolean checked;
            try {
                // The boolean outcome selects which of two table strings becomes the prefix.
                // Unboxing a null result would throw a NullPointerException.
                checked = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (checked) {
                prefix = decodeString(-295562850 - -31384, -295562850 - -(char) -30985, (int) seed);
            } else {
                prefix = decodeString(-295562850 - -31385, -295562850 - -(char) -21311, (int) seed);
            }
            // The result is the prefix immediately followed by the key, with no separator.
            return prefix + key;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isVirtualMachine(long seed) {
        try {
            // The XORed seed is split into its upper 56 bits and its lowest byte for a (long,
            // byte) call. For example, 0x1234 gives the key 0x12 and the byte 0x34, and
            // readPlatformIds rebuilds 0x1234 from that pair by shifting and ORing.
            long platformSeed = seed ^ 0x5966d6fa97dL;
            long platformKey = platformSeed >>> 8;
            // Shifting left then unsigned right by 56 keeps only the low 8 bits, so the value is
            // always in 0..255 before the cast to byte.
            int platformByte = (int) (platformSeed << 56 >>> 56);
            Flag[] flags = ControlFlags.flags();
            Object[] platformArgs = ReflectionBridge.args(platformKey, (byte) platformByte);
            Method readIds = ReflectionBridge.method(-328905792568639997L, seed);
            Pair idsPair;
            try {
                // The reader returns a Pair whose first element is used as the model and whose
                // second as the serial.
                idsPair = (Pair) readIds.invoke(null, platformArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object first = idsPair;
            if (flags == null) {
                // A missing pair, such as an unsupported OS or a failed read, counts as no match
                // rather than an error.
                if (first == null) {
                    return false;
                }
                first = idsPair.first;
            }
            // Both elements are cast to String, so a reader must put only strings or nulls into
            // the pair.
            String model = (String) first;
            String serial = (String) idsPair.second;

            boolean matched;
            // Six table strings are passed as the arguments to a static factory that builds the
            // collection of known models.
            Object[] modelNames = ReflectionBridge.args(decodeString(1060880580 - (char) -26005,
                    -1060880580 - -27834, (int) seed),
                    decodeString(1060880580 - (char) -26004, 1060880580 - 32290, (int) seed),
                    decodeString(1060880580 - (char) -26007, -1060880580 - -(char) -23381, (int) seed),
                    decodeString(1060880580 - (char) -26006, -1060880580 - -(char) -20293, (int) seed),
                    decodeString(1060880580 - (char) -26001, -1060880580 - -(char) -20468, (int) seed),
                    decodeString(1060880580 - (char) -26000, 1060880580 - 22483, (int) seed));
            Method buildKnown = ReflectionBridge.method(-328883939209587838L, seed);
            Object knownModels;
            try {
                knownModels = buildKnown.invoke(null, modelNames);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] modelArgs = ReflectionBridge.args(model);
            // The same method id is used later for the serial check, so both tests call one
            // membership method on different collections.
            Method matchesKnown = ReflectionBridge.method(-373925492531423005L, seed);
            try {
                matched = (Boolean) matchesKnown.invoke(knownModels, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                return matched;
            }
            // An exact model hit ends the test at once; the later serial and prefix rules run only
            // after a miss.
            if (matched) {
                return true;
            }

            // A second factory call builds the collection of four known serials, used the same way
            // as the model list.
            Object[] serialNames = ReflectionBridge.args(decodeString(1060880580
                    - (char) -26003, -1060880580 - -(char) -24863, (int) seed),
                    decodeString(1060880580 - (char) -26002, 1060880580 - (char) -23443, (int) seed),
                    decodeString(1060880580 - (char) -25997, -1060880580 - -(char) -31037, (int) seed),
                    decodeString(1060880580 - (char) -25996, 1060880580 - 25423, (int) seed));
            Method buildKnownSerials = ReflectionBridge.method(-328770832247526298L, seed);
            Object knownSerials;
            try {
                knownSerials = buildKnownSerials.invoke(null, serialNames);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serialArgs = ReflectionBridge.args(serial);
            Method matchesKnownSerial = ReflectionBridge.method(-373925492531423005L, seed);
            try {
                matched = (Boolean) matchesKnownSerial.invoke(knownSerials, serialArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flags != null) {
                return matched;
            }
            // As with the models, an exact serial hit returns true at once.
            if (matched) {
                return true;
            }

            // The first prefix rule tests only the model. When the seed is negative, neither block
            // below runs and this result is returned as is.
            matched = model.startsWith(decodeString(1060880580 - (char) -25999, 1060880580 - 30614, (int) seed));
            if (seed > 0L) {
                // Inside this block the model prefix is checked against a second serial prefix. If
                // both hold, the method returns true; otherwise the result is reset to a different
                // model prefix.
                if (flags == null && seed >= 0L) {
                    if (matched) {
                        matched = serial.startsWith(decodeString(1060880580 - (char) -25998, -1060880580 - -21460,
                                (int) seed));
                        if (flags != null) {
                            return matched;
                        }
                        if (matched) {
                            return true;
                        }
                    }
                    // Replaces the earlier model-prefix result, so the next block's serial checks
                    // depend only on this second model prefix.
                    matched = model.startsWith(decodeString(1060880580 - (char) -25993, 1060880580 - 25200,
                            (int) seed));
                }
            }
            // With a zero seed the block above is skipped, so the result of the first model-prefix
            // test decides whether the serial checks here run.
            if (seed >= 0L && flags == null) {
                if (matched) {
                    // When the model rule matched, either a serial prefix or a serial substring is
                    // enough to return true.
                    matched = serial.startsWith(decodeString(1060880580 - (char) -25992,
                            1060880580 - (char) -17607, (int) seed));
                    if (flags != null) {
                        return matched;
                    }
                    if (matched) {
                        return true;
                    }
                    matched = serial.contains(decodeString(1060880580 - (char) -25995,
                            1060880580 - (char) -21044, (int) seed));
                    if (flags != null) {
                        return matched;
                    }
                    if (matched) {
                        return true;
                    }
                }
                // This is the final fallback whenever the seed is non-negative: the answer is
                // whether the serial starts with the last table prefix, whatever the model tests
                // said.
                matched = serial.startsWith(decodeString(1060880580 - (char) -25994, 1060880580 - 20882,
                        (int) seed));
            }
            // Negative seeds skip both blocks and return the first model-prefix result.
            return matched;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Pair readPlatformIds(long seed, byte number) {
        try {
            // Undoes the split made by the caller: the seed moves up 8 bits and the unsigned low
            // byte of number fills the gap. For example, seed 0x12 with number 0x34 gives 0x1234,
            // and a number of -1 contributes 0xFF.
            long combined = seed << 8 | (long) number << 56 >>> 56;
            // Each reader gets its own key. The first is split again into a long and a low byte
            // for a (long, byte) reader; the other two get a single long.
            long firstMixed = combined ^ 0x530f36af982fL;
            long firstReaderKey = firstMixed >>> 8;
            int firstReaderByte = (int) (firstMixed << 56 >>> 56);
            long secondReaderKey = combined ^ 0x158bdfc6f0faL;
            long thirdReaderKey = combined ^ 0x5abebfeef69eL;
            try {
                // A static int array read by reflection maps OS.CURRENT's ordinal to a case
                // number, so the OS enum order and that array must stay in step. An ordinal past
                // the array's end throws, and the catch below turns that into null.
                switch (((int[]) ReflectionBridge.field(5914238070433922827L, combined).get(null))[OS.CURRENT.ordinal()]) {
                    // Case 1 calls its reader with the (long, byte) pair, matching the shape of
                    // readWindowsIds.
                    case 1: {
                        Object[] args = ReflectionBridge.args(firstReaderKey, (byte) firstReaderByte);
                        Method reader = ReflectionBridge.method(5914299975663577738L, combined);
                        try {
                            return (Pair) reader.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Cases 2 and 3 each pass a single long to a different reflectively resolved
                    // static reader.
                    case 2: {
                        Object[] args = ReflectionBridge.args(secondReaderKey);
                        Method reader = ReflectionBridge.method(5914373625524571307L, combined);
                        try {
                            return (Pair) reader.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    case 3: {
                        Object[] args = ReflectionBridge.args(thirdReaderKey);
                        Method reader = ReflectionBridge.method(5914461340262533541L, combined);
                        try {
                            return (Pair) reader.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Any OS mapped to another value has no reader, and the caller treats the null
                    // result as no match.
                    default:
                        return null;
                }
            } catch (Throwable error) {
                ((Logger) ReflectionBridge.field(5914495101317356556L, combined).get(null)).debug(error);
                // A failure to read identifiers yields null, the same as an unsupported OS, not an
                // exception.
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads two files from one directory and trims each, so trailing newlines in the files do not
     * affect later prefix checks. Missing or unreadable files surface as IOException to the
     * caller.
     */
    private static Pair readLinuxIds(long seed) throws Exception {
        // The directory path and both file names are table entries selected by the seed.
        Path dmiDir = Path.of(decodeString(-306572730 - -26464, 306572730 - 14811, (int) seed));
        String model = Files.readString(dmiDir.resolve(decodeString(-306572730 - -26465, -306572730 - -27810, (int) seed))).trim();
        String serial = Files.readString(dmiDir.resolve(decodeString(-306572730 - -26462, -306572730 - -21856, (int) seed))).trim();
        // The first element holds the first file's content and the second the other's, matching
        // the order the caller reads.
        return new Pair(model, serial);
    }

    private static Pair readWindowsIds(long seed, byte number) throws Exception {
        try {
            // Rebuilds one long from the seed and the unsigned low byte of number, the same way
            // readPlatformIds does. It serves only as the key for the strings and reflective
            // fields below.
            long combined = seed << 8 | (long) number << 56 >>> 56;
            // The value 2 is COINIT_APARTMENTTHREADED; COM has to be initialized on this thread
            // before the WMI query can run.
            Ole32.INSTANCE.CoInitializeEx(null, 2);
            Flag[] flags = ControlFlags.flags();
            // The WMI query text is a table entry. Its results are keyed by the WmiProperty enum,
            // and execute waits at most 2000 milliseconds.
            WbemcliUtil.WmiResult<WmiProperty> sdkResult = new WbemcliUtil.WmiQuery<>(
                    decodeString(1694210820 - (char) -31767, 1694210820 - 25769, (int) combined),
                    WmiProperty.class).execute(2000);
            Object model = sdkResult;
            if (flags == null) {
                // A query with no rows yields null rather than an exception.
                if (sdkResult.getResultCount() <= 0) {
                    return null;
                }
                // Only row 0 is read. The property to read is an enum constant taken from a static
                // field by reflection.
                model = sdkResult.getValue((WmiProperty) ReflectionBridge.field(-3874295556425053289L, combined).get(null), 0);
            }
            // The second property is also read from row 0 and becomes the second element of the
            // pair.
            Object systemModel = sdkResult.getValue((WmiProperty) ReflectionBridge.field(-3874645609529124466L, combined).get(null),
                    0);
            // Both values must be strings. A missing value or one of another type makes the method
            // return null instead of a pair with a non-string element.
            if (flags == null && !(model instanceof String)) {
                return null;
            }
            String modelStr = (String) model;

            if (flags == null && !(systemModel instanceof String)) {
                return null;
            }
            String systemModelStr = (String) systemModel;

            // The first property goes into the pair's first slot and the second into its second
            // slot.
            return new Pair(modelStr, systemModelStr);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Pair readMacIds(long seed) {
        try {
            Flag[] flags = ControlFlags.flags();
            // Looks up the IOKit service whose name is a table entry. getMatchingService returns
            // null when nothing matches, which leads to an early null return.
            IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-1919782290 - -3425, -1919782290 - 13233,
                    (int) seed));
            if (flags == null && service == null) {
                return null;
            }

            // Property names are table entries. getByteArrayProperty returns null for a missing
            // property, which is kept as a null string.
            byte[] modelBytes = service.getByteArrayProperty(decodeString(-1919782290 - -3422, 1919782290 - 826, (int) seed));

            String model;
            if (flags == null && modelBytes == null) {
                model = null;
            } else {
                // Native.toString decodes the bytes as UTF-8 and stops at the first NUL byte, so
                // the trailing terminator in IOKit data is dropped.
                model = Native.toString(modelBytes, StandardCharsets.UTF_8);
            }

            byte[] serialBytes = service.getByteArrayProperty(decodeString(-1919782290 - -3423, 1919782290 + 8257,
                    (int) seed));

            String serial;
            if (flags == null && serialBytes == null) {
                serial = null;
            } else {
                serial = Native.toString(serialBytes, StandardCharsets.UTF_8);
            }

            // The service object is released once both properties are copied into Java strings.
            service.release();
            String modelStr = model;

            // For a positive seed both values must be present: the model is tested first, then the
            // serial is moved into the same variable and tested below.
            if (seed > 0L && flags == null) {
                if (modelStr == null) {
                    return null;
                }
                modelStr = serial;
            }

            // For a non-positive seed only the model is tested, so the pair may carry a null
            // serial.
            if (modelStr == null) {
                return null;
            }
            return new Pair(model, serial);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int mask, int seedXorFFFFDE98, int key) {
        // Only the low 16 bits matter, and they must land below 27, the table size. The same mask
        // with a different key selects a different entry or throws ArrayIndexOutOfBoundsException.
        int idx = (mask ^ key ^ 0xFFFFDE98) & 65535;
        // Each entry is decoded once and cached. Two threads may both decode the same entry, but
        // both store an equal interned string.
        if (decodedStrings[idx] == null) {
            // Decoding works on a copy of the encoded chars, so the source table is never changed.
            char[] chars = encodedStrings[idx].toCharArray();
            int prevPlain;
            // The low byte of the encoded first char selects a starting value from a fixed
            // 256-entry mapping. That value is subtracted from both key bytes below.
            switch (chars[0] & 255) {
                case 0:
                    prevPlain = 232;
                    break;
                case 1:
                    prevPlain = 60;
                    break;
                case 2:
                    prevPlain = 89;
                    break;
                case 3:
                    prevPlain = 191;
                    break;
                case 4:
                    prevPlain = 173;
                    break;
                case 5:
                    prevPlain = 103;
                    break;
                case 6:
                    prevPlain = 225;
                    break;
                case 7:
                    prevPlain = 8;
                    break;
                case 8:
                    prevPlain = 40;
                    break;
                case 9:
                    prevPlain = 85;
                    break;
                case 10:
                    prevPlain = 73;
                    break;
                case 11:
                    prevPlain = 117;
                    break;
                case 12:
                    prevPlain = 95;
                    break;
                case 13:
                    prevPlain = 75;
                    break;
                case 14:
                    prevPlain = 159;
                    break;
                case 15:
                    prevPlain = 161;
                    break;
                case 16:
                    prevPlain = 31;
                    break;
                case 17:
                    prevPlain = 184;
                    break;
                case 18:
                    prevPlain = 190;
                    break;
                case 19:
                    prevPlain = 245;
                    break;
                case 20:
                    prevPlain = 197;
                    break;
                case 21:
                    prevPlain = 12;
                    break;
                case 22:
                    prevPlain = 254;
                    break;
                case 23:
                    prevPlain = 233;
                    break;
                case 24:
                    prevPlain = 194;
                    break;
                case 25:
                    prevPlain = 143;
                    break;
                case 26:
                    prevPlain = 224;
                    break;
                case 27:
                    prevPlain = 248;
                    break;
                case 28:
                    prevPlain = 25;
                    break;
                case 29:
                    prevPlain = 100;
                    break;
                case 30:
                    prevPlain = 20;
                    break;
                case 31:
                    prevPlain = 120;
                    break;
                case 32:
                    prevPlain = 255;
                    break;
                case 33:
                    prevPlain = 22;
                    break;
                case 34:
                    prevPlain = 66;
                    break;
                case 35:
                    prevPlain = 32;
                    break;
                case 36:
                    prevPlain = 26;
                    break;
                case 37:
                    prevPlain = 1;
                    break;
                case 38:
                    prevPlain = 253;
                    break;
                case 39:
                    prevPlain = 97;
                    break;
                case 40:
                    prevPlain = 234;
                    break;
                case 41:
                    prevPlain = 153;
                    break;
                case 42:
                    prevPlain = 74;
                    break;
                case 43:
                    prevPlain = 163;
                    break;
                case 44:
                    prevPlain = 107;
                    break;
                case 45:
                    prevPlain = 84;
                    break;
                case 46:
                    prevPlain = 187;
                    break;
                case 47:
                    prevPlain = 162;
                    break;
                case 48:
                    prevPlain = 69;
                    break;
                case 49:
                    prevPlain = 86;
                    break;
                case 50:
                    prevPlain = 210;
                    break;
                case 51:
                    prevPlain = 242;
                    break;
                case 52:
                    prevPlain = 226;
                    break;
                case 53:
                    prevPlain = 122;
                    break;
                case 54:
                    prevPlain = 142;
                    break;
                case 55:
                    prevPlain = 92;
                    break;
                case 56:
                    prevPlain = 6;
                    break;
                case 57:
                    prevPlain = 79;
                    break;
                case 58:
                    prevPlain = 151;
                    break;
                case 59:
                    prevPlain = 139;
                    break;
                case 60:
                    prevPlain = 240;
                    break;
                case 61:
                    prevPlain = 150;
                    break;
                case 62:
                    prevPlain = 98;
                    break;
                case 63:
                    prevPlain = 222;
                    break;
                case 64:
                    prevPlain = 47;
                    break;
                case 65:
                    prevPlain = 130;
                    break;
                case 66:
                    prevPlain = 171;
                    break;
                case 67:
                    prevPlain = 93;
                    break;
                case 68:
                    prevPlain = 215;
                    break;
                case 69:
                    prevPlain = 137;
                    break;
                case 70:
                    prevPlain = 207;
                    break;
                case 71:
                    prevPlain = 249;
                    break;
                case 72:
                    prevPlain = 204;
                    break;
                case 73:
                    prevPlain = 134;
                    break;
                case 74:
                    prevPlain = 118;
                    break;
                case 75:
                    prevPlain = 94;
                    break;
                case 76:
                    prevPlain = 182;
                    break;
                case 77:
                    prevPlain = 219;
                    break;
                case 78:
                    prevPlain = 14;
                    break;
                case 79:
                    prevPlain = 48;
                    break;
                case 80:
                    prevPlain = 157;
                    break;
                case 81:
                    prevPlain = 199;
                    break;
                case 82:
                    prevPlain = 131;
                    break;
                case 83:
                    prevPlain = 129;
                    break;
                case 84:
                    prevPlain = 250;
                    break;
                case 85:
                    prevPlain = 115;
                    break;
                case 86:
                    prevPlain = 223;
                    break;
                case 87:
                    prevPlain = 152;
                    break;
                case 88:
                    prevPlain = 208;
                    break;
                case 89:
                    prevPlain = 49;
                    break;
                case 90:
                    prevPlain = 221;
                    break;
                case 91:
                    prevPlain = 144;
                    break;
                case 92:
                    prevPlain = 50;
                    break;
                case 93:
                    prevPlain = 238;
                    break;
                case 94:
                    prevPlain = 185;
                    break;
                case 95:
                    prevPlain = 104;
                    break;
                case 96:
                    prevPlain = 189;
                    break;
                case 97:
                    prevPlain = 77;
                    break;
                case 98:
                    prevPlain = 123;
                    break;
                case 99:
                    prevPlain = 5;
                    break;
                case 100:
                    prevPlain = 37;
                    break;
                case 101:
                    prevPlain = 76;
                    break;
                case 102:
                    prevPlain = 41;
                    break;
                case 103:
                    prevPlain = 21;
                    break;
                case 104:
                    prevPlain = 244;
                    break;
                case 105:
                    prevPlain = 174;
                    break;
                case 106:
                    prevPlain = 169;
                    break;
                case 107:
                    prevPlain = 177;
                    break;
                case 108:
                    prevPlain = 192;
                    break;
                case 109:
                    prevPlain = 38;
                    break;
                case 110:
                    prevPlain = 214;
                    break;
                case 111:
                    prevPlain = 53;
                    break;
                case 112:
                    prevPlain = 179;
                    break;
                case 113:
                    prevPlain = 227;
                    break;
                case 114:
                    prevPlain = 158;
                    break;
                case 115:
                    prevPlain = 13;
                    break;
                case 116:
                    prevPlain = 164;
                    break;
                case 117:
                    prevPlain = 141;
                    break;
                case 118:
                    prevPlain = 68;
                    break;
                case 119:
                    prevPlain = 155;
                    break;
                case 120:
                    prevPlain = 62;
                    break;
                case 121:
                    prevPlain = 61;
                    break;
                case 122:
                    prevPlain = 198;
                    break;
                case 123:
                    prevPlain = 239;
                    break;
                case 124:
                    prevPlain = 36;
                    break;
                case 125:
                    prevPlain = 247;
                    break;
                case 126:
                    prevPlain = 11;
                    break;
                case 127:
                    prevPlain = 203;
                    break;
                case 128:
                    prevPlain = 46;
                    break;
                case 129:
                    prevPlain = 91;
                    break;
                case 130:
                    prevPlain = 110;
                    break;
                case 131:
                    prevPlain = 148;
                    break;
                case 132:
                    prevPlain = 109;
                    break;
                case 133:
                    prevPlain = 70;
                    break;
                case 134:
                    prevPlain = 138;
                    break;
                case 135:
                    prevPlain = 15;
                    break;
                case 136:
                    prevPlain = 172;
                    break;
                case 137:
                    prevPlain = 195;
                    break;
                case 138:
                    prevPlain = 237;
                    break;
                case 139:
                    prevPlain = 209;
                    break;
                case 140:
                    prevPlain = 45;
                    break;
                case 141:
                    prevPlain = 246;
                    break;
                case 142:
                    prevPlain = 39;
                    break;
                case 143:
                    prevPlain = 206;
                    break;
                case 144:
                    prevPlain = 105;
                    break;
                case 145:
                    prevPlain = 114;
                    break;
                case 146:
                    prevPlain = 7;
                    break;
                case 147:
                    prevPlain = 147;
                    break;
                case 148:
                    prevPlain = 124;
                    break;
                case 149:
                    prevPlain = 16;
                    break;
                case 150:
                    prevPlain = 108;
                    break;
                case 151:
                    prevPlain = 230;
                    break;
                case 152:
                    prevPlain = 30;
                    break;
                case 153:
                    prevPlain = 23;
                    break;
                case 154:
                    prevPlain = 106;
                    break;
                case 155:
                    prevPlain = 19;
                    break;
                case 156:
                    prevPlain = 135;
                    break;
                case 157:
                    prevPlain = 175;
                    break;
                case 158:
                    prevPlain = 72;
                    break;
                case 159:
                    prevPlain = 145;
                    break;
                case 160:
                    prevPlain = 251;
                    break;
                case 161:
                    prevPlain = 28;
                    break;
                case 162:
                    prevPlain = 205;
                    break;
                case 163:
                    prevPlain = 52;
                    break;
                case 164:
                    prevPlain = 127;
                    break;
                case 165:
                    prevPlain = 132;
                    break;
                case 166:
                    prevPlain = 170;
                    break;
                case 167:
                    prevPlain = 216;
                    break;
                case 168:
                    prevPlain = 229;
                    break;
                case 169:
                    prevPlain = 102;
                    break;
                case 170:
                    prevPlain = 160;
                    break;
                case 171:
                    prevPlain = 71;
                    break;
                case 172:
                    prevPlain = 202;
                    break;
                case 173:
                    prevPlain = 81;
                    break;
                case 174:
                    prevPlain = 34;
                    break;
                case 175:
                    prevPlain = 188;
                    break;
                case 176:
                    prevPlain = 44;
                    break;
                case 177:
                    prevPlain = 149;
                    break;
                case 178:
                    prevPlain = 156;
                    break;
                case 179:
                    prevPlain = 112;
                    break;
                case 180:
                    prevPlain = 65;
                    break;
                case 181:
                    prevPlain = 126;
                    break;
                case 182:
                    prevPlain = 252;
                    break;
                case 183:
                    prevPlain = 56;
                    break;
                case 184:
                    prevPlain = 133;
                    break;
                case 185:
                    prevPlain = 78;
                    break;
                case 186:
                    prevPlain = 180;
                    break;
                case 187:
                    prevPlain = 33;
                    break;
                case 188:
                    prevPlain = 235;
                    break;
                case 189:
                    prevPlain = 82;
                    break;
                case 190:
                    prevPlain = 236;
                    break;
                case 191:
                    prevPlain = 9;
                    break;
                case 192:
                    prevPlain = 113;
                    break;
                case 193:
                    prevPlain = 58;
                    break;
                case 194:
                    prevPlain = 18;
                    break;
                case 195:
                    prevPlain = 178;
                    break;
                case 196:
                    prevPlain = 218;
                    break;
                case 197:
                    prevPlain = 128;
                    break;
                case 198:
                    prevPlain = 176;
                    break;
                case 199:
                    prevPlain = 168;
                    break;
                case 200:
                    prevPlain = 55;
                    break;
                case 201:
                    prevPlain = 200;
                    break;
                case 202:
                    prevPlain = 181;
                    break;
                case 203:
                    prevPlain = 59;
                    break;
                case 204:
                    prevPlain = 121;
                    break;
                case 205:
                    prevPlain = 154;
                    break;
                case 206:
                    prevPlain = 167;
                    break;
                case 207:
                    prevPlain = 111;
                    break;
                case 208:
                    prevPlain = 0;
                    break;
                case 209:
                    prevPlain = 146;
                    break;
                case 210:
                    prevPlain = 99;
                    break;
                case 211:
                    prevPlain = 201;
                    break;
                case 212:
                    prevPlain = 213;
                    break;
                case 213:
                    prevPlain = 80;
                    break;
                case 214:
                    prevPlain = 211;
                    break;
                case 215:
                    prevPlain = 64;
                    break;
                case 216:
                    prevPlain = 116;
                    break;
                case 217:
                    prevPlain = 228;
                    break;
                case 218:
                    prevPlain = 125;
                    break;
                case 219:
                    prevPlain = 17;
                    break;
                case 220:
                    prevPlain = 43;
                    break;
                case 221:
                    prevPlain = 220;
                    break;
                case 222:
                    prevPlain = 54;
                    break;
                case 223:
                    prevPlain = 57;
                    break;
                case 224:
                    prevPlain = 87;
                    break;
                case 225:
                    prevPlain = 10;
                    break;
                case 226:
                    prevPlain = 241;
                    break;
                case 227:
                    prevPlain = 165;
                    break;
                case 228:
                    prevPlain = 42;
                    break;
                case 229:
                    prevPlain = 4;
                    break;
                case 230:
                    prevPlain = 101;
                    break;
                case 231:
                    prevPlain = 119;
                    break;
                case 232:
                    prevPlain = 27;
                    break;
                case 233:
                    prevPlain = 231;
                    break;
                case 234:
                    prevPlain = 29;
                    break;
                case 235:
                    prevPlain = 183;
                    break;
                case 236:
                    prevPlain = 217;
                    break;
                case 237:
                    prevPlain = 196;
                    break;
                case 238:
                    prevPlain = 212;
                    break;
                case 239:
                    prevPlain = 67;
                    break;
                case 240:
                    prevPlain = 186;
                    break;
                case 241:
                    prevPlain = 243;
                    break;
                case 242:
                    prevPlain = 3;
                    break;
                case 243:
                    prevPlain = 90;
                    break;
                case 244:
                    prevPlain = 88;
                    break;
                case 245:
                    prevPlain = 51;
                    break;
                case 246:
                    prevPlain = 63;
                    break;
                case 247:
                    prevPlain = 193;
                    break;
                case 248:
                    prevPlain = 166;
                    break;
                case 249:
                    prevPlain = 83;
                    break;
                case 250:
                    prevPlain = 136;
                    break;
                case 251:
                    prevPlain = 96;
                    break;
                case 252:
                    prevPlain = 2;
                    break;
                case 253:
                    prevPlain = 140;
                    break;
                case 254:
                    prevPlain = 24;
                    break;
                default:
                    prevPlain = 35;
                    break;
            }
            // The second argument XORed with the key provides two key bytes: the low byte feeds
            // even positions and the next byte feeds odd positions.
            int seedXorKey = seedXorFFFFDE98 ^ key;
            int idxHigh = (seedXorKey & 65535) >>> 8;
            // Subtraction modulo 256: if the low byte is 10 and the starting value is 60, then 10
            // - 60 = -50, and adding 256 gives 206.
            int m1 = (seedXorKey & 255) - prevPlain;
            if (m1 < 0) {
                m1 += 256;
            }
            // The same wrap-around keeps the odd-position key byte in 0..255.
            int m2 = idxHigh - prevPlain;
            if (m2 < 0) {
                m2 += 256;
            }

            // Even and odd positions use separate rolling key bytes, so each position depends on
            // every earlier char with the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    // XOR with a value below 256 changes only the low 8 bits, so any higher bits
                    // of the char pass through unchanged.
                    chars[i] = (char) (chars[i] ^ m1);
                    // Updates the rolling key from the just-decoded char and the key rotated left
                    // by 5 bits within a byte. For example, key 0x81 rotates to 0x30, because
                    // (0x81 << 5 | 0x81 >>> 3) & 255 = 0x30.
                    m1 = (chars[i] ^ (m1 << 5 | m1 >>> 3)) & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ m2);
                    m2 = (chars[i] ^ (m2 << 5 | m2 >>> 3)) & 255;
                }
            }
            // Interning makes repeated decodes of an entry return the same String instance.
            decodedStrings[idx] = new String(chars).intern();
        }

        // Later calls with the same index skip decoding and return the cached string.
        return decodedStrings[idx];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original throwable
        // leaves unchanged. Since it never returns, callers write throw sneakyThrow(...) to
        // satisfy the compiler's reachability check.
        throw (T) thrown;
    }

    /**
     * Holds the 27 encoded entries that the static initializer unpacks. decodeString reads them
     * and never writes to them.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache for decodeString, filled one index at a time.
     */
    private static final String[] decodedStrings;

    // Unpacks the two length-prefixed blocks of the string table.
    static {
        // Both blocks write into this one array in order, so together they must yield exactly 27
        // chunks.
        String[] decoded = new String[27];
        int idx = 0;
        String s = "";
        int sLen = ""
                .length();
        // Holds the length of the next chunk. The first chunk's length is fixed here; each later
        // length is read from the char just before its chunk.
        int flag = 25;
        // Starting at -1 lets the k++ at the top of the loop land on the first chunk's start.
        // After that, the same k++ steps over each length char.
        int k = -1;
        // Per-block XOR base, combined with a cycling per-position value below.
        int partKey = 103;
        boolean secondBlock = false;

        while (true) {
            k++;
            // For example, with a length of 25 the first chunk is chars 0..24, char 25 holds the
            // next length, and the next chunk begins at 26.
            String part = s.substring(k, k + flag);
            char[] arr = part.toCharArray();
            int off = 0;
            // The do-while touches arr[0] before checking the length, so every chunk must be at
            // least one char long.
            do {
                int mix;
                // The per-position value repeats every 7 chars. For example, position 8 uses 55,
                // and 103 ^ 55 = 80 is the value XORed into that char in the first block.
                switch (off % 7) {
                    case 0:
                        mix = 58;
                        break;
                    case 1:
                        mix = 55;
                        break;
                    case 2:
                        mix = 69;
                        break;
                    case 3:
                        mix = 78;
                        break;
                    case 4:
                        mix = 86;
                        break;
                    case 5:
                        mix = 2;
                        break;
                    default:
                        mix = 64;
                        break;
                }
                arr[off] = (char) (arr[off] ^ (partKey ^ mix));
                off++;
            } while (off < arr.length);
            // Chunks are stored in source order, so each entry's index is its position across both
            // blocks.
            decoded[idx++] = new String(arr).intern();
            // Advances past the current chunk. If chars remain, the char there gives the next
            // chunk's length.
            if ((k += flag) < sLen) {
                flag = s.charAt(k);
                continue;
            }
            // After the second block is used up the loop ends; after the first block it switches
            // to the second.
            if (secondBlock) {
                break;
            }
            // The second block has its own source, a first chunk length of 10 and an XOR base of
            // 107, with the index restarted just before its first chunk.
            s = "";
            sLen = ""
                    .length();
            flag = 10;
            k = -1;
            partKey = 107;
            secondBlock = true;
        }
        // The unpacked chunks become the encoded table that decodeString reads.
        encodedStrings = decoded;
        // The cache has the same 27 slots as the encoded table, so any index valid in one is valid
        // in the other.
        decodedStrings = new String[27];
        // Created after the tables, so everything decodeString needs exists before any other
        // static use.
        logger = Logger.getInstance(MachineIdResolver.class);
    }
}
