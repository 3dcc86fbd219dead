package com.jetbrains.codewithme.session.frame;

import com.intellij.account.core.errors.StateException;
import com.intellij.ide.async.AbstractNode;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.remote.session.protocol.secure.message.ActionPanel;
import com.jetbrains.remote.session.protocol.secure.message.ChunkSource;
import com.jetbrains.remote.session.protocol.secure.message.ConsentPageSwitcher;
import com.jetbrains.remote.session.protocol.secure.message.ConsentState;
import com.jetbrains.remote.session.protocol.secure.message.ConsentSubmitAction;
import com.jetbrains.remote.session.protocol.secure.message.StringTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChunkWriter extends ConsentState {
    private ChunkSource input;

    private ActionPanel sink;

    public ChunkWriter(ChunkSource source, long key, byte keyByte, ActionPanel target) throws IllegalAccessException {
        var fieldKey = key << 8L | (keyByte & 255L) << 56 >>> 56;
        ReflectionBridge.field(-1961968540621596778L, fieldKey).set(this, source);
        ReflectionBridge.field(-1961943446303306613L, fieldKey).set(this, target);
    }

    @Override
    public StringTable createPacket(long key) {
        try {
            var builderKey = key ^ 0x6c2a2e956d20L;
            long builderId = builderKey >>> 8L;
            byte builderTag = (byte)((int)(builderKey << 56 >>> 56));
            var addKey = key ^ 0x4e752ba43bc3L;
            var submitKey = key ^ 0x68bfdd78d0b0L;
            int pending = FrameWriter.pendingCheckCode();
            ConsentPageSwitcher builder = new ConsentPageSwitcher(2, builderId, builderTag);
            // the source is always added; the panel only when no check code is pending and it is set
            written: {
                Object value;
                selected: {
                    try {
                        value = (ChunkSource) ReflectionBridge.field(-4087079796341525484L, key).get(this);
                        if (pending != 0) {
                            break selected;
                        }
                        Object[] args = ReflectionBridge.pack(value, addKey);
                        Method add = ReflectionBridge.method(-4039049727495225389L, key);
                        try {
                            add.invoke(builder, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if ((ActionPanel) ReflectionBridge.field(-4087104343259566327L, key).get(this) == null) {
                            break written;
                        }
                        value = (ActionPanel) ReflectionBridge.field(-4087104343259566327L, key).get(this);
                    } catch (StateException e) {
                        throw wrapError(e);
                    }
                }

                Object[] args = ReflectionBridge.pack(value, addKey);
                Method add = ReflectionBridge.method(-4039049727495225389L, key);
                try {
                    add.invoke(builder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            try {
                StringTable packet = new ConsentSubmitAction(builder, submitKey);
                if (key > 0L && AbstractNode.current() != null) {
                    pending++;
                    FrameWriter.setPendingCount(pending);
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
