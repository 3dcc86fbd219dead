/*
 * Gives one client its own view of a shared parent session: the constructor keeps the settings,
 * policy and descriptor, takes the root participant from baseSession and walks the parent's
 * entries. The public methods split participants into the root, which is served from parent state,
 * and everyone else, who is found by lookup as a CacheEntry or SessionBridge; Endpoints, names and
 * handler collections are then built from what was found. Most accesses to state go through call
 * and read, which resolve a Method or Field from a numeric id plus a key via ReflectionBridge.
 * Methods derive their per-call keys from a key argument by XOR, and some split a key into a
 * 56-bit part and a byte salt. Finishing startup takes two steps: completeStartup settles the
 * initial-start deferred on reconnect and hands notifyStartup to the application executor, which
 * checks the endpoint token and then submits a request to the parent session.
 */
package com.intellij.ide.session;

import com.intellij.common.model.Token;
import com.intellij.ide.async.Descriptor;
import com.intellij.ide.async.Endpoint;
import com.intellij.ide.async.GuardFlag;
import com.intellij.ide.async.Handler;
import com.intellij.ide.async.Participant;
import com.intellij.ide.client.ConsentSettings;
import com.intellij.ide.client.Context;
import com.intellij.ide.client.SessionPolicy;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * The key arguments on the overridden methods do two jobs: they select which Method or Field
 * ReflectionBridge resolves, and their sign steers branches through checks such as key > 0 and key
 * >= 0. Callers must therefore pass exactly the keys each method expects.
 */
@SuppressWarnings("OverlyBroadCatchBlock")
public class ClientSession extends AbstractPluginState implements ConsentSettings {

  private final @NlsSafe String title;
  private final Participant owner;
  private final @NotNull Context settings;
  private final @NotNull SessionPolicy config;
  private final Descriptor info;
  private final Participant root;
  /**
   * A HashMap, so lookups in it depend on Participant's equals and hashCode.
   */
  private final Map<Participant, CacheEntry> handlers = new HashMap<>();
  /**
   * Package-private, so other classes in this package can reach the parent session; the superclass
   * also receives it, together with the name.
   */
  final BaseSession baseSession;

  ClientSession(BaseSession baseSession, String title, @NotNull Participant owner, @NotNull long key,
                @NotNull Context settings,
                @NlsContexts.DetailedDescription SessionPolicy config,
                @NlsContexts.DetailedDescription Descriptor info, String name) {
    super(baseSession, name);
    this.baseSession = baseSession;
    // Three keys come from key by XOR with fixed constants. The third is packed: its upper 56 bits
    // become entryKey and its low byte becomes entrySalt.
    long contextKey = key ^ 0x5311b2128286L;
    long rootKey = key ^ 0xa9fc39630cdL;
    long packedEntryKey = key ^ 0x49fb0b6d268dL;
    long entryKey = packedEntryKey >>> 8;
    // If packedEntryKey were 0x1234C8, entryKey would be 0x1234 and entrySalt 0xC8 (200); the
    // later cast to byte turns 200 into -56. collectEntries rebuilds such a pair with key << 8 |
    // salt & 0xff.
    int entrySalt = (int) (packedEntryKey << 56 >>> 56);
    // When FlowGuard.flags() returns a non-null array, the do-while below runs its body once. When
    // it returns null, the loop repeats until the iterator reports no more elements.
    GuardFlag[] flags = FlowGuard.flags();
    // With a null guard array, fail(0) and fail(1) both end in IllegalArgumentException, because
    // fail places every reason other than 2, 3 and 4 in that group. Both checks run before any
    // field is assigned.
    if (settings == null) {
      fail(0);
    }
    if (config == null) {
      fail(1);
    }
    this.title = title;
    this.owner = owner;
    this.settings = settings;
    this.config = config;
    this.info = info;
    // The root participant comes from a two-step lookup on baseSession: first an object resolved
    // with contextKey, then a call on that object with rootKey.
    Object context = call(baseSession, ReflectionBridge.args(contextKey), 1350701494401570573L, key);
    this.root = (Participant) call(context, ReflectionBridge.args(rootKey), 1325690275367730339L, key);
    // Iterates over a collection read from baseSession. For each element it asks the element for a
    // value using entryKey and entrySalt, then passes that value and the element together to an
    // object read from this instance.
    Object entries = read(baseSession, 1335196458634930513L, key);
    Iterator iterator = (Iterator) call(entries, ReflectionBridge.noArgs(), 1317613151916731608L, key);
    do {
      // Returns as soon as the iterator reports no further element; with an empty source this
      // happens on the first check.
      if (!(Boolean) call(iterator, ReflectionBridge.noArgs(), 1318097898250498404L, key)) {
        return;
      }
      CacheEntry entry = (CacheEntry) call(iterator, ReflectionBridge.noArgs(), 1318025335624017266L, key);
      Object entryMap = read(this, 1348561374816647519L, key);
      Object entryOwner = call(entry, ReflectionBridge.args(entryKey, (byte) entrySalt), 1336192911591324606L, key);
      call(entryMap, ReflectionBridge.args(entryOwner, entry), 1317826876433473734L, key);
    }
    while (flags == null);
  }

  @Override
  public Participant getRoot(long key) {
    long resolveKey = key ^ 0x709cf0d1ecb3L;
    GuardFlag[] flags = FlowGuard.flags();
    // The field value is returned when it is already set, and also whenever the guard array is
    // non-null, even if that value is null. Only a null field combined with a null guard leads to
    // the call on this with resolveKey.
    Participant existing = (Participant) read(this, -6485637701468934075L, key);
    if (flags != null || existing != null) {
      return existing;
    }
    return (Participant) call(this, ReflectionBridge.args(resolveKey), -6486777505807074624L, key);
  }

