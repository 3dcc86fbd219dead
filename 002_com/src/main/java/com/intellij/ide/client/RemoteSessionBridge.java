package com.intellij.ide.client;

import com.intellij.ide.async.ConsentBoxUpdater;
import com.intellij.ide.async.Endpoint;
import com.intellij.ide.async.Participant;
import com.intellij.ide.fus.EventDetails;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.session.status.SessionStatus;
import com.intellij.util.containers.ContainerUtil;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class RemoteSessionBridge {

  @NotNull
  public static final Participant service;
  private static final String[] decodedStrings;
  private static final String[] decodeCache;

  static {
    try {
      long key = 122956031134590L;
      long serviceKey = key ^ 0x4a3452adb1b8L;
      String[] data = new String[26];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0004';
      int position = -1;
      // Two encoded blocks: chunks of the first are xored with 3, chunks of the second with 121
      outer:
      while (true) {
        int modifier = 3;
        position++;
        String chunk = encoded.substring(position, position + chunkLength);
        int stage = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int j = 0;
          do {
            int mask;
            switch (j % 7) {
              case 0:
                mask = 55;
                break;
              case 1:
                mask = 105;
                break;
              case 2:
                mask = 12;
                break;
              case 3:
                mask = 82;
                break;
              case 4:
                mask = 84;
                break;
              case 5:
                mask = 96;
                break;
              default:
                mask = 93;
                break;
            }
            chars[j] = (char) (chars[j] ^ (modifier ^ mask));
            j++;
          } while (j < chars.length);
          String decoded = new String(chars).intern();
          if (stage == 0) {
            data[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = encoded.charAt(position);
            } else {
              break outer;
            }
          } else {
            data[count++] = decoded;
            if ((position += chunkLength) < length) {
              chunkLength = encoded.charAt(position);
              continue outer;
            }
            encoded = "";
            length = "".length();
            chunkLength = '\u0018';
            position = -1;
          }
          modifier = 121;
          position++;
          chunk = encoded.substring(position, position + chunkLength);
          stage = 0;
        }
      }

      decodedStrings = data;
      decodeCache = new String[26];
      Object[] serviceDecodeParams = ReflectionBridge.args(serviceKey, decodeString(-292548240 + -(char) -21427, 292548240 + (char) -19262, (int) key), decodeString(-292548240 + -(char) -21436, -292548240 + -(char) -12887, (int) key));
      Method serviceDecodeLowLevel = ReflectionBridge.method(696270917287228406L, key);
      Participant resolved;
      try {
        resolved = (Participant) serviceDecodeLowLevel.invoke(null, serviceDecodeParams);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      service = resolved;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


  public static void dispatchToHandler(final ConsentSettings settings, final long key) {
    try {
      final long sessionKey = key ^ 0x111ed22b76ccL;
      final long handlerKey = key ^ 0x2c21b07f94bcL;
      final long releaseKey = key ^ 0x699045d331caL;
      Object[] meta = ReflectionBridge.args(sessionKey);
      Method bridge = ReflectionBridge.method(7207652484932024012L, key);
      try {
        bridge.invoke(null, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        final String expectedId = decodeString(-679335810 - 7300, -679335810 - -11887, (int) key);
        Object[] lookupArgs = ReflectionBridge.args(decodeString(-679335810 - 7299, -679335810 - -14672, (int) key));
        Method lookup = ReflectionBridge.method(7235356419293843917L, key);
        final String actualId;
        try {
          actualId = (String) lookup.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final boolean isCwmInstance = expectedId.equalsIgnoreCase(actualId);
        final Object handler = isCwmInstance ? new CwmActionHandler() : new Mediated();
        Object[] handlerArgs = ReflectionBridge.args(settings, handlerKey);
        Method handle = ReflectionBridge.method(7454818734243022821L, key);
        try {
          handle.invoke(handler, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        Object[] sessionArgs = ReflectionBridge.args(sessionKey);
        Method sessionGetter = ReflectionBridge.method(7207652484932024012L, key);
        final Object settingsV2;
        try {
          settingsV2 = sessionGetter.invoke(null, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] releaseArgs = ReflectionBridge.args(releaseKey);
        Method release = ReflectionBridge.method(7207862981595275287L, key);
        try {
          release.invoke(settingsV2, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean hasVisibleWindow(final long key) {
    for (final Window w : Window.getWindows()) {
      if (w instanceof Frame && w.isVisible()) return true;
    }
    return false;
  }

  public static boolean isInitialStartDone(final long key) {
    final CompletableDeferred initialStart = StartupUtil.isInitialStart;
    if (initialStart == null) return false;
    return initialStart.isCompleted();
  }

  public static boolean isSameService(@NotNull final long key, final byte keyTail, @NotNull final Participant that) {
    try {
      final long fullKey = key << 8 | ((long) keyTail) << 56 >>> 56;
      if (that == null) {
        Object[] meta = ReflectionBridge.args(0);
        Method bridge = ReflectionBridge.method(-876728111335875114L, fullKey);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return that == (Participant) ReflectionBridge.field(-875778535601562579L, fullKey).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean isEnabledFor(@NotNull final Participant consenter, @NotNull final long key, @NotNull final ConsentSettings settings) {
    try {
      final long checkKey = key ^ 0x3d840fbcbb13L;
      if (consenter == null) {
        Object[] meta = ReflectionBridge.args(1);
        Method bridge = ReflectionBridge.method(-8278916799951101160L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (settings == null) {
        Object[] meta = ReflectionBridge.args(2);
        Method bridge = ReflectionBridge.method(-8278916799951101160L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final String expectedId = decodeString(-662427780 - -(char) -17894, 662427780 - 29366, (int) key);
      Object[] lookupArgs = ReflectionBridge.args(decodeString(-662427780 - -(char) -17893, -662427780 - -(char) -13518, (int) key));
      Method lookup = ReflectionBridge.method(-8212482226783454301L, key);
      final String actualId;
      try {
        actualId = (String) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (expectedId.equalsIgnoreCase(actualId)) {
        return true;
      }
      Object[] meta = ReflectionBridge.args(consenter, settings, checkKey);
      Method bridge = ReflectionBridge.method(-8241819729528439169L, key);
      try {
        return (Boolean) bridge.invoke(null, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean differsFromRemote(@NotNull final Participant clientConsenter, @NotNull final ConsentSettings settings, final long key) {
    try {
      final long mediatedKey = key ^ 0x7629afcc7c3eL;
      final long compareKey = key ^ 0x796d3e6c937cL;
      if (clientConsenter == null) {
        Object[] meta = ReflectionBridge.args(3);
        Method bridge = ReflectionBridge.method(3893463637353437195L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (settings == null) {
        Object[] meta = ReflectionBridge.args(4);
        Method bridge = ReflectionBridge.method(3893463637353437195L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] meta = ReflectionBridge.args(mediatedKey);
      Method bridge = ReflectionBridge.method(3946751218789157688L, key);
      final Participant currentMediated;
      try {
        currentMediated = (Participant) bridge.invoke(settings, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (clientConsenter.equals(currentMediated)) return false;
      meta = ReflectionBridge.args(compareKey, clientConsenter);
      bridge = ReflectionBridge.method(3892536376540091059L, key);
      final boolean matches;
      try {
        matches = (Boolean) bridge.invoke(settings, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return !matches;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean canProceedWith(@NotNull final long key, @NotNull final Participant consenter, @NotNull final ConsentSettings settings) {
    try {
      final long endpointKey = key ^ 0x50b69b6d4a71L;
      final long checkFull = key ^ 0xa7c98ce86f1L;
      final long checkKey = checkFull >>> 8;
      final int checkTail = (int) (checkFull << 56 >>> 56);
      if (consenter == null) {
        Object[] meta = ReflectionBridge.args(5);
        Method bridge = ReflectionBridge.method(-112229275535880078L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (settings == null) {
        Object[] meta = ReflectionBridge.args(6);
        Method bridge = ReflectionBridge.method(-112229275535880078L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final Endpoint endpoint;
      Object[] meta = ReflectionBridge.args(consenter, endpointKey);
      Method bridge = ReflectionBridge.method(-90555958340338933L, key);
      try {
        endpoint = (Endpoint) bridge.invoke(settings, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (endpoint == null) {
        return false;
      }
      meta = ReflectionBridge.args(checkKey, (byte) checkTail);
      bridge = ReflectionBridge.method(-205570016540661577L, key);
      try {
        return (Boolean) bridge.invoke(endpoint, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  static EventDetails resolveService(@NotNull final ConsentSettings settings, final long key) {
    try {
      final long consenterKey = key ^ 0x5ea11967c213L;
      final long endpointKey = key ^ 0x6ca31dd43c25L;
      final long activeKey = key ^ 0x4b4ac365b847L;
      final long statusKey = key ^ 0x755f46843299L;
      final long firstCheckKey = key ^ 0x15bb2d96ce82L;
      final long secondCheckFull = key ^ 0x7862b8d3c25L;
      final long secondCheckKey = secondCheckFull >>> 8;
      final int secondCheckTail = (int) (secondCheckFull << 56 >>> 56);
      final long thirdCheckKey = key ^ 0x68b5352a190aL;
      final long fourthCheckKey = key ^ 0x6db579d5976cL;
      final long fifthCheckFull = key ^ 0x38bd931f88fcL;
      final long fifthCheckKey = fifthCheckFull >>> 8;
      final int fifthCheckTail = (int) (fifthCheckFull << 56 >>> 56);
      if (settings == null) {
        Object[] meta = ReflectionBridge.args(7);
        Method bridge = ReflectionBridge.method(-8636369149667203546L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] meta = ReflectionBridge.args(consenterKey);
      Method bridge = ReflectionBridge.method(-8581461917893184235L, key);
      final Participant clientConsentD;
      try {
        clientConsentD = (Participant) bridge.invoke(settings, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      EventDetails eventDetails;
      if (clientConsentD == null) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8636244590496147977L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(8);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }
      meta = ReflectionBridge.args(clientConsentD, endpointKey);
      bridge = ReflectionBridge.method(-8580910073685127841L, key);
      final Endpoint endpoint;
      try {
        endpoint = (Endpoint) bridge.invoke(settings, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (endpoint == null) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8636244590496147977L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(9);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      meta = ReflectionBridge.args(activeKey);
      bridge = ReflectionBridge.method(-8397906427761495174L, key);
      boolean check;
      try {
        check = (Boolean) bridge.invoke(endpoint, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (check) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8636288149196850599L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(10);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      meta = ReflectionBridge.args(statusKey);
      bridge = ReflectionBridge.method(-8392032341826152146L, key);
      final SessionStatus status;
      try {
        status = (SessionStatus) bridge.invoke(endpoint, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (status == null) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8636244590496147977L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(11);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      meta = ReflectionBridge.args(firstCheckKey);
      bridge = ReflectionBridge.method(-8582905217304765267L, key);
      try {
        check = (Boolean) bridge.invoke(status, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (check) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8636137754744228667L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(12);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      meta = ReflectionBridge.args(secondCheckKey, (byte) secondCheckTail);
      bridge = ReflectionBridge.method(-8583053248293192691L, key);
      try {
        check = (Boolean) bridge.invoke(status, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (check) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8636040245547347675L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(13);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      meta = ReflectionBridge.args(thirdCheckKey);
      bridge = ReflectionBridge.method(-8583110652236621971L, key);
      try {
        check = (Boolean) bridge.invoke(status, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (check) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8635993784883833368L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(14);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      meta = ReflectionBridge.args(fourthCheckKey);
      bridge = ReflectionBridge.method(-8583686138382427311L, key);
      try {
        check = (Boolean) bridge.invoke(status, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (check) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8635825964120590707L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(15);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      meta = ReflectionBridge.args(fifthCheckKey, (byte) fifthCheckTail);
      bridge = ReflectionBridge.method(-8582963899565718109L, key);
      try {
        check = (Boolean) bridge.invoke(status, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (check) {
        eventDetails = (EventDetails) ReflectionBridge.field(-8635873272092952297L, key).get(null);
        if (eventDetails == null) {
          meta = ReflectionBridge.args(16);
          bridge = ReflectionBridge.method(-8636369149667203546L, key);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return eventDetails;
      }

      eventDetails = (EventDetails) ReflectionBridge.field(-8636198949439990754L, key).get(null);
      if (eventDetails == null) {
        meta = ReflectionBridge.args(17);
        bridge = ReflectionBridge.method(-8636369149667203546L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return eventDetails;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean isApplicationReady(final long key) {
    try {
      final long countKey = key ^ 0x64ef4331e180L;
      final Application application = ApplicationManager.getApplication();
      final Object[] meta = ReflectionBridge.noArgs();
      final Method bridge = ReflectionBridge.method(-8168243795562780520L, key);
      final boolean flag;
      try {
        flag = (Boolean) bridge.invoke(application, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) return true;
      final Object[] countArgs = ReflectionBridge.args(countKey);
      final Method counter = ReflectionBridge.method(-8219102978284448568L, key);
      final int count;
      try {
        count = (Integer) counter.invoke(null, countArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean isAllowed(@NotNull final long key, @NotNull final Participant endpoint) {
    try {
      final long instanceKey = key ^ 0x27bccebfd6fL;
      final long checkKey = key ^ 0xefafdba1754L;
      if (endpoint == null) {
        final Object[] meta = ReflectionBridge.args(18);
        final Method bridge = ReflectionBridge.method(-7871035785620505401L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final Object[] instanceArgs = ReflectionBridge.args(instanceKey);
      final Method instanceGetter = ReflectionBridge.method(-7969760563344037702L, key);
      final Object instance;
      try {
        instance = instanceGetter.invoke(null, instanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] meta = ReflectionBridge.args(checkKey, instance, endpoint);
      final Method bridge = ReflectionBridge.method(-7881881993743325132L, key);
      try {
        return (Boolean) bridge.invoke(null, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static boolean isCompatible(@Nullable final long key, @Nullable final ConsentBoxUpdater context, @NotNull final Participant endpoint) {
    try {
      final long supportKey = key ^ 0x2d7b3ac5ef41L;
      final long contextKey = key ^ 0x7481aa7749e5L;
      if (endpoint == null) {
        Object[] meta = ReflectionBridge.args(19);
        Method bridge = ReflectionBridge.method(-8822419328352015469L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] meta = ReflectionBridge.args(supportKey);
      Method bridge = ReflectionBridge.method(-8818772476671471828L, key);
      try {
        if (!(Boolean) bridge.invoke(endpoint, meta)) {
          return false;
        }
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (context == null) {
        return false;
      }
      meta = ReflectionBridge.args(contextKey);
      bridge = ReflectionBridge.method(-8733556974464782930L, key);
      try {
        if (!(Boolean) bridge.invoke(context, meta)) {
          return true;
        }
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return false;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String getVersionLabel(@NotNull final ConsentSettings settings, final long key, final byte keyTail) {
    try {
      final long fullKey = key << 8 | ((long) keyTail) << 56 >>> 56;
      final long infoKey = fullKey ^ 0x4e3f01b67990L;
      final long messageKey = fullKey ^ 0x447a4d37656eL;
      if (settings == null) {
        Object[] meta = ReflectionBridge.args(20);
        Method bridge = ReflectionBridge.method(3721772754993683877L, fullKey);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] meta = ReflectionBridge.args(infoKey);
      Method bridge = ReflectionBridge.method(3705219238584028822L, fullKey);
      final Object info;
      try {
        info = bridge.invoke(settings, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      meta = ReflectionBridge.args(info);
      bridge = ReflectionBridge.method(3685169496900482190L, fullKey);
      final Object formCombo;
      try {
        formCombo = bridge.invoke(null, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      meta = ReflectionBridge.args((Function<Participant, String>) participant -> {
        try {
          long labelKey = 103200299548319L;
          Object[] labelArgs = ReflectionBridge.args(participant);
          Method labelGetter = ReflectionBridge.method(-239406066630607823L, labelKey);
          try {
            return (String) labelGetter.invoke(settings, labelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      bridge = ReflectionBridge.method(3685128030536588483L, fullKey);
      final Object serviceLabel;
      try {
        serviceLabel = bridge.invoke(formCombo, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      meta = ReflectionBridge.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
      bridge = ReflectionBridge.method(3721662875067867290L, fullKey);
      String applicationVersion;
      try {
        applicationVersion = (String) bridge.invoke(serviceLabel, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (StringUtil.isEmptyOrSpaces(applicationVersion)) {
        final String fallbackKey = decodeString(2034337470 + (char) -10129, 2034337470 + (char) -18747, (int) fullKey);
        meta = ReflectionBridge.args(messageKey, fallbackKey, new Object[0]);
        bridge = ReflectionBridge.method(3465348838347356400L, fullKey);
        final String fallback;
        try {
          fallback = (String) bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (fallback == null) {
          meta = ReflectionBridge.args(21);
          bridge = ReflectionBridge.method(3721772754993683877L, fullKey);
          try {
            bridge.invoke(null, meta);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fallback;
      }

      // long versions are cut to 24 characters plus a postfix
      if (applicationVersion.length() > 24) {
        applicationVersion = applicationVersion.substring(0, 24) + decodeString(2034337470 + (char) -10130, -2034337470 + -(char) -2987, (int) fullKey);
      }
      final String labelKey = decodeString(2034337470 + (char) -10127, 2034337470 + (char) -25317, (int) fullKey);
      meta = ReflectionBridge.args(messageKey, labelKey, new Object[]{applicationVersion});
      bridge = ReflectionBridge.method(3465348838347356400L, fullKey);
      final String localizedString;
      try {
        localizedString = (String) bridge.invoke(null, meta);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (localizedString == null) {
        meta = ReflectionBridge.args(22);
        bridge = ReflectionBridge.method(3721772754993683877L, fullKey);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return localizedString;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static @Unmodifiable List getDisabledPlugins(final long key) {
    try {
      final List list = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor descriptor) -> {
        if (descriptor.isEnabled()) return false;
        return descriptor.getProductCode() != null;
      });
      if (list == null) {
        Object[] meta = ReflectionBridge.args(23);
        Method bridge = ReflectionBridge.method(-3538942224163610400L, key);
        try {
          bridge.invoke(null, meta);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void applyTraceConsent(final long key) {
    final TraceConsentManager traceConsent = TraceConsentManager.getInstance();
    if (traceConsent == null) {
      return;
    }

    if (traceConsent.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  private static void reportError(final int idx) {
    final long key = 31742885890548L;
    final String message;
    switch (idx) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        message = decodeString(-1217378160 - -7956, -1217378160 - 7108, (int) key);
        break;
      default:
        message = decodeString(-1217378160 - -7959, -1217378160 - 9259, (int) key);
        break;
    }
    final Object[] args;
    switch (idx) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        args = new Object[2];
        break;
      default:
        args = new Object[3];
        break;
    }
    switch (idx) {
      case 2:
      case 4:
      case 6:
      case 7:
      case 20:
        args[0] = decodeString(-1217378160 - -7954, 1217378160 - 1387, (int) key);
        break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        args[0] = decodeString(-1217378160 - -7955, 1217378160 - 12634, (int) key);
        break;
      case 18:
      case 19:
        args[0] = decodeString(-1217378160 - -7952, -1217378160 - -5131, (int) key);
        break;
      default:
        args[0] = decodeString(-1217378160 - -7957, 1217378160 - 6376, (int) key);
        break;
    }
    switch (idx) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[1] = decodeString(-1217378160 - -7982, 1217378160 - 13841, (int) key);
        break;
      case 21:
      case 22:
        args[1] = decodeString(-1217378160 - -7983, -1217378160 - -5091, (int) key);
        break;
      case 23:
        args[1] = decodeString(-1217378160 - -7980, -1217378160 - -8305, (int) key);
        break;
      default:
        args[1] = decodeString(-1217378160 - -7953, -1217378160 - -12263, (int) key);
        break;
    }
    switch (idx) {
      case 1:
      case 2:
        args[2] = decodeString(-1217378160 - -7978, 1217378160 + 5702, (int) key);
        break;
      case 3:
      case 4:
        args[2] = decodeString(-1217378160 - -7979, 1217378160 - 8216, (int) key);
        break;
      case 5:
      case 6:
        args[2] = decodeString(-1217378160 - -7976, 1217378160 + 9627, (int) key);
        break;
      case 7:
        args[2] = decodeString(-1217378160 - -7977, -1217378160 - 14325, (int) key);
        break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        break;
      case 18:
      case 19:
        args[2] = decodeString(-1217378160 - -7974, -1217378160 - -14075, (int) key);
        break;
      case 20:
        args[2] = decodeString(-1217378160 - -7975, 1217378160 - 4726, (int) key);
        break;
      default:
        args[2] = decodeString(-1217378160 - -7981, -1217378160 - 1097, (int) key);
        break;
    }

    final String messageFormatted = String.format(message, args);
    switch (idx) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        throw new IllegalStateException(messageFormatted);
      default:
        throw new IllegalArgumentException(messageFormatted);
    }
  }

  private static String decodeString(int offset1, int offset2, int key) {
    int stringNumber = (offset1 ^ key ^ 0x6e5a) & 0xffff;
    if (decodeCache[stringNumber] == null) {
      char[] stringData = decodedStrings[stringNumber].toCharArray();
      int seed = decoderDigitSeed(stringData[0] & 0xff);
      int xorSeed = offset2 ^ key;

      int xorLow = (xorSeed & 0xff) - seed;
      if (xorLow < 0) {
        xorLow += 256;
      }
      int xorHigh = ((xorSeed & 0xffff) >>> 8) - seed;
      if (xorHigh < 0) {
        xorHigh += 256;
      }

      for (int i = 0; i < stringData.length; i++) {
        if ((i % 2) == 0) {
          stringData[i] ^= xorLow;
          xorLow = ((xorLow >>> 3 | xorLow << 5) ^ stringData[i]) & 0xff;
        } else {
          stringData[i] ^= xorHigh;
          xorHigh = ((xorHigh >>> 3 | xorHigh << 5) ^ stringData[i]) & 0xff;
        }
      }

      decodeCache[stringNumber] = new String(stringData).intern();
    }
    return decodeCache[stringNumber];
  }

  private static int decoderDigitSeed(int byt)
  {
      switch (byt)
      {
          case 0: return 65;
          case 1: return 4;
          case 2: return 240;
          case 3: return 89;
          case 4: return 6;
          case 5: return 51;
          case 6: return 163;
          case 7: return 3;
          case 8: return 244;
          case 9: return 47;
          case 10: return 141;
          case 11: return 30;
          case 12: return 186;
          case 13: return 98;
          case 14: return 93;
          case 15: return 213;
          case 16: return 123;
          case 17: return 39;
          case 18: return 46;
          case 19: return 187;
          case 20: return 114;
          case 21: return 109;
          case 22: return 50;
          case 23: return 16;
          case 24: return 175;
          case 25: return 57;
          case 26: return 115;
          case 27: return 19;
          case 28: return 248;
          case 29: return 124;
          case 30: return 10;
          case 31: return 209;
          case 32: return 180;
          case 33: return 190;
          case 34: return 80;
          case 35: return 62;
          case 36: return 252;
          case 37: return 81;
          case 38: return 206;
          case 39: return 107;
          case 40: return 174;
          case 41: return 113;
          case 42: return 43;
          case 43: return 7;
          case 44: return 138;
          case 45: return 221;
          case 46: return 49;
          case 47: return 165;
          case 48: return 188;
          case 49: return 8;
          case 50: return 200;
          case 51: return 183;
          case 52: return 162;
          case 53: return 179;
          case 54: return 161;
          case 55: return 83;
          case 56: return 157;
          case 57: return 104;
          case 58: return 254;
          case 59: return 77;
          case 60: return 241;
          case 61: return 137;
          case 62: return 36;
          case 63: return 184;
          case 64: return 122;
          case 65: return 61;
          case 66: return 158;
          case 67: return 224;
          case 68: return 21;
          case 69: return 220;
          case 70: return 250;
          case 71: return 40;
          case 72: return 255;
          case 73: return 55;
          case 74: return 205;
          case 75: return 215;
          case 76: return 189;
          case 77: return 67;
          case 78: return 129;
          case 79: return 181;
          case 80: return 167;
          case 81: return 199;
          case 82: return 99;
          case 83: return 212;
          case 84: return 142;
          case 85: return 17;
          case 86: return 140;
          case 87: return 139;
          case 88: return 194;
          case 89: return 153;
          case 90: return 1;
          case 91: return 217;
          case 92: return 197;
          case 93: return 66;
          case 94: return 117;
          case 95: return 90;
          case 96: return 70;
          case 97: return 41;
          case 98: return 103;
          case 99: return 159;
          case 100: return 44;
          case 101: return 211;
          case 102: return 145;
          case 103: return 20;
          case 104: return 166;
          case 105: return 15;
          case 106: return 133;
          case 107: return 82;
          case 108: return 18;
          case 109: return 97;
          case 110: return 148;
          case 111: return 173;
          case 112: return 222;
          case 113: return 87;
          case 114: return 202;
          case 115: return 196;
          case 116: return 235;
          case 117: return 151;
          case 118: return 118;
          case 119: return 164;
          case 120: return 71;
          case 121: return 72;
          case 122: return 73;
          case 123: return 112;
          case 124: return 156;
          case 125: return 14;
          case 126: return 32;
          case 127: return 198;
          case 128: return 177;
          case 129: return 64;
          case 130: return 185;
          case 131: return 214;
          case 132: return 53;
          case 133: return 130;
          case 134: return 195;
          case 135: return 92;
          case 136: return 31;
          case 137: return 33;
          case 138: return 54;
          case 139: return 230;
          case 140: return 60;
          case 141: return 25;
          case 142: return 171;
          case 143: return 76;
          case 144: return 84;
          case 145: return 75;
          case 146: return 132;
          case 147: return 74;
          case 148: return 95;
          case 149: return 27;
          case 150: return 150;
          case 151: return 38;
          case 152: return 242;
          case 153: return 110;
          case 154: return 207;
          case 155: return 218;
          case 156: return 78;
          case 157: return 201;
          case 158: return 225;
          case 159: return 12;
          case 160: return 182;
          case 161: return 193;
          case 162: return 232;
          case 163: return 231;
          case 164: return 219;
          case 165: return 116;
          case 166: return 135;
          case 167: return 28;
          case 168: return 247;
          case 169: return 105;
          case 170: return 86;
          case 171: return 26;
          case 172: return 9;
          case 173: return 48;
          case 174: return 204;
          case 175: return 59;
          case 176: return 146;
          case 177: return 131;
          case 178: return 42;
          case 179: return 106;
          case 180: return 94;
          case 181: return 143;
          case 182: return 5;
          case 183: return 154;
          case 184: return 69;
          case 185: return 22;
          case 186: return 111;
          case 187: return 125;
          case 188: return 79;
          case 189: return 136;
          case 190: return 168;
          case 191: return 233;
          case 192: return 121;
          case 193: return 227;
          case 194: return 236;
          case 195: return 13;
          case 196: return 223;
          case 197: return 100;
          case 198: return 68;
          case 199: return 119;
          case 200: return 23;
          case 201: return 128;
          case 202: return 178;
          case 203: return 2;
          case 204: return 253;
          case 205: return 169;
          case 206: return 191;
          case 207: return 238;
          case 208: return 149;
          case 209: return 160;
          case 210: return 208;
          case 211: return 126;
          case 212: return 102;
          case 213: return 243;
          case 214: return 58;
          case 215: return 239;
          case 216: return 203;
          case 217: return 63;
          case 218: return 192;
          case 219: return 56;
          case 220: return 24;
          case 221: return 144;
          case 222: return 29;
          case 223: return 34;
          case 224: return 85;
          case 225: return 91;
          case 226: return 152;
          case 227: return 134;
          case 228: return 88;
          case 229: return 237;
          case 230: return 226;
          case 231: return 251;
          case 232: return 108;
          case 233: return 101;
          case 234: return 170;
          case 235: return 52;
          case 236: return 11;
          case 237: return 176;
          case 238: return 245;
          case 239: return 96;
          case 240: return 45;
          case 241: return 0;
          case 242: return 210;
          case 243: return 127;
          case 244: return 229;
          case 245: return 120;
          case 246: return 246;
          case 247: return 228;
          case 248: return 216;
          case 249: return 249;
          case 250: return 37;
          case 251: return 155;
          case 252: return 234;
          case 253: return 147;
          case 254: return 172;
          default:   return 35;
      }
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
