/*
 * Declares an observable model: values are read and listeners notified under Flags keys, and
 * plain, mapped, bidirectional and combined listeners or bindings can be added. Each of these
 * registrations returns a RemoteResult, whose dispose removes it again.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.client.ComponentSource;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** An observable model: values kept under keys, listeners and bindings between keys. */
public interface ItemEvent {
  ComponentSource resolveModel(long binding);

  RemoteResult addListener(long binding, Flags flags, Consumer listener, byte mappingId);

  RemoteResult addBidirectionalBinding(Flags first, long binding, Flags second, Consumer consumer);

  void notifyListeners(long binding, Flags flags, Object reference);

  Object getValue(Flags flags, long binding);

  RemoteResult addMappedListener(long binding, byte mappingId, Flags first, Flags second, Function mapper);

  RemoteResult addCombinedBinding(long binding, Flags flag1, Flags flag2, Flags flag3, BiFunction combiner);
}