  @Override
  @SuppressWarnings("DataFlowIssue")
  public @NotNull Context getSettings(long key) {
    final Context context = (Context) read(this, 8481536629982111315L, key);
    // When the field is null and key is positive, a static call carrying reason 2 is made before
    // the null is returned. For a key of zero or less, the null is returned without that call.
    if (key > 0L && context == null) {
      call(null, ReflectionBridge.args(2), 8480503084630560693L, key);
    }
    return context;
  }

  @Override
  @SuppressWarnings("DataFlowIssue")
  public @NotNull SessionPolicy getConfig(long key) {
    final SessionPolicy config = (SessionPolicy) read(this, 7777403045012678642L, key);
    // Follows the same pattern as getSettings with reason 3: the static call happens only for a
    // positive key and a null field.
    if (key > 0L && config == null) {
      call(null, ReflectionBridge.args(3), 7776225313947734511L, key);
    }
    return config;
  }

  @Override
  public Participant getOwner(long key) {
    // A plain field read by id, with no null handling.
    return (Participant) read(this, 5282135397009123337L, key);
  }

  @Override
  public Collection collectEntries(long key, byte salt) {
    // Rebuilds one long from key and salt: for key 3 and salt -2, the salt widens to 0xFF…FE, the
    // shifts keep only 0xFE, and fullKey is 0x300 | 0xFE = 0x3FE. The top 8 bits of key are lost.
    long fullKey = key << 8 | (long) salt << 56 >>> 56;
    // Reads a field, calls a no-argument method on it and hands the result to a static method that
    // produces the returned Collection. All three lookups use fullKey, not the raw key.
    Object source = read(this, 5376231562004816244L, fullKey);
    Object values = call(source, ReflectionBridge.noArgs(), 5375137803551075695L, fullKey);
    return (Collection) call(null, ReflectionBridge.args(values), 5375052433871146434L, fullKey);
  }

  @Override
  public Endpoint findEntry(final Participant participant, long key) {
    long rootKey = key ^ 0x320204b3fe36L;
    long localKey = key ^ 0x3c6c17a4274cL;
    long handlerKey = key ^ 0x7c731c42ba36L;
    long stateKey = key ^ 0x1c1d85b1a706L;
    long progressKey = key ^ 0x2bb846d56e73L;
    // This key is split into a 56-bit endpointKey and a byte salt, both of which go to the
    // Endpoint constructor.
    long packedEndpointKey = key ^ 0x3434d7cc5c2L;
    long endpointKey = packedEndpointKey >>> 8;
    int endpointSalt = (int) (packedEndpointKey << 56 >>> 56);
    GuardFlag[] flags = FlowGuard.flags();
    Object found;
    if (flags != null) {
      // With a non-null guard array, the participant itself is cast to CacheEntry below.
      found = participant;
    }
    else if (participant.equals((Participant) call(this, ReflectionBridge.args(rootKey), -5224434344340363195L, key))) {
      return (Endpoint) call(read(this, -5224801779032964564L, key), ReflectionBridge.args(localKey),
                             -5227332643744140601L, key);
    }
    else {
      found = call(read(this, -5224912166411002731L, key), ReflectionBridge.args(participant), -5208947690507065101L, key);
    }
    final CacheEntry entry = (CacheEntry) found;
    // A participant with no entry yields null. Otherwise the Endpoint is built from the entry's
    // handler, the fixed true flag, endpointSalt and a tracked flag read from the entry's state
    // object with progressKey.
    if (entry != null) {
      Handler handler = (Handler) call(entry, ReflectionBridge.args(handlerKey), -5226598875293446549L, key);
      Object state = call(entry, ReflectionBridge.args(stateKey), -5224368992926099944L, key);
      boolean tracked = (Boolean) call(state, ReflectionBridge.args(progressKey), -5225058558094012460L, key);
      return new Endpoint(endpointKey, participant, handler, true, (byte) endpointSalt, tracked);
    }
    return null;
  }

  @Override
  public boolean isAttached(long key, Participant peer) {
    long attachedKey = key ^ 0x3cd06fd4592bL;
    GuardFlag[] flags = FlowGuard.flags();
    // The entry for peer is looked up before any branching, so the lookup runs for every key. For
    // key >= 0 with a null guard, a missing entry answers false. Otherwise the answer is a boolean
    // call on the entry, with attachedKey as its argument for non-negative keys and the guard
    // array itself for negative ones.
    CacheEntry entry = (CacheEntry) call(read(this, -6482545357742436895L, key), ReflectionBridge.args(peer),
                                         -6430536726721119865L, key);
    Object[] arguments = flags;
    if (key >= 0L) {
      if (flags == null && entry == null) {
        return false;
      }
      arguments = ReflectionBridge.args(attachedKey);
    }
    return (Boolean) call(entry, arguments, -6481906538491228243L, key);
  }

  @Override
  public @NotNull Collection collectHandlers(long key, Participant participant) {
    long rootKey = key ^ 0x716d4e67ca94L;
    long framesKey = key ^ 0x7e7cc5bd7147L;
    GuardFlag[] flags = FlowGuard.flags();
    Object resolved;
    if (flags != null) {
      resolved = participant;
    }
    else if (participant.equals((Participant) call(this, ReflectionBridge.args(rootKey), -8944896752613729049L, key))) {
      // For the root participant, the bridge comes from a field nested inside another field of
      // this object, not from the lookup used for other participants.
      resolved = read(read(this, -8944283989959674226L, key), -8935471218478713020L, key);
    }
    else {
      resolved = call(read(this, -8944393509740173257L, key), ReflectionBridge.args(participant), -9001469960577868719L, key);
    }
    final SessionBridge bridge = (SessionBridge) resolved;
    final Collection frames;
    // When no bridge exists for a non-negative key, a static no-argument call supplies a List
    // instead. Otherwise the bridge is asked with framesKey, or with the guard array when key is
    // negative.
    if (key >= 0L && flags == null && bridge == null) {
      frames = (List) call(null, ReflectionBridge.noArgs(), -8947516742022652204L, key);
    }
    else {
      Object[] arguments = key < 0L ? flags : ReflectionBridge.args(framesKey);
      frames = (Collection) call(bridge, arguments, -8936845339288415221L, key);
    }
    // A null collection with a positive key triggers the static call with reason 4 before null is
    // returned.
    if (key > 0L && frames == null) {
      call(null, ReflectionBridge.args(4), -8944816994727314984L, key);
    }
    return frames;
  }

