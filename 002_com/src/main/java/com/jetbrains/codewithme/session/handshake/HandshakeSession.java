package com.jetbrains.codewithme.session.handshake;

import com.intellij.account.core.errors.StateException;
import com.intellij.ide.async.AbstractNode;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.remote.session.protocol.secure.codec.impl.SessionCodec;
import com.jetbrains.remote.session.protocol.secure.message.ConsentPageSwitcher;
import com.jetbrains.remote.session.protocol.secure.message.ConsentState;
import com.jetbrains.remote.session.protocol.secure.message.ConsentSubmitAction;
import com.jetbrains.remote.session.protocol.secure.message.ModelPanel;
import com.jetbrains.remote.session.protocol.secure.message.StringTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

public class HandshakeSession extends ConsentState implements ConsentFieldKeyListener {
    private byte[] sessionToken;

    private BigInteger privateKey;
    private BigInteger publicKey;
    private ListItem peerKey;
    private SessionCodec sessionCodec;
    private ScrollBarVisibilityListener channel;
    private static final BigInteger modulus;

    static {
        try {
            long key = 109791239542981L;
            Object[] args = ReflectionBridge.pack(1L);
            Method method = ReflectionBridge.method(2008117138652223493L, key);
            BigInteger value;
            try {
                value = (BigInteger) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            modulus = value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public StringTable createPacket(long key) {
        try {
            long builderKey = key ^ 0x6c2a2e956d20L;
            long builderId = builderKey >>> 8;
            int builderTag = (int) (builderKey << 56 >>> 56);
            long valueKey = key ^ 0x2c953995685dL;
            long addKey = key ^ 0x4e752ba43bc3L;
            long payloadKey = key ^ 0x219df5cf568L;
            long submitKey = key ^ 0x68bfdd78d0b0L;
            ConsentPageSwitcher newBuilder = new ConsentPageSwitcher(6, builderId, (byte) builderTag);
            // fields and the builder's methods are reached through ReflectionBridge ids
            Object[] args = ReflectionBridge.pack(new ModelPanel(valueKey, (BigInteger) ReflectionBridge.field(-4039162532892305354L, key).get(null)), addKey);
            Method add = ReflectionBridge.method(-4039049727495225389L, key);
            try {
                add.invoke(newBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractNode[] nodes = HandshakeNodes.get();
            args = ReflectionBridge.pack(ReflectionBridge.field(-4038891010310072075L, key).get(this), addKey);
            add = ReflectionBridge.method(-4039049727495225389L, key);
            try {
                add.invoke(newBuilder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                args = ReflectionBridge.pack(new EncodedPayload((SessionCodec) ReflectionBridge.field(-4039018550732935120L, key).get(this),
                        (byte[]) ReflectionBridge.field(-4038765276821262620L, key).get(this), payloadKey), addKey);
                add = ReflectionBridge.method(-4039049727495225389L, key);
                try {
                    add.invoke(newBuilder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionBridge.pack(ReflectionBridge.field(-4038851982223691582L, key).get(this), addKey);
                add = ReflectionBridge.method(-4039049727495225389L, key);
                try {
                    add.invoke(newBuilder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L) {
                    args = ReflectionBridge.pack(new ModelPanel(valueKey, (BigInteger) ReflectionBridge.field(-4038610197617391382L, key).get(this)), addKey);
                    add = ReflectionBridge.method(-4039049727495225389L, key);
                    try {
                        add.invoke(newBuilder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // a second value follows only when no nodes are present and the field is set
                    if (nodes == null && (BigInteger) ReflectionBridge.field(-4038693783252769313L, key).get(this) != null) {
                        args = ReflectionBridge.pack(new ModelPanel(valueKey, (BigInteger) ReflectionBridge.field(-4038693783252769313L, key).get(this)), addKey);
                        add = ReflectionBridge.method(-4039049727495225389L, key);
                        try {
                            add.invoke(newBuilder, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                ConsentSubmitAction packet = new ConsentSubmitAction(newBuilder, submitKey);
                if (key > 0L && nodes != null) {
                    AbstractNode.trace("");
                }
                return packet;
            } catch (StateException e) {
                throw wrapError(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static StateException wrapError(StateException error) {
        return error;
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
