package com.intellij.ide.e.t;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class t extends com.intellij.t.n.t implements tc {
    // name passed to the constructor
    @NotNull
    private final String T;
    // licence key passed to the constructor
    @NotNull
    private final String e;
    // expiry date passed to the constructor
    @NotNull
    private final Date O;
    // start date passed to the constructor
    @NotNull
    private final Date g;
    private final tE v;
    private static final String[] b;
    private static final String[] c;

    // Unpacks the encoded string table read by a(int, int, int); every chunk after
    // the first is preceded by its length.
    static {
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        int key = 12;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            key = 126;
            secondBlock = true;
        }
        b = strings;
        c = new String[14];
    }

    public t(@NotNull String name, @NotNull String licenseKey, @NotNull long seed, @NotNull Date startDate, Date expiryDate)
            throws com.intellij.ide.e.k {
        super();
        long payloadKey = seed ^ 0x2d5bebff71e0L;
        long queryKey = seed ^ 0x29e32c72a5d5L;
        long errorKey = seed ^ 0x16363ab7b621L;
        long encodeSeed = seed ^ 0x57ca050c4cd6L;
        long encodeSeedHigh = encodeSeed >>> 8;
        int encodeSeedLow = (int) (encodeSeed << 56 >>> 56);
        long typeKey = seed ^ 0x7ac2f31a804aL;
        long verifierKey = seed ^ 0x1f57d5ddaff1L;
        long signatureKey = seed ^ 0x5d4074e3342bL;
        com.intellij.ide.e.d[] flags = eg.t_21();
        try {
            T = name;
            this.e = licenseKey;
            this.g = startDate;
            O = expiryDate;
            Object[] seedArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
            Method seedMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5712953956122214860L, seed);
            long randomSeed;
            try {
                randomSeed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Random random = new Random(randomSeed);
            Object[] nextBooleanArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
            Method nextBooleanMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5571372815672192845L, seed);
            int randomFlag;
            try {
                randomFlag = ((Boolean) nextBooleanMethod.invoke(random, nextBooleanArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            firstProbe: {
                int rejected;
                firstProbeResult: {
                    com.intellij.ide.e.k failure;
                    try {
                        if (false) {
                            throw (com.intellij.ide.e.k) null;
                        }
                        rejected = randomFlag;
                        if (seed < 0L || flags != null) {
                            break firstProbeResult;
                        }
                        if (rejected == 0) {
                            break firstProbe;
                        }
                    } catch (com.intellij.ide.e.k caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.e.k rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionType = Function.class;
                        Object[] factoryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(null, new Class[]{},
                                com.jetbrains.codeWithMe.model.ReflectionBridge.field(-5571105478492665817L, seed).get(null));
                        Method factoryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5532201732762291414L, seed);
                        Object factoryResult;
                        try {
                            factoryResult = factoryMethod.invoke(null, factoryArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Function function = (Function) functionType.cast(factoryResult);
                        Object[] applyArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(name);
                        Method applyMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5739496665684076789L, seed);
                        Object transformed;
                        try {
                            transformed = applyMethod.invoke(function, applyArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        tE probe = new tE(payloadKey, transformed);
                        Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new tT(), queryKey);
                        Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5724067331929896412L, seed);
                        Object probeResult;
                        try {
                            probeResult = queryMethod.invoke(probe, queryArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        rejected = expected.equals(probeResult) ? 1 : 0;
                        break firstProbeResult;
                    } catch (com.intellij.ide.e.k caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                try {
                    if (rejected != 0) {
                        throw new com.intellij.ide.e.k("", errorKey);
                    }
                } catch (com.intellij.ide.e.k caught) {
                    throw a(caught);
                }
            }
            tE payload = new tE(payloadKey, name);
            Object value;
            valueResolved: {
                valueAccepted: {
                    com.intellij.ide.e.k failure;
                    try {
                        Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new tT(), queryKey);
                        Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5724067331929896412L, seed);
                        try {
                            value = queryMethod.invoke(payload, queryArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (flags != null) {
                            break valueResolved;
                        }
                        if (value == Boolean.TRUE) {
                            break valueAccepted;
                        }
                    } catch (com.intellij.ide.e.k caught) {
                        try {
                            throw a(caught);
                        } catch (com.intellij.ide.e.k rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        throw new com.intellij.ide.e.k("", errorKey);
                    } catch (com.intellij.ide.e.k caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new tU(), queryKey);
                Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5724067331929896412L, seed);
                try {
                    value = queryMethod.invoke(payload, queryArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object[] encodeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(encodeSeedHigh, (byte) encodeSeedLow, String.valueOf(value));
            Method encodeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5571182038130304794L, seed);
            Object encoded;
            try {
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] typeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(encoded, typeKey);
            Method typeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5570977465969941837L, seed);
            char type;
            try {
                type = (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            signatureChecked: {
                int state;
                fallbackResult: {
                    com.intellij.ide.e.k fallbackFailure;
                    com.intellij.ide.e.k fallbackRethrown;
                    fallbackFailed: {
                        com.intellij.ide.e.d[] flagsCopy;
                        keyChecked: {
                            flagsChecked: {
                                signatureAccepted: {
                                    com.intellij.ide.e.k thirdFailure;
                                    com.intellij.ide.e.k fourthFailure;
                                    rethrowThird: {
                                        com.intellij.ide.e.k secondFailure;
                                        rethrowSecond: {
                                            com.intellij.ide.e.k firstFailure;
                                            rethrowFirst: {
                                                try {
                                                    if (false) {
                                                        throw (com.intellij.ide.e.k) null;
                                                    }
                                                    state = "".charAt(0);
                                                    flagsCopy = flags;
                                                    if (seed <= 0L) {
                                                        break keyChecked;
                                                    }
                                                    if (flagsCopy != null) {
                                                        break flagsChecked;
                                                    }
                                                    if (state == type) {
                                                        break signatureAccepted;
                                                    }
                                                } catch (com.intellij.ide.e.k caught) {
                                                    try {
                                                        throw a(caught);
                                                    } catch (com.intellij.ide.e.k rethrown) {
                                                        firstFailure = rethrown;
                                                        break rethrowFirst;
                                                    }
                                                }
                                                com.intellij.ide.e.k rejection;
                                                signatureRejected: {
                                                    Object signedValue;
                                                    signedValueReady: {
                                                        int markerState;
                                                        markerChecked: {
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.e.k) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.e.k) null;
                                                                    }
                                                                    markerState = "".charAt(0);
                                                                    if (seed < 0L || flags != null) {
                                                                        break markerChecked;
                                                                    }
                                                                } catch (com.intellij.ide.e.k caught) {
                                                                    firstFailure = caught;
                                                                    break rethrowFirst;
                                                                }
                                                                if (markerState != type) {
                                                                    break signatureRejected;
                                                                }
                                                            } catch (com.intellij.ide.e.k caught) {
                                                                secondFailure = caught;
                                                                break rethrowSecond;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (com.intellij.ide.e.k) null;
                                                                    }
                                                                    signedValue = Boolean.TRUE;
                                                                    if (flags != null) {
                                                                        break signedValueReady;
                                                                    }
                                                                } catch (com.intellij.ide.e.k caught) {
                                                                    thirdFailure = caught;
                                                                    break rethrowThird;
                                                                }
                                                                Object[] markerArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new N(),
                                                                        queryKey);
                                                                Method markerMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5724067331929896412L,
                                                                        seed);
                                                                Object markerResult;
                                                                try {
                                                                    markerResult = markerMethod.invoke(payload, markerArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                markerState = ((Boolean) signedValue).equals(markerResult) ? 1 : 0;
                                                            } catch (com.intellij.ide.e.k caught) {
                                                                fourthFailure = caught;
                                                                throw a(fourthFailure);
                                                            }
                                                        }
                                                        try {
                                                            if (markerState == 0) {
                                                                break signatureRejected;
                                                            }
                                                            Object[] signedArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new G(),
                                                                    queryKey);
                                                            Method signedMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5724067331929896412L,
                                                                    seed);
                                                            try {
                                                                signedValue = signedMethod.invoke(payload, signedArgs);
                                                            } catch (InvocationTargetException ex) {
                                                                throw ex.getTargetException();
                                                            }
                                                        } catch (com.intellij.ide.e.k caught) {
                                                            throw a(caught);
                                                        }
                                                    }
                                                    String signedText = String.valueOf(signedValue);
                                                    int separator;
                                                    separatorFound: {
                                                        prefixMatched: {
                                                            com.intellij.ide.e.k prefixFailure;
                                                            try {
                                                                if (false) {
                                                                    throw (com.intellij.ide.e.k) null;
                                                                }
                                                                separator = signedText.startsWith(a(-851823930 - 1234,
                                                                        851823930 - 11393, (int) seed)) ? 1 : 0;
                                                                if (flags != null) {
                                                                    break separatorFound;
                                                                }
                                                                if (separator != 0) {
                                                                    break prefixMatched;
                                                                }
                                                            } catch (com.intellij.ide.e.k caught) {
                                                                try {
                                                                    throw a(caught);
                                                                } catch (com.intellij.ide.e.k rethrown) {
                                                                    prefixFailure = rethrown;
                                                                    throw a(prefixFailure);
                                                                }
                                                            }
                                                            try {
                                                                throw new com.intellij.ide.e.k("", errorKey);
                                                            } catch (com.intellij.ide.e.k caught) {
                                                                prefixFailure = caught;
                                                            }
                                                            throw a(prefixFailure);
                                                        }
                                                        separator = signedText.indexOf(58,
                                                                a(-851823930 - 1233, -851823930 - 3071, (int) seed)
                                                                .length());
                                                    }
                                                    int separatorIndex = separator;
                                                    try {
                                                        if (separatorIndex <= a(-851823930 - 1233, -851823930 - 3071, (int) seed)
                                                                .length()) {
                                                            throw new com.intellij.ide.e.k("", errorKey);
                                                        }
                                                    } catch (com.intellij.ide.e.k caught) {
                                                        throw a(caught);
                                                    }
                                                    Object[] decoderArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                                                    Method decoderMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5571028574009439371L,
                                                            seed);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] decodeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(signedText.substring(a(-851823930
                                                            - 1233, -851823930 - 3071, (int) seed).length(), separatorIndex)
                                                            .getBytes(StandardCharsets.UTF_8));
                                                    Method decodeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5726925251015688472L,
                                                            seed);
                                                    byte[] signature;
                                                    try {
                                                        signature = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    tz verifier = new tz(this, signature, verifierKey);
                                                    Object[] dataArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs();
                                                    Method dataMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5571943246856863555L,
                                                            seed);
                                                    String signedData;
                                                    try {
                                                        signedData = (String) dataMethod.invoke(null, dataArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    Object[] verifyArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(verifier, signatureKey,
                                                            signedData.getBytes(StandardCharsets.UTF_8));
                                                    Method verifyMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5572057201360782838L,
                                                            seed);
                                                    boolean verified;
                                                    try {
                                                        verified = (Boolean) verifyMethod.invoke(null, verifyArgs);
                                                    } catch (InvocationTargetException ex) {
                                                        throw ex.getTargetException();
                                                    }
                                                    try {
                                                        if (seed > 0L && !verified) {
                                                            throw new com.intellij.ide.e.k("", errorKey);
                                                        }
                                                    } catch (com.intellij.ide.e.k caught) {
                                                        throw a(caught);
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (com.intellij.ide.e.k) null;
                                                        }
                                                        if (flags == null) {
                                                            break signatureAccepted;
                                                        }
                                                    } catch (com.intellij.ide.e.k caught) {
                                                        rejection = caught;
                                                        throw a(rejection);
                                                    }
                                                }
                                                try {
                                                    throw new com.intellij.ide.e.k("", errorKey);
                                                } catch (com.intellij.ide.e.k caught) {
                                                    rejection = caught;
                                                }
                                                throw a(rejection);
                                            }
                                            try {
                                                throw a(firstFailure);
                                            } catch (com.intellij.ide.e.k caught) {
                                                secondFailure = caught;
                                            }
                                        }
                                        try {
                                            throw a(secondFailure);
                                        } catch (com.intellij.ide.e.k caught) {
                                            thirdFailure = caught;
                                        }
                                    }
                                    try {
                                        throw a(thirdFailure);
                                    } catch (com.intellij.ide.e.k caught) {
                                        fourthFailure = caught;
                                    }
                                    throw a(fourthFailure);
                                }
                                state = randomFlag;
                            }
                            try {
                                if (false) {
                                    throw (com.intellij.ide.e.k) null;
                                }
                                if (seed < 0L) {
                                    break fallbackResult;
                                }
                                flagsCopy = flags;
                            } catch (com.intellij.ide.e.k caught) {
                                fallbackFailure = caught;
                                break fallbackFailed;
                            }
                        }
                        try {
                            if (false) {
                                throw (com.intellij.ide.e.k) null;
                            }
                            if (flagsCopy != null) {
                                break fallbackResult;
                            }
                            if (state != 0) {
                                break signatureChecked;
                            }
                        } catch (com.intellij.ide.e.k caught) {
                            fallbackFailure = caught;
                            break fallbackFailed;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionType = Function.class;
                            Object[] factoryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(null, new Class[]{},
                                    com.jetbrains.codeWithMe.model.ReflectionBridge.field(-5571105478492665817L, seed).get(null));
                            Method factoryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5532201732762291414L, seed);
                            Object factoryResult;
                            try {
                                factoryResult = factoryMethod.invoke(null, factoryArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Function function = (Function) functionType.cast(factoryResult);
                            Object[] applyArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(name);
                            Method applyMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5739496665684076789L, seed);
                            Object transformed;
                            try {
                                transformed = applyMethod.invoke(function, applyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            tE probe = new tE(payloadKey, transformed);
                            Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new tT(), queryKey);
                            Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5724067331929896412L, seed);
                            Object probeResult;
                            try {
                                probeResult = queryMethod.invoke(probe, queryArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            state = expected.equals(probeResult) ? 1 : 0;
                            break fallbackResult;
                        } catch (com.intellij.ide.e.k caught) {
                            fallbackRethrown = caught;
                            throw a(fallbackRethrown);
                        }
                    }
                    try {
                        throw a(fallbackFailure);
                    } catch (com.intellij.ide.e.k caught) {
                        fallbackRethrown = caught;
                    }
                    throw a(fallbackRethrown);
                }
                try {
                    if (state != 0) {
                        throw new com.intellij.ide.e.k("", errorKey);
                    }
                } catch (com.intellij.ide.e.k caught) {
                    throw a(caught);
                }
            }
            v = payload;
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    @NotNull
    public String T(long seed) {
        try {
            try {
                String name = (String) com.jetbrains.codeWithMe.model.ReflectionBridge.field(3366784832634112474L, seed).get(this);
                return name;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    @NotNull
    public tE t_3(long seed) {
        try {
            try {
                tE payload = (tE) com.jetbrains.codeWithMe.model.ReflectionBridge.field(-4927628374558098454L, seed).get(this);
                return payload;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    @NotNull
    public String t_4(long seed) {
        try {
            try {
                String licenseKey = (String) com.jetbrains.codeWithMe.model.ReflectionBridge.field(6980479623297592902L, seed).get(this);
                return licenseKey;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    @NotNull
    public Date t_5(long seed) {
        try {
            try {
                Date date = (Date) com.jetbrains.codeWithMe.model.ReflectionBridge.field(-9101829575404151929L, seed).get(this);
                return date;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean O(long keyHigh, byte keyLow) {
        try {
            long seed = keyHigh << 8 | (long) keyLow << 56 >>> 56;
            Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(seed ^ 0x69960814c3fcL, true);
            Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(2709101994365536259L, seed);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean t(long seed, boolean flag) {
        try {
            long textKey = seed ^ 0x3aa0d0b686bbL;
            long checkSeed = seed ^ 0x39417d9deb9cL;
            long checkSeedHigh = checkSeed >>> 8;
            int checkSeedLow = (int) (checkSeed << 56 >>> 56);
            long queryKey = seed ^ 0x5a07be2ef113L;
            com.intellij.ide.e.d[] flags = eg.t_21();
            try {
                Boolean expected = Boolean.TRUE;
                Object payload = com.jetbrains.codeWithMe.model.ReflectionBridge.field(-1843494177757239779L, seed).get(this);
                Object[] textArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(textKey);
                Method textMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-1843371021862098833L, seed);
                String text;
                try {
                    text = (String) textMethod.invoke(this, textArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new eY(checkSeedHigh, (byte) checkSeedLow, text,
                        (Date) com.jetbrains.codeWithMe.model.ReflectionBridge.field(-1843399132784198590L, seed).get(this),
                        (Date) com.jetbrains.codeWithMe.model.ReflectionBridge.field(-1843254252963783996L, seed).get(this), flag), queryKey);
                Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-1993277200794984734L, seed);
                Object result;
                try {
                    result = queryMethod.invoke(payload, queryArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                boolean matches = expected.equals(result);
                if (flags == null) {
                    matches = !matches;
                }
                return matches;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public Date v_4(long seed) {
        try {
            long textKey = seed ^ 0x41c604809944L;
            long parseKey = seed ^ 0x2f5ce626414eL;
            long queryKey = seed ^ 0x21616a18eeecL;
            Object payload = com.jetbrains.codeWithMe.model.ReflectionBridge.field(-462203116793529886L, seed).get(this);
            Object[] textArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(textKey);
            Method textMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-462607746347354224L, seed);
            String text;
            try {
                text = (String) textMethod.invoke(this, textArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new e_(text, parseKey), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-312701568387596003L, seed);
            Object result;
            try {
                result = queryMethod.invoke(payload, queryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public String v(long seed) {
        try {
            Object[] args = com.jetbrains.codeWithMe.model.ReflectionBridge.args(seed ^ 0x1905806c9ffL);
            Method method = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-395342921429570192L, seed);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    private char t_6(long seed) {
        try {
            long payloadKey = seed ^ 0x3474fa6fac50L;
            long queryKey = seed ^ 0x75ba9c5200b4L;
            long encodeSeed = seed ^ 0xb93b52ce9b7L;
            long encodeSeedHigh = encodeSeed >>> 8;
            int encodeSeedLow = (int) (encodeSeed << 56 >>> 56);
            long typeSeed = seed ^ 0xb9654fb44c1L;
            long typeSeedHigh = typeSeed >>> 8;
            int typeSeedLow = (int) (typeSeed << 56 >>> 56);
            Object[] payloadArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(payloadKey);
            Method payloadMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(1695745343072518760L, seed);
            Object payload;
            try {
                payload = payloadMethod.invoke(this, payloadArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new tU(), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(1581145341087330117L, seed);
            Object value;
            try {
                value = queryMethod.invoke(payload, queryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] encodeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(encodeSeedHigh, (byte) encodeSeedLow, String.valueOf(value));
            Method encodeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(1715435147703385479L, seed);
            Object encoded;
            try {
                encoded = encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] typeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(encoded, typeSeedHigh, (byte) typeSeedLow);
            Method typeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(1714929875259192081L, seed);
            try {
                return (Character) typeMethod.invoke(null, typeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean e(long seed) {
        try {
            long typeKey = seed ^ 0x5fcdcee050f9L;
            com.intellij.ide.e.d[] flags = eg.t_21();
            try {
                Object[] typeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(typeKey);
                Method typeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(5132732407911542656L, seed);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (flags == null) {
                    type = type == 'E' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean g(long keyHigh, byte keyLow) {
        try {
            long seed = keyHigh << 8 | (long) keyLow << 56 >>> 56;
            long typeKey = seed ^ 0x72cb70691687L;
            com.intellij.ide.e.d[] flags = eg.t_21();
            try {
                Object[] typeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(typeKey);
                Method typeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(91494659699419646L, seed);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (flags == null) {
                    type = type == 'F' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean T(long keyHigh, byte keyLow) {
        try {
            long seed = keyHigh << 8 | (long) keyLow << 56 >>> 56;
            long queryKey = seed ^ 0x58a6b0de199bL;
            Boolean expected = Boolean.TRUE;
            Object payload = com.jetbrains.codeWithMe.model.ReflectionBridge.field(1072583974028021397L, seed).get(this);
            Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new W(), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(927308673570190954L, seed);
            Object result;
            try {
                result = queryMethod.invoke(payload, queryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean v_3(long seed) {
        try {
            long typeKey = seed ^ 0x27c39aa30917L;
            com.intellij.ide.e.d[] flags = eg.t_21();
            try {
                Object[] typeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(typeKey);
                Method typeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(2221779712033732206L, seed);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (flags == null) {
                    type = type == 'P' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean t(long keyHigh, byte keyLow) {
        try {
            long seed = keyHigh << 8 | (long) keyLow << 56 >>> 56;
            long typeKey = seed ^ 0x4df0c8fba25eL;
            com.intellij.ide.e.d[] flags = eg.t_21();
            try {
                Object[] typeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(typeKey);
                Method typeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-5360353573674148569L, seed);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (flags == null) {
                    type = type == 'L' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public boolean n(long seed) {
        try {
            long typeKey = seed ^ 0x22c3d65c8771L;
            com.intellij.ide.e.d[] flags = eg.t_21();
            try {
                Object[] typeArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(typeKey);
                Method typeMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(-8019963294157686776L, seed);
                char type;
                try {
                    type = (Character) typeMethod.invoke(this, typeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (flags == null) {
                    type = type == 'O' ? '\u0001' : '\0';
                }
                return (type & 1) != 0;
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                    throw a(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    @Override
    public int t(long seed) {
        return 0;
    }

    @Override
    public Date e_4(long seed) {
        try {
            long queryKey = seed ^ 0x3209d18405e9L;
            long parseKey = seed ^ 0x789e4041c3f2L;
            com.intellij.ide.e.d[] flags = eg.t_21();
            Object payload = com.jetbrains.codeWithMe.model.ReflectionBridge.field(1337850420070814439L, seed).get(this);
            Object[] queryArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(new tU(), queryKey);
            Method queryMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(1201367070131890712L, seed);
            Object value;
            try {
                value = queryMethod.invoke(payload, queryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] parseArgs = com.jetbrains.codeWithMe.model.ReflectionBridge.args(parseKey, String.valueOf(value));
            Method parseMethod = com.jetbrains.codeWithMe.model.ReflectionBridge.method(1338033593269370226L, seed);
            Date parsed;
            com.intellij.ide.e.d[] flagsCopy;
            try {
                parsed = (Date) parseMethod.invoke(null, parseArgs);
                flagsCopy = flags;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Date result;
            try {
                result = parsed;
                if (flagsCopy != null) {
                    return result;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            result = result != null ? parsed : new Date();
            return result;
        } catch (Throwable thrown) {
            throw throwAsUnchecked(thrown);
        }
    }

    private static Exception a(Exception ex) {
        return ex;
    }

    // Decodes the table entry selected by the arguments and caches it in c.
    private static String a(int id, int keyBits, int salt) {
        int index = (id ^ salt ^ 0xffff9c1e) & 0xffff;
        if (t.c[index] == null) {
            char[] chars = b[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: {
                    shift = 225;
                    break;
                }
                case 1: {
                    shift = 87;
                    break;
                }
                case 2: {
                    shift = 229;
                    break;
                }
                case 3: {
                    shift = 219;
                    break;
                }
                case 4: {
                    shift = 246;
                    break;
                }
                case 5: {
                    shift = 2;
                    break;
                }
                case 6: {
                    shift = 7;
                    break;
                }
                case 7: {
                    shift = 17;
                    break;
                }
                case 8: {
                    shift = 154;
                    break;
                }
                case 9: {
                    shift = 105;
                    break;
                }
                case 10: {
                    shift = 79;
                    break;
                }
                case 11: {
                    shift = 156;
                    break;
                }
                case 12: {
                    shift = 57;
                    break;
                }
                case 13: {
                    shift = 187;
                    break;
                }
                case 14: {
                    shift = 89;
                    break;
                }
                case 15: {
                    shift = 249;
                    break;
                }
                case 16: {
                    shift = 111;
                    break;
                }
                case 17: {
                    shift = 112;
                    break;
                }
                case 18: {
                    shift = 23;
                    break;
                }
                case 19: {
                    shift = 250;
                    break;
                }
                case 20: {
                    shift = 113;
                    break;
                }
                case 21: {
                    shift = 183;
                    break;
                }
                case 22: {
                    shift = 176;
                    break;
                }
                case 23: {
                    shift = 143;
                    break;
                }
                case 24: {
                    shift = 138;
                    break;
                }
                case 25: {
                    shift = 85;
                    break;
                }
                case 26: {
                    shift = 152;
                    break;
                }
                case 27: {
                    shift = 236;
                    break;
                }
                case 28: {
                    shift = 180;
                    break;
                }
                case 29: {
                    shift = 130;
                    break;
                }
                case 30: {
                    shift = 216;
                    break;
                }
                case 31: {
                    shift = 9;
                    break;
                }
                case 32: {
                    shift = 139;
                    break;
                }
                case 33: {
                    shift = 64;
                    break;
                }
                case 34: {
                    shift = 167;
                    break;
                }
                case 35: {
                    shift = 215;
                    break;
                }
                case 36: {
                    shift = 148;
                    break;
                }
                case 37: {
                    shift = 58;
                    break;
                }
                case 38: {
                    shift = 29;
                    break;
                }
                case 39: {
                    shift = 13;
                    break;
                }
                case 40: {
                    shift = 14;
                    break;
                }
                case 41: {
                    shift = 171;
                    break;
                }
                case 42: {
                    shift = 193;
                    break;
                }
                case 43: {
                    shift = 160;
                    break;
                }
                case 44: {
                    shift = 207;
                    break;
                }
                case 45: {
                    shift = 149;
                    break;
                }
                case 46: {
                    shift = 231;
                    break;
                }
                case 47: {
                    shift = 178;
                    break;
                }
                case 48: {
                    shift = 255;
                    break;
                }
                case 49: {
                    shift = 77;
                    break;
                }
                case 50: {
                    shift = 202;
                    break;
                }
                case 51: {
                    shift = 28;
                    break;
                }
                case 52: {
                    shift = 48;
                    break;
                }
                case 53: {
                    shift = 166;
                    break;
                }
                case 54: {
                    shift = 197;
                    break;
                }
                case 55: {
                    shift = 53;
                    break;
                }
                case 56: {
                    shift = 109;
                    break;
                }
                case 57: {
                    shift = 218;
                    break;
                }
                case 58: {
                    shift = 81;
                    break;
                }
                case 59: {
                    shift = 185;
                    break;
                }
                case 60: {
                    shift = 37;
                    break;
                }
                case 61: {
                    shift = 91;
                    break;
                }
                case 62: {
                    shift = 254;
                    break;
                }
                case 63: {
                    shift = 118;
                    break;
                }
                case 64: {
                    shift = 62;
                    break;
                }
                case 65: {
                    shift = 133;
                    break;
                }
                case 66: {
                    shift = 68;
                    break;
                }
                case 67: {
                    shift = 128;
                    break;
                }
                case 68: {
                    shift = 94;
                    break;
                }
                case 69: {
                    shift = 19;
                    break;
                }
                case 70: {
                    shift = 43;
                    break;
                }
                case 71: {
                    shift = 221;
                    break;
                }
                case 72: {
                    shift = 175;
                    break;
                }
                case 73: {
                    shift = 172;
                    break;
                }
                case 74: {
                    shift = 70;
                    break;
                }
                case 75: {
                    shift = 100;
                    break;
                }
                case 76: {
                    shift = 127;
                    break;
                }
                case 77: {
                    shift = 222;
                    break;
                }
                case 78: {
                    shift = 140;
                    break;
                }
                case 79: {
                    shift = 63;
                    break;
                }
                case 80: {
                    shift = 25;
                    break;
                }
                case 81: {
                    shift = 158;
                    break;
                }
                case 82: {
                    shift = 243;
                    break;
                }
                case 83: {
                    shift = 145;
                    break;
                }
                case 84: {
                    shift = 66;
                    break;
                }
                case 85: {
                    shift = 239;
                    break;
                }
                case 86: {
                    shift = 204;
                    break;
                }
                case 87: {
                    shift = 189;
                    break;
                }
                case 88: {
                    shift = 188;
                    break;
                }
                case 89: {
                    shift = 107;
                    break;
                }
                case 90: {
                    shift = 199;
                    break;
                }
                case 91: {
                    shift = 41;
                    break;
                }
                case 92: {
                    shift = 120;
                    break;
                }
                case 93: {
                    shift = 50;
                    break;
                }
                case 94: {
                    shift = 161;
                    break;
                }
                case 95: {
                    shift = 252;
                    break;
                }
                case 96: {
                    shift = 132;
                    break;
                }
                case 97: {
                    shift = 6;
                    break;
                }
                case 98: {
                    shift = 3;
                    break;
                }
                case 99: {
                    shift = 99;
                    break;
                }
                case 100: {
                    shift = 65;
                    break;
                }
                case 101: {
                    shift = 235;
                    break;
                }
                case 102: {
                    shift = 93;
                    break;
                }
                case 103: {
                    shift = 83;
                    break;
                }
                case 104: {
                    shift = 80;
                    break;
                }
                case 105: {
                    shift = 15;
                    break;
                }
                case 106: {
                    shift = 170;
                    break;
                }
                case 107: {
                    shift = 201;
                    break;
                }
                case 108: {
                    shift = 209;
                    break;
                }
                case 109: {
                    shift = 39;
                    break;
                }
                case 110: {
                    shift = 220;
                    break;
                }
                case 111: {
                    shift = 38;
                    break;
                }
                case 112: {
                    shift = 182;
                    break;
                }
                case 113: {
                    shift = 102;
                    break;
                }
                case 114: {
                    shift = 224;
                    break;
                }
                case 115: {
                    shift = 232;
                    break;
                }
                case 116: {
                    shift = 240;
                    break;
                }
                case 117: {
                    shift = 155;
                    break;
                }
                case 118: {
                    shift = 35;
                    break;
                }
                case 119: {
                    shift = 137;
                    break;
                }
                case 120: {
                    shift = 59;
                    break;
                }
                case 121: {
                    shift = 4;
                    break;
                }
                case 122: {
                    shift = 151;
                    break;
                }
                case 123: {
                    shift = 211;
                    break;
                }
                case 124: {
                    shift = 163;
                    break;
                }
                case 125: {
                    shift = 174;
                    break;
                }
                case 126: {
                    shift = 30;
                    break;
                }
                case 127: {
                    shift = 125;
                    break;
                }
                case 128: {
                    shift = 31;
                    break;
                }
                case 129: {
                    shift = 196;
                    break;
                }
                case 130: {
                    shift = 244;
                    break;
                }
                case 131: {
                    shift = 223;
                    break;
                }
                case 132: {
                    shift = 73;
                    break;
                }
                case 133: {
                    shift = 106;
                    break;
                }
                case 134: {
                    shift = 103;
                    break;
                }
                case 135: {
                    shift = 90;
                    break;
                }
                case 136: {
                    shift = 157;
                    break;
                }
                case 137: {
                    shift = 253;
                    break;
                }
                case 138: {
                    shift = 72;
                    break;
                }
                case 139: {
                    shift = 134;
                    break;
                }
                case 140: {
                    shift = 122;
                    break;
                }
                case 141: {
                    shift = 251;
                    break;
                }
                case 142: {
                    shift = 226;
                    break;
                }
                case 143: {
                    shift = 75;
                    break;
                }
                case 144: {
                    shift = 88;
                    break;
                }
                case 145: {
                    shift = 1;
                    break;
                }
                case 146: {
                    shift = 184;
                    break;
                }
                case 147: {
                    shift = 181;
                    break;
                }
                case 148: {
                    shift = 78;
                    break;
                }
                case 149: {
                    shift = 11;
                    break;
                }
                case 150: {
                    shift = 168;
                    break;
                }
                case 151: {
                    shift = 123;
                    break;
                }
                case 152: {
                    shift = 60;
                    break;
                }
                case 153: {
                    shift = 233;
                    break;
                }
                case 154: {
                    shift = 248;
                    break;
                }
                case 155: {
                    shift = 96;
                    break;
                }
                case 156: {
                    shift = 34;
                    break;
                }
                case 157: {
                    shift = 69;
                    break;
                }
                case 158: {
                    shift = 8;
                    break;
                }
                case 159: {
                    shift = 141;
                    break;
                }
                case 160: {
                    shift = 0;
                    break;
                }
                case 161: {
                    shift = 135;
                    break;
                }
                case 162: {
                    shift = 146;
                    break;
                }
                case 163: {
                    shift = 119;
                    break;
                }
                case 164: {
                    shift = 192;
                    break;
                }
                case 165: {
                    shift = 126;
                    break;
                }
                case 166: {
                    shift = 206;
                    break;
                }
                case 167: {
                    shift = 237;
                    break;
                }
                case 168: {
                    shift = 208;
                    break;
                }
                case 169: {
                    shift = 26;
                    break;
                }
                case 170: {
                    shift = 179;
                    break;
                }
                case 171: {
                    shift = 51;
                    break;
                }
                case 172: {
                    shift = 242;
                    break;
                }
                case 173: {
                    shift = 47;
                    break;
                }
                case 174: {
                    shift = 5;
                    break;
                }
                case 175: {
                    shift = 74;
                    break;
                }
                case 176: {
                    shift = 108;
                    break;
                }
                case 177: {
                    shift = 159;
                    break;
                }
                case 178: {
                    shift = 214;
                    break;
                }
                case 179: {
                    shift = 86;
                    break;
                }
                case 180: {
                    shift = 101;
                    break;
                }
                case 181: {
                    shift = 32;
                    break;
                }
                case 182: {
                    shift = 46;
                    break;
                }
                case 183: {
                    shift = 114;
                    break;
                }
                case 184: {
                    shift = 210;
                    break;
                }
                case 185: {
                    shift = 40;
                    break;
                }
                case 186: {
                    shift = 245;
                    break;
                }
                case 187: {
                    shift = 147;
                    break;
                }
                case 188: {
                    shift = 61;
                    break;
                }
                case 189: {
                    shift = 247;
                    break;
                }
                case 190: {
                    shift = 150;
                    break;
                }
                case 191: {
                    shift = 104;
                    break;
                }
                case 192: {
                    shift = 227;
                    break;
                }
                case 193: {
                    shift = 153;
                    break;
                }
                case 194: {
                    shift = 121;
                    break;
                }
                case 195: {
                    shift = 217;
                    break;
                }
                case 196: {
                    shift = 84;
                    break;
                }
                case 197: {
                    shift = 12;
                    break;
                }
                case 198: {
                    shift = 82;
                    break;
                }
                case 199: {
                    shift = 200;
                    break;
                }
                case 200: {
                    shift = 16;
                    break;
                }
                case 201: {
                    shift = 110;
                    break;
                }
                case 202: {
                    shift = 20;
                    break;
                }
                case 203: {
                    shift = 27;
                    break;
                }
                case 204: {
                    shift = 136;
                    break;
                }
                case 205: {
                    shift = 97;
                    break;
                }
                case 206: {
                    shift = 124;
                    break;
                }
                case 207: {
                    shift = 191;
                    break;
                }
                case 208: {
                    shift = 169;
                    break;
                }
                case 209: {
                    shift = 76;
                    break;
                }
                case 210: {
                    shift = 194;
                    break;
                }
                case 211: {
                    shift = 238;
                    break;
                }
                case 212: {
                    shift = 164;
                    break;
                }
                case 213: {
                    shift = 230;
                    break;
                }
                case 214: {
                    shift = 198;
                    break;
                }
                case 215: {
                    shift = 190;
                    break;
                }
                case 216: {
                    shift = 21;
                    break;
                }
                case 217: {
                    shift = 42;
                    break;
                }
                case 218: {
                    shift = 67;
                    break;
                }
                case 219: {
                    shift = 115;
                    break;
                }
                case 220: {
                    shift = 177;
                    break;
                }
                case 221: {
                    shift = 18;
                    break;
                }
                case 222: {
                    shift = 33;
                    break;
                }
                case 223: {
                    shift = 71;
                    break;
                }
                case 224: {
                    shift = 205;
                    break;
                }
                case 225: {
                    shift = 241;
                    break;
                }
                case 226: {
                    shift = 44;
                    break;
                }
                case 227: {
                    shift = 45;
                    break;
                }
                case 228: {
                    shift = 203;
                    break;
                }
                case 229: {
                    shift = 92;
                    break;
                }
                case 230: {
                    shift = 117;
                    break;
                }
                case 231: {
                    shift = 213;
                    break;
                }
                case 232: {
                    shift = 144;
                    break;
                }
                case 233: {
                    shift = 56;
                    break;
                }
                case 234: {
                    shift = 22;
                    break;
                }
                case 235: {
                    shift = 98;
                    break;
                }
                case 236: {
                    shift = 162;
                    break;
                }
                case 237: {
                    shift = 165;
                    break;
                }
                case 238: {
                    shift = 54;
                    break;
                }
                case 239: {
                    shift = 55;
                    break;
                }
                case 240: {
                    shift = 142;
                    break;
                }
                case 241: {
                    shift = 24;
                    break;
                }
                case 242: {
                    shift = 234;
                    break;
                }
                case 243: {
                    shift = 228;
                    break;
                }
                case 244: {
                    shift = 129;
                    break;
                }
                case 245: {
                    shift = 195;
                    break;
                }
                case 246: {
                    shift = 131;
                    break;
                }
                case 247: {
                    shift = 116;
                    break;
                }
                case 248: {
                    shift = 10;
                    break;
                }
                case 249: {
                    shift = 49;
                    break;
                }
                case 250: {
                    shift = 186;
                    break;
                }
                case 251: {
                    shift = 36;
                    break;
                }
                case 252: {
                    shift = 52;
                    break;
                }
                case 253: {
                    shift = 212;
                    break;
                }
                case 254: {
                    shift = 95;
                    break;
                }
                default: {
                    shift = 173;
                    break;
                }
            }
            int offset = shift;
            int evenKey = ((keyBits ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = (((keyBits ^ salt) & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            int position = 0;
            while (position < chars.length) {
                switch (position % 2) {
                    case 0: {
                        chars[position] ^= (char) evenKey;
                        evenKey = (((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff);
                        break;
                    }
                    case 1: {
                        chars[position] ^= (char) oddKey;
                        oddKey = (((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff);
                        break;
                    }
                }
                ++position;
            }
            t.c[index] = new String(chars).intern();
        }
        return t.c[index];
    }

    private static <T extends Throwable> RuntimeException throwAsUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