  @Override
  public Endpoint resolveEntry(long key, Participant participant, Handler handler) {
    // Thirteen keys are derived up front, so each later call gets its own key. Whatever path is
    // taken, the method ends by building the Endpoint through the call with participant and
    // endpointKey.
    long rootKey = key ^ 0x54b69bf982d2L;
    long activeKey = key ^ 0x72cf16110491L;
    long idKey = key ^ 0x521c8f6e533dL;
    long acceptKey = key ^ 0x3449375163a3L;
    long commitKey = key ^ 0x20fdc5902df8L;
    long entryResultKey = key ^ 0x7ae555673c0eL;
    long entryIdKey = key ^ 0x7fc89a19bc35L;
    long idResultKey = key ^ 0x5b589f086297L;
    long changedKey = key ^ 0x3aed7d7098b7L;
    long recordKey = key ^ 0xbdc69ccbdf1L;
    long attachKey = key ^ 0x60c9185b4a53L;
    long refreshKey = key ^ 0xaa0ae3fe433L;
    long endpointKey = key ^ 0x66b49f4a7ce4L;
    GuardFlag[] flags = FlowGuard.flags();
    // isRoot decides where the bridge comes from: a field nested in another field for the root, or
    // the lookup keyed by participant for everyone else. This is the same split collectHandlers
    // makes.
    final boolean isRoot = participant.equals((Participant) call(this, ReflectionBridge.args(rootKey), -3775298447453219679L, key));
    final SessionBridge bridge;
    if (isRoot) {
      bridge = (SessionBridge) read(read(this, -3775810056186806584L, key), -3766995422887330046L, key);
    }
    else {
      bridge = (SessionBridge) call(read(this, -3775981702145449871L, key), ReflectionBridge.args(participant),
                                    -3795831790921952233L, key);
    }
    // Every early exit breaks out of this block instead of returning, so the final Endpoint lookup
    // runs after success, refusal or a missing bridge alike.
    attach:
    {
      // A missing bridge with a positive key skips all attach work.
      if (key > 0L && bridge == null) {
        break attach;
      }
      // For positive keys with a null guard, a ModelHandler takes a separate path. It needs the
      // active check to pass, and a non-root participant also needs its id accepted. Then the
      // accept call runs; a true answer is followed by the commit call. This path never reaches
      // the result handling below.
      boolean useEntry = handler instanceof ModelHandler;
      if (key > 0L && flags == null) {
        if (useEntry) {
          Object state = read(this, -3775810056186806584L, key);
          if (!(Boolean) call(state, ReflectionBridge.args(activeKey), -3767214382623072038L, key)) {
            break attach;
          }
          if (!isRoot) {
            Object rootState = read(this, -3775810056186806584L, key);
            Object id = call(participant, ReflectionBridge.args(idKey), -3799622286784861168L, key);
            if (!(Boolean) call(rootState, ReflectionBridge.args(id), -3766595003970339774L, key)) {
              break attach;
            }
          }
          Object acceptState = read(this, -3775810056186806584L, key);
          boolean accepted = (Boolean) call(acceptState,
                                            ReflectionBridge.args(bridge,
                                                                  new Date(ApplicationInfoImpl.getShadowInstance()
                                                                             .getBuildTime()
                                                                             .toInstant()
                                                                             .toEpochMilli()), acceptKey),
                                            -3773389225385479168L, key);
          if (accepted) {
            call(read(this, -3775810056186806584L, key), ReflectionBridge.args(commitKey), -3775730031392900672L, key);
          }
          break attach;
        }
        // For other handlers, useEntry is recomputed from the bridge's own type. A CacheEntry
        // bridge then uses the entry-based result call, and any other bridge is resolved through
        // its id.
        useEntry = bridge instanceof CacheEntry;
      }
      final ResolveResult result;
      if (useEntry) {
        Object state = read(this, -3775810056186806584L, key);
        result = (ResolveResult) call(state, ReflectionBridge.args(entryResultKey, (CacheEntry) bridge, handler, null),
                                      -3775607683301754256L, key);
      }
      else {
        Object state = read(this, -3775810056186806584L, key);
        Object entryId = call(bridge, ReflectionBridge.args(entryIdKey), -3777162026121044865L, key);
        result = (ResolveResult) call(state, ReflectionBridge.args(idResultKey, entryId, handler), -3765447563265750055L, key);
      }
      // Only a result whose changedKey call answers true leads to attach work; an unchanged result
      // goes straight to the Endpoint lookup.
      if ((Boolean) call(result, ReflectionBridge.args(changedKey), -3766404990599147013L, key)) {
        Token token = (Token) call(handler, ReflectionBridge.noArgs(), -3765772227347073651L, key);
        // A negative key leaves right after the handler's token is fetched, skipping attach,
        // refresh and commit.
        if (key < 0L) {
          break attach;
        }
        if (flags == null) {
          // Since key is non-negative here, only the root participant at key zero skips this. The
          // token is recorded in the registry, stamped with the current Date, only for the root,
          // and only when the result is the same object as a static field's value and the token is
          // non-null.
          if (!isRoot || key > 0L) {
            if (isRoot && result == (ResolveResult) read(null, -3770234521765913194L, key) && token != null) {
              Object state = read(this, -3775810056186806584L, key);
              Object registry = read(state, -3770827297052818074L, key);
              Object id = call(participant, ReflectionBridge.args(idKey), -3799622286784861168L, key);
              call(registry, ReflectionBridge.args(id, recordKey, token, new Date()), -3796674687145219378L, key);
            }
            call(bridge, ReflectionBridge.args(handler, attachKey, true), -3765571960880660643L, key);
          }
          // Refresh runs whenever the guard array is null. Commit follows in every changed case
          // that gets this far, including a non-null guard.
          call(read(this, -3775810056186806584L, key), ReflectionBridge.args(true, refreshKey, null), -3771623192379114952L, key);
        }
        call(read(this, -3775810056186806584L, key), ReflectionBridge.args(commitKey), -3775730031392900672L, key);
      }
    }
    return (Endpoint) call(this, ReflectionBridge.args(participant, endpointKey), -3775684999176294845L, key);
  }

