package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

class PropertyLookupAction implements PrivilegedAction {
    final String propertyName;

    PropertyLookupAction(String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public Object run() {
        try {
            long key = 8896933497037L;
            Object[] args = ReflectionBridge.pack(ReflectionBridge.field(-8252751078408370292L, key).get(this));
            Method method = ReflectionBridge.method(-8252693894367414612L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
