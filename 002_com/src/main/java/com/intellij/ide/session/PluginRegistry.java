package com.intellij.ide.session;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.async.Descriptor;
import com.intellij.ide.async.Endpoint;
import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.LicenseConnector;
import com.intellij.ide.async.Participant;
import com.intellij.ide.async.EventInfo;
import com.intellij.ide.client.ErrorReporter;
import com.intellij.ide.client.ApplicationCallback;
import com.intellij.ide.license.info.EntryKey;
import com.intellij.ide.license.info.LicenseEntry;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginRegistry extends AbstractNode {
    public static final Key<String> KEY;
    private Endpoint descriptorStore;
    private ApplicationInfoSource host;
    private ErrorReporter loader;
    private final ConcurrentMap<String, FeatureFlags> cache;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public PluginRegistry() {
        super();
        final long key = 17683229436516L;
        final long lookupKey = key ^ 0x7e94613b2948L;
        final long lookupHigh = lookupKey >>> 8;
        final int lookupLow = (int) (lookupKey << 56 >>> 56);
        final long adapterKey = key ^ 0x72149bf0a4a4L;
        final long endpointKey = key ^ 0x4b00a68158e1L;
        final long endpointHigh = endpointKey >>> 8;
        final int endpointLow = (int) (endpointKey << 56 >>> 56);
        final long nameKey = key ^ 0x5bc7f80293e4L;
        final long entryKey = key ^ 0x380483fac528L;
        final long reporterKey = key ^ 0x296bedb63623L;
        final long reporterHigh = reporterKey >>> 8;
        final int reporterLow = (int) (reporterKey << 56 >>> 56);
        try {
            final AbstractNode[] nodes = FeatureFlags.getNodes();
            this.cache = new ConcurrentHashMap<>();
            ReflectionBridge.field(-1458655604098679624L, key).set(null, new ModelFactory());
            final Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (byte) lookupLow,
                    ApplicationNamesInfo.getInstance().getLowercaseProductName());
            final Method lookup = ReflectionBridge.method(-1460980038048752388L, key);
            Participant participant;
            try {
                participant = (Participant) lookup.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (nodes != null) {
                return;
            }
            if (participant == null) {
                participant = (Participant) ReflectionBridge.field(-1460879533835932614L, key).get(null);
            }
            this.host = new RemoteAdapter(participant, adapterKey);
            this.descriptorStore = new Endpoint(endpointHigh, (byte) endpointLow, participant);
            final Object[] nameArgs = ReflectionBridge.args(nameKey);
            final Method nameMethod = ReflectionBridge.method(-1447970332554935773L, key);
            final String name;
            try {
                name = (String) nameMethod.invoke(participant, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.loader = new ErrorReporter(reporterHigh, new EntryKey(entryKey, name), (byte) reporterLow);
            ReflectionBridge.field(-1441856373199177921L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    public static synchronized PluginRegistry getInstance(final long seed, final byte seedLow) {
        try {
            final long key = seed << 8 | (long) seedLow << 56 >>> 56;
            final long checkKey = key ^ 0x6750e355b152L;
            final long currentKey = key ^ 0x7df40fdf25dfL;
            final long registerKey = key ^ 0x57df31c3e705L;
            final AbstractNode[] nodes = FeatureFlags.getNodes();
            final AbstractNode node;
            final Object[] checkArgs = ReflectionBridge.args(checkKey);
            final Method check = ReflectionBridge.method(5296072572878726843L, key);
            final boolean registered;
            try {
                registered = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (registered) {
                final Object[] currentArgs = ReflectionBridge.args(currentKey);
                final Method current = ReflectionBridge.method(5320377825231040522L, key);
                try {
                    node = (AbstractNode) current.invoke(null, currentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                final Object[] registerArgs = ReflectionBridge.args(registerKey, new PluginRegistry());
                final Method register = ReflectionBridge.method(5296007072911465601L, key);
                try {
                    node = (AbstractNode) register.invoke(null, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (nodes == null && !(node instanceof PluginRegistry)) {
                return null;
            }
            return (PluginRegistry) node;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    public FeatureFlags findOrCreate(final long seed, final String name, final Function function) {
        try {
            final Object owner = ReflectionBridge.field(-3667862432747586394L, seed).get(this);
            final Object[] args = ReflectionBridge.args(name, function);
            final Method method = ReflectionBridge.method(-3667558098206211565L, seed);
            final Object result;
            try {
                result = method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (FeatureFlags) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    public FeatureFlags find(final long seed, final String name) {
        try {
            final Object owner = ReflectionBridge.field(-245094774442013402L, seed).get(this);
            final Object[] args = ReflectionBridge.args(name);
            final Method method = ReflectionBridge.method(-244780974768922146L, seed);
            final Object result;
            try {
                result = method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (FeatureFlags) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    public FeatureFlags registerIfAbsent(final String name, final long seed) {
        try {
            final long initKey = seed ^ 0x4A20E3F6201CL;
            final AbstractNode[] nodes = FeatureFlags.getNodes();
            final Object owner = ReflectionBridge.field(-1643481231037933426L, seed).get(this);
            final Object[] args = ReflectionBridge.args(name);
            final Method method = ReflectionBridge.method(-1643058089396333253L, seed);
            final FeatureFlags flags;
            try {
                flags = (FeatureFlags) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (nodes != null || flags == null) {
                return flags;
            }
            final Object[] initArgs = ReflectionBridge.args(initKey);
            final Method init = ReflectionBridge.method(-1642979203685288151L, seed);
            try {
                init.invoke(flags, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return flags;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    @NotNull
    public Iterable getDescriptors(final long seed, final byte seedLow) {
        try {
            final long key = seed << 8 | (long) seedLow << 56 >>> 56;
            final Object[] listArgs = ReflectionBridge.noArgs();
            final Method listMethod = ReflectionBridge.method(4487086575800787781L, key);
            final List list;
            try {
                list = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seedLow <= 0 && list == null) {
                final Object[] reportArgs = ReflectionBridge.args(0);
                final Method report = ReflectionBridge.method(4484016489000110610L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public boolean isEnabled(final long seed) {
        try {
            final AbstractNode[] nodes = FeatureFlags.getNodes();
            final Object owner = ReflectionBridge.field(-8678677205925480912L, seed).get(this);
            final Object[] args = ReflectionBridge.noArgs();
            final Method method = ReflectionBridge.method(-8668545942675565151L, seed);
            boolean enabled;
            try {
                enabled = (Boolean) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (nodes == null) {
                enabled = !enabled;
            }
            return enabled;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public void onEvent(@Nullable final String first, @Nullable final String second, final long seed, final EventInfo eventInfo, final byte seedLow) {
    }
    
    @Override
    public void validate(@NotNull final Descriptor descriptor, final long seed, final byte seedLow) {
        try {
            final long key = seed << 8 | (long) seedLow << 56 >>> 56;
            if (descriptor == null) {
                final Object[] reportArgs = ReflectionBridge.args(1);
                final Method report = ReflectionBridge.method(4356400975456733277L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public LicenseConnector createHandler(final long seed) {
        try {
            final Object[] args = ReflectionBridge.args(ReflectionBridge.field(6275492496383271559L, seed).get(this));
            final Method method = ReflectionBridge.method(6275741432392660184L, seed);
            try {
                return (LicenseConnector) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    private LicenseConnector wrap(final ErrorReporter errorReporter) {
        return new RemoteServiceProxy(this, errorReporter);
    }
    
    @Override
    @NotNull
    public Endpoint getRootDescriptor(final long seed) {
        try {
            final long entryKey = seed ^ 0L;
            final AbstractNode[] nodes = FeatureFlags.getNodes();
            final Object entries = ReflectionBridge.field(-8050966063695977990L, seed).get(this);
            final Object[] valuesArgs = ReflectionBridge.noArgs();
            final Method values = ReflectionBridge.method(-8050820393050019625L, seed);
            final Object entryValues;
            try {
                entryValues = values.invoke(entries, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] iteratorArgs = ReflectionBridge.noArgs();
            final Method iteratorMethod = ReflectionBridge.method(-8014614272824232475L, seed);
            final Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entryValues, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object entry = iterator;
            found: {
                Object[] hasNextArgs = nodes;
                if (seed > 0L) {
                    if (hasNextArgs != null) {
                        break found;
                    }
                    hasNextArgs = ReflectionBridge.noArgs();
                }
                final Method hasNext = ReflectionBridge.method(-8012888763170917406L, seed);
                final boolean hasEntry;
                try {
                    hasEntry = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasEntry) {
                    final Object[] nextArgs = ReflectionBridge.noArgs();
                    final Method next = ReflectionBridge.method(-8012816200532285452L, seed);
                    try {
                        entry = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break found;
                }
                // no registered entry: fall back to the own store
                final Endpoint ownStore = (Endpoint) ReflectionBridge.field(-8050783155835889258L, seed).get(this);
                if (seed > 0L && ownStore == null) {
                    final Object[] reportArgs = ReflectionBridge.args(3);
                    final Method report = ReflectionBridge.method(-8050941191479483283L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return ownStore;
            }
            final FeatureFlags flags = (FeatureFlags) entry;
            final Object[] storeArgs = ReflectionBridge.args(entryKey);
            final Method storeMethod = ReflectionBridge.method(-8063397271058174749L, seed);
            final Endpoint entryStore;
            try {
                entryStore = (Endpoint) storeMethod.invoke(flags, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0L && entryStore == null) {
                final Object[] reportArgs = ReflectionBridge.args(2);
                final Method report = ReflectionBridge.method(-8050941191479483283L, seed);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return entryStore;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public String getSuffixedName(final long seed) {
        try {
            final long firstKey = seed ^ 0x5562AF741693L;
            final long secondKey = seed ^ 0x230F6EEAECFL;
            final long thirdKey = seed ^ 0x74AE015E7CCBL;
            final Object[] args = ReflectionBridge.args(firstKey);
            final Method method = ReflectionBridge.method(330406549928314080L, seed);
            final Object owner;
            try {
                owner = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] args2 = ReflectionBridge.args(secondKey);
            final Method method2 = ReflectionBridge.method(305733712033622848L, seed);
            final Object value;
            try {
                value = method2.invoke(owner, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] args3 = ReflectionBridge.args(thirdKey);
            final Method method3 = ReflectionBridge.method(344782444674592012L, seed);
            final String name;
            try {
                name = (String) method3.invoke(value, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return name + decode(876202950 - (char)(-2329), -876071880 + -(char)(-16251), (int) seed);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    @NotNull
    public ApplicationInfoSource getResolver(final long seed) {
        try {
            final long entryKey = seed ^ 0L;
            final AbstractNode[] nodes = FeatureFlags.getNodes();
            final Object entries = ReflectionBridge.field(1298270187257963451L, seed).get(this);
            final Object[] valuesArgs = ReflectionBridge.noArgs();
            final Method values = ReflectionBridge.method(1298414793045633686L, seed);
            final Object entryValues;
            try {
                entryValues = values.invoke(entries, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] iteratorArgs = ReflectionBridge.noArgs();
            final Method iteratorMethod = ReflectionBridge.method(1335042507034703780L, seed);
            final Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entryValues, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object entry = iterator;
            found: {
                Object[] hasNextArgs = nodes;
                if (seed > 0L) {
                    if (hasNextArgs != null) {
                        break found;
                    }
                    hasNextArgs = ReflectionBridge.noArgs();
                }
                final Method hasNext = ReflectionBridge.method(1336962990811574691L, seed);
                final boolean hasEntry;
                try {
                    hasEntry = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasEntry) {
                    final Object[] nextArgs = ReflectionBridge.noArgs();
                    final Method next = ReflectionBridge.method(1336894816031057333L, seed);
                    try {
                        entry = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break found;
                }
                // no registered entry: fall back to the own source
                final ApplicationInfoSource ownSource = (ApplicationInfoSource) ReflectionBridge.field(1298538921627633804L, seed).get(this);
                if (seed >= 0L && ownSource == null) {
                    final Object[] reportArgs = ReflectionBridge.args(5);
                    final Method report = ReflectionBridge.method(1298188406703957548L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return ownSource;
            }
            final FeatureFlags flags = (FeatureFlags) entry;
            final Object[] sourceArgs = ReflectionBridge.args(entryKey);
            final Method sourceMethod = ReflectionBridge.method(1345727884715783504L, seed);
            final ApplicationInfoSource entrySource;
            try {
                entrySource = (ApplicationInfoSource) sourceMethod.invoke(flags, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed >= 0L && entrySource == null) {
                final Object[] reportArgs = ReflectionBridge.args(4);
                final Method report = ReflectionBridge.method(1298188406703957548L, seed);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return entrySource;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    @NotNull
    public Deferred loadAllAsync(final long seed) {
        try {
            final long asyncKey = seed ^ 0x2640CB917B8BL;
            final Object[] asyncArgs = ReflectionBridge.args(GlobalScope.INSTANCE, (Supplier<List>) () -> {
                try {
                    final long key = 99668805700958L;
                    final long loadKey = key ^ 0x1240d55faa97L;
                    final long awaitKey = key ^ 0x3a0197f6843aL;
                    final AbstractNode[] nodes = FeatureFlags.getNodes();
                    final SmartList list = new SmartList();
                    final Object entries = ReflectionBridge.field(5513058369877638461L, key).get(this);
                    final Object[] valuesArgs = ReflectionBridge.noArgs();
                    final Method values = ReflectionBridge.method(5513204070861091856L, key);
                    final Object entryValues;
                    try {
                        entryValues = values.invoke(entries, valuesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    final Object[] iteratorArgs = ReflectionBridge.noArgs();
                    final Method iteratorMethod = ReflectionBridge.method(5476718741211900194L, key);
                    final Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(entryValues, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        final Object[] hasNextArgs = ReflectionBridge.noArgs();
                        final Method hasNext = ReflectionBridge.method(5479728982953537317L, key);
                        final boolean hasEntry;
                        try {
                            hasEntry = (Boolean) hasNext.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasEntry) {
                            break;
                        }
                        final Object[] nextArgs = ReflectionBridge.noArgs();
                        final Method next = ReflectionBridge.method(5479660817234721587L, key);
                        final FeatureFlags flags;
                        try {
                            flags = (FeatureFlags) next.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] loadArgs = ReflectionBridge.args(loadKey);
                        final Method load = ReflectionBridge.method(5545861022969151151L, key);
                        final Deferred entryDeferred;
                        try {
                            entryDeferred = (Deferred) load.invoke(flags, loadArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] awaitArgs = ReflectionBridge.args(entryDeferred, awaitKey);
                        final Method await = ReflectionBridge.method(5519992871340539249L, key);
                        try {
                            await.invoke(null, awaitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (nodes != null) {
                            return list;
                        }
                        final Object[] addArgs = ReflectionBridge.args(entryDeferred.getCompleted());
                        final Method add = ReflectionBridge.method(5544213488750155488L, key);
                        try {
                            add.invoke(list, addArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return list;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, asyncKey);
            final Method async = ReflectionBridge.method(-1866784746669025157L, seed);
            final Deferred deferred;
            try {
                deferred = (Deferred) async.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed >= 0L && deferred == null) {
                final Object[] reportArgs = ReflectionBridge.args(6);
                final Method report = ReflectionBridge.method(-1867527641986215363L, seed);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return deferred;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    public static void runOnEdt(final long seed, @NotNull final byte seedLow, final Future future, @NotNull final ApplicationCallback applicationCallback) {
        try {
            final long key = seed << 8 | (long) seedLow << 56 >>> 56;
            if (applicationCallback == null) {
                final Object[] reportArgs = ReflectionBridge.args(7);
                final Method report = ReflectionBridge.method(8044107683997932426L, key);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            SwingUtilities.invokeLater(new DispatchTask(future, applicationCallback));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @NotNull
    static Iterator filterEnabledPlugins(@NotNull final long seed, @NotNull final Collection collection) {
        try {
            final AbstractNode[] nodes = FeatureFlags.getNodes();
            Object source = collection;
            if (nodes == null) {
                if (source == null) {
                    final Object[] reportArgs = ReflectionBridge.args(8);
                    final Method report = ReflectionBridge.method(8911240209101344643L, seed);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                final CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
                final Object[] joinArgs = ReflectionBridge.noArgs();
                final Method join = ReflectionBridge.method(8910311288649311015L, seed);
                try {
                    source = join.invoke(enabledPluginRawList, joinArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            final List plugins = (List) source;
            final Object[] streamArgs = ReflectionBridge.noArgs();
            final Method stream = ReflectionBridge.method(8908452598682633284L, seed);
            final Object entryStream;
            try {
                entryStream = stream.invoke(collection, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] mapArgs = ReflectionBridge.args((Function<LicenseEntry, PluginId>) entry -> {
                try {
                    final long key = 117017532357220L;
                    final Object[] idArgs = ReflectionBridge.args(key ^ 0x1a7f84630d89L);
                    final Method idMethod = ReflectionBridge.method(-2619063457415102505L, key);
                    try {
                        return (PluginId) idMethod.invoke(entry, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            final Method map = ReflectionBridge.method(8912857744105712070L, seed);
            final Object idStream;
            try {
                idStream = map.invoke(entryStream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] collectorArgs = ReflectionBridge.noArgs();
            final Method collectorMethod = ReflectionBridge.method(8910980274084766465L, seed);
            final Object collector;
            try {
                collector = collectorMethod.invoke(null, collectorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Object[] collectArgs = ReflectionBridge.args(collector);
            final Method collect = ReflectionBridge.method(8916948333019983727L, seed);
            final Set knownIds;
            try {
                knownIds = (Set) collect.invoke(idStream, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final ArrayList entries = new ArrayList<>(collection);
            final Object[] pluginIteratorArgs = ReflectionBridge.noArgs();
            final Method pluginIteratorMethod = ReflectionBridge.method(8872394020053337520L, seed);
            final Iterator pluginIterator;
            try {
                pluginIterator = (Iterator) pluginIteratorMethod.invoke(plugins, pluginIteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator result;
            while (true) {
                final Object[] hasNextArgs = ReflectionBridge.noArgs();
                final Method hasNext = ReflectionBridge.method(8872894434528565260L, seed);
                final boolean hasPlugin;
                try {
                    hasPlugin = (Boolean) hasNext.invoke(pluginIterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasPlugin) {
                    final Object[] entriesIteratorArgs = ReflectionBridge.noArgs();
                    final Method entriesIterator = ReflectionBridge.method(8872394020053337520L, seed);
                    try {
                        result = (Iterator) entriesIterator.invoke(entries, entriesIteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break;
                }
                if (seed < 0L || nodes != null) {
                    result = pluginIterator;
                    break;
                }
                final Object[] nextArgs = ReflectionBridge.noArgs();
                final Method next = ReflectionBridge.method(8872821871819672602L, seed);
                final IdeaPluginDescriptor ideaPluginDescriptor;
                try {
                    ideaPluginDescriptor = (IdeaPluginDescriptor) next.invoke(pluginIterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                final Object[] containsArgs = ReflectionBridge.args(ideaPluginDescriptor.getPluginId());
                final Method contains = ReflectionBridge.method(8914207239904447335L, seed);
                final boolean known;
                try {
                    known = (Boolean) contains.invoke(knownIds, containsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!known) {
                    // only plugins with a product code are added to the entries
                    final String productCode = ideaPluginDescriptor.getProductCode();
                    if (productCode != null) {
                        final Object[] convertArgs = ReflectionBridge.args(ideaPluginDescriptor);
                        final Method convert = ReflectionBridge.method(8916350883245688475L, seed);
                        final Object converted;
                        try {
                            converted = convert.invoke(null, convertArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        final Object[] addArgs = ReflectionBridge.args(converted);
                        final Method add = ReflectionBridge.method(8923938510271406537L, seed);
                        try {
                            add.invoke(entries, addArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
            if (seed > 0L && result == null) {
                final Object[] reportArgs = ReflectionBridge.args(9);
                final Method report = ReflectionBridge.method(8911240209101344643L, seed);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    private static void throwFormatted(final int code) {
        final AbstractNode[] nodes = FeatureFlags.getNodes();
        final String format;
        switch (code) {
            case 1:
            case 7:
            case 8: {
                format = decode(1564844730 + (char)(-12105), 1564844730 + (char)(-14052), (int) 90914302829286L);
                break;
            }
            default: {
                format = decode(1564844730 + (char)(-12106), 1564844730 + (char)(-8931), (int) 90914302829286L);
                break;
            }
        }
        final int size;
        if (nodes != null) {
            size = code;
        }
        else {
            size = (code != 1 && code != 7 && code != 8) ? 2 : 3;
        }
        final Object[] array = new Object[size];
        if (nodes == null) {
            switch (code) {
                case 1:
                case 7: {
                    array[0] = decode(1564844730 + (char)(-12099), -1564844730 + -(char)(-9300), (int) 90914302829286L);
                    break;
                }
                case 8: {
                    array[0] = decode(1564844730 + (char)(-12102), -1564844730 + -(char)(-28371), (int) 90914302829286L);
                    break;
                }
                default: {
                    array[0] = decode(1564844730 + (char)(-12100), 1564844730 + 26129, (int) 90914302829286L);
                    break;
                }
            }
        }
        // with nodes present every case falls through to the last value
        switch (code) {
            default:
                array[1] = decode(1564844730 + (char)(-12101), 1564844730 + (char)(-10748), (int) 90914302829286L);
                if (nodes == null) {
                    break;
                }
            case 1:
            case 7:
            case 8:
                array[1] = decode(1564844730 + (char)(-12096), -1564844730 - 30940, (int) 90914302829286L);
                if (nodes == null) {
                    break;
                }
            case 2:
            case 3:
                array[1] = decode(1564844730 + (char)(-12095), 1564844730 + (char)(-23756), (int) 90914302829286L);
                if (nodes == null) {
                    break;
                }
            case 4:
            case 5:
                array[1] = decode(1564844730 + (char)(-12098), 1564844730 + (char)(-13311), (int) 90914302829286L);
                if (nodes == null) {
                    break;
                }
            case 6:
                array[1] = decode(1564844730 + (char)(-12097), -1564844730 + -(char)(-17591), (int) 90914302829286L);
                if (nodes == null) {
                    break;
                }
            case 9:
                array[1] = decode(1564844730 + (char)(-12092), -1564844730 - 27874, (int) 90914302829286L);
        }
        switch (code) {
            default:
                if (nodes == null) {
                    break;
                }
            case 1:
                array[2] = decode(1564844730 + (char)(-12091), 1564844730 + (char)(-16197), (int) 90914302829286L);
                if (nodes == null) {
                    break;
                }
            case 7:
                array[2] = decode(1564844730 + (char)(-12094), -1564844730 + -(char)(-14779), (int) 90914302829286L);
                if (nodes == null) {
                    break;
                }
            case 8:
                array[2] = decode(1564844730 + (char)(-12093), -1564844730 + -(char)(-15338), (int) 90914302829286L);
        }
        final String message = String.format(format, array);
        switch (code) {
            case 1:
            case 7:
            case 8: {
                throw new IllegalArgumentException(message);
            }
            default: {
                throw new IllegalStateException(message);
            }
        }
    }
    
    private static IllegalStateException unwrap(final IllegalStateException ex) {
        return ex;
    }
    
    static {
        final long seed = 120787394655834L;
        final String[] strings = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        int key = 36;
        boolean lastTable = false;
        // two tables of length-prefixed chunks, each chunk xor-masked with its table key
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0: {
                        mask = 47;
                        break;
                    }
                    case 1: {
                        mask = 20;
                        break;
                    }
                    case 2: {
                        mask = 74;
                        break;
                    }
                    case 3: {
                        mask = 77;
                        break;
                    }
                    case 4: {
                        mask = 115;
                        break;
                    }
                    case 5: {
                        mask = 44;
                        break;
                    }
                    default: {
                        mask = 20;
                        break;
                    }
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastTable) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001c';
            offset = -1;
            key = 102;
            lastTable = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[16];
        KEY = Key.create(decode(-29359680 - 23025, -29359680 - 19910, (int) seed));
    }
    
    private static String decode(final int slot, final int mix, final int seed) {
        final int index = (slot ^ seed ^ 0xFFFFD194) & 0xFFFF;
        if (PluginRegistry.decodedStrings[index] == null) {
            final char[] charArray = PluginRegistry.encodedStrings[index].toCharArray();
            final int shift;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    shift = 242;
                    break;
                }
                case 2: {
                    shift = 103;
                    break;
                }
                case 3: {
                    shift = 102;
                    break;
                }
                case 1: {
                    shift = 164;
                    break;
                }
                case 4: {
                    shift = 243;
                    break;
                }
                case 5: {
                    shift = 33;
                    break;
                }
                case 6: {
                    shift = 53;
                    break;
                }
                case 7: {
                    shift = 96;
                    break;
                }
                case 8: {
                    shift = 2;
                    break;
                }
                case 9: {
                    shift = 218;
                    break;
                }
                case 10: {
                    shift = 169;
                    break;
                }
                case 11: {
                    shift = 123;
                    break;
                }
                case 12: {
                    shift = 236;
                    break;
                }
                case 13: {
                    shift = 157;
                    break;
                }
                case 14: {
                    shift = 151;
                    break;
                }
                case 15: {
                    shift = 42;
                    break;
                }
                case 16: {
                    shift = 209;
                    break;
                }
                case 17: {
                    shift = 87;
                    break;
                }
                case 18: {
                    shift = 167;
                    break;
                }
                case 19: {
                    shift = 176;
                    break;
                }
                case 20: {
                    shift = 0;
                    break;
                }
                case 21: {
                    shift = 8;
                    break;
                }
                case 22: {
                    shift = 20;
                    break;
                }
                case 23: {
                    shift = 140;
                    break;
                }
                case 24: {
                    shift = 44;
                    break;
                }
                case 25: {
                    shift = 88;
                    break;
                }
                case 26: {
                    shift = 64;
                    break;
                }
                case 27: {
                    shift = 65;
                    break;
                }
                case 28: {
                    shift = 186;
                    break;
                }
                case 29: {
                    shift = 222;
                    break;
                }
                case 30: {
                    shift = 146;
                    break;
                }
                case 31: {
                    shift = 224;
                    break;
                }
                case 32: {
                    shift = 173;
                    break;
                }
                case 33: {
                    shift = 225;
                    break;
                }
                case 34: {
                    shift = 4;
                    break;
                }
                case 35: {
                    shift = 205;
                    break;
                }
                case 36: {
                    shift = 18;
                    break;
                }
                case 37: {
                    shift = 30;
                    break;
                }
                case 38: {
                    shift = 78;
                    break;
                }
                case 39: {
                    shift = 172;
                    break;
                }
                case 40: {
                    shift = 199;
                    break;
                }
                case 41: {
                    shift = 139;
                    break;
                }
                case 42: {
                    shift = 119;
                    break;
                }
                case 43: {
                    shift = 75;
                    break;
                }
                case 44: {
                    shift = 196;
                    break;
                }
                case 45: {
                    shift = 52;
                    break;
                }
                case 46: {
                    shift = 134;
                    break;
                }
                case 47: {
                    shift = 252;
                    break;
                }
                case 48: {
                    shift = 193;
                    break;
                }
                case 49: {
                    shift = 105;
                    break;
                }
                case 50: {
                    shift = 56;
                    break;
                }
                case 51: {
                    shift = 230;
                    break;
                }
                case 52: {
                    shift = 212;
                    break;
                }
                case 53: {
                    shift = 215;
                    break;
                }
                case 54: {
                    shift = 207;
                    break;
                }
                case 55: {
                    shift = 12;
                    break;
                }
                case 56: {
                    shift = 97;
                    break;
                }
                case 57: {
                    shift = 228;
                    break;
                }
                case 58: {
                    shift = 254;
                    break;
                }
                case 59: {
                    shift = 10;
                    break;
                }
                case 60: {
                    shift = 82;
                    break;
                }
                case 61: {
                    shift = 184;
                    break;
                }
                case 62: {
                    shift = 250;
                    break;
                }
                case 63: {
                    shift = 38;
                    break;
                }
                case 64: {
                    shift = 66;
                    break;
                }
                case 65: {
                    shift = 158;
                    break;
                }
                case 66: {
                    shift = 5;
                    break;
                }
                case 67: {
                    shift = 231;
                    break;
                }
                case 68: {
                    shift = 43;
                    break;
                }
                case 69: {
                    shift = 190;
                    break;
                }
                case 70: {
                    shift = 25;
                    break;
                }
                case 71: {
                    shift = 94;
                    break;
                }
                case 72: {
                    shift = 171;
                    break;
                }
                case 73: {
                    shift = 99;
                    break;
                }
                case 74: {
                    shift = 181;
                    break;
                }
                case 75: {
                    shift = 130;
                    break;
                }
                case 76: {
                    shift = 83;
                    break;
                }
                case 77: {
                    shift = 37;
                    break;
                }
                case 78: {
                    shift = 154;
                    break;
                }
                case 79: {
                    shift = 95;
                    break;
                }
                case 80: {
                    shift = 3;
                    break;
                }
                case 81: {
                    shift = 206;
                    break;
                }
                case 82: {
                    shift = 114;
                    break;
                }
                case 83: {
                    shift = 74;
                    break;
                }
                case 84: {
                    shift = 61;
                    break;
                }
                case 85: {
                    shift = 183;
                    break;
                }
                case 86: {
                    shift = 239;
                    break;
                }
                case 87: {
                    shift = 39;
                    break;
                }
                case 88: {
                    shift = 81;
                    break;
                }
                case 89: {
                    shift = 125;
                    break;
                }
                case 90: {
                    shift = 174;
                    break;
                }
                case 91: {
                    shift = 67;
                    break;
                }
                case 92: {
                    shift = 126;
                    break;
                }
                case 93: {
                    shift = 40;
                    break;
                }
                case 94: {
                    shift = 70;
                    break;
                }
                case 95: {
                    shift = 185;
                    break;
                }
                case 96: {
                    shift = 26;
                    break;
                }
                case 97: {
                    shift = 141;
                    break;
                }
                case 98: {
                    shift = 187;
                    break;
                }
                case 99: {
                    shift = 189;
                    break;
                }
                case 100: {
                    shift = 14;
                    break;
                }
                case 101: {
                    shift = 143;
                    break;
                }
                case 102: {
                    shift = 24;
                    break;
                }
                case 103: {
                    shift = 22;
                    break;
                }
                case 104: {
                    shift = 159;
                    break;
                }
                case 105: {
                    shift = 161;
                    break;
                }
                case 106: {
                    shift = 115;
                    break;
                }
                case 107: {
                    shift = 1;
                    break;
                }
                case 108: {
                    shift = 194;
                    break;
                }
                case 109: {
                    shift = 113;
                    break;
                }
                case 110: {
                    shift = 68;
                    break;
                }
                case 111: {
                    shift = 244;
                    break;
                }
                case 112: {
                    shift = 86;
                    break;
                }
                case 113: {
                    shift = 13;
                    break;
                }
                case 114: {
                    shift = 34;
                    break;
                }
                case 115: {
                    shift = 59;
                    break;
                }
                case 116: {
                    shift = 178;
                    break;
                }
                case 117: {
                    shift = 51;
                    break;
                }
                case 118: {
                    shift = 160;
                    break;
                }
                case 119: {
                    shift = 60;
                    break;
                }
                case 120: {
                    shift = 89;
                    break;
                }
                case 121: {
                    shift = 192;
                    break;
                }
                case 122: {
                    shift = 220;
                    break;
                }
                case 123: {
                    shift = 9;
                    break;
                }
                case 124: {
                    shift = 226;
                    break;
                }
                case 125: {
                    shift = 170;
                    break;
                }
                case 126: {
                    shift = 166;
                    break;
                }
                case 127: {
                    shift = 153;
                    break;
                }
                case 128: {
                    shift = 29;
                    break;
                }
                case 129: {
                    shift = 180;
                    break;
                }
                case 130: {
                    shift = 84;
                    break;
                }
                case 131: {
                    shift = 85;
                    break;
                }
                case 132: {
                    shift = 47;
                    break;
                }
                case 133: {
                    shift = 251;
                    break;
                }
                case 134: {
                    shift = 240;
                    break;
                }
                case 135: {
                    shift = 55;
                    break;
                }
                case 136: {
                    shift = 216;
                    break;
                }
                case 137: {
                    shift = 241;
                    break;
                }
                case 138: {
                    shift = 41;
                    break;
                }
                case 139: {
                    shift = 21;
                    break;
                }
                case 140: {
                    shift = 213;
                    break;
                }
                case 141: {
                    shift = 150;
                    break;
                }
                case 142: {
                    shift = 245;
                    break;
                }
                case 143: {
                    shift = 203;
                    break;
                }
                case 144: {
                    shift = 109;
                    break;
                }
                case 145: {
                    shift = 112;
                    break;
                }
                case 146: {
                    shift = 79;
                    break;
                }
                case 147: {
                    shift = 7;
                    break;
                }
                case 148: {
                    shift = 182;
                    break;
                }
                case 149: {
                    shift = 50;
                    break;
                }
                case 150: {
                    shift = 6;
                    break;
                }
                case 151: {
                    shift = 237;
                    break;
                }
                case 152: {
                    shift = 129;
                    break;
                }
                case 153: {
                    shift = 120;
                    break;
                }
                case 154: {
                    shift = 11;
                    break;
                }
                case 155: {
                    shift = 133;
                    break;
                }
                case 156: {
                    shift = 221;
                    break;
                }
                case 157: {
                    shift = 93;
                    break;
                }
                case 158: {
                    shift = 198;
                    break;
                }
                case 159: {
                    shift = 98;
                    break;
                }
                case 160: {
                    shift = 201;
                    break;
                }
                case 161: {
                    shift = 175;
                    break;
                }
                case 162: {
                    shift = 232;
                    break;
                }
                case 163: {
                    shift = 168;
                    break;
                }
                case 164: {
                    shift = 72;
                    break;
                }
                case 165: {
                    shift = 63;
                    break;
                }
                case 166: {
                    shift = 28;
                    break;
                }
                case 167: {
                    shift = 108;
                    break;
                }
                case 168: {
                    shift = 104;
                    break;
                }
                case 169: {
                    shift = 19;
                    break;
                }
                case 170: {
                    shift = 197;
                    break;
                }
                case 171: {
                    shift = 48;
                    break;
                }
                case 172: {
                    shift = 142;
                    break;
                }
                case 173: {
                    shift = 121;
                    break;
                }
                case 174: {
                    shift = 179;
                    break;
                }
                case 175: {
                    shift = 155;
                    break;
                }
                case 176: {
                    shift = 135;
                    break;
                }
                case 177: {
                    shift = 246;
                    break;
                }
                case 178: {
                    shift = 195;
                    break;
                }
                case 179: {
                    shift = 57;
                    break;
                }
                case 180: {
                    shift = 249;
                    break;
                }
                case 181: {
                    shift = 117;
                    break;
                }
                case 182: {
                    shift = 124;
                    break;
                }
                case 183: {
                    shift = 202;
                    break;
                }
                case 184: {
                    shift = 118;
                    break;
                }
                case 185: {
                    shift = 58;
                    break;
                }
                case 186: {
                    shift = 131;
                    break;
                }
                case 187: {
                    shift = 163;
                    break;
                }
                case 188: {
                    shift = 136;
                    break;
                }
                case 189: {
                    shift = 223;
                    break;
                }
                case 190: {
                    shift = 80;
                    break;
                }
                case 191: {
                    shift = 17;
                    break;
                }
                case 192: {
                    shift = 62;
                    break;
                }
                case 193: {
                    shift = 219;
                    break;
                }
                case 194: {
                    shift = 235;
                    break;
                }
                case 195: {
                    shift = 49;
                    break;
                }
                case 196: {
                    shift = 128;
                    break;
                }
                case 197: {
                    shift = 90;
                    break;
                }
                case 198: {
                    shift = 127;
                    break;
                }
                case 199: {
                    shift = 106;
                    break;
                }
                case 200: {
                    shift = 234;
                    break;
                }
                case 201: {
                    shift = 77;
                    break;
                }
                case 202: {
                    shift = 45;
                    break;
                }
                case 203: {
                    shift = 92;
                    break;
                }
                case 204: {
                    shift = 137;
                    break;
                }
                case 205: {
                    shift = 36;
                    break;
                }
                case 206: {
                    shift = 149;
                    break;
                }
                case 207: {
                    shift = 122;
                    break;
                }
                case 208: {
                    shift = 15;
                    break;
                }
                case 209: {
                    shift = 152;
                    break;
                }
                case 210: {
                    shift = 76;
                    break;
                }
                case 211: {
                    shift = 35;
                    break;
                }
                case 212: {
                    shift = 162;
                    break;
                }
                case 213: {
                    shift = 148;
                    break;
                }
                case 214: {
                    shift = 144;
                    break;
                }
                case 215: {
                    shift = 177;
                    break;
                }
                case 216: {
                    shift = 69;
                    break;
                }
                case 217: {
                    shift = 200;
                    break;
                }
                case 218: {
                    shift = 248;
                    break;
                }
                case 219: {
                    shift = 110;
                    break;
                }
                case 220: {
                    shift = 188;
                    break;
                }
                case 221: {
                    shift = 16;
                    break;
                }
                case 222: {
                    shift = 116;
                    break;
                }
                case 223: {
                    shift = 46;
                    break;
                }
                case 224: {
                    shift = 233;
                    break;
                }
                case 225: {
                    shift = 54;
                    break;
                }
                case 226: {
                    shift = 31;
                    break;
                }
                case 227: {
                    shift = 23;
                    break;
                }
                case 228: {
                    shift = 210;
                    break;
                }
                case 229: {
                    shift = 107;
                    break;
                }
                case 230: {
                    shift = 147;
                    break;
                }
                case 231: {
                    shift = 91;
                    break;
                }
                case 232: {
                    shift = 138;
                    break;
                }
                case 233: {
                    shift = 217;
                    break;
                }
                case 234: {
                    shift = 208;
                    break;
                }
                case 235: {
                    shift = 211;
                    break;
                }
                case 236: {
                    shift = 73;
                    break;
                }
                case 237: {
                    shift = 111;
                    break;
                }
                case 238: {
                    shift = 238;
                    break;
                }
                case 239: {
                    shift = 101;
                    break;
                }
                case 240: {
                    shift = 255;
                    break;
                }
                case 241: {
                    shift = 191;
                    break;
                }
                case 242: {
                    shift = 132;
                    break;
                }
                case 243: {
                    shift = 227;
                    break;
                }
                case 244: {
                    shift = 247;
                    break;
                }
                case 245: {
                    shift = 204;
                    break;
                }
                case 246: {
                    shift = 27;
                    break;
                }
                case 247: {
                    shift = 253;
                    break;
                }
                case 248: {
                    shift = 165;
                    break;
                }
                case 249: {
                    shift = 71;
                    break;
                }
                case 250: {
                    shift = 214;
                    break;
                }
                case 251: {
                    shift = 100;
                    break;
                }
                case 252: {
                    shift = 229;
                    break;
                }
                case 253: {
                    shift = 32;
                    break;
                }
                case 254: {
                    shift = 156;
                    break;
                }
                default: {
                    shift = 145;
                    break;
                }
            }
            int evenKey = ((mix ^ seed) & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = (((mix ^ seed) & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] ^= (char) evenKey;
                    evenKey = (evenKey >>> 3 | evenKey << 5) ^ charArray[i];
                    evenKey &= 0xFF;
                }
                else {
                    charArray[i] ^= (char) oddKey;
                    oddKey = (oddKey >>> 3 | oddKey << 5) ^ charArray[i];
                    oddKey &= 0xFF;
                }
            }
            PluginRegistry.decodedStrings[index] = new String(charArray).intern();
        }
        return PluginRegistry.decodedStrings[index];
    }
    
    private static <E extends Throwable> RuntimeException rethrow(final Throwable t) throws E {
        throw (E) t;
    }
}