  @Override
  public String nameOf(Participant participant) {
    // Uses a fixed key instead of a parameter, so every call resolves against the same derived
    // keys.
    final long key = 56880018997758L;
    final long rootKey = key ^ 0xf1511a7891dL;
    final long hostKey = key ^ 0x210a90a5d02dL;
    final long nameKey = key ^ 0x40cce3b9944aL;
    final long fallbackKey = key ^ 0x7869a3cab87eL;
    GuardFlag[] flags = FlowGuard.flags();
    String result = null;
    lookup:
    {
      Object found;
      if (flags != null) {
        found = participant;
      }
      else if (participant.equals((Participant) call(this, ReflectionBridge.args(rootKey), -4587996267511439506L, key))) {
        // The root participant's name is read from a field of this object. If that field is null,
        // the method still falls back to the participant at the end.
        result = (String) read(this, -4587504208121359131L, key);
        break lookup;
      }
      else {
        found = call(read(this, -4587374689589859394L, key), ReflectionBridge.args(participant), -4567454059884683304L, key);
      }
      final CacheEntry entry = (CacheEntry) found;
      // A participant without an entry also falls back. With an entry, the name is read through
      // the entry's host object using hostKey and nameKey.
      if (flags == null && entry == null) {
        break lookup;
      }
      Object host = call(entry, ReflectionBridge.args(hostKey), -4587922257979416269L, key);
      result = (String) call(host, ReflectionBridge.args(nameKey), -4587578589396489671L, key);
    }
    // With a non-null guard, the result is returned as is, null included. Otherwise only a null
    // result leads to asking the participant itself with fallbackKey.
    if (flags != null || result != null) {
      return result;
    }
    return (String) call(participant, ReflectionBridge.args(fallbackKey), -4576249818966758983L, key);
  }

  @Override
  public void releaseEntries(final Participant participant, long key, byte salt) {
    // Rebuilds the full key as collectEntries does and derives every other key from it, not from
    // key.
    final long fullKey = key << 8 | (long) salt << 56 >>> 56;
    final long handlersKey = fullKey ^ 0x779baaa3d821L;
    final long suspendKey = fullKey ^ 0x748441f4929L;
    // suspendKey is passed as two ints: for 0x0000000100000002, suspendHigh would be 1 and
    // suspendLow 2.
    final int suspendHigh = (int) (suspendKey >>> 32);
    final int suspendLow = (int) (suspendKey << 32 >>> 32);
    // The prepare and valid keys are each split into a 56-bit part and a low byte, as in the
    // constructor.
    final long packedPrepareKey = fullKey ^ 0x2776f2fa583eL;
    final long prepareKey = packedPrepareKey >>> 8;
    final int prepareSalt = (int) (packedPrepareKey << 56 >>> 56);
    final long packedValidKey = fullKey ^ 0x540a34bd7c86L;
    final long validKey = packedValidKey >>> 8;
    final int validSalt = (int) (packedValidKey << 56 >>> 56);
    final long detachKey = fullKey ^ 0x52407f3d9067L;
    final long completeKey = fullKey ^ 0x72bdbaadbd9fL;
    GuardFlag[] flags = FlowGuard.flags();
    try {
      // The handlers come from a call on this with handlersKey and the participant. The same
      // collection is walked twice, and the second pass needs a new iterator because the first one
      // is used up.
      Collection entries = (Collection) call(this, ReflectionBridge.args(handlersKey, participant), 6629069243702704246L, fullKey);
      Object iterator = (Iterator) call(entries, ReflectionBridge.noArgs(), 6559869237318057514L, fullKey);
      Object hasNext = null;
      boolean checked;
      // first pass: suspend every handler, failures are ignored
      suspend:
      while (true) {
        Object pending = null;
        boolean exhausted;
        // Each step takes the next element if there is one; exhausted marks the end of the first
        // pass.
        if ((Boolean) call(iterator, ReflectionBridge.noArgs(), 6558235597019396141L, fullKey)) {
          pending = call(iterator, ReflectionBridge.noArgs(), 6558308161320971323L, fullKey);
          exhausted = false;
        }
        else {
          exhausted = true;
        }
        while (true) {
          if (!exhausted) {
            final Handler handler = (Handler) pending;
            try {
              call(handler, ReflectionBridge.args(suspendHigh, suspendLow), 6629117666219934214L, fullKey);
            }
            catch (Throwable ignored) {
              if (flags != null) {
                exhausted = true;
                continue;
              }
              continue suspend;
            }
            if (key < 0L) {
              hasNext = flags;
              checked = true;
              break suspend;
            }
            if (flags != null) {
              checked = false;
              break suspend;
            }
            // After a successful suspend with a non-negative key and a null guard, the pass moves
            // on to the next element.
            continue suspend;
          }
          // Once the first iterator is used up, the same method id that produced it is called
          // again on entries. For a non-negative salt, the fresh iterator becomes the one the
          // second pass walks.
          pending = (Iterator) call(entries, ReflectionBridge.noArgs(), 6559869237318057514L, fullKey);
          if (salt < 0) {
            exhausted = false;
            continue;
          }
          iterator = pending;
          checked = false;
          break suspend;
        }
      }
      // second pass: stops at the first handler whose token check fails
      while (true) {
        // checked means hasNext already holds the answer for this step, so the iterator is not
        // asked twice.
        if (!checked) {
          hasNext = call(iterator, ReflectionBridge.noArgs(), 6558235597019396141L, fullKey);
        }
        checked = false;
        if (!(Boolean) hasNext) {
          break;
        }
        final Handler handler = (Handler) call(iterator, ReflectionBridge.noArgs(), 6558308161320971323L, fullKey);
        // Each handler is prepared with prepareKey and prepareSalt before its token is read.
        call(handler, ReflectionBridge.args(prepareKey, (byte) prepareSalt), 6618290085564213017L, fullKey);
        Token token = (Token) call(handler, ReflectionBridge.noArgs(), 6618629386005358058L, fullKey);
        if (flags != null) {
          return;
        }
        // Handlers without a token are skipped when the key is non-negative.
        if (key >= 0L && token == null) {
          continue;
        }
        Object[] validArguments = key >= 0L ? ReflectionBridge.args(validKey, (byte) validSalt) : flags;
        // The first token whose validity call answers false triggers a detach call on this with
        // the participant and that handler. No later handler is examined after that.
        if (!(Boolean) call(token, validArguments, 6569899232168960303L, fullKey)) {
          call(this, ReflectionBridge.args(detachKey, participant, handler), 6629202813642875288L, fullKey);
          if (key <= 0L) {
            return;
          }
          break;
        }
      }
    }
    catch (Throwable thrown) {
      // The completion call runs here for a thrown failure, and again after the loops for a normal
      // end. The original throwable is then rethrown unchanged.
      call(read(this, 6629002342544879279L, fullKey), ReflectionBridge.args(completeKey), 6628942181957675431L, fullKey);
      throw thrown;
    }
    call(read(this, 6629002342544879279L, fullKey), ReflectionBridge.args(completeKey), 6628942181957675431L, fullKey);
  }

