package com.intellij.ide.session;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.DescriptorHandler;
import com.intellij.ide.async.Handler;
import com.intellij.ide.async.Participant;
import com.intellij.jbaccount.core.Descriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SessionBridge {
    @NotNull
    private final ApplicationInfoSource session;
    @NotNull
    private final Collection<Handler<?>> listeners;
    @Nullable
    private volatile Handler<?> current;
    final FeatureFlags featureFlags;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the length-prefixed, xor-masked string table.
    static {
        String[] table = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0003';
        int position = -1;
        decode:
        while (true) {
            int salt = 19;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int chunkSalt = salt;
                int masked;
                if (charCount <= 1) {
                    masked = 0;
                } else {
                    masked = 1;
                }
                while (true) {
                    if (masked != 0) {
                        if (limit <= index) {
                            String decoded = new String(target).intern();
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[15];
                                    break decode;
                                default:
                                    table[count++] = decoded;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue decode;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            salt = 106;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        masked = 0;
                        continue;
                    }
                    int xorSalt = chunkSalt;
                    char[] source = target;
                    int sourceIndex = index;
                    while (true) {
                        char[] destination = source;
                        int destinationIndex = sourceIndex;
                        int currentSalt = xorSalt;
                        char original = source[sourceIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 48;
                                break;
                            case 1:
                                mask = 31;
                                break;
                            case 2:
                                mask = 33;
                                break;
                            case 3:
                                mask = 45;
                                break;
                            case 4:
                                mask = 48;
                                break;
                            case 5:
                                mask = 47;
                                break;
                            default:
                                mask = 60;
                                break;
                        }
                        destination[destinationIndex] = (char) (original ^ (currentSalt ^ mask));
                        index++;
                        if (chunkSalt != 0) {
                            masked = 1;
                            break;
                        }
                        xorSalt = chunkSalt;
                        source = target;
                        sourceIndex = chunkSalt;
                    }
                }
            }
        }
    }

    SessionBridge(@NotNull FeatureFlags featureFlags, ApplicationInfoSource session, long key) {
        this(featureFlags, (key ^ 0x68a55d15897bL) >>> 8, (byte) (int) ((key ^ 0x68a55d15897bL) << 56 >>> 56),
                checkedSession(session),
                List.of(new ModelHandler(session, key ^ 0x2945ca73c9b4L, featureFlags),
                        new StateHandler(key ^ 0x4a75d2910b5cL, featureFlags, session),
                        new RemoteConfigStore(key ^ 0x4f9b8e61506eL, session, featureFlags),
                        new EventHandler(key ^ 0x42bd3f169f4cL, session)));
    }

    private static ApplicationInfoSource checkedSession(ApplicationInfoSource session) {
        if (session == null) {
            checkArgument(0);
        }

        return session;
    }

    protected SessionBridge(@NotNull FeatureFlags featureFlags, @NotNull long key, byte keyLow,
            @NotNull ApplicationInfoSource session, Collection candidates) {
        try {
            long fullKey = key << 8 | (long) keyLow << 56 >>> 56;
            long infoKey = fullKey ^ 0x602740ab8423L;
            long firstFlagKey = fullKey ^ 0x3ca9e2c04659L;
            long firstFlagKeyHigh = firstFlagKey >>> 8;
            int firstFlagKeyLow = (int) (firstFlagKey << 56 >>> 56);
            long secondFlagKey = fullKey ^ 0x7dabe9e842ccL;
            long fallbackKey = fullKey ^ 0x770d97d9dea7L;
            long fallbackKeyHigh = fallbackKey >>> 8;
            int fallbackKeyLow = (int) (fallbackKey << 56 >>> 56);
            AbstractNode[] nodes = FeatureFlags.activeNodes();
            if (session == null) {
                checkArgument(1);
            }
            if (candidates == null) {
                checkArgument(2);
            }
            this.featureFlags = featureFlags;
            this.session = session;
            Object[] infoArgs = ReflectionBridge.args(infoKey);
            Method infoMethod = ReflectionBridge.method(3373843901892067756L, fullKey);
            Object info;
            try {
                info = infoMethod.invoke(session, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstFlagArgs = ReflectionBridge.args(firstFlagKeyHigh, (byte) firstFlagKeyLow);
            Method firstFlagMethod = ReflectionBridge.method(3346557829432622984L, fullKey);
            boolean enabled;
            try {
                enabled = (Boolean) firstFlagMethod.invoke(info, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (nodes == null) {
                if (!enabled) {
                    Collection source = candidates;
                    Object[] streamArgs = ReflectionBridge.noArgs();
                    Method streamMethod = ReflectionBridge.method(3346486502738891156L, fullKey);
                    Object stream;
                    try {
                        stream = streamMethod.invoke(source, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] filterArgs = ReflectionBridge.args((Predicate<Handler>) SessionBridge::isPrimaryListener);
                    Method filterMethod = ReflectionBridge.method(3346915077945146388L, fullKey);
                    Object filtered;
                    try {
                        filtered = filterMethod.invoke(stream, filterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] collectArgs = ReflectionBridge.noArgs();
                    Method collectMethod = ReflectionBridge.method(3346703978908519825L, fullKey);
                    try {
                        candidates = (List) collectMethod.invoke(filtered, collectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] refreshedInfoArgs = ReflectionBridge.args(infoKey);
                Method refreshedInfoMethod = ReflectionBridge.method(3373843901892067756L, fullKey);
                Object refreshedInfo;
                try {
                    refreshedInfo = refreshedInfoMethod.invoke(session, refreshedInfoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondFlagArgs = ReflectionBridge.args(secondFlagKey);
                Method secondFlagMethod = ReflectionBridge.method(3346649499542121467L, fullKey);
                try {
                    enabled = (Boolean) secondFlagMethod.invoke(refreshedInfo, secondFlagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!enabled) {
                Collection source = candidates;
                Object[] streamArgs = ReflectionBridge.noArgs();
                Method streamMethod = ReflectionBridge.method(3346486502738891156L, fullKey);
                Object stream;
                try {
                    stream = streamMethod.invoke(source, streamArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] filterArgs = ReflectionBridge.args((Predicate<Handler>) SessionBridge::isSecondaryListener);
                Method filterMethod = ReflectionBridge.method(3346915077945146388L, fullKey);
                Object filtered;
                try {
                    filtered = filterMethod.invoke(stream, filterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArgs = ReflectionBridge.noArgs();
                Method collectMethod = ReflectionBridge.method(3346703978908519825L, fullKey);
                try {
                    candidates = (List) collectMethod.invoke(filtered, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Collection chosen;
            try {
                Object[] lastInfoArgs = ReflectionBridge.args(infoKey);
                Method lastInfoMethod = ReflectionBridge.method(3373843901892067756L, fullKey);
                Object lastInfo;
                try {
                    lastInfo = lastInfoMethod.invoke(session, lastInfoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] fallbackCheckArgs = ReflectionBridge.args(fallbackKeyHigh, (byte) fallbackKeyLow, lastInfo);
                Method fallbackCheckMethod = ReflectionBridge.method(3346259646342481105L, fullKey);
                boolean useFallback;
                try {
                    useFallback = (Boolean) fallbackCheckMethod.invoke(null, fallbackCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (useFallback) {
                    Object[] fallbackArgs = ReflectionBridge.noArgs();
                    Method fallbackMethod = ReflectionBridge.method(3315801912748585732L, fullKey);
                    try {
                        chosen = (List) fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    chosen = candidates;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            this.listeners = chosen;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Participant getHandle(long key, byte keyLow) {
        try {
            long fullKey = key << 8 | (long) keyLow << 56 >>> 56;
            long lookupKey = fullKey ^ 0x1566efb59e16L;
            try {
                Object source = ReflectionBridge.field(3768115246536720419L, fullKey).get(this);
                Object[] args = ReflectionBridge.args(lookupKey);
                Method method = ReflectionBridge.method(3812077624306113433L, fullKey);
                Participant handle;
                try {
                    handle = (Participant) method.invoke(source, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && handle == null) {
                    // Reports a null result.
                    Object[] reportArgs = ReflectionBridge.args(3);
                    Method reportMethod = ReflectionBridge.method(3766591037153314636L, fullKey);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return handle;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getLabel(long key) {
        try {
            long sourceKey = key ^ 0x66a7489f9f35L;
            long sourceKeyHigh = sourceKey >>> 8;
            int sourceKeyLow = (int) (sourceKey << 56 >>> 56);
            long labelKey = key ^ 0x55f509ad327L;
            try {
                Object[] sourceArgs = ReflectionBridge.args(sourceKeyHigh, (byte) sourceKeyLow);
                Method sourceMethod = ReflectionBridge.method(-6110484177587994106L, key);
                Object source;
                try {
                    source = sourceMethod.invoke(this, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] labelArgs = ReflectionBridge.args(labelKey);
                Method labelMethod = ReflectionBridge.method(-6114594994182815008L, key);
                String label;
                try {
                    label = (String) labelMethod.invoke(source, labelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && label == null) {
                    Object[] reportArgs = ReflectionBridge.args(4);
                    Method reportMethod = ReflectionBridge.method(-6093097407448475527L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return label;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String getText() {
        try {
            long key = 102706001630218L;
            long sourceKey = key ^ 0x7543c8226198L;
            long sourceKeyHigh = sourceKey >>> 8;
            int sourceKeyLow = (int) (sourceKey << 56 >>> 56);
            long textKey = key ^ 0x676d76ddcd06L;
            try {
                Object[] sourceArgs = ReflectionBridge.args(sourceKeyHigh, (byte) sourceKeyLow);
                Method sourceMethod = ReflectionBridge.method(6169404717756906667L, key);
                Object source;
                try {
                    source = sourceMethod.invoke(this, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs = ReflectionBridge.args(textKey);
                Method textMethod = ReflectionBridge.method(6160417246439305771L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(source, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (text == null) {
                    Object[] reportArgs = ReflectionBridge.args(5);
                    Method reportMethod = ReflectionBridge.method(6187360760043398868L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return text;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Date getTimestamp(long key, byte keyLow) {
        try {
            long fullKey = key << 8 | (long) keyLow << 56 >>> 56;
            long sourceKey = fullKey ^ 0x319142a5029bL;
            long dateKey = fullKey ^ 0xe0393614340L;
            long dateKeyHigh = dateKey >>> 8;
            int dateKeyLow = (int) (dateKey << 56 >>> 56);
            try {
                Object[] sourceArgs = ReflectionBridge.args(sourceKey);
                Method sourceMethod = ReflectionBridge.method(8447237222512026321L, fullKey);
                Object source;
                try {
                    source = sourceMethod.invoke(this, sourceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] dateArgs = ReflectionBridge.args(dateKeyHigh, (byte) dateKeyLow);
                Method dateMethod = ReflectionBridge.method(8451122534565784657L, fullKey);
                Date date;
                try {
                    date = (Date) dateMethod.invoke(source, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && date == null) {
                    Object[] reportArgs = ReflectionBridge.args(6);
                    Method reportMethod = ReflectionBridge.method(8451164114488444481L, fullKey);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return date;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public ApplicationInfoSource getSession(long key) {
        try {
            try {
                ApplicationInfoSource source = (ApplicationInfoSource) ReflectionBridge.field(8637120273579393973L, key).get(this);
                if (key > 0L && source == null) {
                    Object[] reportArgs = ReflectionBridge.args(7);
                    Method reportMethod = ReflectionBridge.method(8634422400730645722L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return source;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Descriptor findSource(long key) {
        try {
            long currentKey = key ^ 0x28d2cce70154L;
            AbstractNode[] nodes = FeatureFlags.activeNodes();
            Object[] currentArgs = ReflectionBridge.args(currentKey);
            Method currentMethod = ReflectionBridge.method(870655577154925833L, key);
            Handler handler;
            try {
                handler = (Handler) currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Handler target;
            Object[] sourceArgs;
            prepare:
            {
                try {
                    target = handler;
                    sourceArgs = nodes;
                    if (key <= 0L) {
                        break prepare;
                    }
                    if (sourceArgs == null) {
                        if (target == null) {
                            return null;
                        }
                        target = handler;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                sourceArgs = ReflectionBridge.noArgs();
            }
            Method sourceMethod = ReflectionBridge.method(881430133139698187L, key);
            try {
                return (Descriptor) sourceMethod.invoke(target, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Handler getCurrent(long key) {
        try {
            return (Handler) ReflectionBridge.field(951582592319281177L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void updateCurrent(@Nullable Handler handler, long key, boolean activate) {
        try {
            long updateKey = key ^ 0x59c7cd407001L;
            long channelKey = key ^ 0x7fe95728d695L;
            long stateKey = key ^ 0x20fb29cab5f0L;
            long stateKeyHigh = stateKey >>> 8;
            int stateKeyLow = (int) (stateKey << 56 >>> 56);
            long reportKey = key ^ 0x3a6b6c8563cfL;
            long reportKeyHigh = reportKey >>> 8;
            int reportKeyLow = (int) (reportKey << 56 >>> 56);
            long detachKey = key ^ 0x198dc811737cL;
            long resetKey = key ^ 0x5944d9f9007bL;
            long releaseKey = key ^ 0x5944d9f9007bL;
            AbstractNode[] nodes = FeatureFlags.activeNodes();
            Handler previous = (Handler) ReflectionBridge.field(-9100146066754284392L, key).get(this);
            ReflectionBridge.field(-9100146066754284392L, key).set(this, handler);
            Handler compared;
            compare:
            {
                AbstractNode[] nodesCheck;
                checkIdentity:
                {
                    skipPrevious:
                    {
                        notifyDone:
                        {
                            boolean shouldNotify;
                            notifyNew:
                            {
                                shouldNotify = activate;
                                if (nodes != null) {
                                    break notifyNew;
                                }
                                if (shouldNotify) {
                                    compared = handler;
                                    nodesCheck = nodes;
                                    if (key >= 0L) {
                                        if (nodesCheck == null) {
                                            shouldNotify = compared instanceof DescriptorHandler;
                                            break notifyNew;
                                        }
                                        break skipPrevious;
                                    }
                                    break checkIdentity;
                                }
                                break notifyDone;
                            }
                            if (shouldNotify) {
                                Object[] descriptorArgs = ReflectionBridge.noArgs();
                                Method descriptorMethod = ReflectionBridge.method(-9084276302237040674L, key);
                                Descriptor descriptor;
                                try {
                                    descriptor = (Descriptor) descriptorMethod.invoke(handler, descriptorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                try {
                                    DescriptorHandler descriptorHandler = (DescriptorHandler) handler;
                                    Object[] updateArgs = ReflectionBridge.args(updateKey, descriptor);
                                    Method updateMethod = ReflectionBridge.method(-9098922302847680201L, key);
                                    try {
                                        updateMethod.invoke(descriptorHandler, updateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (AssetWriteException failure) {
                                    Logger logger = (Logger) ReflectionBridge.field(-9083545580336543221L, key).get(null);
                                    String message;
                                    resolveMessage:
                                    {
                                        message = failure.getMessage();
                                        if (nodes != null) {
                                            break resolveMessage;
                                        }
                                        if (message != null) {
                                            message = failure.getMessage();
                                            break resolveMessage;
                                        }
                                        message = decodeString(-78248790 - -(char) -7869, -78248790 - -(char) -22807,
                                                (int) key);
                                    }
                                    logger.error(decodeString(-78248790 - -(char) -7870, 78248790 - (char) -14563,
                                            (int) key) + message, failure);
                                    Object holder = ReflectionBridge.field(-9098885081935916229L, key).get(this);
                                    Object[] channelArgs = ReflectionBridge.args(channelKey);
                                    Method channelMethod = ReflectionBridge.method(-9086513031320511258L, key);
                                    Object channel;
                                    try {
                                        channel = channelMethod.invoke(holder, channelArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] stateArgs = ReflectionBridge.args(stateKeyHigh, (byte) stateKeyLow);
                                    Method stateMethod = ReflectionBridge.method(-9081942545442002749L, key);
                                    Object state;
                                    try {
                                        state = stateMethod.invoke(this, stateArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] reportArgs = ReflectionBridge.args(state, reportKeyHigh, failure, (byte) reportKeyLow);
                                    Method reportMethod = ReflectionBridge.method(-9098784471182829445L, key);
                                    try {
                                        reportMethod.invoke(channel, reportArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                        }
                        compared = previous;
                    }
                    if (key <= 0L) {
                        break compare;
                    }
                    nodesCheck = nodes;
                }
                if (nodesCheck != null) {
                    break compare;
                }
                if (compared == handler) {
                    return;
                }
                compared = previous;
            }
            boolean matches;
            AbstractNode[] nodesState;
            detachDone:
            {
                remoteSelect:
                {
                    detachSkipped:
                    {
                        matches = compared instanceof DetachableHandler;
                        nodesState = nodes;
                        if (key <= 0L) {
                            break detachDone;
                        }
                        if (nodesState != null) {
                            break remoteSelect;
                        }
                        if (!matches) {
                            break detachSkipped;
                        }
                        DetachableHandler detachable = (DetachableHandler) previous;
                        Object[] detachArgs = ReflectionBridge.args(detachKey);
                        Method detachMethod = ReflectionBridge.method(-9098698489315009388L, key);
                        try {
                            detachMethod.invoke(detachable, detachArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (nodes != null) {
                            break detachSkipped;
                        }
                        return;
                    }
                    matches = previous instanceof RemoteConfigStore;
                }
                nodesState = nodes;
            }
            stateSelect:
            {
                afterReset:
                {
                    resetSkipped:
                    {
                        if (key < 0L) {
                            break stateSelect;
                        }
                        if (nodesState != null) {
                            break afterReset;
                        }
                        if (!matches) {
                            break resetSkipped;
                        }
                        RemoteConfigStore store = (RemoteConfigStore) previous;
                        Object[] resetArgs = ReflectionBridge.args(resetKey, null);
                        Method resetMethod = ReflectionBridge.method(-9102596092118031516L, key);
                        try {
                            resetMethod.invoke(store, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (nodes == null) {
                            return;
                        }
                    }
                    matches = previous instanceof StateHandler;
                }
                nodesState = nodes;
            }
            Handler last;
            releaseEvents:
            {
                afterState:
                {
                    stateSkipped:
                    {
                        if (nodesState != null) {
                            break afterState;
                        }
                        if (!matches) {
                            break stateSkipped;
                        }
                        StateHandler stateHandler = (StateHandler) previous;
                        Object[] releaseArgs = ReflectionBridge.args(releaseKey, null);
                        Method releaseMethod = ReflectionBridge.method(-9095448302831666389L, key);
                        try {
                            releaseMethod.invoke(stateHandler, releaseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (nodes == null) {
                            return;
                        }
                    }
                    last = previous;
                    if (key <= 0L) {
                        return;
                    }
                    if (nodes != null) {
                        break releaseEvents;
                    }
                    matches = last instanceof EventHandler;
                }
                if (!matches) {
                    return;
                }
                last = previous;
            }
            EventHandler events = (EventHandler) last;
            Object[] eventArgs = ReflectionBridge.args(releaseKey, null);
            Method eventMethod = ReflectionBridge.method(-9095448302831666389L, key);
            try {
                eventMethod.invoke(events, eventArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public Collection getListeners(long key) {
        try {
            try {
                Collection collection = (Collection) ReflectionBridge.field(-943123884183042988L, key).get(this);
                if (key >= 0L && collection == null) {
                    Object[] reportArgs = ReflectionBridge.args(8);
                    Method reportMethod = ReflectionBridge.method(-943639350354951698L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Handler findListener(Class type, long key) {
        try {
            long listenersKey = key ^ 0x2f4fba58cfb8L;
            AbstractNode[] nodes = FeatureFlags.activeNodes();
            Object[] listenersArgs = ReflectionBridge.args(listenersKey);
            Method listenersMethod = ReflectionBridge.method(4397382062835657460L, key);
            Object listenerCollection;
            try {
                listenerCollection = listenersMethod.invoke(this, listenersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(4456154567198677236L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(listenerCollection, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object found;
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(4457910725686320883L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return null;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.method(4457978891403954917L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Handler candidate = (Handler) next;
                Handler match;
                matched:
                {
                    notMatched:
                    {
                        found = type;
                        if (key < 0L) {
                            break;
                        }
                        match = candidate;
                        if (nodes != null) {
                            break matched;
                        }
                        if (!((Class) found).isAssignableFrom(match.getClass())) {
                            break notMatched;
                        }
                        found = type;
                        match = candidate;
                        break matched;
                    }
                    if (nodes != null) {
                        return null;
                    }
                    continue;
                }
                found = ((Class) found).cast(match);
                break;
            }
            return (Handler) found;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isSecondaryListener(Handler<?> handler) {
        AbstractNode[] nodes = FeatureFlags.activeNodes();
        boolean result = handler instanceof StateHandler;
        if (nodes == null) {
            result = !result;
        }

        return result;
    }

    private static boolean isPrimaryListener(Handler<?> handler) {
        AbstractNode[] nodes = FeatureFlags.activeNodes();
        boolean result = handler instanceof ModelHandler;
        if (nodes == null) {
            result = !result;
        }

        return result;
    }

    // Always throws: IllegalStateException for codes 3..8, IllegalArgumentException otherwise.
    private static void checkArgument(int code) {
        long key = 110220183157751L;
        AbstractNode[] nodes = FeatureFlags.activeNodes();
        String format;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = decodeString(-1562485470 + -(char) -345, 1562616540 - (char) -10242, (int) key);
                break;
            default:
                format = decodeString(-1562485470 + -(char) -344, -1562616540 - -(char) -9088, (int) key);
                break;
        }

        int size;
        if (nodes != null) {
            size = code;
        } else {
            switch (code) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }

        Object[] args = new Object[size];
        if (nodes == null) {
            switch (code) {
                case 2:
                    args[0] = decodeString(-1562485470 + -(char) -347, 1562616540 - (char) -9319, (int) key);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    args[0] = decodeString(-1562485470 + -(char) -348, -1562616540 - -(char) -20320, (int) key);
                    break;
                default:
                    args[0] = decodeString(-1562485470 + -(char) -346, 1562616540 - (char) -15830, (int) key);
                    break;
            }
        }

        switch (code) {
            default:
                args[1] = decodeString(-1562485470 + -(char) -349, -1562616540 - -(char) -2352, (int) key);
                if (nodes == null) {
                    break;
                }
            case 3:
                args[1] = decodeString(-1562485470 + -(char) -334, -1562616540 - -(char) -12233, (int) key);
                if (nodes == null) {
                    break;
                }
            case 4:
                args[1] = decodeString(-1562485470 + -(char) -335, 1562616540 - (char) -13198, (int) key);
                if (nodes == null) {
                    break;
                }
            case 5:
                args[1] = decodeString(-1562485470 + -(char) -336, -1562616540 - -(char) -10544, (int) key);
                if (nodes == null) {
                    break;
                }
            case 6:
                args[1] = decodeString(-1562485470 + -(char) -337, -1562616540 - -(char) -6210, (int) key);
                if (nodes == null) {
                    break;
                }
            case 7:
                args[1] = decodeString(-1562485470 + -(char) -338, -1562616540 - -(char) -5665, (int) key);
                if (nodes == null) {
                    break;
                }
            case 8:
                args[1] = decodeString(-1562485470 + -(char) -339, 1562485470 + (char) -2762, (int) key);
                break;
        }

        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                args[2] = decodeString(-1562485470 + -(char) -340, 1562616540 - (char) -2131, (int) key);
                break;
        }

        String message = String.format(format, args);
        RuntimeException failure;
        switch (code) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                failure = new IllegalStateException(message);
                break;
            default:
                failure = new IllegalArgumentException(message);
                break;
        }
        throw failure;
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x658f) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0 -> shift = 137;
                case 1 -> shift = 0;
                case 2 -> shift = 103;
                case 3 -> shift = 223;
                case 4 -> shift = 12;
                case 5 -> shift = 128;
                case 6 -> shift = 147;
                case 7 -> shift = 91;
                case 8 -> shift = 14;
                case 9 -> shift = 51;
                case 10 -> shift = 184;
                case 11 -> shift = 242;
                case 12 -> shift = 227;
                case 13 -> shift = 187;
                case 14 -> shift = 245;
                case 15 -> shift = 50;
                case 16 -> shift = 240;
                case 17 -> shift = 186;
                case 18 -> shift = 194;
                case 19 -> shift = 204;
                case 20 -> shift = 108;
                case 21 -> shift = 81;
                case 22 -> shift = 222;
                case 23 -> shift = 164;
                case 24 -> shift = 98;
                case 25 -> shift = 180;
                case 26 -> shift = 163;
                case 27 -> shift = 145;
                case 28 -> shift = 181;
                case 29 -> shift = 162;
                case 30 -> shift = 156;
                case 31 -> shift = 71;
                case 32 -> shift = 1;
                case 33 -> shift = 66;
                case 34 -> shift = 133;
                case 35 -> shift = 165;
                case 36 -> shift = 243;
                case 37 -> shift = 24;
                case 38 -> shift = 8;
                case 39 -> shift = 150;
                case 40 -> shift = 157;
                case 41 -> shift = 161;
                case 42 -> shift = 205;
                case 43 -> shift = 146;
                case 44 -> shift = 143;
                case 45 -> shift = 225;
                case 46 -> shift = 226;
                case 47 -> shift = 255;
                case 48 -> shift = 76;
                case 49 -> shift = 107;
                case 50 -> shift = 126;
                case 51 -> shift = 77;
                case 52 -> shift = 61;
                case 53 -> shift = 249;
                case 54 -> shift = 3;
                case 55 -> shift = 39;
                case 56 -> shift = 125;
                case 57 -> shift = 16;
                case 58 -> shift = 173;
                case 59 -> shift = 246;
                case 60 -> shift = 206;
                case 61 -> shift = 67;
                case 62 -> shift = 176;
                case 63 -> shift = 135;
                case 64 -> shift = 55;
                case 65 -> shift = 40;
                case 66 -> shift = 224;
                case 67 -> shift = 113;
                case 68 -> shift = 134;
                case 69 -> shift = 102;
                case 70 -> shift = 191;
                case 71 -> shift = 215;
                case 72 -> shift = 130;
                case 73 -> shift = 236;
                case 74 -> shift = 80;
                case 75 -> shift = 115;
                case 76 -> shift = 216;
                case 77 -> shift = 212;
                case 78 -> shift = 217;
                case 79 -> shift = 94;
                case 80 -> shift = 104;
                case 81 -> shift = 110;
                case 82 -> shift = 111;
                case 83 -> shift = 28;
                case 84 -> shift = 10;
                case 85 -> shift = 86;
                case 86 -> shift = 139;
                case 87 -> shift = 144;
                case 88 -> shift = 230;
                case 89 -> shift = 238;
                case 90 -> shift = 132;
                case 91 -> shift = 140;
                case 92 -> shift = 142;
                case 93 -> shift = 192;
                case 94 -> shift = 122;
                case 95 -> shift = 213;
                case 96 -> shift = 195;
                case 97 -> shift = 171;
                case 98 -> shift = 73;
                case 99 -> shift = 118;
                case 100 -> shift = 220;
                case 101 -> shift = 250;
                case 102 -> shift = 44;
                case 103 -> shift = 106;
                case 104 -> shift = 119;
                case 105 -> shift = 57;
                case 106 -> shift = 13;
                case 107 -> shift = 129;
                case 108 -> shift = 59;
                case 109 -> shift = 190;
                case 110 -> shift = 193;
                case 111 -> shift = 42;
                case 112 -> shift = 49;
                case 113 -> shift = 78;
                case 114 -> shift = 254;
                case 115 -> shift = 36;
                case 116 -> shift = 54;
                case 117 -> shift = 218;
                case 118 -> shift = 31;
                case 119 -> shift = 155;
                case 120 -> shift = 37;
                case 121 -> shift = 237;
                case 122 -> shift = 29;
                case 123 -> shift = 209;
                case 124 -> shift = 21;
                case 125 -> shift = 175;
                case 126 -> shift = 188;
                case 127 -> shift = 63;
                case 128 -> shift = 182;
                case 129 -> shift = 179;
                case 130 -> shift = 52;
                case 131 -> shift = 58;
                case 132 -> shift = 41;
                case 133 -> shift = 92;
                case 134 -> shift = 48;
                case 135 -> shift = 7;
                case 136 -> shift = 6;
                case 137 -> shift = 183;
                case 138 -> shift = 95;
                case 139 -> shift = 235;
                case 140 -> shift = 105;
                case 141 -> shift = 202;
                case 142 -> shift = 247;
                case 143 -> shift = 168;
                case 144 -> shift = 89;
                case 145 -> shift = 158;
                case 146 -> shift = 127;
                case 147 -> shift = 65;
                case 148 -> shift = 201;
                case 149 -> shift = 152;
                case 150 -> shift = 174;
                case 151 -> shift = 172;
                case 152 -> shift = 229;
                case 153 -> shift = 45;
                case 154 -> shift = 93;
                case 155 -> shift = 96;
                case 156 -> shift = 167;
                case 157 -> shift = 198;
                case 158 -> shift = 159;
                case 159 -> shift = 34;
                case 160 -> shift = 154;
                case 161 -> shift = 177;
                case 162 -> shift = 197;
                case 163 -> shift = 221;
                case 164 -> shift = 23;
                case 165 -> shift = 11;
                case 166 -> shift = 166;
                case 167 -> shift = 207;
                case 168 -> shift = 228;
                case 169 -> shift = 141;
                case 170 -> shift = 74;
                case 171 -> shift = 83;
                case 172 -> shift = 33;
                case 173 -> shift = 25;
                case 174 -> shift = 233;
                case 175 -> shift = 211;
                case 176 -> shift = 38;
                case 177 -> shift = 99;
                case 178 -> shift = 189;
                case 179 -> shift = 97;
                case 180 -> shift = 214;
                case 181 -> shift = 101;
                case 182 -> shift = 15;
                case 183 -> shift = 70;
                case 184 -> shift = 79;
                case 185 -> shift = 100;
                case 186 -> shift = 35;
                case 187 -> shift = 208;
                case 188 -> shift = 170;
                case 189 -> shift = 82;
                case 190 -> shift = 203;
                case 191 -> shift = 26;
                case 192 -> shift = 178;
                case 193 -> shift = 68;
                case 194 -> shift = 17;
                case 195 -> shift = 117;
                case 196 -> shift = 185;
                case 197 -> shift = 2;
                case 198 -> shift = 88;
                case 199 -> shift = 62;
                case 200 -> shift = 199;
                case 201 -> shift = 253;
                case 202 -> shift = 149;
                case 203 -> shift = 27;
                case 204 -> shift = 251;
                case 205 -> shift = 19;
                case 206 -> shift = 32;
                case 207 -> shift = 153;
                case 208 -> shift = 56;
                case 209 -> shift = 47;
                case 210 -> shift = 4;
                case 211 -> shift = 53;
                case 212 -> shift = 138;
                case 213 -> shift = 234;
                case 214 -> shift = 20;
                case 215 -> shift = 46;
                case 216 -> shift = 109;
                case 217 -> shift = 248;
                case 218 -> shift = 84;
                case 219 -> shift = 75;
                case 220 -> shift = 72;
                case 221 -> shift = 151;
                case 222 -> shift = 219;
                case 223 -> shift = 232;
                case 224 -> shift = 60;
                case 225 -> shift = 112;
                case 226 -> shift = 252;
                case 227 -> shift = 18;
                case 228 -> shift = 200;
                case 229 -> shift = 244;
                case 230 -> shift = 22;
                case 231 -> shift = 43;
                case 232 -> shift = 87;
                case 233 -> shift = 64;
                case 234 -> shift = 123;
                case 235 -> shift = 241;
                case 236 -> shift = 131;
                case 237 -> shift = 160;
                case 238 -> shift = 148;
                case 239 -> shift = 169;
                case 240 -> shift = 239;
                case 241 -> shift = 136;
                case 242 -> shift = 210;
                case 243 -> shift = 85;
                case 244 -> shift = 124;
                case 245 -> shift = 69;
                case 246 -> shift = 120;
                case 247 -> shift = 114;
                case 248 -> shift = 30;
                case 249 -> shift = 231;
                case 250 -> shift = 116;
                case 251 -> shift = 121;
                case 252 -> shift = 196;
                case 253 -> shift = 9;
                case 254 -> shift = 5;
                default -> shift = 90;
            }

            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char original = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
