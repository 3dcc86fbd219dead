package com.jetbrains.codewithme.session.frame;

import com.intellij.account.core.errors.StateException;
import com.intellij.ide.async.AbstractNode;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.remote.session.protocol.secure.message.ByteBlock;
import com.jetbrains.remote.session.protocol.secure.message.ConsentPageSwitcher;
import com.jetbrains.remote.session.protocol.secure.message.ConsentState;
import com.jetbrains.remote.session.protocol.secure.message.ConsentSubmitAction;
import com.jetbrains.remote.session.protocol.secure.message.StringTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FrameWriter extends ConsentState {
    private ChunkWriter decoder;

    private byte[] data;

    private static int pendingCount;

    static {
        if (pendingCheckCode() != 0) {
            setPendingCount(98);
        }
    }

    public FrameWriter(long key, ChunkWriter decoder, byte[] data, byte keyByte) throws Throwable {
        long fieldKey = key << 8L | (keyByte & 255L) << 56 >>> 56;
        long copyKey = fieldKey ^ 0x78bd7af042c2L;
        long copyId = copyKey >>> 8L;
        byte copyTag = (byte)((int)(copyKey << 56 >>> 56));
        Object[] args = ReflectionBridge.pack(data, copyId, copyTag);
        Method method = ReflectionBridge.method(-1151925409861756092L, fieldKey);
        byte[] copy;
        try {
            copy = (byte[]) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        ReflectionBridge.field(-1047904771895712773L, fieldKey).set(this, copy);
        ReflectionBridge.field(-1047830504021101631L, fieldKey).set(this, decoder);
    }

    @Override
    public StringTable createPacket(long key) {
        try {
            long builderKey = key ^ 0x6c2a2e956d20L;
            long builderId = builderKey >>> 8L;
            byte builderTag = (byte)((int)(builderKey << 56 >>> 56));
            var addKey = key ^ 0x4e752ba43bc3L;
            var blockKey = key ^ 0x6c1e50e1147bL;
            long blockId = blockKey >>> 8L;
            byte blockTag = (byte)((int)(blockKey << 56 >>> 56));
            var submitKey = key ^ 0x68bfdd78d0b0L;
            ConsentPageSwitcher builder = new ConsentPageSwitcher(2, builderId, builderTag);
            Object[] args = ReflectionBridge.pack(ReflectionBridge.field(-4082443587124673044L, key).get(this), addKey);
            Method add = ReflectionBridge.method(-4039049727495225389L, key);
            try {
                add.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int pending = getPendingCount();
            args = ReflectionBridge.pack(new ByteBlock((byte[]) ReflectionBridge.field(-4082375950306372138L, key).get(this), blockId, blockTag), addKey);
            add = ReflectionBridge.method(-4039049727495225389L, key);
            try {
                add.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            StringTable packet = new ConsentSubmitAction(builder, submitKey);
            if (pending == 0) {
                AbstractNode.trace("");
            }

            return packet;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setPendingCount(int count) {
        pendingCount = count;
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public static int pendingCheckCode() {
        int count = getPendingCount();

        try {
            return count == 0 ? 80 : 0;
        } catch (StateException e) {
            throw wrapError(e);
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
