package com.intellij.ide.session;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.async.ApplicationInfoSource;
import com.intellij.ide.async.Descriptor;
import com.intellij.ide.async.Endpoint;
import com.intellij.ide.async.LicenseConnector;
import com.intellij.ide.async.Participant;
import com.intellij.ide.client.ApplicationCallback;
import com.intellij.ide.client.ErrorReporter;
import com.intellij.ide.license.info.EntryKey;
import com.intellij.ide.license.info.LicenseEntry;
import com.intellij.ide.license.info.LicenseInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class ProjectLicensingTask extends AssetRegistry {
  private final ApplicationInfoSource session;
  private final Participant owner;

  private final String key;
  private final Collection<LicenseEntry> entries;

  private final Future<? extends Project> projectFuture;
  private final String name;
  private final File file;

  private final Endpoint settings;
  private final LicenseConnector connector;

  private final BiConsumer<? super Project, Boolean> projectCallback;
  private final BiConsumer<? super Project, ? super LicensingFacade> facadeCallback;

  private volatile boolean stopped;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

   // unpacks the string table that decodeString works on
   static {
      String[] decoded = new String[13];
      int count = 0;
      String data = "";
      int dataLength = ""
              .length();
      char chunkLength = '\u0015';
      int position = -1;
      int salt = 101;
      boolean lastBlock = false;
      while (true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 115;
                  break;
               case 1:
                  mask = 75;
                  break;
               case 2:
                  mask = 81;
                  break;
               case 3:
                  mask = 66;
                  break;
               case 4:
                  mask = 13;
                  break;
               case 5:
                  mask = 49;
                  break;
               default:
                  mask = 88;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (salt ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastBlock) {
            break;
         }
         data = "";
         dataLength = "".length();
         chunkLength = '\u0006';
         position = -1;
         salt = 94;
         lastBlock = true;
      }
      encodedStrings = decoded;
      decodedStrings = new String[13];
   }

  public ProjectLicensingTask(Participant owner, int value, String name, Collection entries, long key, String keyName, Future projectFuture, BiConsumer projectCallback, @NotNull BiConsumer facadeCallback, @NotNull File file) {
    super((key ^ 0x3c7af7df6747L) >>> 8, new ValueSupplier(() -> null), (byte) (int) ((key ^ 0x3c7af7df6747L) << 56 >>> 56));
    if (file == null) {
       formatError(0);
    }

    long sessionKey = key ^ 0x4b7187420e9cL;
    long settingsKey = key ^ 0x58a1c70fcfL;
    long settingsKeyHigh = settingsKey >>> 8;
    int settingsKeyLow = (int) (settingsKey << 56 >>> 56);
    long nameKey = key ^ 0x109fff44c4caL;
    long entryKeyValue = key ^ 0x735c84bc9206L;
    long connectorKey = key ^ 0x6233eaf0610dL;
    long connectorKeyHigh = connectorKey >>> 8;
    int connectorKeyLow = (int) (connectorKey << 56 >>> 56);
    try {
       ReflectionBridge.field(-4620682786063638292L, key).setBoolean(this, true);
       this.owner = owner;
       this.key = keyName;
       Object[] copyArgs = ReflectionBridge.args(entries);
       Method copyMethod = ReflectionBridge.method(-4835172361825551428L, key);
       Collection copy;
       try {
          copy = (Collection) copyMethod.invoke(null, copyArgs);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }
       this.entries = copy;
       this.projectFuture = projectFuture;
       this.name = name;
       this.file = file;
       this.session = new DefaultLicenseSession(sessionKey, owner, name, value);
       this.settings = new Endpoint(settingsKeyHigh, (byte) settingsKeyLow, owner);
       Object[] nameArgs = ReflectionBridge.args(nameKey);
       Method nameMethod = ReflectionBridge.method(-4843183795798272755L, key);
       String connectorName;
       try {
          connectorName = (String) nameMethod.invoke(owner, nameArgs);
       } catch (InvocationTargetException e) {
          throw e.getTargetException();
       }
       this.connector = new ErrorReporter(connectorKeyHigh, new EntryKey(entryKeyValue, connectorName), (byte) connectorKeyLow);
       this.projectCallback = projectCallback;
       this.facadeCallback = facadeCallback;
    } catch (Throwable t) {
       throw rethrow(t);
    }
 }

   @Override
   protected boolean isStopped(long key) {
      try {
         return ReflectionBridge.field(4339592391871931189L, key).getBoolean(this);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public LicenseConnector getConnector(long key) {
      try {
         return (LicenseConnector) ReflectionBridge.field(6078833830249229719L, key).get(this);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   @NotNull
   public Endpoint getSettings(long key) {
      try {
         try {
            Endpoint settings = (Endpoint) ReflectionBridge.field(-7840064106010290239L, key).get(this);
            if (key >= 0L && settings == null) {
               Object[] nullArgs = ReflectionBridge.args(1);
               Method nullCheck = ReflectionBridge.method(-7840569602837179288L, key);
               try {
                  nullCheck.invoke(null, nullArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return settings;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public String getProductName(long key) {
      try {
         Object[] nameArgs = ReflectionBridge.args(key ^ 0x997ffb25156L,
                 decodeString(876202950 - (char) -6580, -876071880 + -(char) -6941, (int) key),
                 new Object[]{});
         Method nameMethod = ReflectionBridge.method(301505352170769608L, key);
         try {
            return (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   @NotNull
   public ApplicationInfoSource getSession(long key) {
      try {
         try {
            ApplicationInfoSource session = (ApplicationInfoSource) ReflectionBridge.field(1257602936330639063L, key).get(this);
            if (key >= 0L && session == null) {
               Object[] nullArgs = ReflectionBridge.args(2);
               Method nullCheck = ReflectionBridge.method(1257044855477671465L, key);
               try {
                  nullCheck.invoke(null, nullArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return session;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   protected final boolean canHandle(long key, byte keyLow) {
      return false;
   }

   @Override
   public void dispatchEntries(@NotNull Descriptor descriptor, long keyHigh, byte keyLow) {
      try {
         long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;
         long iterableKey = key ^ 0x73c4e525f5eL;
         long collectKey = key ^ 0x144759dc13abL;
         long emptyKey = key ^ 0x3a8e4f815526L;
         long delayKey = key ^ 0x53863e66369fL;
         long delayKeyHigh = delayKey >>> 8;
         int delayKeyLow = (int) (delayKey << 56 >>> 56);
         long scheduleKey = key ^ 0x115aa11b7857L;
         long scheduleKeyHigh = scheduleKey >>> 8;
         int scheduleKeyLow = (int) (scheduleKey << 56 >>> 56);
         long resolveKey = key ^ 0x5ed5c672083bL;
         long resolveKeyHigh = resolveKey >>> 8;
         int resolveKeyLow = (int) (resolveKey << 56 >>> 56);
         long notifyKey = key ^ 0x62ca8eec53d7L;
         long notifyKeyHigh = notifyKey >>> 8;
         int notifyKeyLow = (int) (notifyKey << 56 >>> 56);
         AbstractNode[] nodes = AssetRegistry.getNodes();

         if (nodes == null && descriptor == null) {
            Object[] nullArgs = ReflectionBridge.args(3);
            Method nullCheck = ReflectionBridge.method(4539900294697826392L, key);
            try {
               nullCheck.invoke(null, nullArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Throwable failure = null;
         try {
            Object[] startArgs = ReflectionBridge.noArgs();
            Method startMethod = ReflectionBridge.method(4337191510395847065L, key);
            try {
               startMethod.invoke(descriptor, startArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable t) {
            failure = t;
         }

         // the remaining steps run even when the call above failed; that failure is rethrown at the end
         Object[] iterableArgs = ReflectionBridge.args((Iterable<Object>) () -> {
            try {
               long lambdaKey = 11133190047728L;
               Object[] sourceArgs = ReflectionBridge.args(lambdaKey ^ 0x6285b3d2fd87L,
                       ReflectionBridge.field(-8837121172696440961L, lambdaKey).get(this));
               Method sourceMethod = ReflectionBridge.method(-8784012435678573256L, lambdaKey);
               Object source;
               try {
                  source = sourceMethod.invoke(null, sourceArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] mapArgs = ReflectionBridge.args(source, (Function<LicenseEntry, CacheEntry>) entry -> {
                  try {
                     long entryKey = 21587854471513L;
                     long infoKey = entryKey ^ 0x12d7a2b46687L;
                     return new CacheEntry(this, entryKey ^ 0x5ab550f2fc4dL, entry,
                             new LicenseInfo(infoKey >>> 8, (byte) (int) (infoKey << 56 >>> 56), entry,
                             (String) ReflectionBridge.field(-5479385541884006462L, entryKey).get(this),
                             (File) ReflectionBridge.field(-5479327726775303829L, entryKey).get(this)));
                  } catch (Throwable t) {
                     throw rethrow(t);
                  }
               });
               Method mapMethod = ReflectionBridge.method(-8767383842739226911L, lambdaKey);
               try {
                  return (Iterator) mapMethod.invoke(null, mapArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         }, iterableKey);
         Method registerMethod = ReflectionBridge.method(4350803255176131140L, key);
         try {
            registerMethod.invoke(this, iterableArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] collectArgs = ReflectionBridge.args(true, collectKey, null);
         Method collectMethod = ReflectionBridge.method(4337140539947077024L, key);
         Collection collection;
         try {
            collection = (Collection) collectMethod.invoke(this, collectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         ReflectionBridge.field(4336994679294894322L, key).setBoolean(this, true);
         Object result = collection;
         boolean skip = failure == null ? keyHigh <= 0L : keyLow > 0;
         if (!skip) {
            if (nodes == null) {
               Object[] emptyArgs = ReflectionBridge.noArgs();
               Method emptyMethod = ReflectionBridge.method(4332539491768532368L, key);
               boolean empty;
               try {
                  empty = (Boolean) emptyMethod.invoke(result, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (empty) {
                  Object[] clearArgs = ReflectionBridge.args(emptyKey,
                          ReflectionBridge.field(4340762190403406631L, key).get(null));
                  Method clearMethod = ReflectionBridge.method(4350994172088932882L, key);
                  try {
                     clearMethod.invoke(this, clearArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (failure != null) {
                     throw failure;
                  }
                  return;
               }

               Object scheduler = ReflectionBridge.field(4337892688003199742L, key).get(this);
               Object[] delayArgs = ReflectionBridge.args(delayKeyHigh, (byte) delayKeyLow);
               Method delayMethod = ReflectionBridge.method(4337821963169622280L, key);
               long delay;
               try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // the delay is clamped to the range 5000..900000
               Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, delay), 900000L),
                       scheduleKeyHigh, (byte) scheduleKeyLow, this);
               Method scheduleMethod = ReflectionBridge.method(4335057454936851466L, key);
               try {
                  scheduleMethod.invoke(scheduler, scheduleArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               Object[] convertArgs = ReflectionBridge.noArgs();
               Method convertMethod = ReflectionBridge.method(4392728135905614293L, key);
               Object converted;
               try {
                  converted = convertMethod.invoke(collection, convertArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] pickArgs = ReflectionBridge.noArgs();
               Method pickMethod = ReflectionBridge.method(4394534816788941764L, key);
               try {
                  result = pickMethod.invoke(converted, pickArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            CacheEntry cacheEntry = (CacheEntry) result;
            Object[] resolveArgs = ReflectionBridge.args(resolveKeyHigh, (byte) resolveKeyLow);
            Method resolveMethod = ReflectionBridge.method(4340638197623330056L, key);
            try {
               result = resolveMethod.invoke(cacheEntry, resolveArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Participant participant = (Participant) result;
         Object[] notifyArgs = ReflectionBridge.args(notifyKeyHigh, (byte) notifyKeyLow,
                 ReflectionBridge.field(4539773991135190054L, key).get(this),
                 (ApplicationCallback) application -> {
            try {
               long callbackKey = 87104978136655L;
               Object[] callbackArgs = ReflectionBridge.args(callbackKey ^ 0x1f842c8d94feL, application, participant, null);
               Method callbackMethod = ReflectionBridge.method(-5792080823075544272L, callbackKey);
               try {
                  callbackMethod.invoke(this, callbackArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Method notifyMethod = ReflectionBridge.method(4345336437287801852L, key);
         try {
            notifyMethod.invoke(null, notifyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         if (failure != null) {
            throw failure;
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   protected final void resetState(long key) {
      try {
         Object[] resetArgs = ReflectionBridge.args(false, key ^ 0x1f8ec62f95e4L);
         Method resetMethod = ReflectionBridge.method(1588301428291497762L, key);
         try {
            resetMethod.invoke(this, resetArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   protected final void activate(long keyHigh, byte keyLow) {
      try {
         long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;
         Object[] activateArgs = ReflectionBridge.args(true, key ^ 0x5e41ea8f6c8aL);
         Method activateMethod = ReflectionBridge.method(-1196683764152953268L, key);
         try {
            activateMethod.invoke(this, activateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private void runLicensingAction(boolean state, long key) {
      AbstractNode[] nodes = AssetRegistry.getNodes();

      try {
         Object future = ReflectionBridge.field(-8940554339278708534L, key).get(this);
         Object[] getArgs = ReflectionBridge.args(10L, TimeUnit.MILLISECONDS);
         Method getMethod = ReflectionBridge.method(-9178168739620291435L, key);
         Object resolved;
         try {
            resolved = getMethod.invoke(future, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Project project = (Project) resolved;
         if (nodes == null && project == null) {
            return;
         }

         if (!project.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            Object[] laterArgs = nodes;
            if (key >= 0L) {
               if (nodes == null && application == null) {
                  return;
               }
               laterArgs = ReflectionBridge.args((Runnable) () -> {
                  try {
                     long runKey = 15378884187488L;
                     try {
                        if (!project.isDisposed()) {
                           Object callback = ReflectionBridge.field(-2897291419754144392L, runKey).get(this);
                           Object[] callbackArgs = ReflectionBridge.args(project, Boolean.valueOf(state));
                           Method acceptMethod = ReflectionBridge.method(-3168803981605467625L, runKey);
                           try {
                              acceptMethod.invoke(callback, callbackArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                     } catch (IllegalArgumentException e) {
                        throw unwrap(e);
                     }
                  } catch (Throwable t) {
                     throw rethrow(t);
                  }
               }, ModalityState.nonModal());
            }

            Method laterMethod = ReflectionBridge.method(-9162188561163019642L, key);
            try {
               laterMethod.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable ignored) {
         // failures here are ignored
      }
   }

   @Override
   @NotNull
 public Deferred startAsync(long key) {
      try {
         long superKey = key ^ 0L;
         long wrapKey = key ^ 0x499f2268b35fL;
         long wrapKeyHigh = wrapKey >>> 8;
         int wrapKeyLow = (int) (wrapKey << 56 >>> 56);
         AbstractNode[] nodes = AssetRegistry.getNodes();
         Deferred deferred = super.startAsync(superKey);

         Object source = ReflectionBridge.field(-1918328389516114362L, key).get(this);
         Object[] firstArgs = ReflectionBridge.noArgs();
         Method firstCheck = ReflectionBridge.method(-1826919335589022232L, key);
         boolean flag;
         try {
            flag = (Boolean) firstCheck.invoke(source, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         boolean wrap;
         if (nodes == null && !flag) {
            wrap = false;
         } else {
            if (nodes == null) {
               Object secondSource = ReflectionBridge.field(-1918328389516114362L, key).get(this);
               Object[] secondArgs = ReflectionBridge.noArgs();
               Method secondCheck = ReflectionBridge.method(-1864204699489735051L, key);
               try {
                  flag = (Boolean) secondCheck.invoke(secondSource, secondArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            wrap = !flag;
         }

         if (wrap) {
            try {
               Object[] wrapArgs = ReflectionBridge.args(GlobalScope.INSTANCE, wrapKeyHigh, deferred, (byte) wrapKeyLow,
                       (Function<Object, Object>) value -> {
                  try {
                     long lambdaKey = 4228978177539L;
                     AbstractNode[] currentNodes = AssetRegistry.getNodes();
                     if (currentNodes != null) {
                        return value;
                     }
                     if (value instanceof LicensingFacade) {
                        try {
                           Object future = ReflectionBridge.field(-816575108851673204L, lambdaKey).get(this);
                           Object[] getArgs = ReflectionBridge.noArgs();
                           Method getMethod = ReflectionBridge.method(-583532157200946232L, lambdaKey);
                           Object resolved;
                           try {
                              resolved = getMethod.invoke(future, getArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           Project project = (Project) resolved;
                           Application application = ApplicationManager.getApplication();
                           Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
                              try {
                                 long runKey = 126523064480573L;
                                 Object callback = ReflectionBridge.field(8185229157672782694L, runKey).get(this);
                                 Object[] callbackArgs = ReflectionBridge.args(project, (LicensingFacade) value);
                                 Method acceptMethod = ReflectionBridge.method(8240280546491345994L, runKey);
                                 try {
                                    acceptMethod.invoke(callback, callbackArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              } catch (Throwable t) {
                                 throw rethrow(t);
                              }
                           }, ModalityState.any());
                           Method laterMethod = ReflectionBridge.method(-603646738750476864L, lambdaKey);
                           try {
                              laterMethod.invoke(application, laterArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        } catch (Throwable ignored) {
                           // failures while notifying are ignored
                        }
                     }
                     return value;
                  } catch (Throwable t) {
                     throw rethrow(t);
                  }
               });
               Method wrapMethod = ReflectionBridge.method(-1863974152129176380L, key);
               Deferred wrapped;
               try {
                  wrapped = (Deferred) wrapMethod.invoke(null, wrapArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (key > 0L && wrapped == null) {
                  Object[] nullArgs = ReflectionBridge.args(5);
                  Method nullCheck = ReflectionBridge.method(-1918312054765886920L, key);
                  try {
                     nullCheck.invoke(null, nullArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return wrapped;
            } catch (IllegalArgumentException e) {
               throw unwrap(e);
            }
         }

         if (deferred != null) {
            return deferred;
         }
         Object[] nullArgs = ReflectionBridge.args(4);
         Method nullCheck = ReflectionBridge.method(-1918312054765886920L, key);
         try {
            nullCheck.invoke(null, nullArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return deferred;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   protected void dispose(long key) {
      try {
         long releaseKey = key ^ 0x1a980c108bc0L;
         long superKey = key ^ 0L;

         try {
            ReflectionBridge.field(-3865428428216249001L, key).setBoolean(this, false);
            Object[] releaseArgs = ReflectionBridge.args(ReflectionBridge.field(-3933440545808665921L, key).get(this), releaseKey);
            Method releaseMethod = ReflectionBridge.method(-3948979673283381048L, key);
            try {
               releaseMethod.invoke(null, releaseArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } finally {
            super.dispose(superKey);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // reports a null argument (index 0 and 3) or a null return value (indexes 1, 2, 4 and 5)
   private static void formatError(int index) {
      long key = 122321073300014L;
      AbstractNode[] nodes = AssetRegistry.getNodes();

      String format;
      switch (index) {
         case 1:
         case 2:
         case 4:
         case 5:
            format = decodeString(-404744160 - -27132, 404744160 - (char) -27595, (int) key);
            break;
         default:
            format = decodeString(-404744160 - -27133, 404744160 - (char) -8510, (int) key);
            break;
      }

      int size;
      if (nodes != null) {
         size = index;
      } else {
         switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
               size = 2;
               break;
            default:
               size = 3;
               break;
         }
      }

      Object[] arguments = new Object[size];
      if (nodes == null) {
         switch (index) {
            case 1:
            case 2:
            case 4:
            case 5:
               arguments[0] = decodeString(-404744160 - -27130, -404744160 - -(char) -27322, (int) key);
               break;
            case 3:
               arguments[0] = decodeString(-404744160 - -27129, 404744160 - (char) -8654, (int) key);
               break;
            default:
               arguments[0] = decodeString(-404744160 - -27131, -404744160 - -28321, (int) key);
               break;
         }
      }

      switch (index) {
         default:
            arguments[1] = decodeString(-404744160 - -27128, -404744160 - -(char) -11836, (int) key);
            if (nodes == null) {
               break;
            }
         case 1:
            arguments[1] = decodeString(-404744160 - -27127, 404744160 - (char) -25451, (int) key);
            if (nodes == null) {
               break;
            }
         case 2:
            arguments[1] = decodeString(-404744160 - -27126, 404744160 - (char) -23536, (int) key);
            if (nodes == null) {
               break;
            }
         case 4:
         case 5:
            arguments[1] = decodeString(-404744160 - -27125, -404744160 - -(char) -27031, (int) key);
      }

      switch (index) {
         default:
            arguments[2] = decodeString(-404744160 - -27124, 404744160 - (char) -17520, (int) key);
            if (nodes == null) {
               break;
            }
         case 1:
         case 2:
         case 4:
         case 5:
            if (nodes == null) {
               break;
            }
         case 3:
            arguments[2] = decodeString(-404744160 - -27123, -404744160 - -(char) -23775, (int) key);
      }

      String message = String.format(format, arguments);
      RuntimeException exception;
      switch (index) {
         case 1:
         case 2:
         case 4:
         case 5:
            exception = new IllegalStateException(message);
            break;
         default:
            exception = new IllegalArgumentException(message);
            break;
      }
      throw exception;
   }

   private static Throwable unwrap(Throwable throwable) {
      return throwable;
   }

   // decodes one entry of the string table and caches the result
   private static String decodeString(int indexPart, int maskPart, int key) {
      int index = (indexPart ^ key ^ 0xffffe031) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
         case 0:
            offset = 75;
            break;
         case 1:
            offset = 0;
            break;
         case 2:
            offset = 118;
            break;
         case 3:
            offset = 66;
            break;
         case 4:
            offset = 18;
            break;
         case 5:
            offset = 31;
            break;
         case 6:
            offset = 5;
            break;
         case 7:
            offset = 209;
            break;
         case 8:
            offset = 203;
            break;
         case 9:
            offset = 179;
            break;
         case 10:
            offset = 165;
            break;
         case 11:
            offset = 138;
            break;
         case 12:
            offset = 229;
            break;
         case 13:
            offset = 191;
            break;
         case 14:
            offset = 184;
            break;
         case 15:
            offset = 170;
            break;
         case 16:
            offset = 134;
            break;
         case 17:
            offset = 77;
            break;
         case 18:
            offset = 104;
            break;
         case 19:
            offset = 159;
            break;
         case 20:
            offset = 35;
            break;
         case 21:
            offset = 96;
            break;
         case 22:
            offset = 238;
            break;
         case 23:
            offset = 111;
            break;
         case 24:
            offset = 69;
            break;
         case 25:
            offset = 163;
            break;
         case 26:
            offset = 80;
            break;
         case 27:
            offset = 151;
            break;
         case 28:
            offset = 120;
            break;
         case 29:
            offset = 244;
            break;
         case 30:
            offset = 52;
            break;
         case 31:
            offset = 219;
            break;
         case 32:
            offset = 129;
            break;
         case 33:
            offset = 11;
            break;
         case 34:
            offset = 149;
            break;
         case 35:
            offset = 181;
            break;
         case 36:
            offset = 251;
            break;
         case 37:
            offset = 168;
            break;
         case 38:
            offset = 63;
            break;
         case 39:
            offset = 128;
            break;
         case 40:
            offset = 119;
            break;
         case 41:
            offset = 86;
            break;
         case 42:
            offset = 241;
            break;
         case 43:
            offset = 139;
            break;
         case 44:
            offset = 187;
            break;
         case 45:
            offset = 215;
            break;
         case 46:
            offset = 29;
            break;
         case 47:
            offset = 34;
            break;
         case 48:
            offset = 253;
            break;
         case 49:
            offset = 227;
            break;
         case 50:
            offset = 121;
            break;
         case 51:
            offset = 117;
            break;
         case 52:
            offset = 101;
            break;
         case 53:
            offset = 158;
            break;
         case 54:
            offset = 233;
            break;
         case 55:
            offset = 76;
            break;
         case 56:
            offset = 226;
            break;
         case 57:
            offset = 175;
            break;
         case 58:
            offset = 7;
            break;
         case 59:
            offset = 240;
            break;
         case 60:
            offset = 199;
            break;
         case 61:
            offset = 82;
            break;
         case 62:
            offset = 254;
            break;
         case 63:
            offset = 99;
            break;
         case 64:
            offset = 223;
            break;
         case 65:
            offset = 201;
            break;
         case 66:
            offset = 53;
            break;
         case 67:
            offset = 94;
            break;
         case 68:
            offset = 172;
            break;
         case 69:
            offset = 60;
            break;
         case 70:
            offset = 105;
            break;
         case 71:
            offset = 70;
            break;
         case 72:
            offset = 72;
            break;
         case 73:
            offset = 110;
            break;
         case 74:
            offset = 124;
            break;
         case 75:
            offset = 216;
            break;
         case 76:
            offset = 122;
            break;
         case 77:
            offset = 237;
            break;
         case 78:
            offset = 39;
            break;
         case 79:
            offset = 15;
            break;
         case 80:
            offset = 41;
            break;
         case 81:
            offset = 93;
            break;
         case 82:
            offset = 180;
            break;
         case 83:
            offset = 189;
            break;
         case 84:
            offset = 30;
            break;
         case 85:
            offset = 36;
            break;
         case 86:
            offset = 4;
            break;
         case 87:
            offset = 230;
            break;
         case 88:
            offset = 245;
            break;
         case 89:
            offset = 126;
            break;
         case 90:
            offset = 40;
            break;
         case 91:
            offset = 193;
            break;
         case 92:
            offset = 85;
            break;
         case 93:
            offset = 164;
            break;
         case 94:
            offset = 234;
            break;
         case 95:
            offset = 12;
            break;
         case 96:
            offset = 1;
            break;
         case 97:
            offset = 186;
            break;
         case 98:
            offset = 95;
            break;
         case 99:
            offset = 243;
            break;
         case 100:
            offset = 133;
            break;
         case 101:
            offset = 213;
            break;
         case 102:
            offset = 74;
            break;
         case 103:
            offset = 19;
            break;
         case 104:
            offset = 174;
            break;
         case 105:
            offset = 142;
            break;
         case 106:
            offset = 141;
            break;
         case 107:
            offset = 250;
            break;
         case 108:
            offset = 71;
            break;
         case 109:
            offset = 51;
            break;
         case 110:
            offset = 24;
            break;
         case 111:
            offset = 157;
            break;
         case 112:
            offset = 162;
            break;
         case 113:
            offset = 152;
            break;
         case 114:
            offset = 196;
            break;
         case 115:
            offset = 197;
            break;
         case 116:
            offset = 148;
            break;
         case 117:
            offset = 102;
            break;
         case 118:
            offset = 218;
            break;
         case 119:
            offset = 169;
            break;
         case 120:
            offset = 182;
            break;
         case 121:
            offset = 57;
            break;
         case 122:
            offset = 83;
            break;
         case 123:
            offset = 84;
            break;
         case 124:
            offset = 26;
            break;
         case 125:
            offset = 205;
            break;
         case 126:
            offset = 235;
            break;
         case 127:
            offset = 130;
            break;
         case 128:
            offset = 206;
            break;
         case 129:
            offset = 156;
            break;
         case 130:
            offset = 38;
            break;
         case 131:
            offset = 177;
            break;
         case 132:
            offset = 212;
            break;
         case 133:
            offset = 106;
            break;
         case 134:
            offset = 210;
            break;
         case 135:
            offset = 224;
            break;
         case 136:
            offset = 55;
            break;
         case 137:
            offset = 236;
            break;
         case 138:
            offset = 73;
            break;
         case 139:
            offset = 132;
            break;
         case 140:
            offset = 98;
            break;
         case 141:
            offset = 221;
            break;
         case 142:
            offset = 208;
            break;
         case 143:
            offset = 115;
            break;
         case 144:
            offset = 204;
            break;
         case 145:
            offset = 78;
            break;
         case 146:
            offset = 144;
            break;
         case 147:
            offset = 167;
            break;
         case 148:
            offset = 194;
            break;
         case 149:
            offset = 140;
            break;
         case 150:
            offset = 195;
            break;
         case 151:
            offset = 242;
            break;
         case 152:
            offset = 2;
            break;
         case 153:
            offset = 87;
            break;
         case 154:
            offset = 89;
            break;
         case 155:
            offset = 192;
            break;
         case 156:
            offset = 92;
            break;
         case 157:
            offset = 188;
            break;
         case 158:
            offset = 10;
            break;
         case 159:
            offset = 214;
            break;
         case 160:
            offset = 136;
            break;
         case 161:
            offset = 176;
            break;
         case 162:
            offset = 143;
            break;
         case 163:
            offset = 161;
            break;
         case 164:
            offset = 114;
            break;
         case 165:
            offset = 211;
            break;
         case 166:
            offset = 198;
            break;
         case 167:
            offset = 108;
            break;
         case 168:
            offset = 125;
            break;
         case 169:
            offset = 147;
            break;
         case 170:
            offset = 123;
            break;
         case 171:
            offset = 116;
            break;
         case 172:
            offset = 50;
            break;
         case 173:
            offset = 146;
            break;
         case 174:
            offset = 127;
            break;
         case 175:
            offset = 160;
            break;
         case 176:
            offset = 173;
            break;
         case 177:
            offset = 46;
            break;
         case 178:
            offset = 239;
            break;
         case 179:
            offset = 100;
            break;
         case 180:
            offset = 6;
            break;
         case 181:
            offset = 47;
            break;
         case 182:
            offset = 107;
            break;
         case 183:
            offset = 44;
            break;
         case 184:
            offset = 207;
            break;
         case 185:
            offset = 22;
            break;
         case 186:
            offset = 68;
            break;
         case 187:
            offset = 54;
            break;
         case 188:
            offset = 28;
            break;
         case 189:
            offset = 155;
            break;
         case 190:
            offset = 88;
            break;
         case 191:
            offset = 185;
            break;
         case 192:
            offset = 247;
            break;
         case 193:
            offset = 112;
            break;
         case 194:
            offset = 90;
            break;
         case 195:
            offset = 231;
            break;
         case 196:
            offset = 32;
            break;
         case 197:
            offset = 23;
            break;
         case 198:
            offset = 67;
            break;
         case 199:
            offset = 113;
            break;
         case 200:
            offset = 58;
            break;
         case 201:
            offset = 166;
            break;
         case 202:
            offset = 33;
            break;
         case 203:
            offset = 14;
            break;
         case 204:
            offset = 45;
            break;
         case 205:
            offset = 3;
            break;
         case 206:
            offset = 249;
            break;
         case 207:
            offset = 246;
            break;
         case 208:
            offset = 16;
            break;
         case 209:
            offset = 109;
            break;
         case 210:
            offset = 200;
            break;
         case 211:
            offset = 62;
            break;
         case 212:
            offset = 183;
            break;
         case 213:
            offset = 91;
            break;
         case 214:
            offset = 248;
            break;
         case 215:
            offset = 97;
            break;
         case 216:
            offset = 42;
            break;
         case 217:
            offset = 202;
            break;
         case 218:
            offset = 37;
            break;
         case 219:
            offset = 131;
            break;
         case 220:
            offset = 222;
            break;
         case 221:
            offset = 8;
            break;
         case 222:
            offset = 17;
            break;
         case 223:
            offset = 228;
            break;
         case 224:
            offset = 20;
            break;
         case 225:
            offset = 61;
            break;
         case 226:
            offset = 56;
            break;
         case 227:
            offset = 220;
            break;
         case 228:
            offset = 25;
            break;
         case 229:
            offset = 252;
            break;
         case 230:
            offset = 154;
            break;
         case 231:
            offset = 21;
            break;
         case 232:
            offset = 65;
            break;
         case 233:
            offset = 150;
            break;
         case 234:
            offset = 137;
            break;
         case 235:
            offset = 217;
            break;
         case 236:
            offset = 171;
            break;
         case 237:
            offset = 225;
            break;
         case 238:
            offset = 49;
            break;
         case 239:
            offset = 64;
            break;
         case 240:
            offset = 103;
            break;
         case 241:
            offset = 145;
            break;
         case 242:
            offset = 232;
            break;
         case 243:
            offset = 255;
            break;
         case 244:
            offset = 43;
            break;
         case 245:
            offset = 190;
            break;
         case 246:
            offset = 81;
            break;
         case 247:
            offset = 59;
            break;
         case 248:
            offset = 153;
            break;
         case 249:
            offset = 9;
            break;
         case 250:
            offset = 27;
            break;
         case 251:
            offset = 178;
            break;
         case 252:
            offset = 135;
            break;
         case 253:
            offset = 13;
            break;
         case 254:
            offset = 48;
            break;
         default:
            offset = 79;
         }

         int mask = maskPart ^ key;
         int evenMask = (mask & 0xff) - offset;
         if (evenMask < 0) {
            evenMask += 256;
         }
         int oddMask = ((mask & 0xffff) >>> 8) - offset;
         if (oddMask < 0) {
            oddMask += 256;
         }

         for (int position = 0; position < chars.length; position++) {
            char c = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char) (c ^ evenMask);
               evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (c ^ oddMask);
               oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
            }
         }

         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
