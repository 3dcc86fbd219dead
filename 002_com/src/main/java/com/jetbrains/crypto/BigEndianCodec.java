package com.jetbrains.crypto;

import com.intellij.account.core.errors.StateException;
import com.intellij.ide.async.AbstractNode;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BigEndianCodec {
    public static int readInt(long key, byte[] bytes, int offset) {
        int value = bytes[offset++] << 24;
        AbstractNode.getState();
        value |= (bytes[offset++] & 255) << 16;
        value |= (bytes[offset++] & 255) << 8;
        value |= bytes[offset] & 255;

        try {
            if (key > 0L && AbstractNode.current() != null) {
                AbstractNode.setState(new int[2]);
            }
            return value;
        } catch (StateException e) {
            throw wrapError(e);
        }
    }

    public static void writeInt(int value, byte[] bytes, int offset) {
        bytes[offset++] = (byte)(value >>> 24);
        bytes[offset++] = (byte)(value >>> 16);
        bytes[offset++] = (byte)(value >>> 8);
        bytes[offset] = (byte)value;
    }

    public static long readLong(byte[] bytes, int offset, long key) throws Throwable {
        long intKey = key ^ 0x16302ce3c5b6L;
        Object[] args = ReflectionBridge.pack(intKey, bytes, offset);
        Method method = ReflectionBridge.method(-362596594260692449L, key);
        int high;
        try {
            high = (Integer) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        args = ReflectionBridge.pack(intKey, bytes, offset + 4);
        method = ReflectionBridge.method(-362596594260692449L, key);
        int low;
        try {
            low = (Integer) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        return ((long)high & 4294967295L) << 32 | (long)low & 4294967295L;
    }

    public static void writeLong(long value, byte[] bytes, int offset, long key) throws Throwable {
        Object[] args = ReflectionBridge.pack((int)(value >>> 32), bytes, offset);
        Method method = ReflectionBridge.method(103303494232648978L, key);
        try {
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        args = ReflectionBridge.pack((int)(value & 4294967295L), bytes, offset + 4);
        method = ReflectionBridge.method(103303494232648978L, key);
        try {
            method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static StateException wrapError(StateException error) {
        return error;
    }
}
