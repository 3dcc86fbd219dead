/*
 * Keeps a model handle plus two maps keyed by Flags, one for listener lists and one for the last
 * stored Binding, and builds a small change-notification layer on them. Callers subscribe with
 * addListener and get back a RemoteResult whose call undoes the subscription; notifyListeners
 * stores a new value and fans it out to the subscribers of that Flags. The bidirectional, mapped
 * and combined variants subscribe to source Flags and either pass pairs to a consumer or re-notify
 * a target Flags. Most instance methods reach their fields and callees through ReflectionBridge
 * lookups keyed by long values, unwrapping InvocationTargetException and rethrowing any failure
 * unchecked.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.client.ComponentSource;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * Implements ItemEvent; each long binding parameter in the methods below is passed on as the key
 * for ReflectionBridge field and method lookups, and some methods also test whether it is
 * positive.
 */
public class RemoteModelProxy implements ItemEvent {
  /**
   * Set once in the constructor and checked for null there, so a constructed proxy always holds a
   * model.
   */
  @NotNull
  private final ComponentSource model;
  /**
   * Subscribers grouped per Flags key; a new list is created on the first subscription for a key.
   */
  private final Map<Flags<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * The Binding most recently stored for each Flags key; notifyListeners replaces an entry on each
   * call.
   */
  private final Map<Flags<?>, Binding<?>> bindings = new HashMap<>();

  /**
   * A null model is rejected through throwFormatted(0), which throws IllegalArgumentException
   * because kind 0 is not 1.
   */
  public RemoteModelProxy(@NotNull long binding, byte mappingId, @NotNull ComponentSource model) {
    // Shift operators bind tighter than |, so this is (binding << 8) | (mappingId as an unsigned
    // byte); for binding 5 and mappingId 3 it yields 1280 | 3 = 1283, and mappingId -1 contributes
    // 255, not a sign-extended value.
    long key = binding << 8 | (long) mappingId << 56 >>> 56;
    if (model == null) {
      throwFormatted(0);
    }
    this.model = model;
  }

