package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

class ReflectiveNameLookup implements PrivilegedAction {
   private static final String lookupName;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // every char is xored with 34 and a seven-entry key; the first one always
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 18;
               break;
            case 1:
               mask = 35;
               break;
            case 2:
               mask = 127;
               break;
            case 3:
               mask = 56;
               break;
            case 4:
               mask = 106;
               break;
            case 5:
               mask = 11;
               break;
            default:
               mask = 24;
               break;
         }
         chars[index] = (char) (chars[index] ^ (34 ^ mask));
         index++;
      } while (index < length);

      lookupName = (new String(chars)).intern();
   }

   public String lookupName(long key) throws Throwable {
      Object[] args = ReflectionBridge.pack(lookupName);
      Method method = ReflectionBridge.method(4188688604631551877L, key);
      try {
         return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   @Override
   public Object run() {
      try {
         long key = 124817532504024L;
         Object[] args = ReflectionBridge.pack(key ^ 0x567c45bdfc30L);
         Method method = ReflectionBridge.method(-4234251404283809905L, key);
         try {
            return (String) method.invoke(this, args);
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
