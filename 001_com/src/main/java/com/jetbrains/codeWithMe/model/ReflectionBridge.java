/*
 * Static helpers of two kinds: lookups by two long values that end in an IllegalStateException,
 * and packers that return Object arrays. The find and resolve variants delegate to method or
 * field, so every lookup path throws. The packers pass the varargs array through, return one
 * shared empty array, or box fixed values into a new array.
 */
package com.jetbrains.codeWithMe.model;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Members that the obfuscated classes reach by numeric id, and the packing of their call arguments.
 * The id-to-member table is not part of this source, so every lookup fails with an
 * {@link IllegalStateException}; argument packing is plain code.
 */
public final class ReflectionBridge {
  /**
   * Shared by the three empty-argument helpers; a zero-length array has no slots to change, so one
   * instance serves every caller.
   */
  private static final Object[] NO_ARGS = new Object[0];

  /**
   * No instances; every member is static.
   */
  private ReflectionBridge() {
  }

  /**
   * Builds the exception without throwing it; the message names the kind and id, so kind "field"
   * with id 7 ends in "(id 7)".
   */
  private static IllegalStateException hidden(String kind, long id) {
    return new IllegalStateException("The hidden " + kind + " table is not in this source (id " + id + ")");
  }

  /**
   * Throws on every call, so the declared return is never reached; only the id goes into the
   * message.
   */
  public static Method method(long id, long key) {
    throw hidden("method", id);
  }

  public static Field field(long id, long key) {
    throw hidden("field", id);
  }

  public static Method findMethod(long id, long key) {
    return method(id, key);
  }

  public static Method resolveMethod(long id, long key) {
    return method(id, key);
  }

  public static Method resolve(long id, long key) {
    return method(id, key);
  }

  public static Field findField(long id, long key) {
    return field(id, key);
  }

  public static Field resolveField(long id, long key) {
    return field(id, key);
  }

  /**
   * Returns the varargs array itself: a caller passing one Object[] gets that same array back,
   * while separate arguments arrive in a fresh array.
   */
  public static Object[] args(Object... args) {
    return args;
  }

  public static Object[] arguments(Object... args) {
    return args;
  }

  public static Object[] pack(Object... args) {
    return args;
  }

  public static Object[] packArgs(Object... args) {
    return args;
  }

  public static Object[] packArguments(Object... args) {
    return args;
  }

  public static Object[] toArgs(Object... args) {
    return args;
  }

  public static Object[] noArgs() {
    return NO_ARGS;
  }

  public static Object[] noArguments() {
    return NO_ARGS;
  }

  public static Object[] emptyArgs() {
    return NO_ARGS;
  }

  /**
   * Autoboxing puts an Integer in the single slot; for example, 3 becomes Integer 3.
   */
  public static Object[] intArgs(int value) {
    return new Object[]{value};
  }

  public static Object[] longArgs(long value) {
    return new Object[]{value};
  }

  /**
   * Boxes to a Long and then a Byte, in that order.
   */
  public static Object[] longByteArgs(long value, byte b) {
    return new Object[]{value, b};
  }

  public static Object[] packElementArgs(Element element, long key) {
    return new Object[]{element, key};
  }

  public static Object[] packNodeListArgs(long high, long low, NodeList nodes) {
    return new Object[]{high, low, nodes};
  }
}