  /**
   * Returns the handle read reflectively from this object; with a positive binding a null handle
   * first triggers a reflective static failure call.
   */
  @NotNull
  @Override
  public ComponentSource resolveModel(long binding) {
    try {
      try {
        // The field is resolved from a constant key combined with the caller's binding and then
        // read from this instance.
        ComponentSource handle = (ComponentSource) ReflectionBridge.field(7457809896619971821L, binding).get(this);
        // The null check is only made when binding is positive; with zero or a negative binding a
        // null handle is returned as is.
        if (binding > 0L && handle == null) {
          Object[] failArgs = ReflectionBridge.args(1);
          Method failMethod = ReflectionBridge.method(7457888688050332375L, binding);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            // Unwrapping makes the caller see the exception the invoked method threw rather than
            // the reflection wrapper; every reflective call below repeats this pattern.
            throw e.getTargetException();
          }
        }
        return handle;
      } catch (IllegalArgumentException e) {
        // wrap returns its argument unchanged, so an IllegalArgumentException leaves here as the
        // same object and then passes through the outer handler.
        throw wrap(e);
      }
    } catch (Throwable thrown) {
      // rethrow lets checked exceptions such as IllegalAccessException from the reflective reads
      // escape without a throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Appends listener to the list for flags, optionally replays the stored value to it, and returns
   * a handle that removes it again.
   */
  @Override
  public RemoteResult addListener(long binding, Flags flags, Consumer listener, byte mappingId) {
    try {
      // Same packing as the constructor: the binding is shifted up by 8 bits and the unsigned
      // mappingId fills the low byte; every lookup in this method uses the packed key.
      long tag0 = binding << 8 | (long) mappingId << 56 >>> 56;
      Object listenerMap = ReflectionBridge.field(-3321181131539673494L, tag0).get(this);
      // The factory ignores its key and always yields a fresh CopyOnWriteArrayList; iterating such
      // a list works on a snapshot, so listeners added or removed during a notification pass do
      // not disturb it.
      Object[] computeArgs = ReflectionBridge.args(flags, (Function<Flags, List>) key -> new CopyOnWriteArrayList<>());
      Method computeMethod = ReflectionBridge.method(-3320853260002847164L, tag0);
      Object computed;
      try {
        // The reflective call on the listener map receives flags and the factory; its result is
        // then used as the List that receives the listener.
        computed = computeMethod.invoke(listenerMap, computeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This local shadows the listeners field; the removal handle below captures this list, not
      // the map.
      List listeners = (List) computed;
      Object[] addArgs = ReflectionBridge.args(listener);
      Method addMethod = ReflectionBridge.method(-3218614063789225660L, tag0);
      try {
        // The listener is added before the stored binding is consulted, so it is already
        // registered when it receives the replayed value.
        addMethod.invoke(listeners, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object bindingMap = ReflectionBridge.field(-3321247321079122864L, tag0).get(this);
      Object[] getArgs = ReflectionBridge.args(flags);
      Method getMethod = ReflectionBridge.method(-3199417341710676772L, tag0);
      Object found;
      try {
        found = getMethod.invoke(bindingMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // current is null when nothing has been stored for flags yet, in which case no replay
      // happens.
      Binding current = (Binding) found;
      try {
        // Replay also requires a positive binding; with zero or a negative binding the listener
        // only receives later notifications.
        if (binding > 0L && current != null) {
          // hand the already bound value to the new listener
          Object[] acceptArgs = ReflectionBridge.args(ReflectionBridge.field(-3321048289310058562L, tag0).get(current));
          Method acceptMethod = ReflectionBridge.method(-3202532891524454479L, tag0);
          try {
            acceptMethod.invoke(listener, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
      // The returned RemoteResult removes exactly this listener object from the captured list
      // using its own fixed lookup key, independent of the binding passed to addListener.
      return () -> {
        try {
          long innerKey = 139690673509802L;
          Object[] removeArgs = ReflectionBridge.args(listener);
          Method removeMethod = ReflectionBridge.method(1702563180268939769L, innerKey);
          try {
            removeMethod.invoke(listeners, removeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Subscribes to two Flags and, whenever either changes, passes the consumer a Pair ordered as
   * (value of first, value of second), reading the other side's current value at that moment.
   */
  @Override
  public RemoteResult addBidirectionalBinding(Flags first, long binding, Flags second, Consumer consumer) {
    try {
      // The binding is mixed with a constant and then split into its upper bits and low byte so it
      // can be passed in the (long, Flags, Consumer, byte) shape used by addListener.
      long mixed = binding ^ 0x58f8223c8e11L;
      // tag0 << 8 | low restores mixed exactly, because low keeps only the bottom 8 bits that the
      // shift dropped; for mixed 0x1234 it gives tag0 0x12 and low 0x34.
      long tag0 = mixed >>> 8;
      int low = (int) (mixed << 56 >>> 56);
      // Runs when first changes; value becomes the pair's left element and the right element is
      // read for second.
      Consumer firstListener = value -> {
        try {
          long innerKey = 75768857980723L;
          // The read key is derived by XOR from innerKey, and the arguments take the (Flags, long)
          // shape of getValue.
          Object[] readArgs = ReflectionBridge.args(second, innerKey ^ 0x166a8db2b028L);
          Method readMethod = ReflectionBridge.method(7889265631606734001L, innerKey);
          Object other;
          try {
            other = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Pair order is fixed as (first, second) in both listeners, so the consumer can tell
          // which side is which regardless of which one fired.
          Object[] pairArgs = ReflectionBridge.args(new Pair(value, other));
          Method acceptMethod = ReflectionBridge.method(7946425920444996216L, innerKey);
          try {
            acceptMethod.invoke(consumer, pairArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Mirror of firstListener for changes on second: it reads first and places the new value on
      // the right of the Pair.
      Consumer secondListener = value -> {
        try {
          long innerKey = 19623482038420L;
          Object[] readArgs = ReflectionBridge.args(first, innerKey ^ 0x435b30c2c78fL);
          Method readMethod = ReflectionBridge.method(1935167382719662870L, innerKey);
          Object other;
          try {
            other = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pairArgs = ReflectionBridge.args(new Pair(other, value));
          Method acceptMethod = ReflectionBridge.method(1864549019999858143L, innerKey);
          try {
            acceptMethod.invoke(consumer, pairArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Both subscriptions go through the same reflective method with the same split key; only the
      // Flags and the listener differ.
      Object[] firstArgs = ReflectionBridge.args(tag0, first, firstListener, (byte) low);
      Method firstMethod = ReflectionBridge.method(6819458732639362655L, binding);
      RemoteResult firstResult;
      try {
        firstResult = (RemoteResult) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteResult firstSubscription = firstResult;
      // If this second subscription throws, the first one stays registered, since its handle is
      // not disposed on that path.
      Object[] secondArgs = ReflectionBridge.args(tag0, second, secondListener, (byte) low);
      Method secondMethod = ReflectionBridge.method(6819458732639362655L, binding);
      RemoteResult secondSubscription;
      try {
        secondSubscription = (RemoteResult) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The returned handle disposes the first subscription and then the second, each through a
      // no-argument call on the RemoteResult; an exception in the first stops the second.
      return () -> {
        try {
          long innerKey = 406779855789L;
          Object[] firstDisposeArgs = ReflectionBridge.emptyArgs();
          Method firstDispose = ReflectionBridge.method(52343078650385662L, innerKey);
          try {
            firstDispose.invoke(firstSubscription, firstDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondDisposeArgs = ReflectionBridge.emptyArgs();
          Method secondDispose = ReflectionBridge.method(52343078650385662L, innerKey);
          try {
            secondDispose.invoke(secondSubscription, secondDisposeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores reference as the new Binding for flags and, unless the stored value is unchanged,
   * passes reference to each listener registered for flags.
   */
  @Override
  public void notifyListeners(long binding, Flags flags, Object reference) {
    try {
      // localJournal is captured once; the path described below is the one taken when it is null.
      final int[] localJournal = Flags.state();
      Object bindingMap = ReflectionBridge.field(6994341611954881704L, binding).get(this);
      // The new Binding is stored before any comparison, so the map holds the latest value even
      // when the early return below skips notification.
      Object[] putArgs = ReflectionBridge.args(flags, new Binding(reference));
      Method putMethod = ReflectionBridge.method(7157525151595155931L, binding);
      Object replaced;
      try {
        replaced = putMethod.invoke(bindingMap, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Binding previous = (Binding) replaced;
      Object currentReference;
      // The labelled block leaves currentReference holding the object whose elements are iterated
      // as listeners afterwards.
      resolve:
      {
        currentReference = previous;
        if (localJournal != null) {
          break resolve;
        }
        if (currentReference != null) {
          // With a previous entry present, its stored value is read reflectively from the old
          // Binding for comparison.
          currentReference = ReflectionBridge.field(6994424087306102598L, binding).get(previous);
          if (localJournal != null) {
            break resolve;
          }
          // The old and new values go to a static two-argument method returning Boolean; a true
          // result means no listener is called.
          Object[] compareArgs = ReflectionBridge.args(currentReference, reference);
          Method compareMethod = ReflectionBridge.method(7185072778200778841L, binding);
          boolean unchanged;
          try {
            unchanged = (Boolean) compareMethod.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // nothing to notify when the bound value did not change
          if (unchanged) {
            return;
          }
        }
        // When there was no previous entry, or the value changed, the listener map is read from
        // this object for the lookup below.
        Object listenerMap = ReflectionBridge.field(6994267038638718610L, binding).get(this);
        Object[] fallbackArgs = ReflectionBridge.emptyArgs();
        // A static no-argument call produces the fallback passed with flags to the lookup.
        Method fallbackMethod = ReflectionBridge.method(7179119632513826465L, binding);
        Object fallback;
        try {
          fallback = fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The lookup result is cast to List and iterated, each element receiving reference in
        // insertion order.
        Object[] lookupArgs = ReflectionBridge.args(flags, fallback);
        Method lookupMethod = ReflectionBridge.method(6994473369055368830L, binding);
        try {
          currentReference = lookupMethod.invoke(listenerMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((List) currentReference).forEach((Consumer<Consumer>) listener -> {
        // Each listener call uses its own fixed key; an exception from one listener is rethrown
        // and stops the listeners after it.
        try {
          long innerKey = 83395566578567L;
          Object[] acceptArgs = ReflectionBridge.args(reference);
          Method acceptMethod = ReflectionBridge.method(3094939919564857036L, innerKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the value stored for flags by passing the stored Binding through a chain of three
   * reflective calls.
   */
  @Override
  public Object getValue(Flags flags, long binding) {
    try {
      // The Binding map is read from this object and queried with flags; found may be null when
      // nothing was stored.
      Object bindingMap = ReflectionBridge.field(-2591355071718196815L, binding).get(this);
      Object[] getArgs = ReflectionBridge.args(flags);
      Method getMethod = ReflectionBridge.method(-2416104767725747907L, binding);
      Object found;
      try {
        found = getMethod.invoke(bindingMap, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The possibly-null Binding is handed to a static one-argument method whose result is used
      // for the next two calls.
      Object[] wrapArgs = ReflectionBridge.args((Binding) found);
      Method wrapMethod = ReflectionBridge.method(-2500489332210115866L, binding);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Binding::getValue is passed as the mapping function, so the chain works on the Binding's
      // stored value rather than on the Binding itself.
      Object[] mapArgs = ReflectionBridge.args((Function<Binding<Object>, Object>) Binding::getValue);
      Method mapMethod = ReflectionBridge.method(-2500601179133037909L, binding);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The final call receives a single null argument, and its return value becomes the result of
      // getValue.
      Object[] resultArgs = ReflectionBridge.args(null);
      Method resultMethod = ReflectionBridge.method(-2591622760270254604L, binding);
      try {
        return resultMethod.invoke(mapped, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Subscribes to second and, on each change, applies mapper to the new value and notifies first
   * with the mapped result.
   */
  @Override
  public RemoteResult addMappedListener(long binding, byte mappingId, Flags first, Flags second, Function mapper) {
    try {
      // Packed as in addListener: binding shifted up 8 bits with the unsigned mappingId in the low
      // byte.
      long tag0 = binding << 8 | (long) mappingId << 56 >>> 56;
      // The packed key is mixed with a constant and split again into mixed >>> 8 and its low byte
      // for the subscribe call, so the receiving side can rebuild mixed with << 8 | low.
      long mixed = tag0 ^ 0x3d19f98724b5L;
      // The subscriber lambda is the listener registered for second; it is invoked with the value
      // notified for second.
      Object[] subscribeArgs = ReflectionBridge.args(mixed >>> 8, second, (Consumer<Object>) value -> {
        try {
          long innerKey = 136990431125509L;
          // notifyKey is derived once per call by XOR from innerKey and passed as the long of the
          // (long, Flags, Object) shape of notifyListeners.
          long notifyKey = innerKey ^ 0x62fd968a4207L;
          Object[] applyArgs = ReflectionBridge.args(value);
          Method applyMethod = ReflectionBridge.method(2429197797336352484L, innerKey);
          Object mapped;
          try {
            mapped = applyMethod.invoke(mapper, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Notifying first goes through the same unchanged-value check as any other notification,
          // so equal mapped results do not reach first's listeners.
          Object[] notifyArgs = ReflectionBridge.args(notifyKey, first, mapped);
          Method notifyMethod = ReflectionBridge.method(2464906352121935728L, innerKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, (byte) (int) (mixed << 56 >>> 56));
      // The returned RemoteResult is whatever the subscribe call returned, so disposing it removes
      // only the listener on second.
      Method subscribeMethod = ReflectionBridge.method(-862456406289402629L, tag0);
      try {
        return (RemoteResult) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Keeps flag1 equal to combiner applied to the values of flag2 and flag3, recomputing whenever
   * either source changes.
   */
  @Override
  public RemoteResult addCombinedBinding(long binding, Flags flag1, Flags flag2, Flags flag3, BiFunction combiner) {
    try {
      // The binding is mixed and split into upper bits and low byte exactly as in
      // addBidirectionalBinding, with a different constant.
      long mixed = binding ^ 0x745d074ec909L;
      long tag0 = mixed >>> 8;
      int low = (int) (mixed << 56 >>> 56);
      // Runs when flag2 changes: reads flag3, calls combiner with (new flag2 value, flag3 value)
      // and notifies flag1 with the result.
      Consumer secondListener = value -> {
        try {
          long innerKey = 67024147358308L;
          long readKey = innerKey ^ 0x6e7684117d7fL;
          long notifyKey = innerKey ^ 0x229f4108c066L;
          // readKey and notifyKey are both derived from innerKey by XOR, one for the read of flag3
          // and one for the notification of flag1.
          Object[] readArgs = ReflectionBridge.args(flag3, readKey);
          Method readMethod = ReflectionBridge.method(-6905366955876797978L, innerKey);
          Object other;
          try {
            other = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Argument order matches the BiFunction's (flag2, flag3) order; thirdListener swaps the
          // operands to keep that order.
          Object[] combineArgs = ReflectionBridge.args(value, other);
          Method combineMethod = ReflectionBridge.method(-6813915295832172607L, innerKey);
          Object combined;
          try {
            combined = combineMethod.invoke(combiner, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = ReflectionBridge.args(notifyKey, flag1, combined);
          Method notifyMethod = ReflectionBridge.method(-6893784909398772463L, innerKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // Runs when flag3 changes: reads flag2 and calls combiner with (flag2 value, new flag3
      // value) before notifying flag1.
      Consumer thirdListener = value -> {
        try {
          long innerKey = 79818915811540L;
          long readKey = innerKey ^ 0x1a1b88704fcfL;
          long notifyKey = innerKey ^ 0x56f24d69f2d6L;
          Object[] readArgs = ReflectionBridge.args(flag2, readKey);
          Method readMethod = ReflectionBridge.method(-7882634997039955114L, innerKey);
          Object other;
          try {
            other = readMethod.invoke(this, readArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // other comes first here because it holds flag2, so combiner always receives flag2 then
          // flag3.
          Object[] combineArgs = ReflectionBridge.args(other, value);
          Method combineMethod = ReflectionBridge.method(-7800119866862361231L, innerKey);
          Object combined;
          try {
            combined = combineMethod.invoke(combiner, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] notifyArgs = ReflectionBridge.args(notifyKey, flag1, combined);
          Method notifyMethod = ReflectionBridge.method(-7862107048816195679L, innerKey);
          try {
            notifyMethod.invoke(this, notifyArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
      // No initial combination is computed here, so flag1 only changes after flag2 or flag3 is
      // notified.
      Object[] secondArgs = ReflectionBridge.args(tag0, flag2, secondListener, (byte) low);
      Method secondMethod = ReflectionBridge.method(1854279301127854407L, binding);
      RemoteResult secondResult;
      try {
        secondResult = (RemoteResult) secondMethod.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteResult secondSubscription = secondResult;
      Object[] thirdArgs = ReflectionBridge.args(tag0, flag3, thirdListener, (byte) low);
      Method thirdMethod = ReflectionBridge.method(1854279301127854407L, binding);
      RemoteResult thirdSubscription;
      try {
        thirdSubscription = (RemoteResult) thirdMethod.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Disposes the flag2 subscription, then the flag3 one; an exception in the first call leaves
      // the second subscription registered.
      return () -> {
        try {
          long innerKey = 5399662933038L;
          Object[] secondDisposeArgs = ReflectionBridge.emptyArgs();
          Method secondDispose = ReflectionBridge.method(-5243613321903627395L, innerKey);
          try {
            secondDispose.invoke(secondSubscription, secondDisposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] thirdDisposeArgs = ReflectionBridge.emptyArgs();
          Method thirdDispose = ReflectionBridge.method(-5243613321903627395L, innerKey);
          try {
            thirdDispose.invoke(thirdSubscription, thirdDisposeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a formatted message from stored strings and always throws: IllegalStateException for
   * kind 1, IllegalArgumentException for any other kind.
   */
  private static void throwFormatted(int kind) {
    long var1 = 114754494455315L;
    // With localJournal null, kind 1 uses a two-slot argument array and any other kind a
    // three-slot one, filled in by the switches below.
    final int[] localJournal = Flags.state();
    String format;
    switch (kind) {
      case 1:
        format = decryptString(1558160160 + (char) -4860, 1558160160 + (char) -1116, (int) var1);
        break;
      default:
        format = decryptString(1558160160 + (char) -4859, 1558291230 - (char) -3445, (int) var1);
        break;
    }
    // Trace for kind 0 with a null journal: length is 3, and slots 0, 1 and 2 are each filled by
    // one of the switches below.
    Object[] formatArgs = new Object[(localJournal != null ? kind : kind == 1 ? 2 : 3)];
    if (localJournal == null) {
      switch (kind) {
        case 1:
          formatArgs[0] = decryptString(1558160160 + (char) -4858, 1558291230 - (char) -6517, (int) var1);
          break;
        default:
          formatArgs[0] = decryptString(1558160160 + (char) -4857, -1558291230 - -(char) -21759, (int) var1);
          break;
      }
    }
    switch (kind) {
      case 1:
        formatArgs[1] = decryptString(1558160160 + (char) -4864, 1558160160 + (char) -3166, (int) var1);
        break;
      default:
        formatArgs[1] = decryptString(1558160160 + (char) -4863, -1558160160 + -(char) -5615, (int) var1);
        if (localJournal != null) {
          formatArgs[1] = decryptString(1558160160 + (char) -4864, 1558160160 + (char) -3166, (int) var1);
        }
        break;
    }
    if (kind != 1) {
      formatArgs[2] = decryptString(1558160160 + (char) -4861, -1558291230 - -(char) -611, (int) var1);
    }
    // String.format fills the stored format with the arguments gathered above before the exception
    // is created.
    String message = String.format(format, formatArgs);
    // The message is built before the throw so both exception kinds carry the same formatted text.
    throw kind == 1
       ? new IllegalStateException(message)
       : new IllegalArgumentException(message);
  }

  /**
   * Replaces the static registry array as given; the static initializer sets it to null.
   */
  public static void setRegistry(AbstractNode[] abstractNodeArray) {
    RemoteModelProxy.registry = abstractNodeArray;
  }

  /**
   * Returns the array last passed to setRegistry, or null if only the static initializer has run.
   */
  public static AbstractNode[] getRegistry() {
    return RemoteModelProxy.registry;
  }

  /**
   * Identity function: returns the same exception instance it receives.
   */
  private static IllegalArgumentException wrap(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes one entry of the encrypted string table and caches the result.
  private static String decryptString(int index, int seed1, int seed2) {
    // The slot is (index ^ seed2 ^ 0x4e36) masked to 16 bits; callers must choose arguments so it
    // falls within the 7-entry arrays, or the array access throws.
    int slot = (index ^ seed2 ^ 0x4e36) & 0xFFFF;
    // Decoded entries are cached, so a slot is decoded once and later calls with the same slot
    // return the cached String.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // The low byte of the first stored character selects a value from a fixed 256-case table;
      // that value is subtracted from both keys below.
      int shift = (chars[0] & 255) == 0 ? 7 : (chars[0] & 255) == 1 ? 112 : (chars[0] & 255) == 2 ? 57 : (chars[0] & 255) == 3 ? 73
          : (chars[0] & 255) == 4 ? 113 : (chars[0] & 255) == 5 ? 233 : (chars[0] & 255) == 6 ? 164 : (chars[0] & 255) == 7 ? 242
          : (chars[0] & 255) == 8 ? 134 : (chars[0] & 255) == 9 ? 150 : (chars[0] & 255) == 10 ? 131 : (chars[0] & 255) == 11 ? 252
          : (chars[0] & 255) == 12 ? 98 : (chars[0] & 255) == 13 ? 8 : (chars[0] & 255) == 14 ? 102 : (chars[0] & 255) == 15 ? 13
          : (chars[0] & 255) == 16 ? 232 : (chars[0] & 255) == 17 ? 140 : (chars[0] & 255) == 18 ? 121 : (chars[0] & 255) == 19 ? 40
          : (chars[0] & 255) == 20 ? 174 : (chars[0] & 255) == 21 ? 71 : (chars[0] & 255) == 22 ? 50 : (chars[0] & 255) == 23 ? 135
          : (chars[0] & 255) == 24 ? 238 : (chars[0] & 255) == 25 ? 216 : (chars[0] & 255) == 26 ? 207 : (chars[0] & 255) == 27 ? 236
          : (chars[0] & 255) == 28 ? 0 : (chars[0] & 255) == 29 ? 6 : (chars[0] & 255) == 30 ? 147 : (chars[0] & 255) == 31 ? 38
          : (chars[0] & 255) == 32 ? 88 : (chars[0] & 255) == 33 ? 249 : (chars[0] & 255) == 34 ? 63 : (chars[0] & 255) == 35 ? 170
          : (chars[0] & 255) == 36 ? 228 : (chars[0] & 255) == 37 ? 157 : (chars[0] & 255) == 38 ? 20 : (chars[0] & 255) == 39 ? 128
          : (chars[0] & 255) == 40 ? 182 : (chars[0] & 255) == 41 ? 87 : (chars[0] & 255) == 42 ? 39 : (chars[0] & 255) == 43 ? 151
          : (chars[0] & 255) == 44 ? 123 : (chars[0] & 255) == 45 ? 36 : (chars[0] & 255) == 46 ? 143 : (chars[0] & 255) == 47 ? 133
          : (chars[0] & 255) == 48 ? 10 : (chars[0] & 255) == 49 ? 65 : (chars[0] & 255) == 50 ? 33 : (chars[0] & 255) == 51 ? 197
          : (chars[0] & 255) == 52 ? 154 : (chars[0] & 255) == 53 ? 146 : (chars[0] & 255) == 54 ? 222 : (chars[0] & 255) == 55 ? 199
          : (chars[0] & 255) == 56 ? 64 : (chars[0] & 255) == 57 ? 94 : (chars[0] & 255) == 58 ? 74 : (chars[0] & 255) == 59 ? 184
          : (chars[0] & 255) == 60 ? 172 : (chars[0] & 255) == 61 ? 118 : (chars[0] & 255) == 62 ? 69 : (chars[0] & 255) == 63 ? 28
          : (chars[0] & 255) == 64 ? 120 : (chars[0] & 255) == 65 ? 84 : (chars[0] & 255) == 66 ? 144 : (chars[0] & 255) == 67 ? 159
          : (chars[0] & 255) == 68 ? 148 : (chars[0] & 255) == 69 ? 49 : (chars[0] & 255) == 70 ? 96 : (chars[0] & 255) == 71 ? 218
          : (chars[0] & 255) == 72 ? 66 : (chars[0] & 255) == 73 ? 109 : (chars[0] & 255) == 74 ? 202 : (chars[0] & 255) == 75 ? 138
          : (chars[0] & 255) == 76 ? 124 : (chars[0] & 255) == 77 ? 103 : (chars[0] & 255) == 78 ? 34 : (chars[0] & 255) == 79 ? 239
          : (chars[0] & 255) == 80 ? 253 : (chars[0] & 255) == 81 ? 162 : (chars[0] & 255) == 82 ? 61 : (chars[0] & 255) == 83 ? 95
          : (chars[0] & 255) == 84 ? 214 : (chars[0] & 255) == 85 ? 25 : (chars[0] & 255) == 86 ? 26 : (chars[0] & 255) == 87 ? 245
          : (chars[0] & 255) == 88 ? 77 : (chars[0] & 255) == 89 ? 181 : (chars[0] & 255) == 90 ? 183 : (chars[0] & 255) == 91 ? 229
          : (chars[0] & 255) == 92 ? 62 : (chars[0] & 255) == 93 ? 78 : (chars[0] & 255) == 94 ? 19 : (chars[0] & 255) == 95 ? 248
          : (chars[0] & 255) == 96 ? 80 : (chars[0] & 255) == 97 ? 72 : (chars[0] & 255) == 98 ? 142 : (chars[0] & 255) == 99 ? 158
          : (chars[0] & 255) == 100 ? 111 : (chars[0] & 255) == 101 ? 223 : (chars[0] & 255) == 102 ? 225 : (chars[0] & 255) == 103 ? 55
          : (chars[0] & 255) == 104 ? 101 : (chars[0] & 255) == 105 ? 169 : (chars[0] & 255) == 106 ? 27 : (chars[0] & 255) == 107 ? 156
          : (chars[0] & 255) == 108 ? 31 : (chars[0] & 255) == 109 ? 175 : (chars[0] & 255) == 110 ? 100 : (chars[0] & 255) == 111 ? 230
          : (chars[0] & 255) == 112 ? 44 : (chars[0] & 255) == 113 ? 58 : (chars[0] & 255) == 114 ? 42 : (chars[0] & 255) == 115 ? 247
          : (chars[0] & 255) == 116 ? 220 : (chars[0] & 255) == 117 ? 53 : (chars[0] & 255) == 118 ? 244 : (chars[0] & 255) == 119 ? 47
          : (chars[0] & 255) == 120 ? 104 : (chars[0] & 255) == 121 ? 178 : (chars[0] & 255) == 122 ? 185 : (chars[0] & 255) == 123 ? 145
          : (chars[0] & 255) == 124 ? 196 : (chars[0] & 255) == 125 ? 116 : (chars[0] & 255) == 126 ? 198 : (chars[0] & 255) == 127 ? 176
          : (chars[0] & 255) == 128 ? 193 : (chars[0] & 255) == 129 ? 179 : (chars[0] & 255) == 130 ? 91 : (chars[0] & 255) == 131 ? 141
          : (chars[0] & 255) == 132 ? 250 : (chars[0] & 255) == 133 ? 219 : (chars[0] & 255) == 134 ? 203 : (chars[0] & 255) == 135 ? 16
          : (chars[0] & 255) == 136 ? 60 : (chars[0] & 255) == 137 ? 52 : (chars[0] & 255) == 138 ? 18 : (chars[0] & 255) == 139 ? 234
          : (chars[0] & 255) == 140 ? 99 : (chars[0] & 255) == 141 ? 67 : (chars[0] & 255) == 142 ? 155 : (chars[0] & 255) == 143 ? 205
          : (chars[0] & 255) == 144 ? 201 : (chars[0] & 255) == 145 ? 46 : (chars[0] & 255) == 146 ? 105 : (chars[0] & 255) == 147 ? 153
          : (chars[0] & 255) == 148 ? 254 : (chars[0] & 255) == 149 ? 82 : (chars[0] & 255) == 150 ? 83 : (chars[0] & 255) == 151 ? 161
          : (chars[0] & 255) == 152 ? 119 : (chars[0] & 255) == 153 ? 177 : (chars[0] & 255) == 154 ? 213 : (chars[0] & 255) == 155 ? 110
          : (chars[0] & 255) == 156 ? 11 : (chars[0] & 255) == 157 ? 22 : (chars[0] & 255) == 158 ? 136 : (chars[0] & 255) == 159 ? 171
          : (chars[0] & 255) == 160 ? 29 : (chars[0] & 255) == 161 ? 12 : (chars[0] & 255) == 162 ? 127 : (chars[0] & 255) == 163 ? 85
          : (chars[0] & 255) == 164 ? 241 : (chars[0] & 255) == 165 ? 107 : (chars[0] & 255) == 166 ? 160 : (chars[0] & 255) == 167 ? 14
          : (chars[0] & 255) == 168 ? 70 : (chars[0] & 255) == 169 ? 51 : (chars[0] & 255) == 170 ? 125 : (chars[0] & 255) == 171 ? 1
          : (chars[0] & 255) == 172 ? 129 : (chars[0] & 255) == 173 ? 212 : (chars[0] & 255) == 174 ? 3 : (chars[0] & 255) == 175 ? 4
          : (chars[0] & 255) == 176 ? 195 : (chars[0] & 255) == 177 ? 167 : (chars[0] & 255) == 178 ? 251 : (chars[0] & 255) == 179 ? 226
          : (chars[0] & 255) == 180 ? 227 : (chars[0] & 255) == 181 ? 15 : (chars[0] & 255) == 182 ? 43 : (chars[0] & 255) == 183 ? 217
          : (chars[0] & 255) == 184 ? 45 : (chars[0] & 255) == 185 ? 115 : (chars[0] & 255) == 186 ? 186 : (chars[0] & 255) == 187 ? 90
          : (chars[0] & 255) == 188 ? 194 : (chars[0] & 255) == 189 ? 180 : (chars[0] & 255) == 190 ? 86 : (chars[0] & 255) == 191 ? 126
          : (chars[0] & 255) == 192 ? 221 : (chars[0] & 255) == 193 ? 187 : (chars[0] & 255) == 194 ? 231 : (chars[0] & 255) == 195 ? 59
          : (chars[0] & 255) == 196 ? 243 : (chars[0] & 255) == 197 ? 48 : (chars[0] & 255) == 198 ? 54 : (chars[0] & 255) == 199 ? 215
          : (chars[0] & 255) == 200 ? 200 : (chars[0] & 255) == 201 ? 165 : (chars[0] & 255) == 202 ? 81 : (chars[0] & 255) == 203 ? 130
          : (chars[0] & 255) == 204 ? 114 : (chars[0] & 255) == 205 ? 75 : (chars[0] & 255) == 206 ? 9 : (chars[0] & 255) == 207 ? 41
          : (chars[0] & 255) == 208 ? 24 : (chars[0] & 255) == 209 ? 76 : (chars[0] & 255) == 210 ? 237 : (chars[0] & 255) == 211 ? 106
          : (chars[0] & 255) == 212 ? 5 : (chars[0] & 255) == 213 ? 89 : (chars[0] & 255) == 214 ? 108 : (chars[0] & 255) == 215 ? 37
          : (chars[0] & 255) == 216 ? 168 : (chars[0] & 255) == 217 ? 210 : (chars[0] & 255) == 218 ? 32 : (chars[0] & 255) == 219 ? 122
          : (chars[0] & 255) == 220 ? 192 : (chars[0] & 255) == 221 ? 163 : (chars[0] & 255) == 222 ? 209 : (chars[0] & 255) == 223 ? 30
          : (chars[0] & 255) == 224 ? 191 : (chars[0] & 255) == 225 ? 204 : (chars[0] & 255) == 226 ? 206 : (chars[0] & 255) == 227 ? 93
          : (chars[0] & 255) == 228 ? 97 : (chars[0] & 255) == 229 ? 211 : (chars[0] & 255) == 230 ? 149 : (chars[0] & 255) == 231 ? 137
          : (chars[0] & 255) == 232 ? 117 : (chars[0] & 255) == 233 ? 79 : (chars[0] & 255) == 234 ? 2 : (chars[0] & 255) == 235 ? 21
          : (chars[0] & 255) == 236 ? 189 : (chars[0] & 255) == 237 ? 235 : (chars[0] & 255) == 238 ? 188 : (chars[0] & 255) == 239 ? 240
          : (chars[0] & 255) == 240 ? 166 : (chars[0] & 255) == 241 ? 35 : (chars[0] & 255) == 242 ? 23 : (chars[0] & 255) == 243 ? 224
          : (chars[0] & 255) == 244 ? 246 : (chars[0] & 255) == 245 ? 56 : (chars[0] & 255) == 246 ? 173 : (chars[0] & 255) == 247 ? 255
          : (chars[0] & 255) == 248 ? 92 : (chars[0] & 255) == 249 ? 139 : (chars[0] & 255) == 250 ? 132 : (chars[0] & 255) == 251 ? 68
          : (chars[0] & 255) == 252 ? 208 : (chars[0] & 255) == 253 ? 190 : (chars[0] & 255) == 254 ? 152 : 17;
      // seed1 and seed2 are combined once; the low byte seeds the key for even positions and the
      // next byte the key for odd positions.
      int seedMix = seed1 ^ seed2;
      // Subtraction can go negative, and adding 256 wraps it back into 0..255; for seedMix 0x1234
      // and a subtracted value of 64, the even key is 0x34 - 64 = -12, giving 244.
      int evenRaw = (seedMix & 0xFF) - shift;
      int evenKey = evenRaw < 0 ? evenRaw + 256 : evenRaw;
      // For the same example the odd key is 0x12 - 64 = -46, giving 210.
      int oddRaw = ((seedMix & 0xFFFF) >>> 8) - shift;
      int oddKey = oddRaw < 0 ? oddRaw + 256 : oddRaw;
      int position = 0;
      // Positions alternate between the two keys, so even and odd characters are processed by two
      // independent key sequences.
      while (position < chars.length) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Since the key is below 256, (key >>> 3 | key << 5) & 0xFF rotates it right by three
          // bits within a byte, and the result is XORed with the decoded character; for key 244
          // the rotation yields 0x9E.
          evenKey = (chars[position] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = (chars[position] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF;
        }
        ++position;
      }
      // Interning makes equal decoded values share one String instance before it is cached.
      RemoteModelProxy.decryptedStrings[slot] = new String(chars).intern();
    }
    return RemoteModelProxy.decryptedStrings[slot];
  }

  /**
   * Unchecked cast to a type variable that call sites infer as RuntimeException, so any Throwable,
   * including checked ones, is thrown without being declared; the return type lets callers write
   * throw rethrow(...) so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer and read by index in decryptString.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings, created with 7 slots at the end of the static initializer.
   */
  private static final String[] decryptedStrings;
  /**
   * Static registry set to null by the static initializer and replaced through setRegistry.
   */
  private static AbstractNode[] registry;

  // Unpacks the encrypted string table.
  static {
    // Holds up to 7 unpacked entries; count is the next free slot.
    String[] unpacked = new String[7];
    int count = 0;
    // Clears the registry before the string table is built.
    setRegistry(null);
    String packed = "";
    int packedLength = ""
        .length();
    // Each chunk is length-prefixed: its length is the character just before it, and the first
    // chunk's length is given directly here.
    char chunkLength = '>';
    int position = -1;
    outer:
    while (true) {
      int seed = 57;
      // Moving past the length character makes the substring start at the first character of the
      // chunk it describes.
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int modeCopy = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int finished;
        // A chunk of one or no characters starts decoding at once; a longer one first passes the
        // completion check below.
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int seedCopy = currentSeed;
            limit = remaining;
            // Once index reaches the chunk length every character has been processed and the
            // decoded chunk is stored.
            if (remaining <= index) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              // Mode -1 handles the first source and falls through to the second one with a new
              // seed and chunk length; mode 0 handles the second source and ends the initializer.
              switch (currentMode) {
                case 0:
                  unpacked[count++] = value;
                  // If more data follows, the character at the new position becomes the next chunk
                  // length and decoding continues in the same source.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // Both static arrays are assigned together, so decryptString only ever sees a
                  // fully built table and an empty cache of the same size.
                  encryptedStrings = unpacked;
                  decryptedStrings = new String[7];
                  break outer;
                default:
                  unpacked[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // The first source is exhausted, so the state is reset for the second source,
                  // which has its own initial chunk length.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\t';
                  position = -1;
                  break;
              }
              // The second source uses seed 15 instead of 57 and switches to mode 0.
              seed = 15;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int xorSeed = currentSeed;
          char[] target = buffer;
          int offset = index;
          while (true) {
            char[] out = target;
            int outIndex = offset;
            int key = xorSeed;
            char original = target[offset];
            int mask;
            // The mask cycles with period 7 over the character index; for index 8 the mask is 78,
            // and with seed 57 the character is XORed with 57 ^ 78 = 119.
            switch (index % 7) {
              case 0:
                mask = 31;
                break;
              case 1:
                mask = 78;
                break;
              case 2:
                mask = 68;
                break;
              case 3:
                mask = 46;
                break;
              case 4:
                mask = 115;
                break;
              case 5:
                mask = 80;
                break;
              default:
                mask = 35;
                break;
            }
            // Each character is XORed with the seed combined with the positional mask and written
            // back into the same buffer.
            out[outIndex] = (char) (original ^ (key ^ mask));
            index++;
            // Both seeds used here are non-zero, so each pass decodes one character and returns to
            // the completion check.
            if (currentSeed != 0) {
              finished = 1;
              break;
            }
            xorSeed = currentSeed;
            target = buffer;
            offset = currentSeed;
          }
        }
      }
    }
  }
}
