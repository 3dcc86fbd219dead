package com.intellij.ide.async;

import com.intellij.account.model.Descriptor;
import com.intellij.openapi.diagnostic.Logger;
import kotlinx.coroutines.Deferred;

import java.util.Date;

/**
 * Base of the licensing registry and of license assets. Its static side is the guard holder the
 * obfuscated checks read: on the normal path there is no current node and no state.
 * A node is a descriptor of the account model (license assets are read back as such).
 */
public abstract class AbstractNode implements Descriptor {
    private static final Logger LOG = Logger.getInstance(AbstractNode.class);
    /**
     * One array for the whole class; setState stores the caller's array and getState hands back
     * that same reference.
     */
    private static int[] state;

    public static AbstractNode[] current() {
        // Always null, never an empty array, so a caller must check for null before indexing.
        return null;
    }

    /**
     * Null until setState is first called.
     */
    public static int[] getState() {
        return state;
    }

    public static void setState(int[] newState) {
        state = newState;
    }

    public static void trace(String message) {
        // Written at trace level, so it is dropped unless that level is enabled for this logger.
        LOG.trace(message);
    }

    public abstract Iterable getDescriptors(long seed, byte seedLow);

    public abstract boolean isEnabled(long seed);

    public abstract void onEvent(String first, String second, long seed, EventInfo eventInfo, byte seedLow);

    public abstract void validate(com.intellij.ide.async.Descriptor descriptor, long seed, byte seedLow);

    public abstract LicenseConnector createHandler(long seed);

    public abstract Endpoint getRootDescriptor(long seed);

    public abstract String getSuffixedName(long seed);

    public abstract ApplicationInfoSource getResolver(long seed);

    public abstract Deferred loadAllAsync(long seed);

    // a node that is no license asset has no date, title or flags
    public Date getDate(long key) {
        return null;
    }

    public String getTitle(long key) {
        return null;
    }

    public boolean isFlagP(long key) {
        return false;
    }

    public boolean isFlagE(long key) {
        return false;
    }

    public boolean isFlagO(long key) {
        return false;
    }

    public boolean isFlagL(long key, byte keyByte) {
        return false;
    }

    public boolean isFlagF(long key, byte keyByte) {
        return false;
    }
}