  @Override
  public void completeStartup(long key, boolean isReconnect) {
    GuardFlag[] flags = FlowGuard.flags();
    CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
    // With a non-null guard array, the method returns at once, without touching the deferred or
    // scheduling anything.
    if (flags != null) {
      return;
    }
    // On reconnect, an initial-start deferred that is still open is completed with false; one that
    // has already completed keeps its value.
    if (isReconnect && (key < 0L || isInitialStart != null) && !isInitialStart.isCompleted()) {
      isInitialStart.complete(false);
    }
    ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
    // notifyStartup is wrapped in a Runnable that captures isReconnect, and that Runnable is
    // handed to a method of the application executor resolved by id.
    call(appExecutorService, ReflectionBridge.args((Runnable) () -> notifyStartup(isReconnect)), 4405374543162475369L, key);
  }

  private void notifyStartup(boolean isReconnect) {
    // Uses a fixed key. The session and flag keys are each split into a 56-bit part and a byte
    // salt.
    final long key = 19408734178320L;
    final long packedSessionKey = key ^ 0x7271f9fa790bL;
    final long sessionKey = packedSessionKey >>> 8;
    final int sessionSalt = (int) (packedSessionKey << 56 >>> 56);
    final long startKey = key ^ 0x9ef9d419137L;
    final long abortKey = key ^ 0x3981d669d8b1L;
    final long endpointKey = key ^ 0x236699575d89L;
    final long tokenKey = key ^ 0x6f6d5a37479L;
    final long packedFlagKey = key ^ 0x7ff45a39eac0L;
    final long flagKey = packedFlagKey >>> 8;
    final int flagSalt = (int) (packedFlagKey << 56 >>> 56);
    final long hostKey = key ^ 0x7ae8e8d3efc2L;
    final long hostIdKey = key ^ 0x2ba29ed7551cL;
    final long registerKey = key ^ 0x7083c7660515L;
    final long requestKey = key ^ 0x731ebf86e212L;
    final long submitKey = key ^ 0x41e283a816e1L;
    final long fallbackKey = key ^ 0x34b3a34804deL;
    final long finishKey = key ^ 0x5dd7a9dba49fL;
    GuardFlag[] flags = FlowGuard.flags();
    // The session object comes from a parent field via the split session key. Its start call runs
    // before any other step, on reconnects too.
    Object session = call(read(this, -3622906772075169559L, key), ReflectionBridge.args(sessionKey, (byte) sessionSalt),
                          -3621761102832368030L, key);
    call(session, ReflectionBridge.args(startKey), -3621683247448587739L, key);
    // A reconnect with a null guard calls abort on the parent and stops; only first starts go on
    // to the token check.
    if (flags == null && isReconnect) {
      call(read(this, -3622906772075169559L, key), ReflectionBridge.args(abortKey), -3643803985610144122L, key);
      return;
    }
    Predicate predicate = (Predicate<Token>) ClientSession::isSpecialEntry;
    Endpoint endpoint = (Endpoint) call(read(this, -3622906772075169559L, key), ReflectionBridge.args(endpointKey),
                                        -3624879085011810302L, key);
    Token token = (Token) call(endpoint, ReflectionBridge.args(tokenKey), -3645117828245512242L, key);
    if (flags == null) {
      // accepted starts as "token is non-null and isSpecialEntry returns true". If the token's
      // flag call also answers true, accepted becomes the registry's answer to registering the
      // host id with the token; if the flag call answers false, accepted stays true. For example,
      // a token that is not an ApplicationInfoRecord and whose flag call is false is accepted
      // without registering.
      boolean accepted = token != null && (Boolean) call(predicate, ReflectionBridge.args(token), -3621866246880680275L, key);
      if (accepted && (Boolean) call(token, ReflectionBridge.args(flagKey, (byte) flagSalt), -3644868450665466007L, key)) {
        Object parentState = read(this, -3622906772075169559L, key);
        Object registry = read(parentState, -3636044051000917177L, key);
        Object host = call(endpoint, ReflectionBridge.args(hostKey), -3644893968791084116L, key);
        Object hostId = call(host, ReflectionBridge.args(hostIdKey), -3646651159902492111L, key);
        accepted = (Boolean) call(registry, ReflectionBridge.args(hostId, registerKey, token), -3621616654279210442L, key);
      }
      // A refused start calls abort on the parent and returns before any request is submitted.
      if (!accepted) {
        call(read(this, -3622906772075169559L, key), ReflectionBridge.args(abortKey), -3643803985610144122L, key);
        return;
      }
    }
    BaseSession parent;
    try {
      parent = (BaseSession) read(this, -3622906772075169559L, key);
      if (flags == null) {
        // The request is built on the parent from false, requestKey and the same predicate, then
        // submitted on the parent. A false answer from the returned object's no-argument call
        // triggers the fallback call.
        Object request = call(read(this, -3622906772075169559L, key), ReflectionBridge.args(false, requestKey, predicate),
                              -3636101383752041447L, key);
        Object pending = call(parent, ReflectionBridge.args(request, submitKey), -3625135952672913115L, key);
        if (!(Boolean) call(pending, ReflectionBridge.noArgs(), -3643941128621464440L, key)) {
          call(read(this, -3622906772075169559L, key), ReflectionBridge.args(fallbackKey), -3621544668929780554L, key);
        }
      }
    }
    catch (Throwable thrown) {
      // The finish call runs here for a thrown failure and after the block for a normal end, so
      // the parent receives it either way before the throwable is rethrown.
      call(read(this, -3622906772075169559L, key),
           ReflectionBridge.args(finishKey, read(this, -3621477670892359175L, key)), -3637602419047973461L, key);
      throw thrown;
    }
    if (flags == null) {
      // With a null guard, the parent field is read again right before the finish call, so the
      // call goes to the field's current value.
      parent = (BaseSession) read(this, -3622906772075169559L, key);
    }
    call(parent, ReflectionBridge.args(finishKey, read(this, -3621477670892359175L, key)), -3637602419047973461L, key);
  }

