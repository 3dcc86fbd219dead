package com.jetbrains.beanreflect;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.Nullable;

public class BeanReflector {

   private static final ConcurrentHashMap<Class, List<BeanProperty>> propertyCache;
   private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
   private static Set<String> excludedNames;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   public BeanReflector() {
   }

   public static boolean isExcludedName(long key, byte keyLow, String name) {
      try {
         return ((Set)ReflectionBridge.field(-3349620238611695892L, key << 8 | (long)keyLow << 56 >>> 56).get((Object)null)).contains(name);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static List getBeanProperties(Class type, long key) {
      try {
         long collectKey = key ^ 0x53a3773cae39L;
         String[] flags = StringTable.current();
         List ret = (List)((ConcurrentHashMap)ReflectionBridge.field(-2914988014958743218L, key).get((Object)null)).get(type);
         if (flags != null) {
            if (ret != null) {
               return ret;
            }

            try {
               ret = (List)ReflectionBridge.method(-2917184056750702000L, key).invoke((Object)null, ReflectionBridge.args(collectKey, type));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            ((ConcurrentHashMap)ReflectionBridge.field(-2914988014958743218L, key).get((Object)null)).put(type, ret);
         }

         return ret;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static List collectBeanProperties(long key, Class type) {
      try {
         long excludeKey = key ^ 0x3a56a5d8a831L;
         long excludeKeyHigh = excludeKey >>> 8;
         int excludeKeyLow = (int)(excludeKey << 56 >>> 56);
         long propertyKey = key ^ 0x75c1a2899389L;
         String[] flags = StringTable.current();

         try {
            ArrayList list = new ArrayList();
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
            int index = 0;

            while (index < descriptors.length) {
               PropertyDescriptor descriptor = descriptors[index];
               String name = descriptor.getName();
               boolean isExcludedName;
               try {
                  isExcludedName = (Boolean)ReflectionBridge.method(8772232212409989423L, key).invoke((Object)null, ReflectionBridge.args(excludeKeyHigh, (byte)excludeKeyLow, name));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (flags == null) {
                  return list;
               }

               if (!isExcludedName) {
                  list.add(new BeanProperty(name, descriptor.getPropertyType(), descriptor.getReadMethod(), propertyKey, descriptor.getWriteMethod()));
               } else if (key <= 0L) {
                  // a non-positive key checks the same property again
                  continue;
               }

               ++index;
            }

            return list;
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Nullable
   private static MethodHandle findToStringHandle(Class type, long key) throws NoSuchMethodException, IllegalAccessException {
      try {
         String[] flags = StringTable.current();
         Object cached = (ConcurrentHashMap)ReflectionBridge.field(-6913640209923387985L, key).get((Object)null);
         if (key <= 0L) {
            return (MethodHandle)cached;
         }

         if (flags == null) {
            return (MethodHandle)((ConcurrentHashMap)cached).get(type);
         }

         if (((ConcurrentHashMap)cached).containsKey(type)) {
            return (MethodHandle)((ConcurrentHashMap)ReflectionBridge.field(-6913640209923387985L, key).get((Object)null)).get(type);
         }

         MethodHandles.Lookup lookup;
         try {
            lookup = (MethodHandles.Lookup)ReflectionBridge.method(-6885643076881052959L, key).invoke((Object)null, ReflectionBridge.noArgs());
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            String methodName = decodeString(-1527096570 - -(char) -683, 1527096570 - (char) -10541, (int)key);
            Object methodType;
            try {
               methodType = ReflectionBridge.method(-6913581855168854593L, key).invoke((Object)null, ReflectionBridge.args(String.class, String.class, new Class[]{}));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            MethodHandle handle;
            try {
               handle = (MethodHandle)ReflectionBridge.method(-6913487261864250162L, key).invoke(lookup, ReflectionBridge.args(type, methodName, methodType));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            ((ConcurrentHashMap)ReflectionBridge.field(-6913640209923387985L, key).get((Object)null)).put(type, handle);
            return handle;
         } catch (ReflectiveOperationException e) {
            return null;
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static String describe(Object object, long key) {
      try {
         long propertiesKey = key ^ 0x4752a06ad523L;
         long nameKey = key ^ 0x350a34489880L;
         long getterKey = key ^ 0x1751b8ed2c49L;
         long getterKeyHigh = getterKey >>> 8;
         int getterKeyLow = (int)(getterKey << 56 >>> 56);
         long handleKey = key ^ 0x4d587138a2a7L;
         String[] flags = StringTable.current();
         StringBuilder result = new StringBuilder();
         Class type = object.getClass();
         result.append(type.getSimpleName()).append("");
         boolean first = true;
         List properties;
         try {
            properties = (List)ReflectionBridge.method(265834740078104293L, key).invoke((Object)null, ReflectionBridge.args(type, propertiesKey));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Iterator iterator = properties.iterator();

         while (iterator.hasNext()) {
            BeanProperty property = (BeanProperty)iterator.next();
            try {
               String name;
               try {
                  name = (String)ReflectionBridge.method(265726781164423625L, key).invoke(property, ReflectionBridge.args(nameKey));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Method getter;
               try {
                  getter = (Method)ReflectionBridge.method(265944483352147773L, key).invoke(property, ReflectionBridge.args(getterKeyHigh, (byte)getterKeyLow));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object value;
               try {
                  value = ReflectionBridge.method(243845124022565152L, key).invoke(getter, ReflectionBridge.args(object, new Object[0]));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               if (key >= 0L && flags == null) {
                  break;
               }

               Object found = flags;
               if (key >= 0L) {
                  try {
                     found = ReflectionBridge.method(191916766891593382L, key).invoke(getter, ReflectionBridge.args(ToStringIgnore.class));
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               Annotation annotation = (Annotation)found;
               String strValue;
               if (key < 0L) {
                  // a negative key leaves no annotation to read, so this fails
                  strValue = annotation.toString();
               } else if (annotation != null) {
                  // annotated properties show a placeholder instead of their value
                  if (value == null && key > 0L) {
                     strValue = "";
                  } else {
                     strValue = value.toString();
                     if (!strValue.isEmpty()) {
                        strValue = decodeString(-708564420 - 12095, -708564420 - 21410, (int)key);
                     } else {
                        strValue = "";
                     }
                  }
               } else {
                  MethodHandle toStringHandle;
                  try {
                     toStringHandle = (MethodHandle)ReflectionBridge.method(191872787901951681L, key).invoke((Object)null, ReflectionBridge.args(type, handleKey));
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  if (toStringHandle != null) {
                     Object bound;
                     try {
                        bound = ReflectionBridge.method(191530512148026076L, key).invoke(toStringHandle, ReflectionBridge.args(object));
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object formatted;
                     try {
                        formatted = ReflectionBridge.method(191470456562680690L, key).invoke(bound, ReflectionBridge.args(Arrays.asList(name, value)));
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     strValue = (String)formatted;
                  } else {
                     strValue = String.valueOf(value);
                  }
               }

               if (first) {
                  first = false;
               } else {
                  result.append(decodeString(-708564420 - 12094, 708564420 + 22954, (int)key));
               }

               result.append(name).append(decodeString(-708564420 - 12093, 708564420 + (char) -30667, (int)key)).append(strValue).append("");
            } catch (ReflectiveOperationException e) {
               e.printStackTrace();
            } catch (Throwable e) {
               throw new RuntimeException(e);
            }

            if (flags == null) {
               break;
            }
         }

         result.append("");
         return result.toString();
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static Exception passThrough(Exception exception) {
      return exception;
   }

   private static String decodeString(int id, int salt, int key) {
      int slot = (id ^ key ^ 0xfffffb93) & '\uffff';
      if (decodedStrings[slot] == null) {
         char[] result = encodedStrings[slot].toCharArray();
         int seed = 204;
         switch(result[0] & 255) {
         case 0:
            seed = 141;
            break;
         case 1:
            seed = 96;
            break;
         case 2:
            seed = 180;
            break;
         case 3:
            seed = 230;
            break;
         case 4:
            seed = 237;
            break;
         case 5:
            seed = 132;
            break;
         case 6:
            seed = 172;
            break;
         case 7:
            seed = 35;
            break;
         case 8:
            seed = 190;
            break;
         case 9:
            seed = 137;
            break;
         case 10:
            seed = 89;
            break;
         case 11:
            seed = 116;
            break;
         case 12:
            seed = 51;
            break;
         case 13:
            seed = 251;
            break;
         case 14:
            seed = 107;
            break;
         case 15:
            seed = 56;
            break;
         case 16:
            seed = 195;
            break;
         case 17:
            seed = 191;
            break;
         case 18:
            seed = 198;
            break;
         case 19:
            seed = 234;
            break;
         case 20:
            seed = 85;
            break;
         case 21:
            seed = 186;
            break;
         case 22:
            seed = 197;
            break;
         case 23:
            seed = 44;
            break;
         case 24:
            seed = 215;
            break;
         case 25:
            seed = 136;
            break;
         case 26:
            seed = 92;
            break;
         case 27:
            seed = 110;
            break;
         case 28:
            seed = 182;
            break;
         case 29:
            seed = 79;
            break;
         case 30:
            seed = 211;
            break;
         case 31:
            seed = 203;
            break;
         case 32:
            seed = 235;
            break;
         case 33:
            seed = 73;
            break;
         case 34:
            seed = 95;
            break;
         case 35:
            seed = 37;
            break;
         case 36:
            seed = 243;
            break;
         case 37:
            seed = 58;
            break;
         case 38:
            seed = 194;
            break;
         case 39:
            seed = 134;
            break;
         case 40:
            seed = 30;
            break;
         case 41:
            seed = 224;
            break;
         case 42:
            seed = 49;
            break;
         case 43:
            seed = 16;
            break;
         case 44:
            seed = 91;
            break;
         case 45:
            seed = 69;
            break;
         case 46:
            seed = 205;
            break;
         case 47:
            seed = 0;
            break;
         case 48:
            seed = 246;
            break;
         case 49:
            seed = 94;
            break;
         case 50:
            seed = 238;
            break;
         case 51:
            seed = 241;
            break;
         case 52:
            seed = 225;
            break;
         case 53:
            seed = 103;
            break;
         case 54:
            seed = 176;
            break;
         case 55:
            seed = 36;
            break;
         case 56:
            seed = 38;
            break;
         case 57:
            seed = 184;
            break;
         case 58:
            seed = 76;
            break;
         case 59:
            seed = 40;
            break;
         case 60:
            seed = 144;
            break;
         case 61:
            seed = 212;
            break;
         case 62:
            seed = 200;
            break;
         case 63:
            seed = 131;
            break;
         case 64:
            seed = 80;
            break;
         case 65:
            seed = 2;
            break;
         case 66:
            seed = 74;
            break;
         case 67:
            seed = 143;
            break;
         case 68:
            seed = 122;
            break;
         case 69:
            seed = 164;
            break;
         case 70:
            seed = 167;
            break;
         case 71:
            seed = 124;
            break;
         case 72:
            seed = 236;
            break;
         case 73:
            seed = 193;
            break;
         case 74:
            seed = 120;
            break;
         case 75:
            seed = 151;
            break;
         case 76:
            seed = 170;
            break;
         case 77:
            seed = 3;
            break;
         case 78:
            seed = 24;
            break;
         case 79:
            seed = 68;
            break;
         case 80:
            seed = 157;
            break;
         case 81:
            seed = 99;
            break;
         case 82:
            seed = 41;
            break;
         case 83:
            seed = 253;
            break;
         case 84:
            seed = 148;
            break;
         case 85:
            seed = 130;
            break;
         case 86:
            seed = 187;
            break;
         case 87:
            seed = 244;
            break;
         case 88:
            seed = 97;
            break;
         case 89:
            seed = 66;
            break;
         case 90:
            seed = 139;
            break;
         case 91:
            seed = 171;
            break;
         case 92:
            seed = 48;
            break;
         case 93:
            seed = 152;
            break;
         case 94:
            seed = 214;
            break;
         case 95:
            seed = 183;
            break;
         case 96:
            seed = 142;
            break;
         case 97:
            seed = 249;
            break;
         case 98:
            seed = 232;
            break;
         case 99:
            seed = 43;
            break;
         case 100:
            seed = 39;
            break;
         case 101:
            seed = 59;
            break;
         case 102:
            seed = 9;
            break;
         case 103:
            seed = 87;
            break;
         case 104:
            seed = 52;
            break;
         case 105:
            seed = 185;
            break;
         case 106:
            seed = 71;
            break;
         case 107:
            seed = 138;
            break;
         case 108:
            seed = 31;
            break;
         case 109:
            seed = 196;
            break;
         case 110:
            seed = 75;
            break;
         case 111:
            seed = 28;
            break;
         case 112:
            seed = 61;
            break;
         case 113:
            seed = 174;
            break;
         case 114:
            seed = 67;
            break;
         case 115:
            seed = 140;
            break;
         case 116:
            seed = 175;
            break;
         case 117:
            seed = 127;
            break;
         case 118:
            seed = 126;
            break;
         case 119:
            seed = 29;
            break;
         case 120:
            seed = 90;
            break;
         case 121:
            seed = 153;
            break;
         case 122:
            seed = 60;
            break;
         case 123:
            seed = 226;
            break;
         case 124:
            seed = 254;
            break;
         case 125:
            seed = 78;
            break;
         case 126:
            seed = 233;
            break;
         case 127:
            seed = 216;
            break;
         case 128:
            seed = 178;
            break;
         case 129:
            seed = 147;
            break;
         case 130:
            seed = 173;
            break;
         case 131:
            seed = 22;
            break;
         case 132:
            seed = 86;
            break;
         case 133:
            seed = 222;
            break;
         case 134:
            seed = 115;
            break;
         case 135:
            seed = 117;
            break;
         case 136:
            seed = 118;
            break;
         case 137:
            seed = 146;
            break;
         case 138:
            seed = 81;
            break;
         case 139:
            seed = 223;
            break;
         case 140:
            seed = 166;
            break;
         case 141:
            seed = 26;
            break;
         case 142:
            seed = 45;
            break;
         case 143:
            seed = 199;
            break;
         case 144:
            seed = 158;
            break;
         case 145:
            seed = 6;
            break;
         case 146:
            seed = 145;
            break;
         case 147:
            seed = 64;
            break;
         case 148:
            seed = 5;
            break;
         case 149:
            seed = 129;
            break;
         case 150:
            seed = 33;
            break;
         case 151:
            seed = 18;
            break;
         case 152:
            seed = 108;
            break;
         case 153:
            seed = 181;
            break;
         case 154:
            seed = 32;
            break;
         case 155:
            seed = 104;
            break;
         case 156:
            seed = 77;
            break;
         case 157:
            seed = 113;
            break;
         case 158:
            seed = 217;
            break;
         case 159:
            seed = 109;
            break;
         case 160:
            seed = 163;
            break;
         case 161:
            seed = 239;
            break;
         case 162:
            seed = 227;
            break;
         case 163:
            seed = 168;
            break;
         case 164:
            seed = 133;
            break;
         case 165:
            seed = 162;
            break;
         case 166:
            seed = 10;
            break;
         case 167:
            seed = 213;
            break;
         case 168:
            seed = 248;
            break;
         case 169:
            seed = 42;
            break;
         case 170:
            seed = 53;
            break;
         case 171:
            seed = 229;
            break;
         case 172:
            seed = 13;
            break;
         case 173:
            seed = 207;
            break;
         case 174:
            seed = 149;
            break;
         case 175:
            seed = 123;
            break;
         case 176:
            seed = 128;
            break;
         case 177:
            seed = 83;
            break;
         case 178:
            seed = 188;
            break;
         case 179:
            seed = 206;
            break;
         case 180:
            seed = 161;
            break;
         case 181:
            seed = 82;
            break;
         case 182:
            seed = 105;
            break;
         case 183:
            seed = 84;
            break;
         case 184:
            seed = 65;
            break;
         case 185:
            seed = 34;
            break;
         case 186:
            seed = 23;
            break;
         case 187:
            seed = 14;
            break;
         case 188:
            seed = 252;
            break;
         case 189:
            seed = 154;
            break;
         case 190:
            seed = 111;
            break;
         case 191:
            seed = 4;
            break;
         case 192:
            seed = 250;
            break;
         case 193:
            seed = 255;
            break;
         case 194:
            seed = 8;
            break;
         case 195:
            seed = 218;
            break;
         case 196:
            seed = 101;
            break;
         case 197:
            seed = 119;
            break;
         case 198:
            seed = 72;
            break;
         case 199:
            seed = 201;
            break;
         case 200:
            seed = 210;
            break;
         case 201:
            seed = 54;
            break;
         case 202:
            seed = 106;
            break;
         case 203:
            seed = 160;
            break;
         case 204:
            seed = 7;
            break;
         case 205:
            seed = 240;
            break;
         case 206:
            seed = 221;
            break;
         case 207:
            seed = 121;
            break;
         case 208:
            seed = 169;
            break;
         case 209:
            seed = 88;
            break;
         case 210:
            seed = 219;
            break;
         case 211:
            seed = 70;
            break;
         case 212:
            seed = 112;
            break;
         case 213:
            seed = 25;
            break;
         case 214:
            seed = 125;
            break;
         case 215:
            seed = 12;
            break;
         case 216:
            seed = 1;
            break;
         case 217:
            seed = 247;
            break;
         case 218:
            seed = 220;
            break;
         case 219:
            seed = 135;
            break;
         case 220:
            seed = 63;
            break;
         case 221:
            seed = 11;
            break;
         case 222:
            seed = 114;
            break;
         case 223:
            seed = 17;
            break;
         case 224:
            seed = 46;
            break;
         case 225:
            seed = 192;
            break;
         case 226:
            seed = 150;
            break;
         case 227:
            seed = 100;
            break;
         case 228:
            seed = 62;
            break;
         case 229:
            seed = 242;
            break;
         case 230:
            seed = 165;
            break;
         case 231:
            seed = 57;
            break;
         case 232:
            seed = 179;
            break;
         case 233:
            seed = 202;
            break;
         case 234:
            seed = 27;
            break;
         case 235:
            seed = 47;
            break;
         case 236:
            seed = 21;
            break;
         case 237:
            seed = 15;
            break;
         case 238:
            seed = 177;
            break;
         case 239:
            seed = 156;
            break;
         case 240:
            seed = 231;
            break;
         case 241:
            seed = 189;
            break;
         case 242:
            seed = 245;
            break;
         case 243:
            seed = 20;
            break;
         case 244:
            seed = 93;
            break;
         case 245:
            seed = 102;
            break;
         case 246:
            seed = 19;
            break;
         case 247:
            seed = 209;
            break;
         case 248:
            seed = 155;
            break;
         case 249:
            seed = 98;
            break;
         case 250:
            seed = 55;
            break;
         case 251:
            seed = 208;
            break;
         case 252:
            seed = 228;
            break;
         case 253:
            seed = 159;
            break;
         case 254:
            seed = 50;
         }

         int mixed = salt ^ key;
         int state1 = (mixed & 255) - seed;
         if (state1 < 0) {
            state1 += 256;
         }

         int state2 = ((mixed & '\uffff') >>> 8) - seed;
         if (state2 < 0) {
            state2 += 256;
         }

         // even and odd characters each run their own rolling key
         for(int i = 0; i < result.length; ++i) {
            switch(i % 2) {
            case 0:
               result[i] = (char)(result[i] ^ state1);
               state1 = state1 >>> 3 | state1 << 5;
               state1 ^= result[i];
               state1 &= 255;
               break;
            case 1:
               result[i] = (char)(result[i] ^ state2);
               state2 = state2 >>> 3 | state2 << 5;
               state2 ^= result[i];
               state2 &= 255;
            }
         }

         decodedStrings[slot] = (new String(result)).intern();
      }

      return decodedStrings[slot];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      try {
         long seed = 77708962688435L;
         String[] strings = new String[10];
         int i = 0;
         String strings1 = "";
         int stringLength = "".length();
         char step = '\u0016';
         int order = -1;
         int decodeKey = 126;
         boolean lastPart = false;

         // unpacks the string table: two packed parts of length-prefixed chunks
         while (true) {
            ++order;
            char[] chars = strings1.substring(order, order + step).toCharArray();
            int pos = 0;

            do {
               int mask;
               switch(pos % 7) {
               case 0:
                  mask = 120;
                  break;
               case 1:
                  mask = 122;
                  break;
               case 2:
                  mask = 39;
                  break;
               case 3:
                  mask = 42;
                  break;
               case 4:
                  mask = 107;
                  break;
               case 5:
                  mask = 46;
                  break;
               default:
                  mask = 4;
               }

               chars[pos] = (char)(chars[pos] ^ (decodeKey ^ mask));
               ++pos;
            } while(pos < chars.length);

            String str = new String(chars).intern();
            strings[i++] = str;
            if ((order += step) < stringLength) {
               step = strings1.charAt(order);
               continue;
            }

            if (lastPart) {
               break;
            }

            strings1 = "";
            stringLength = "".length();
            step = '\u0007';
            order = -1;
            decodeKey = 17;
            lastPart = true;
         }

         encodedStrings = strings;
         decodedStrings = new String[10];
         propertyCache = new ConcurrentHashMap();
         handleCache = new ConcurrentHashMap();
         HashSet excludedNames = new HashSet(Arrays.asList(decodeString(-119404770 - -3846, 119404770 - 13431, (int)seed), decodeString(-119404770 - -3847, 119404770 - 875, (int)seed), decodeString(-119404770 - -3848, 119404770 - 29644, (int)seed), decodeString(-119404770 - -3849, 119404770 - 16261, (int)seed), decodeString(-119404770 - -3850, -119404770 - -8201, (int)seed), decodeString(-119404770 - -3851, -119404770 - 1813, (int)seed)));
         ReflectionBridge.field(-1264110264245548773L, seed).set((Object)null, excludedNames);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }
}
