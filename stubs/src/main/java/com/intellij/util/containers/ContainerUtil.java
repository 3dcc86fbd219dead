// Stand-in for the IDE platform's ContainerUtil.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  public static <T> List<T> filter(Collection<? extends T> collection, Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) {
      if (condition.test(t)) result.add(t);
    }
    // List.copyOf throws NullPointerException on a null item, as does List.of in the array forms,
    // whereas the platform's ContainerUtil accepts null items.
    return List.copyOf(result);
  }

  public static <T> List<T> filter(T[] array, Predicate<? super T> condition) {
    return filter(List.of(array), condition);
  }

  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : collection) result.add(mapping.apply(t));
    return result;
  }

  public static <T, V> List<V> map(T[] array, Function<? super T, ? extends V> mapping) {
    return map(List.of(array), mapping);
  }

  public static <T> boolean exists(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T t : iterable) {
      if (condition.test(t)) return true;
    }
    return false;
  }

  public static <T> T find(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T t : iterable) {
      if (condition.test(t)) return t;
    }
    return null;
  }
}