  private static boolean isSpecialEntry(Token token) {
    final long key = 48346663831793L;
    final long packedKey = key ^ 0x30081c5e8ee6L;
    final long checkKey = packedKey >>> 8;
    final int checkSalt = (int) (packedKey << 56 >>> 56);
    GuardFlag[] flags = FlowGuard.flags();
    // Every token that is not an ApplicationInfoRecord is accepted, null included, because
    // instanceof is false for null. An ApplicationInfoRecord passes only if its check call with
    // the split fixed key answers true. With a non-null guard, the method only reports whether the
    // token is a record.
    boolean record = token instanceof ApplicationInfoRecord;
    if (flags != null) {
      return record;
    }
    if (!record) {
      return true;
    }
    return (Boolean) call((ApplicationInfoRecord) token, ReflectionBridge.args(checkKey, (byte) checkSalt),
                          5288021389848460957L, key);
  }

  private static void fail(int reason) {
    // Never returns normally. Reasons 2, 3 and 4 give IllegalStateException and every other reason
    // gives IllegalArgumentException. The message is built by String.format from a format string
    // and arguments, all produced by decryptString.
    final long key = 33260006540865L;
    GuardFlag[] flags = FlowGuard.flags();
    String format;
    switch (reason) {
      case 2, 3, 4 -> format =
                        decryptString( 220197600 - 21840, 220197600 - 19395, (int) key );
      default -> format = decryptString( 220197600 - 21839, 220197600 - 23121, (int) key );
    }
    // With a null guard, the argument array holds 2 slots for reasons 2 to 4 and 3 otherwise,
    // matching the slots filled below. With a non-null guard, its length is the reason itself.
    int size = reason;
    if (flags == null) {
      size = switch (reason) {
        case 2, 3, 4 -> 2;
        default -> 3;
      };
    }
    final Object[] ingredients = new Object[ size ];
    if (flags == null) {
      switch (reason) {
        case 1 -> ingredients[ 0 ] = decryptString( 220197600 - 21838, -220197600 - -18930, (int) key );
        case 2, 3, 4 -> ingredients[ 0 ] = decryptString( 220197600 - 21835, 220197600 - 4290, (int) key );
        default -> ingredients[ 0 ] = decryptString( 220197600 - 21837, -220197600 - -26627, (int) key );
      }
    }
    // with the guard set, each matching entry falls through to the following ones
    switch (reason) {
      default:
        ingredients[ 1 ] = decryptString( 220197600 - 21836, -220197600 - -19696, (int) key );
        if (flags == null) break;
      case 2:
        ingredients[ 1 ] = decryptString( 220197600 - 21833, -220197600 - -25738, (int) key );
        if (flags == null) break;
      case 3:
        ingredients[ 1 ] = decryptString( 220197600 - 21834, -220197600 - -2686, (int) key );
        if (flags == null) break;
      case 4:
        ingredients[ 1 ] = decryptString( 220197600 - 21831, 220197600 - 5589, (int) key );
    }
    // Only the IllegalArgumentException group gets a third argument.
    switch (reason) {
      case 2, 3, 4 -> { }
      default -> ingredients[ 2 ] = decryptString( 220197600 - 21832, -220197600 - -10129, (int) key );
    }
    throw switch (reason) {
      case 2, 3, 4 -> new IllegalStateException( String.format( format, ingredients ) );
      default -> new IllegalArgumentException( String.format( format, ingredients ) );
    };
  }

