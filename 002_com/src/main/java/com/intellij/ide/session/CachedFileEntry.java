package com.intellij.ide.session;

import com.intellij.account.model.Descriptor;
import com.intellij.ide.async.LicenseException;
import com.intellij.ide.async.Marker;
import com.intellij.ide.async.Participant;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CachedFileEntry implements LicenseStatus {
    // only read reflectively
    private static final Logger LOG;
    @NotNull
    private final Participant session;
    private final Date creationDate;
    private final Date expirationDate;
    private final String checksum;
    private final String fileName;
    private final String contentType;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table from two blocks of length-prefixed chunks.
    static {
        long key = 72011958641012L;
        String[] decoded = new String[20];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0004';
        int chunkKey = 77;
        boolean lastBlock = false;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (chunkKey ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0017';
            chunkKey = 95;
            lastBlock = true;
            offset = -1;
        }
        encodedStrings = decoded;
        decodedStrings = new String[20];
        LOG = Logger.getInstance(decodeString(-1758041910 - -7441, -1758041910 - -(char) -28305, (int) key));
    }

    public CachedFileEntry(
            @NotNull Participant session,
            Date creationDate,
            Date expirationDate,
            @Nullable String checksum,
            @NonNls String fileName,
            @NonNls String contentType,
            long id
    ) {
        this.session = session;
        this.fileName = fileName;
        this.contentType = contentType;
        this.creationDate = creationDate;
        this.expirationDate = expirationDate;
        this.checksum = checksum;
    }

    @Override
    public boolean exists(long id) {
        try {
            return new File((String) ReflectionBridge.field(471379123739851042L, id).get(this)).exists();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean delete(long id) {
        try {
            return FileUtil.delete(new File((String) ReflectionBridge.field(-2342733656142143276L, id).get(this)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void writeTo(long id, Descriptor descriptor, byte salt) throws AssetWriteException {
        try {
            long key = id << 8 | (long) salt << 56 >>> 56;
            long recordKey = key ^ 0x3ed285584548L;
            long writeKey = key ^ 0x7b3353b8fce3L;
            long serializeKey = key ^ 0x593403ad0042L;
            long serializeId = serializeKey >>> 8;
            int serializeSalt = (int) (serializeKey << 56 >>> 56);
            long linkKey = key ^ 0x73c6ddd25db0L;
            Marker[] markers = RuntimeState.markers();
            try {
                try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(
                        (String) ReflectionBridge.field(8318951367475072218L, key).get(this)))) {
                    // two header bytes, skipped again by readText
                    stream.write(255);
                    stream.write(255);
                    boolean matches = descriptor instanceof ApplicationInfoRecord;
                    if (markers == null) {
                        if (matches) {
                            ApplicationInfoRecord record = (ApplicationInfoRecord) descriptor;
                            Object[] valueArgs = ReflectionBridge.args(recordKey);
                            Method valueMethod = ReflectionBridge.method(8192672758514331296L, key);
                            String value;
                            try {
                                value = (String) valueMethod.invoke(record, valueArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] writeArgs = ReflectionBridge.args(stream, writeKey,
                                    decodeString(-694539930 - 5253, -694539930 - 4595, (int) key) + value);
                            Method writeMethod = ReflectionBridge.method(8318921152992095586L, key);
                            try {
                                writeMethod.invoke(null, writeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return;
                        }
                        matches = descriptor instanceof AssetLicense;
                    }
                    if (salt >= 0 && markers == null) {
                        if (matches) {
                            Object[] prefixArgs = ReflectionBridge.args(stream, writeKey,
                                    decodeString(-694539930 - 5254, 694539930 + 6459, (int) key));
                            Method prefixMethod = ReflectionBridge.method(8318921152992095586L, key);
                            try {
                                prefixMethod.invoke(null, prefixArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] encoderArgs = ReflectionBridge.noArgs();
                            Method encoderMethod = ReflectionBridge.method(8316026610466363129L, key);
                            Object encoder;
                            try {
                                encoder = encoderMethod.invoke(null, encoderArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] serializeArgs = ReflectionBridge.args((AssetLicense) descriptor, serializeId,
                                    (byte) serializeSalt);
                            Method serializeMethod = ReflectionBridge.method(8319658946272725342L, key);
                            byte[] bytes;
                            try {
                                bytes = (byte[]) serializeMethod.invoke(null, serializeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] encodeArgs = ReflectionBridge.args(bytes);
                            Method encodeMethod = ReflectionBridge.method(8318748555920158641L, key);
                            Object encoded;
                            try {
                                encoded = encodeMethod.invoke(encoder, encodeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] dataArgs = ReflectionBridge.args(stream, writeKey, encoded);
                            Method dataMethod = ReflectionBridge.method(8318921152992095586L, key);
                            try {
                                dataMethod.invoke(null, dataArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return;
                        }
                        matches = descriptor instanceof AssetLink;
                    }
                    if (matches) {
                        Object[] prefixArgs = ReflectionBridge.args(stream, writeKey,
                                decodeString(-694539930 - 5251, 694539930 - 12630, (int) key));
                        Method prefixMethod = ReflectionBridge.method(8318921152992095586L, key);
                        try {
                            prefixMethod.invoke(null, prefixArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] linkArgs = ReflectionBridge.args(linkKey);
                        Method linkMethod = ReflectionBridge.method(8243544151228383923L, key);
                        Object link;
                        try {
                            link = linkMethod.invoke(descriptor, linkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] dataArgs = ReflectionBridge.args(stream, writeKey, link);
                        Method dataMethod = ReflectionBridge.method(8318921152992095586L, key);
                        try {
                            dataMethod.invoke(null, dataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                return;
            } catch (Throwable e) {
                Logger logger = (Logger) ReflectionBridge.field(8318154121972819207L, key).get(null);
                String message = e.getMessage();
                logger.info(decodeString(-694539930 - 5252, -694539930 - 1428, (int) key) + message);
                throw new AssetStoreException(this, e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static byte[] serialize(AssetLicense asset, long id, byte salt) throws IOException {
        try {
            long key = id << 8 | (long) salt << 56 >>> 56;
            long firstKey = key ^ 0x54442c343660L;
            long secondKey = key ^ 0x2d2e1777e4c7L;
            long assetKey = key ^ 0x7f870c05bc58L;
            long assetId = assetKey >>> 8;
            int assetSalt = (int) (assetKey << 56 >>> 56);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Marker[] markers = RuntimeState.markers();
            try (DataOutputStream out = new DataOutputStream(stream)) {
                Object[] firstArgs = ReflectionBridge.args(firstKey);
                Method firstMethod = ReflectionBridge.method(8200055290118166986L, key);
                String first;
                try {
                    first = (String) firstMethod.invoke(asset, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                out.writeUTF(first);
                Object[] secondArgs = ReflectionBridge.args(secondKey);
                Method secondMethod = ReflectionBridge.method(8200131546000458106L, key);
                String second;
                try {
                    second = (String) secondMethod.invoke(asset, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers == null && second == null) {
                    second = "";
                }
                out.writeUTF(second);
                Object[] assetArgs = ReflectionBridge.args(assetId, (byte) assetSalt);
                Method assetMethod = ReflectionBridge.method(8200203449692528213L, key);
                Object encodedAsset;
                try {
                    encodedAsset = assetMethod.invoke(asset, assetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs = ReflectionBridge.noArgs();
                Method textMethod = ReflectionBridge.method(8302231407043369606L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(encodedAsset, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers == null && text == null) {
                    text = "";
                }
                out.writeUTF(text);
            }
            return stream.toByteArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    private Descriptor resolveAsset(long id, String link) {
        try {
            long bytesKey = id ^ 0x55fac2fbf527L;
            long entryKey = id ^ 0x4dfa95df9ee0L;
            Marker[] markers = RuntimeState.markers();
            boolean startsWith = link.startsWith(
                    decodeString(-205386690 - -(char) -31381, 205386690 - (char) -31116, (int) id));
            if (markers == null) {
                if (startsWith) {
                    Object[] args = ReflectionBridge.args(bytesKey,
                            link.substring(decodeString(-205386690 - -(char) -31381, 205386690 - (char) -31116,
                                    (int) id).length()),
                            ReflectionBridge.field(-704318437066703980L, id).get(this),
                            ReflectionBridge.field(-704787195762558456L, id).get(this));
                    Method method = ReflectionBridge.method(-704680309453286459L, id);
                    try {
                        return (AssetLicense) method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                startsWith = link.startsWith(
                        decodeString(-205386690 - -(char) -31382, -205386690 - -(char) -24326, (int) id));
            }
            if (startsWith) {
                Object[] args = ReflectionBridge.args(entryKey,
                        link.substring(decodeString(-205386690 - -(char) -31382, -205386690 - -(char) -24326,
                                (int) id).length()),
                        ReflectionBridge.field(-704318437066703980L, id).get(this),
                        ReflectionBridge.field(-704787195762558456L, id).get(this));
                Method method = ReflectionBridge.method(-704622580424776769L, id);
                try {
                    return (LicenseChecker) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Writes each char as two bytes, low byte first.
    private static void writeString(OutputStream outputStream, long id, String str) throws IOException {
        Marker[] markers = RuntimeState.markers();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            outputStream.write((byte) (ch & 0xff));
            outputStream.write((byte) (ch >> 8 & 0xff));
            if (markers != null) {
                break;
            }
        }
    }

    @Override
    @Nullable
    public Descriptor readAsset(long id) {
        try {
            long textKey = id ^ 0x6b95081f1bc8L;
            long resolveKey = id ^ 0x101c9ff8ef07L;
            try {
                Object[] textArgs = ReflectionBridge.args(textKey);
                Method textMethod = ReflectionBridge.method(1817215291182709012L, id);
                Object text;
                try {
                    text = textMethod.invoke(this, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] resolveArgs = ReflectionBridge.args(resolveKey, text);
                Method resolveMethod = ReflectionBridge.method(1819067554119929017L, id);
                try {
                    return (Descriptor) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (FileNotFoundException e) {
                // nothing stored yet
            } catch (Throwable e) {
                ((Logger) ReflectionBridge.field(1818122300667744076L, id).get(null)).info(e.getMessage());
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    public ApplicationInfoRecord readRecord(long id) {
        try {
            long textKey = id ^ 0x438b3de5aa1bL;
            long parseKey = id ^ 0x33a2fc76660dL;
            long filterKey = id ^ 0x70eab0ef35b3L;
            long filterId = filterKey >>> 8;
            int filterSalt = (int) (filterKey << 56 >>> 56);
            long fallbackKey = id ^ 0x4c43153ddec8L;
            Marker[] markers = RuntimeState.markers();
            try {
                Object[] textArgs = ReflectionBridge.args(textKey);
                Method textMethod = ReflectionBridge.method(-6274882400570783545L, id);
                Object text;
                try {
                    text = textMethod.invoke(this, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] parseArgs = ReflectionBridge.args(text, parseKey);
                Method parseMethod = ReflectionBridge.method(-6274825235449152321L, id);
                try {
                    return (ApplicationInfoRecord) parseMethod.invoke(null, parseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException ignored) {
                // fall back to the stored value, then the environment, then a lookup
                Object[] valueArgs = ReflectionBridge.args(filterId, (byte) filterSalt,
                        ReflectionBridge.field(-6274767030920677554L, id).get(this));
                Method valueMethod = ReflectionBridge.method(-6274706028992690798L, id);
                String value;
                try {
                    value = (String) valueMethod.invoke(null, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object result = value;
                if (markers == null && result == null) {
                    Object[] envArgs = ReflectionBridge.args(filterId, (byte) filterSalt,
                            EnvironmentUtil.getValue(decodeString(1505863230 - (char) -10561,
                                    1505863230 - (char) -4776, (int) id)));
                    Method envMethod = ReflectionBridge.method(-6274706028992690798L, id);
                    try {
                        value = (String) envMethod.invoke(null, envArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    result = value;
                    if (id <= 0L) {
                        return (ApplicationInfoRecord) result;
                    }
                    if (result == null) {
                        Object[] lookupArgs = ReflectionBridge.args(decodeString(1505863230 - (char) -10560,
                                -1505732160 + -(char) -3682, (int) id), null);
                        Method lookupMethod = ReflectionBridge.method(-6162058597412647314L, id);
                        Object lookedUp;
                        try {
                            lookedUp = lookupMethod.invoke(null, lookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] lookedUpArgs = ReflectionBridge.args(filterId, (byte) filterSalt, lookedUp);
                        Method lookedUpMethod = ReflectionBridge.method(-6274706028992690798L, id);
                        try {
                            value = (String) lookedUpMethod.invoke(null, lookedUpArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        result = value;
                    }
                }
                Object[] fallbackArgs = ReflectionBridge.args(fallbackKey, result);
                Method fallbackMethod = ReflectionBridge.method(-6275181616411753525L, id);
                try {
                    result = fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (ApplicationInfoRecord) result;
            } catch (Throwable e) {
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Strips the value and keeps it only if it has one of the accepted prefixes.
    private static String filterValue(long id, byte salt, String value) {
        long key = id << 8 | (long) salt << 56 >>> 56;
        Marker[] markers = RuntimeState.markers();
        String result = value;
        if (markers == null) {
            if (result == null) {
                return null;
            }
            result = value.strip();
        }
        if (markers != null) {
            return result;
        }
        if (StringUtilRt.startsWithIgnoreCase(result, decodeString(-382724400 - 7182, 382724400 + 27049, (int) key))
                || StringUtilRt.startsWithIgnoreCase(result,
                decodeString(-382724400 - 7181, 382724400 + 20210, (int) key))) {
            return result;
        }
        return null;
    }

    @Nullable
    private static ApplicationInfoRecord parseRecord(String text, long id) {
        try {
            long recordKey = id ^ 0x7fe1e94bb8c5L;
            Marker[] markers = RuntimeState.markers();
            StringTokenizer tokenizer = new StringTokenizer(text,
                    decodeString(-1514775990 - -20276, 1514775990 - 13122, (int) id));
            if (markers == null) {
                Object[] hasMoreArgs = ReflectionBridge.noArgs();
                Method hasMoreMethod = ReflectionBridge.method(-3539312204720957020L, id);
                boolean hasMore;
                try {
                    hasMore = (Boolean) hasMoreMethod.invoke(tokenizer, hasMoreArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasMore) {
                    return null;
                }
            }
            Object[] tokenArgs = ReflectionBridge.noArgs();
            Method tokenMethod = ReflectionBridge.method(-3539209776207479168L, id);
            String token;
            try {
                token = (String) tokenMethod.invoke(tokenizer, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (id > 0L && markers == null && token == null) {
                return null;
            }
            int start = -1514775990 - -20277;
            if (id > 0L) {
                String prefix = decodeString(-1514775990 - -20277, -1514775990 - -(char) -28338, (int) id);
                if (markers == null) {
                    if (!token.startsWith(prefix)) {
                        return null;
                    }
                    prefix = decodeString(-1514775990 - -20277, -1514775990 - -(char) -28338, (int) id);
                }
                start = prefix.length();
            }
            Object[] recordArgs = ReflectionBridge.args(recordKey, token.substring(start));
            Method recordMethod = ReflectionBridge.method(-3537823575492713018L, id);
            try {
                return (ApplicationInfoRecord) recordMethod.invoke(null, recordArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private String readText(long id) throws IOException {
        try {
            Marker[] markers = RuntimeState.markers();
            try (InputStream stream = new BufferedInputStream(new FileInputStream(
                    (String) ReflectionBridge.field(212846828921570417L, id).get(this)))) {
                // skip the two header bytes
                stream.read();
                stream.read();
                StringBuilder builder = new StringBuilder();
                while (true) {
                    int low = stream.read();
                    if (low == -1) {
                        break;
                    }
                    int high = stream.read();
                    if (id > 0L && markers == null) {
                        if (high == -1) {
                            break;
                        }
                        builder.append((char) ((high << 8) + low));
                    }
                    if (markers != null) {
                        break;
                    }
                }
                return builder.toString();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private LicenseChecker createEntry(long id, String licenseName, Date creationDate, Date expirationDate) {
        try {
            long nameKey = id ^ 0x43070a7ef2e1L;
            long hash = id ^ 0xd2354d8da07L;
            long detailKey = id ^ 0x1e82ece889e6L;
            long detailId = detailKey >>> 8;
            int detailSalt = (int) (detailKey << 56 >>> 56);
            Marker[] markers = RuntimeState.markers();
            try {
                Object owner = ReflectionBridge.field(7556192176579850587L, id).get(this);
                Object[] args = ReflectionBridge.args(nameKey);
                Method method = ReflectionBridge.method(7681195596817321420L, id);
                String value;
                try {
                    value = (String) method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new LicenseChecker(licenseName, value, hash, creationDate, expirationDate);
            } catch (LicenseException exception) {
                Object[] args = ReflectionBridge.args(detailId, (byte) detailSalt);
                Method method = ReflectionBridge.method(7661788253403913253L, id);
                String detail;
                try {
                    detail = (String) method.invoke(exception, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                StringBuilder builder = new StringBuilder(exception.getMessage());
                if (markers != null) {
                    return null;
                }
                Object logger = detail;
                if (id >= 0L) {
                    if (detail != null) {
                        builder.append(decodeString(1713215970 - (char) -30047, -1713215970 - -27493, (int) id))
                                .append(detail);
                    }
                    logger = ReflectionBridge.field(7555942310415122091L, id).get(null);
                }
                ((Logger) logger).info(builder.toString());
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private AssetLicense createEntryFromBytes(long id, String base64Data, Date creationDate, Date expirationDate) {
        try {
            long licenseKey = id ^ 0x593560b383bdL;
            long detailKey = id ^ 0x682bbcce221L;
            long detailId = detailKey >>> 8;
            int detailSalt = (int) (detailKey << 56 >>> 56);
            Marker[] markers = RuntimeState.markers();
            try {
                Object[] decoderArgs = ReflectionBridge.noArgs();
                Method decoderMethod = ReflectionBridge.method(208852707797619730L, id);
                Object decoder;
                try {
                    decoder = decoderMethod.invoke(null, decoderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] decodeArgs = ReflectionBridge.args(base64Data);
                Method decodeMethod = ReflectionBridge.method(223925102226142638L, id);
                byte[] bytes;
                try {
                    bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                AssetLicense license;
                try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
                    String firstValue = stream.readUTF();
                    String secondValue = stream.readUTF();
                    String assetValue = stream.readUTF();
                    Object[] createArgs = ReflectionBridge.args(secondValue, licenseKey, firstValue,
                            ReflectionBridge.field(224024121322035868L, id).get(this), creationDate, expirationDate,
                            new EncodedAsset(assetValue));
                    Method createMethod = ReflectionBridge.method(185864874759554461L, id);
                    try {
                        license = (AssetLicense) createMethod.invoke(null, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return license;
            } catch (LicenseException exception) {
                Object[] args = ReflectionBridge.args(detailId, (byte) detailSalt);
                Method method = ReflectionBridge.method(113500192019511266L, id);
                String detail;
                try {
                    detail = (String) method.invoke(exception, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                StringBuilder builder = new StringBuilder(exception.getMessage());
                if (markers != null) {
                    return null;
                }
                Object logger = detail;
                if (id > 0L) {
                    if (detail != null) {
                        builder.append(decodeString(825872070 - 27199, 825872070 - 24821, (int) id)).append(detail);
                    }
                    logger = ReflectionBridge.field(223774255157302636L, id).get(null);
                }
                ((Logger) logger).info(builder.toString());
            } catch (Throwable e) {
                ((Logger) ReflectionBridge.field(223774255157302636L, id).get(null))
                        .info(decodeString(825872070 - 27202, 825872070 - (char) -31227, (int) id));
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int i, int i1, int salt) {
        int j = (i ^ salt ^ 0x64a0) & 0xffff;
        if (decodedStrings[j] == null) {
            char[] chars = encodedStrings[j].toCharArray();
            int decodedChar1;
            switch (chars[0] & 0xff) {
                case 0:
                    decodedChar1 = 152;
                    break;
                case 1:
                    decodedChar1 = 150;
                    break;
                case 2:
                    decodedChar1 = 81;
                    break;
                case 3:
                    decodedChar1 = 201;
                    break;
                case 4:
                    decodedChar1 = 177;
                    break;
                case 5:
                    decodedChar1 = 94;
                    break;
                case 6:
                    decodedChar1 = 96;
                    break;
                case 7:
                    decodedChar1 = 233;
                    break;
                case 8:
                    decodedChar1 = 98;
                    break;
                case 9:
                    decodedChar1 = 174;
                    break;
                case 10:
                    decodedChar1 = 115;
                    break;
                case 11:
                    decodedChar1 = 135;
                    break;
                case 12:
                    decodedChar1 = 138;
                    break;
                case 13:
                    decodedChar1 = 214;
                    break;
                case 14:
                    decodedChar1 = 158;
                    break;
                case 15:
                    decodedChar1 = 47;
                    break;
                case 16:
                    decodedChar1 = 74;
                    break;
                case 17:
                    decodedChar1 = 58;
                    break;
                case 18:
                    decodedChar1 = 134;
                    break;
                case 19:
                    decodedChar1 = 80;
                    break;
                case 20:
                    decodedChar1 = 182;
                    break;
                case 21:
                    decodedChar1 = 136;
                    break;
                case 22:
                    decodedChar1 = 131;
                    break;
                case 23:
                    decodedChar1 = 175;
                    break;
                case 24:
                    decodedChar1 = 164;
                    break;
                case 25:
                    decodedChar1 = 26;
                    break;
                case 26:
                    decodedChar1 = 78;
                    break;
                case 27:
                    decodedChar1 = 186;
                    break;
                case 28:
                    decodedChar1 = 180;
                    break;
                case 29:
                    decodedChar1 = 113;
                    break;
                case 30:
                    decodedChar1 = 5;
                    break;
                case 31:
                    decodedChar1 = 55;
                    break;
                case 32:
                    decodedChar1 = 84;
                    break;
                case 33:
                    decodedChar1 = 173;
                    break;
                case 34:
                    decodedChar1 = 188;
                    break;
                case 35:
                    decodedChar1 = 242;
                    break;
                case 36:
                    decodedChar1 = 227;
                    break;
                case 37:
                    decodedChar1 = 70;
                    break;
                case 38:
                    decodedChar1 = 101;
                    break;
                case 39:
                    decodedChar1 = 95;
                    break;
                case 40:
                    decodedChar1 = 8;
                    break;
                case 41:
                    decodedChar1 = 104;
                    break;
                case 42:
                    decodedChar1 = 169;
                    break;
                case 43:
                    decodedChar1 = 44;
                    break;
                case 44:
                    decodedChar1 = 22;
                    break;
                case 45:
                    decodedChar1 = 252;
                    break;
                case 46:
                    decodedChar1 = 21;
                    break;
                case 47:
                    decodedChar1 = 43;
                    break;
                case 48:
                    decodedChar1 = 73;
                    break;
                case 49:
                    decodedChar1 = 24;
                    break;
                case 50:
                    decodedChar1 = 66;
                    break;
                case 51:
                    decodedChar1 = 121;
                    break;
                case 52:
                    decodedChar1 = 103;
                    break;
                case 53:
                    decodedChar1 = 210;
                    break;
                case 54:
                    decodedChar1 = 145;
                    break;
                case 55:
                    decodedChar1 = 20;
                    break;
                case 56:
                    decodedChar1 = 137;
                    break;
                case 57:
                    decodedChar1 = 168;
                    break;
                case 58:
                    decodedChar1 = 221;
                    break;
                case 59:
                    decodedChar1 = 33;
                    break;
                case 60:
                    decodedChar1 = 240;
                    break;
                case 61:
                    decodedChar1 = 229;
                    break;
                case 62:
                    decodedChar1 = 250;
                    break;
                case 63:
                    decodedChar1 = 124;
                    break;
                case 64:
                    decodedChar1 = 215;
                    break;
                case 65:
                    decodedChar1 = 204;
                    break;
                case 66:
                    decodedChar1 = 127;
                    break;
                case 67:
                    decodedChar1 = 149;
                    break;
                case 68:
                    decodedChar1 = 219;
                    break;
                case 69:
                    decodedChar1 = 251;
                    break;
                case 70:
                    decodedChar1 = 4;
                    break;
                case 71:
                    decodedChar1 = 224;
                    break;
                case 72:
                    decodedChar1 = 156;
                    break;
                case 73:
                    decodedChar1 = 199;
                    break;
                case 74:
                    decodedChar1 = 129;
                    break;
                case 75:
                    decodedChar1 = 253;
                    break;
                case 76:
                    decodedChar1 = 231;
                    break;
                case 77:
                    decodedChar1 = 170;
                    break;
                case 78:
                    decodedChar1 = 100;
                    break;
                case 79:
                    decodedChar1 = 97;
                    break;
                case 80:
                    decodedChar1 = 139;
                    break;
                case 81:
                    decodedChar1 = 172;
                    break;
                case 82:
                    decodedChar1 = 191;
                    break;
                case 83:
                    decodedChar1 = 218;
                    break;
                case 84:
                    decodedChar1 = 18;
                    break;
                case 85:
                    decodedChar1 = 49;
                    break;
                case 86:
                    decodedChar1 = 120;
                    break;
                case 87:
                    decodedChar1 = 56;
                    break;
                case 88:
                    decodedChar1 = 154;
                    break;
                case 89:
                    decodedChar1 = 25;
                    break;
                case 90:
                    decodedChar1 = 50;
                    break;
                case 91:
                    decodedChar1 = 109;
                    break;
                case 92:
                    decodedChar1 = 159;
                    break;
                case 93:
                    decodedChar1 = 40;
                    break;
                case 94:
                    decodedChar1 = 65;
                    break;
                case 95:
                    decodedChar1 = 243;
                    break;
                case 96:
                    decodedChar1 = 193;
                    break;
                case 97:
                    decodedChar1 = 46;
                    break;
                case 98:
                    decodedChar1 = 197;
                    break;
                case 99:
                    decodedChar1 = 232;
                    break;
                case 100:
                    decodedChar1 = 12;
                    break;
                case 101:
                    decodedChar1 = 239;
                    break;
                case 102:
                    decodedChar1 = 9;
                    break;
                case 103:
                    decodedChar1 = 184;
                    break;
                case 104:
                    decodedChar1 = 249;
                    break;
                case 105:
                    decodedChar1 = 48;
                    break;
                case 106:
                    decodedChar1 = 53;
                    break;
                case 107:
                    decodedChar1 = 63;
                    break;
                case 108:
                    decodedChar1 = 225;
                    break;
                case 109:
                    decodedChar1 = 93;
                    break;
                case 110:
                    decodedChar1 = 102;
                    break;
                case 111:
                    decodedChar1 = 212;
                    break;
                case 112:
                    decodedChar1 = 176;
                    break;
                case 113:
                    decodedChar1 = 146;
                    break;
                case 114:
                    decodedChar1 = 183;
                    break;
                case 115:
                    decodedChar1 = 64;
                    break;
                case 116:
                    decodedChar1 = 223;
                    break;
                case 117:
                    decodedChar1 = 91;
                    break;
                case 118:
                    decodedChar1 = 187;
                    break;
                case 119:
                    decodedChar1 = 31;
                    break;
                case 120:
                    decodedChar1 = 14;
                    break;
                case 121:
                    decodedChar1 = 37;
                    break;
                case 122:
                    decodedChar1 = 59;
                    break;
                case 123:
                    decodedChar1 = 35;
                    break;
                case 124:
                    decodedChar1 = 151;
                    break;
                case 125:
                    decodedChar1 = 110;
                    break;
                case 126:
                    decodedChar1 = 255;
                    break;
                case 127:
                    decodedChar1 = 23;
                    break;
                case 128:
                    decodedChar1 = 52;
                    break;
                case 129:
                    decodedChar1 = 166;
                    break;
                case 130:
                    decodedChar1 = 82;
                    break;
                case 131:
                    decodedChar1 = 106;
                    break;
                case 132:
                    decodedChar1 = 111;
                    break;
                case 133:
                    decodedChar1 = 107;
                    break;
                case 134:
                    decodedChar1 = 11;
                    break;
                case 135:
                    decodedChar1 = 206;
                    break;
                case 136:
                    decodedChar1 = 213;
                    break;
                case 137:
                    decodedChar1 = 128;
                    break;
                case 138:
                    decodedChar1 = 157;
                    break;
                case 139:
                    decodedChar1 = 189;
                    break;
                case 140:
                    decodedChar1 = 245;
                    break;
                case 141:
                    decodedChar1 = 88;
                    break;
                case 142:
                    decodedChar1 = 87;
                    break;
                case 143:
                    decodedChar1 = 45;
                    break;
                case 144:
                    decodedChar1 = 178;
                    break;
                case 145:
                    decodedChar1 = 76;
                    break;
                case 146:
                    decodedChar1 = 185;
                    break;
                case 147:
                    decodedChar1 = 192;
                    break;
                case 148:
                    decodedChar1 = 62;
                    break;
                case 149:
                    decodedChar1 = 226;
                    break;
                case 150:
                    decodedChar1 = 241;
                    break;
                case 151:
                    decodedChar1 = 77;
                    break;
                case 152:
                    decodedChar1 = 68;
                    break;
                case 153:
                    decodedChar1 = 194;
                    break;
                case 154:
                    decodedChar1 = 116;
                    break;
                case 155:
                    decodedChar1 = 119;
                    break;
                case 156:
                    decodedChar1 = 190;
                    break;
                case 157:
                    decodedChar1 = 196;
                    break;
                case 158:
                    decodedChar1 = 147;
                    break;
                case 159:
                    decodedChar1 = 13;
                    break;
                case 160:
                    decodedChar1 = 60;
                    break;
                case 161:
                    decodedChar1 = 254;
                    break;
                case 162:
                    decodedChar1 = 130;
                    break;
                case 163:
                    decodedChar1 = 247;
                    break;
                case 164:
                    decodedChar1 = 42;
                    break;
                case 165:
                    decodedChar1 = 41;
                    break;
                case 166:
                    decodedChar1 = 200;
                    break;
                case 167:
                    decodedChar1 = 236;
                    break;
                case 168:
                    decodedChar1 = 234;
                    break;
                case 169:
                    decodedChar1 = 143;
                    break;
                case 170:
                    decodedChar1 = 161;
                    break;
                case 171:
                    decodedChar1 = 90;
                    break;
                case 172:
                    decodedChar1 = 235;
                    break;
                case 173:
                    decodedChar1 = 181;
                    break;
                case 174:
                    decodedChar1 = 246;
                    break;
                case 175:
                    decodedChar1 = 220;
                    break;
                case 176:
                    decodedChar1 = 198;
                    break;
                case 177:
                    decodedChar1 = 155;
                    break;
                case 178:
                    decodedChar1 = 28;
                    break;
                case 179:
                    decodedChar1 = 36;
                    break;
                case 180:
                    decodedChar1 = 38;
                    break;
                case 181:
                    decodedChar1 = 105;
                    break;
                case 182:
                    decodedChar1 = 2;
                    break;
                case 183:
                    decodedChar1 = 133;
                    break;
                case 184:
                    decodedChar1 = 17;
                    break;
                case 185:
                    decodedChar1 = 19;
                    break;
                case 186:
                    decodedChar1 = 32;
                    break;
                case 187:
                    decodedChar1 = 3;
                    break;
                case 188:
                    decodedChar1 = 85;
                    break;
                case 189:
                    decodedChar1 = 89;
                    break;
                case 190:
                    decodedChar1 = 142;
                    break;
                case 191:
                    decodedChar1 = 238;
                    break;
                case 192:
                    decodedChar1 = 117;
                    break;
                case 193:
                    decodedChar1 = 1;
                    break;
                case 194:
                    decodedChar1 = 112;
                    break;
                case 195:
                    decodedChar1 = 167;
                    break;
                case 196:
                    decodedChar1 = 61;
                    break;
                case 197:
                    decodedChar1 = 67;
                    break;
                case 198:
                    decodedChar1 = 51;
                    break;
                case 199:
                    decodedChar1 = 163;
                    break;
                case 200:
                    decodedChar1 = 205;
                    break;
                case 201:
                    decodedChar1 = 108;
                    break;
                case 202:
                    decodedChar1 = 126;
                    break;
                case 203:
                    decodedChar1 = 0;
                    break;
                case 204:
                    decodedChar1 = 30;
                    break;
                case 205:
                    decodedChar1 = 122;
                    break;
                case 206:
                    decodedChar1 = 202;
                    break;
                case 207:
                    decodedChar1 = 125;
                    break;
                case 208:
                    decodedChar1 = 171;
                    break;
                case 209:
                    decodedChar1 = 244;
                    break;
                case 210:
                    decodedChar1 = 83;
                    break;
                case 211:
                    decodedChar1 = 57;
                    break;
                case 212:
                    decodedChar1 = 140;
                    break;
                case 213:
                    decodedChar1 = 195;
                    break;
                case 214:
                    decodedChar1 = 15;
                    break;
                case 215:
                    decodedChar1 = 29;
                    break;
                case 216:
                    decodedChar1 = 75;
                    break;
                case 217:
                    decodedChar1 = 222;
                    break;
                case 218:
                    decodedChar1 = 160;
                    break;
                case 219:
                    decodedChar1 = 211;
                    break;
                case 220:
                    decodedChar1 = 99;
                    break;
                case 221:
                    decodedChar1 = 6;
                    break;
                case 222:
                    decodedChar1 = 153;
                    break;
                case 223:
                    decodedChar1 = 237;
                    break;
                case 224:
                    decodedChar1 = 92;
                    break;
                case 225:
                    decodedChar1 = 207;
                    break;
                case 226:
                    decodedChar1 = 69;
                    break;
                case 227:
                    decodedChar1 = 179;
                    break;
                case 228:
                    decodedChar1 = 27;
                    break;
                case 229:
                    decodedChar1 = 148;
                    break;
                case 230:
                    decodedChar1 = 16;
                    break;
                case 231:
                    decodedChar1 = 114;
                    break;
                case 232:
                    decodedChar1 = 165;
                    break;
                case 233:
                    decodedChar1 = 118;
                    break;
                case 234:
                    decodedChar1 = 228;
                    break;
                case 235:
                    decodedChar1 = 54;
                    break;
                case 236:
                    decodedChar1 = 203;
                    break;
                case 237:
                    decodedChar1 = 123;
                    break;
                case 238:
                    decodedChar1 = 79;
                    break;
                case 239:
                    decodedChar1 = 7;
                    break;
                case 240:
                    decodedChar1 = 208;
                    break;
                case 241:
                    decodedChar1 = 34;
                    break;
                case 242:
                    decodedChar1 = 71;
                    break;
                case 243:
                    decodedChar1 = 86;
                    break;
                case 244:
                    decodedChar1 = 72;
                    break;
                case 245:
                    decodedChar1 = 230;
                    break;
                case 246:
                    decodedChar1 = 132;
                    break;
                case 247:
                    decodedChar1 = 39;
                    break;
                case 248:
                    decodedChar1 = 141;
                    break;
                case 249:
                    decodedChar1 = 144;
                    break;
                case 250:
                    decodedChar1 = 10;
                    break;
                case 251:
                    decodedChar1 = 216;
                    break;
                case 252:
                    decodedChar1 = 162;
                    break;
                case 253:
                    decodedChar1 = 217;
                    break;
                case 254:
                    decodedChar1 = 209;
                    break;
                default:
                    decodedChar1 = 248;
                    break;
            }
            int seed1 = decodedChar1;
            int mixed = i1 ^ salt;
            int seed0 = (mixed & 0xff) - seed1;
            if (seed0 < 0) {
                seed0 += 256;
            }
            int seed2 = ((mixed & 0xffff) >>> 8) - seed1;
            if (seed2 < 0) {
                seed2 += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ seed0);
                    seed0 = ((seed0 >>> 3 | seed0 << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ seed2);
                    seed2 = ((seed2 >>> 3 | seed2 << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[j] = new String(chars).intern();
        }
        return decodedStrings[j];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