  // Looks the method up by id and invokes it, rethrowing whatever the target threw.
  private static Object call(Object target, Object[] arguments, long id, long key) {
    try {
      Method method = ReflectionBridge.method(id, key);
      try {
        return method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Lookup and access failures are rethrown as they are, without wrapping, just like the
      // target's own exceptions.
      throw sneakyThrow(thrown);
    }
  }

  // Reads the field looked up by id from the given object.
  private static Object read(Object target, long id, long key) {
    try {
      // Field.get ignores target for a static field, which is why some callers pass null.
      return ReflectionBridge.field(id, key).get(target);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to the type variable lets a checked Throwable leave call and read without
    // a throws clause. The RuntimeException return type lets callers write throw sneakyThrow(...)
    // so the compiler treats the path as ended; the method itself never returns.
    throw (T) thrown;
  }

  private static String decryptString(int cipher, int plain,
                                      int key) {
    // Decodes one stored string on first use and caches the interned result, so later calls with
    // the same slot return the same instance without decoding again. The slot index is the low 16
    // bits of cipher ^ key ^ a fixed mask.
    int index = (cipher ^ key ^ 0xffff9bd0) & 0xffff;
    if( decodedStrings[index] == null ) {
      char[] buffer = encodedStrings[index].toCharArray();
      int seedMask;
      // The low byte of the first character picks a seed value from this table; that seed is then
      // subtracted from each of the two low bytes of plain ^ key.
      switch (buffer[0] & 0xff) {
        case 0: seedMask = 112; break; case 1: seedMask = 231; break; case 2: seedMask = 59; break; case 3: seedMask = 156; break;
        case 4: seedMask = 103; break; case 5: seedMask = 135; break; case 6: seedMask = 245; break; case 7: seedMask = 121; break;
        case 8: seedMask = 230; break; case 9: seedMask = 125; break; case 10: seedMask = 208; break; case 11: seedMask = 85; break;
        case 12: seedMask = 31; break; case 13: seedMask = 152; break; case 14: seedMask = 117; break; case 15: seedMask = 47; break;
        case 16: seedMask = 58; break; case 17: seedMask = 253; break; case 18: seedMask = 41; break; case 19: seedMask = 139; break;
        case 20: seedMask = 184; break; case 21: seedMask = 180; break; case 22: seedMask = 82; break; case 23: seedMask = 16; break;
        case 24: seedMask = 226; break; case 25: seedMask = 122; break; case 26: seedMask = 200; break; case 27: seedMask = 8; break;
        case 28: seedMask = 128; break; case 29: seedMask = 34; break; case 30: seedMask = 76; break; case 31: seedMask = 203; break;
        case 32: seedMask = 68; break; case 33: seedMask = 250; break; case 34: seedMask = 216; break; case 35: seedMask = 119; break;
        case 36: seedMask = 217; break; case 37: seedMask = 130; break; case 38: seedMask = 99; break; case 39: seedMask = 43; break;
        case 40: seedMask = 126; break; case 41: seedMask = 238; break; case 42: seedMask = 185; break; case 43: seedMask = 251; break;
        case 44: seedMask = 48; break; case 45: seedMask = 146; break; case 46: seedMask = 186; break; case 47: seedMask = 225; break;
        case 48: seedMask = 215; break; case 49: seedMask = 52; break; case 50: seedMask = 183; break; case 51: seedMask = 24; break;
        case 52: seedMask = 204; break; case 53: seedMask = 189; break; case 54: seedMask = 7; break; case 55: seedMask = 120; break;
        case 56: seedMask = 60; break; case 57: seedMask = 129; break; case 58: seedMask = 234; break; case 59: seedMask = 162; break;
        case 60: seedMask = 160; break; case 61: seedMask = 64; break; case 62: seedMask = 12; break; case 63: seedMask = 236; break;
        case 64: seedMask = 0; break; case 65: seedMask = 175; break; case 66: seedMask = 213; break; case 67: seedMask = 20; break;
        case 68: seedMask = 57; break; case 69: seedMask = 22; break; case 70: seedMask = 92; break; case 71: seedMask = 169; break;
        case 72: seedMask = 3; break; case 73: seedMask = 196; break; case 74: seedMask = 86; break; case 75: seedMask = 138; break;
        case 76: seedMask = 255; break; case 77: seedMask = 211; break; case 78: seedMask = 71; break; case 79: seedMask = 229; break;
        case 80: seedMask = 90; break; case 81: seedMask = 39; break; case 82: seedMask = 249; break; case 83: seedMask = 67; break;
        case 84: seedMask = 75; break; case 85: seedMask = 28; break; case 86: seedMask = 133; break; case 87: seedMask = 79; break;
        case 88: seedMask = 111; break; case 89: seedMask = 235; break; case 90: seedMask = 172; break; case 91: seedMask = 123; break;
        case 92: seedMask = 101; break; case 93: seedMask = 51; break; case 94: seedMask = 220; break; case 95: seedMask = 137; break;
        case 96: seedMask = 144; break; case 97: seedMask = 49; break; case 98: seedMask = 168; break; case 99: seedMask = 219; break;
        case 100: seedMask = 240; break; case 101: seedMask = 105; break; case 102: seedMask = 166; break; case 103: seedMask = 209; break;
        case 104: seedMask = 148; break; case 105: seedMask = 243; break; case 106: seedMask = 145; break; case 107: seedMask = 2; break;
        case 108: seedMask = 80; break; case 109: seedMask = 114; break; case 110: seedMask = 17; break; case 111: seedMask = 181; break;
        case 112: seedMask = 190; break; case 113: seedMask = 89; break; case 114: seedMask = 74; break; case 115: seedMask = 9; break;
        case 116: seedMask = 223; break; case 117: seedMask = 36; break; case 118: seedMask = 66; break; case 119: seedMask = 127; break;
        case 120: seedMask = 15; break; case 121: seedMask = 161; break; case 122: seedMask = 195; break; case 123: seedMask = 228; break;
        case 124: seedMask = 102; break; case 125: seedMask = 177; break; case 126: seedMask = 124; break; case 127: seedMask = 222; break;
        case 128: seedMask = 187; break; case 129: seedMask = 78; break; case 130: seedMask = 151; break; case 131: seedMask = 44; break;
        case 132: seedMask = 115; break; case 133: seedMask = 53; break; case 134: seedMask = 1; break; case 135: seedMask = 5; break;
        case 136: seedMask = 136; break; case 137: seedMask = 23; break; case 138: seedMask = 206; break; case 139: seedMask = 140; break;
        case 140: seedMask = 205; break; case 141: seedMask = 32; break; case 142: seedMask = 201; break; case 143: seedMask = 62; break;
        case 144: seedMask = 40; break; case 145: seedMask = 50; break; case 146: seedMask = 147; break; case 147: seedMask = 158; break;
        case 148: seedMask = 98; break; case 149: seedMask = 38; break; case 150: seedMask = 81; break; case 151: seedMask = 96; break;
        case 152: seedMask = 193; break; case 153: seedMask = 218; break; case 154: seedMask = 46; break; case 155: seedMask = 132; break;
        case 156: seedMask = 155; break; case 157: seedMask = 182; break; case 158: seedMask = 91; break; case 159: seedMask = 237; break;
        case 160: seedMask = 191; break; case 161: seedMask = 54; break; case 162: seedMask = 94; break; case 163: seedMask = 10; break;
        case 164: seedMask = 241; break; case 165: seedMask = 202; break; case 166: seedMask = 165; break; case 167: seedMask = 83; break;
        case 168: seedMask = 25; break; case 169: seedMask = 247; break; case 170: seedMask = 197; break; case 171: seedMask = 207; break;
        case 172: seedMask = 84; break; case 173: seedMask = 244; break; case 174: seedMask = 27; break; case 175: seedMask = 171; break;
        case 176: seedMask = 157; break; case 177: seedMask = 55; break; case 178: seedMask = 63; break; case 179: seedMask = 194; break;
        case 180: seedMask = 153; break; case 181: seedMask = 19; break; case 182: seedMask = 108; break; case 183: seedMask = 163; break;
        case 184: seedMask = 142; break; case 185: seedMask = 221; break; case 186: seedMask = 4; break; case 187: seedMask = 33; break;
        case 188: seedMask = 239; break; case 189: seedMask = 164; break; case 190: seedMask = 93; break; case 191: seedMask = 70; break;
        case 192: seedMask = 192; break; case 193: seedMask = 87; break; case 194: seedMask = 199; break; case 195: seedMask = 178; break;
        case 196: seedMask = 170; break; case 197: seedMask = 18; break; case 198: seedMask = 254; break; case 199: seedMask = 116; break;
        case 200: seedMask = 212; break; case 201: seedMask = 45; break; case 202: seedMask = 149; break; case 203: seedMask = 198; break;
        case 204: seedMask = 77; break; case 205: seedMask = 61; break; case 206: seedMask = 6; break; case 207: seedMask = 242; break;
        case 208: seedMask = 113; break; case 209: seedMask = 232; break; case 210: seedMask = 13; break; case 211: seedMask = 73; break;
        case 212: seedMask = 252; break; case 213: seedMask = 131; break; case 214: seedMask = 248; break; case 215: seedMask = 214; break;
        case 216: seedMask = 95; break; case 217: seedMask = 14; break; case 218: seedMask = 173; break; case 219: seedMask = 176; break;
        case 220: seedMask = 227; break; case 221: seedMask = 110; break; case 222: seedMask = 35; break; case 223: seedMask = 88; break;
        case 224: seedMask = 179; break; case 225: seedMask = 224; break; case 226: seedMask = 106; break; case 227: seedMask = 150; break;
        case 228: seedMask = 65; break; case 229: seedMask = 30; break; case 230: seedMask = 21; break; case 231: seedMask = 188; break;
        case 232: seedMask = 37; break; case 233: seedMask = 109; break; case 234: seedMask = 72; break; case 235: seedMask = 107; break;
        case 236: seedMask = 29; break; case 237: seedMask = 104; break; case 238: seedMask = 100; break; case 239: seedMask = 11; break;
        case 240: seedMask = 210; break; case 241: seedMask = 154; break; case 242: seedMask = 118; break; case 243: seedMask = 233; break;
        case 244: seedMask = 69; break; case 245: seedMask = 141; break; case 246: seedMask = 159; break; case 247: seedMask = 246; break;
        case 248: seedMask = 134; break; case 249: seedMask = 56; break; case 250: seedMask = 26; break; case 251: seedMask = 174; break;
        case 252: seedMask = 167; break; case 253: seedMask = 97; break; case 254: seedMask = 42; break;
        default: seedMask = 143; break;
      }
      int mixed = plain ^ key;
      // The subtraction wraps modulo 256: a low byte of 16 with a seed of 20 gives -4, which is
      // corrected to 252.
      int evenKey = (mixed & 0xff) - seedMask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seedMask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character is XORed, its key
      // is rotated right by 3 bits within a byte and mixed with the decoded character, so each
      // output depends on the earlier characters of the same parity. For a key of 0x01, the
      // rotation gives 0x20 before that XOR.
      for (int i = 0; i < buffer.length; i++) {
        if ((i % 2) == 0) {
          buffer[i] = (char) (buffer[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[i]) & 0xff;
        }
        else {
          buffer[i] = (char) (buffer[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(buffer).intern();
    }
    return decodedStrings[index];
  }

  /**
   * encodedStrings holds the stored forms filled by the static block. decodedStrings is a cache of
   * the same size whose slots stay null until decryptString fills them.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // Unpacks the stored forms into a ten-slot array in order. The first chunk's length is the
    // initial chunkLength, and later chunks are each preceded by a length character. Every
    // character of a chunk is XORed with seed ^ a mask that cycles through seven values by
    // position.
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '>';
    int offset = -1;
    int seed = 118;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0: mask = 56; break;
          case 1: mask = 100; break;
          case 2: mask = 83; break;
          case 3: mask = 124; break;
          case 4: mask = 80; break;
          case 5: mask = 3; break;
          default: mask = 107; break;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      }
      while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      // offset moves past the chunk. If data remains, the character there gives the next length,
      // and the offset++ at the top of the loop skips that character.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // After the first packed string ends, the loop restarts once on a second one with its own
      // first length and seed; lastPart stops the loop after that string.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001a';
      offset = -1;
      seed = 108;
      lastPart = true;
    }
    encodedStrings = decoded;
    decodedStrings = new String[10];
  }
}
