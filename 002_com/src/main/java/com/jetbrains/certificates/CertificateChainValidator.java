package com.jetbrains.certificates;

import com.intellij.ide.async.AbstractNode;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.beanreflect.CipherHandle;
import com.jetbrains.security.model.ValidatedCertificate;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertificateChainValidator {
  private final CipherHandle settings;
  private static int[] state;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Builds the encrypted string table in two passes.
  static {
    String[] decoded = new String[8];
    int count = 0;
    setState(new int[1]);
    String data = "";
    int length = "".length();
    char chunkLength = '\u0005';
    int index = -1;
    int key = 42;
    boolean secondPass = false;
    while (true) {
      index++;
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 79;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 77;
            break;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((index += chunkLength) < length) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (secondPass) {
        break;
      }
      data = "";
      length = "".length();
      chunkLength = 'P';
      index = -1;
      key = 7;
      secondPass = true;
    }
    encryptedStrings = decoded;
    decryptedStrings = new String[8];
  }

  public CertificateChainValidator(CipherHandle settings) {
    this.settings = settings;
  }

  // Members of the JDK and of this program are resolved through ReflectionBridge by encoded keys.
  @NotNull
  protected Object readRootCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionBridge.args(decodeString(1706138190 - (char) -2011, 1706138190 - (char) -15909, (int) key));
      Method factoryMethod = ReflectionBridge.method(-1907301174447169214L, key);
      Object certFactory;
      try {
        certFactory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object settingsValue = ReflectionBridge.field(-1908247544905535438L, key).get(this);
      Object[] certificateArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) ReflectionBridge.field(-1758951753100009513L, key).get(settingsValue)));
      Method certificateMethod = ReflectionBridge.method(-1907703370327853129L, key);
      try {
        return (Certificate) certificateMethod.invoke(certFactory, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public final Object validateChain(byte[] certBytes, Collection chainBytes, boolean checkNetwork, long i, byte j) throws Exception {
    try {
      long mixedValue = i << 8 | (long) j << 56 >>> 56;
      long constant1 = mixedValue ^ 0x4829a27b468dL;
      long constant2 = mixedValue ^ 0x2e630dae6936L;
      long constant3 = mixedValue ^ 0x6be29f869effL;
      long constant4 = mixedValue ^ 0x4c91541f655eL;
      int replicateFlag = (int) (constant4 << 56 >>> 56);
      constant4 = constant4 >>> 8;
      long constant5 = mixedValue ^ 0x4daf5c7595b4L;

      Object[] factoryArgs = ReflectionBridge.args(decodeString(-942917580 - 21391, -942917580 - 18970, (int) mixedValue));
      Method factoryMethod = ReflectionBridge.method(-6698348504439363633L, mixedValue);
      CertificateFactory xF;
      try {
        xF = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int[] state = getState();

      Object settingsValue = ReflectionBridge.field(-6698608709915920705L, mixedValue).get(this);
      Object[] bundleArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) ReflectionBridge.field(-6838388030882014968L, mixedValue).get(settingsValue)));
      Method bundleMethod = ReflectionBridge.method(-6698285502280972759L, mixedValue);
      Collection chainBundleCollection;
      try {
        chainBundleCollection = (Collection) bundleMethod.invoke(xF, bundleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] certificateArgs = ReflectionBridge.args(new ByteArrayInputStream(certBytes));
      Method certificateMethod = ReflectionBridge.method(-6698205261012553414L, mixedValue);
      Object certificateObject;
      try {
        certificateObject = certificateMethod.invoke(xF, certificateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) certificateObject;

      Set keySet = new HashSet<>();
      keySet.add(certificate);

      boolean certGood = false;
      int actionType = 0;

      try {
        Object[] rootArgs = ReflectionBridge.args(constant1);
        Method rootMethod = ReflectionBridge.method(-6697386247419837898L, mixedValue);
        Object rootObject;
        try {
          rootObject = rootMethod.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate rootCert = (X509Certificate) rootObject;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionBridge.args(certificate);
        Method selectorMethod = ReflectionBridge.method(-6698163595035876073L, mixedValue);
        try {
          selectorMethod.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters p = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(rootCert, null)), selector);

        configure: {
          Object parameterValue = state;
          if (j > 0) {
            if (state != null) {
              Object[] revocationArgs = ReflectionBridge.args(false);
              Method revocationMethod = ReflectionBridge.method(-6698109201362989533L, mixedValue);
              try {
                revocationMethod.invoke(p, revocationArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (checkNetwork) {
                break configure;
              }
            }
            Object[] readArgs = ReflectionBridge.noArgs();
            Method readMethod = ReflectionBridge.method(-6697993970349814426L, mixedValue);
            try {
              parameterValue = readMethod.invoke(certificate, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = ReflectionBridge.args(parameterValue);
          Method applyMethod = ReflectionBridge.method(-6699074674985060099L, mixedValue);
          try {
            applyMethod.invoke(p, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object builder;
        createBuilder: {
          Iterator chainIterator = chainBytes.iterator();
          addStore: {
            while (chainIterator.hasNext()) {
              byte[] encoded = (byte[]) chainIterator.next();
              Object[] chainArgs = ReflectionBridge.args(new ByteArrayInputStream(encoded));
              Method chainMethod = ReflectionBridge.method(-6698205261012553414L, mixedValue);
              Certificate chainCertificate;
              try {
                chainCertificate = (Certificate) chainMethod.invoke(xF, chainArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              keySet.add(chainCertificate);
              builder = state;
              if (j <= 0) {
                break createBuilder;
              }
              if (state == null) {
                break addStore;
              }
            }
            Object[] storeArgs = ReflectionBridge.args(decodeString(-942917580 - 21390, 942917580 + 22419, (int) mixedValue),
                new CollectionCertStoreParameters(keySet));
            Method storeMethod = ReflectionBridge.method(-6697311776226281121L, mixedValue);
            Object store;
            try {
              store = storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] addStoreArgs = ReflectionBridge.args(store);
            Method addStoreMethod = ReflectionBridge.method(-6698970553762206276L, mixedValue);
            try {
              addStoreMethod.invoke(p, addStoreArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] builderArgs = ReflectionBridge.args(decodeString(-942917580 - 21389, -942917580 + -(char) -23500, (int) mixedValue));
          Method builderMethod = ReflectionBridge.method(-6697215251004577714L, mixedValue);
          try {
            builder = builderMethod.invoke(null, builderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        Object[] buildArgs = ReflectionBridge.args(p);
        Method buildMethod = ReflectionBridge.method(-6698914703262229243L, mixedValue);
        Object result;
        try {
          result = buildMethod.invoke(builder, buildArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] pathArgs = ReflectionBridge.noArgs();
        Method pathMethod = ReflectionBridge.method(-6698862094669789853L, mixedValue);
        CertPath path;
        try {
          path = (CertPath) pathMethod.invoke(result, pathArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        verify: {
          Object validator = path;
          if (i > 0L) {
            if (validator == null) {
              break verify;
            }
            Object[] validatorArgs = ReflectionBridge.args(decodeString(-942917580 - 21396, 942917580 + (char) -24792, (int) mixedValue));
            Method validatorMethod = ReflectionBridge.method(-6697136848239545533L, mixedValue);
            try {
              validator = validatorMethod.invoke(null, validatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] validateArgs = ReflectionBridge.args(path, p);
          Method validateMethod = ReflectionBridge.method(-6698774271491498096L, mixedValue);
          try {
            certGood = (CertPathValidatorResult) validateMethod.invoke(validator, validateArgs) != null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] listArgs = ReflectionBridge.noArgs();
          Method listMethod = ReflectionBridge.method(-6698739147260902152L, mixedValue);
          List chain;
          try {
            chain = (List) listMethod.invoke(path, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (state != null && chain == null) {
            break verify;
          }
          if (!chain.isEmpty()) {
            List chainWithRoot = new ArrayList<>(chain);
            chainWithRoot.add(rootCert);
            X509Certificate previous = null;
            Iterator iterator = chainWithRoot.iterator();
            // Each certificate must be signed by the key of the one after it.
            while (iterator.hasNext()) {
              Certificate next = (Certificate) iterator.next();
              X509Certificate current = X509Certificate.class.cast(next);
              if (j <= 0 || state == null) {
                break;
              }
              if (previous == null) {
                previous = current;
                continue;
              }

              Object[] keyArgs = ReflectionBridge.noArgs();
              Method keyMethod = ReflectionBridge.method(-6669350531339463828L, mixedValue);
              Object keyObject;
              try {
                keyObject = keyMethod.invoke(current, keyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              PublicKey publicKey = (PublicKey) keyObject;

              Object[] algorithmArgs = ReflectionBridge.noArgs();
              Method algorithmMethod = ReflectionBridge.method(-6697121742037181612L, mixedValue);
              String sigAlgName;
              try {
                sigAlgName = (String) algorithmMethod.invoke(previous, algorithmArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] handleArgs = ReflectionBridge.args(constant2, sigAlgName);
              Method handleMethod = ReflectionBridge.method(-6684405925926437451L, mixedValue);
              CipherHandle handle;
              try {
                handle = (CipherHandle) handleMethod.invoke(null, handleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              if (i >= 0L && handle != null && publicKey instanceof RSAPublicKey) {
                RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                Object[] modulusArgs = ReflectionBridge.noArgs();
                Method modulusMethod = ReflectionBridge.method(-6684307721471186862L, mixedValue);
                BigInteger modulus;
                try {
                  modulus = (BigInteger) modulusMethod.invoke(rsaKey, modulusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                RSAPublicKey rsaKey2 = RSAPublicKey.class.cast(publicKey);
                Object[] exponentArgs = ReflectionBridge.noArgs();
                Method exponentMethod = ReflectionBridge.method(-6684197893892799052L, mixedValue);
                BigInteger exponent;
                try {
                  exponent = (BigInteger) exponentMethod.invoke(rsaKey2, exponentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                com.jetbrains.e.t.t.t.t.O.T keyParameters = new com.jetbrains.e.t.t.t.t.O.T(false, constant3, modulus, exponent);
                Object[] tbsArgs = ReflectionBridge.noArgs();
                Method tbsMethod = ReflectionBridge.method(-6697007268700721727L, mixedValue);
                byte[] tbsCertificate;
                try {
                  tbsCertificate = (byte[]) tbsMethod.invoke(previous, tbsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureArgs = ReflectionBridge.noArgs();
                Method signatureMethod = ReflectionBridge.method(-6696957998371205184L, mixedValue);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) signatureMethod.invoke(previous, signatureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionBridge.args(handle, keyParameters, constant4, tbsCertificate, signatureBytes,
                    (byte) replicateFlag);
                Method checkMethod = ReflectionBridge.method(-6684140279193577012L, mixedValue);
                try {
                  certGood = (Boolean) checkMethod.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object signatureObject = handle;
                if (i >= 0L) {
                  Object[] instanceArgs = ReflectionBridge.args(sigAlgName);
                  Method instanceMethod = ReflectionBridge.method(-6726690953979065748L, mixedValue);
                  try {
                    signatureObject = instanceMethod.invoke(null, instanceArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                Signature signature = (Signature) signatureObject;
                Object[] initArgs = ReflectionBridge.args(publicKey);
                Method initMethod = ReflectionBridge.method(-6696860862642098492L, mixedValue);
                try {
                  initMethod.invoke(signature, initArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] tbsArgs = ReflectionBridge.noArgs();
                Method tbsMethod = ReflectionBridge.method(-6697007268700721727L, mixedValue);
                byte[] tbsCertificate;
                try {
                  tbsCertificate = (byte[]) tbsMethod.invoke(previous, tbsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] updateArgs = ReflectionBridge.args(tbsCertificate);
                Method updateMethod = ReflectionBridge.method(-6720659569433558826L, mixedValue);
                try {
                  updateMethod.invoke(signature, updateArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] signatureArgs = ReflectionBridge.noArgs();
                Method signatureMethod = ReflectionBridge.method(-6696957998371205184L, mixedValue);
                byte[] signatureBytes;
                try {
                  signatureBytes = (byte[]) signatureMethod.invoke(previous, signatureArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] verifyArgs = ReflectionBridge.args(signatureBytes);
                Method verifyMethod = ReflectionBridge.method(-6720575712364913425L, mixedValue);
                try {
                  certGood = (Boolean) verifyMethod.invoke(signature, verifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              if (certGood && publicKey instanceof RSAPublicKey) {
                RSAPublicKey rsaKey = RSAPublicKey.class.cast(publicKey);
                Object[] exponentArgs = ReflectionBridge.noArgs();
                Method exponentMethod = ReflectionBridge.method(-6684197893892799052L, mixedValue);
                Object exponent;
                try {
                  exponent = exponentMethod.invoke(rsaKey, exponentArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                RSAPublicKey rsaKey2 = RSAPublicKey.class.cast(publicKey);
                Object[] modulusArgs = ReflectionBridge.noArgs();
                Method modulusMethod = ReflectionBridge.method(-6684307721471186862L, mixedValue);
                Object modulus;
                try {
                  modulus = modulusMethod.invoke(rsaKey2, modulusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] supplierArgs = ReflectionBridge.args(exponent, modulus);
                Method supplierMethod = ReflectionBridge.method(-6697948163447871506L, mixedValue);
                Supplier supplier;
                try {
                  supplier = (Supplier) supplierMethod.invoke(null, supplierArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!(Boolean) supplier.get()) {
                  certGood = false;
                  actionType = 1;
                }
              }
              if (!certGood) {
                break;
              }
              previous = current;
            }
          }
        }
      } catch (Exception e) {
        certGood = false;
        actionType = 2;
      }

      if (i > 0L && certGood) {
        Iterator crlIterator = chainBundleCollection.iterator();
        crlLoop:
        while (true) {
          boolean hasNext = crlIterator.hasNext();
          nextCrl:
          while (true) {
            Object entry = null;
            boolean exhausted;
            if (hasNext) {
              entry = crlIterator.next();
              exhausted = false;
            } else {
              exhausted = true;
            }
            checkCrl:
            while (true) {
              if (exhausted) {
                Object[] resultArgs = ReflectionBridge.args(constant5, certificate);
                Method resultMethod = ReflectionBridge.method(-6742144440701489536L, mixedValue);
                try {
                  entry = (ValidatedCertificate) resultMethod.invoke(null, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (j >= 0) {
                  if (AbstractNode.getState() != null) {
                    setState(new int[2]);
                  }
                  return entry;
                }
                exhausted = false;
                continue;
              }
              CRL crl = (CRL) entry;
              Iterator certIterator = keySet.iterator();
              certLoop:
              while (true) {
                hasNext = certIterator.hasNext();
                while (true) {
                  Object checked = null;
                  boolean done;
                  if (hasNext) {
                    checked = certIterator.next();
                    done = false;
                  } else {
                    done = true;
                  }
                  while (true) {
                    if (done) {
                      checked = state;
                      if (j >= 0) {
                        if (checked == null) {
                          exhausted = true;
                          continue checkCrl;
                        }
                        continue crlLoop;
                      }
                      done = false;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionBridge.args((Certificate) checked);
                    Method revokedMethod = ReflectionBridge.method(-6698674943961645806L, mixedValue);
                    try {
                      hasNext = (Boolean) revokedMethod.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (state == null) {
                      continue nextCrl;
                    }
                    if (j < 0) {
                      break;
                    }
                    if (hasNext) {
                      throw new RevokedCertificateException(this,
                          decodeString(-942917580 - 21393, 942917580 + (char) -24589, (int) mixedValue));
                    }
                    if (state != null) {
                      continue certLoop;
                    }
                    done = true;
                  }
                }
              }
            }
          }
        }
      }

      String suffix = actionType > 0 ? decodeString(-942917580 - 21395, 942917580 + (char) -30258, (int) mixedValue) + actionType : "";
      throw new InvalidCertificateException(this, decodeString(-942917580 - 21394, -942917580 - 27628, (int) mixedValue) + suffix);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Compares a reflective big-integer computation with modularPower for a random value.
  private static Supplier<Boolean> modPowCheck(BigInteger number2, BigInteger exponent2) {
    return () -> {
      try {
        long seed = 115099283579392L;
        long modKey = seed ^ 0x4b5c078d60ddL;
        int[] state = getState();
        Object[] bitsArgs = ReflectionBridge.noArgs();
        Method bitsMethod = ReflectionBridge.method(7018893172436342715L, seed);
        int bits;
        try {
          bits = (Integer) bitsMethod.invoke(exponent2, bitsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger number = new BigInteger(Math.max(bits >> 1, 128), new Random());

        Object[] numberArgs = ReflectionBridge.args(number);
        Method numberMethod = ReflectionBridge.method(7019105482243171171L, seed);
        Object numberValue;
        try {
          numberValue = numberMethod.invoke(exponent2, numberArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] gcdArgs = ReflectionBridge.args(exponent2);
        Method gcdMethod = ReflectionBridge.method(7018675990801839087L, seed);
        Object gcdValue;
        try {
          gcdValue = gcdMethod.invoke(numberValue, gcdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] equalsArgs = ReflectionBridge.args(gcdValue);
        Method equalsMethod = ReflectionBridge.method(7018545907997371022L, seed);
        boolean equalsOne;
        try {
          equalsOne = (Boolean) equalsMethod.invoke(number, equalsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (state != null && equalsOne) {
          Object[] powArgs = ReflectionBridge.args(number2, exponent2);
          Method powMethod = ReflectionBridge.method(7019016508943871282L, seed);
          Object numValue;
          try {
            numValue = powMethod.invoke(number, powArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] powerArgs = ReflectionBridge.args(number, number2, exponent2, modKey);
          Method powerMethod = ReflectionBridge.method(7019248965469897019L, seed);
          Object expected;
          try {
            expected = powerMethod.invoke(null, powerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = ReflectionBridge.args(expected);
          Method compareMethod = ReflectionBridge.method(7018545907997371022L, seed);
          try {
            equalsOne = (Boolean) compareMethod.invoke(numValue, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return equalsOne;
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Square-and-multiply exponentiation done through reflective BigInteger calls.
  private static Object modularPower(BigInteger base, BigInteger pow, BigInteger mod, long key) {
    try {
      int[] state = getState();
      Object result;
      checkModulus: {
        result = (BigInteger) ReflectionBridge.field(124820327354942102L, key).get(null);
        if (key >= 0L) {
          if (state == null) {
            break checkModulus;
          }
          Object[] equalsArgs = ReflectionBridge.args(mod);
          Method equalsMethod = ReflectionBridge.method(124879289097718355L, key);
          Object current = result;
          try {
            result = equalsMethod.invoke(current, equalsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if ((Boolean) result) {
          return (BigInteger) ReflectionBridge.field(124940501428906114L, key).get(null);
        }
        result = (BigInteger) ReflectionBridge.field(124820327354942102L, key).get(null);
      }

      Object[] reduceArgs = ReflectionBridge.args(mod);
      Method reduceMethod = ReflectionBridge.method(124433915153945394L, key);
      BigInteger baseValue;
      try {
        baseValue = (BigInteger) reduceMethod.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] compareArgs = ReflectionBridge.args(ReflectionBridge.field(124940501428906114L, key).get(null));
        Method compareMethod = ReflectionBridge.method(124536929716680126L, key);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(pow, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean finished = comparison <= 0;
        while (true) {
          if (!finished) {
            if (state == null) {
              return pow;
            }
            Object[] bitArgs = ReflectionBridge.args(0);
            Method bitMethod = ReflectionBridge.method(124609543922789058L, key);
            boolean bitSet;
            try {
              bitSet = (Boolean) bitMethod.invoke(pow, bitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (bitSet) {
              Object[] multiplyArgs = ReflectionBridge.args(baseValue);
              Method multiplyMethod = ReflectionBridge.method(124679041189223544L, key);
              Object product;
              try {
                product = multiplyMethod.invoke(result, multiplyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] modArgs = ReflectionBridge.args(mod);
              Method modMethod = ReflectionBridge.method(124433915153945394L, key);
              try {
                result = (BigInteger) modMethod.invoke(product, modArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] shiftArgs = ReflectionBridge.args(1);
            Method shiftMethod = ReflectionBridge.method(123013515104920887L, key);
            try {
              pow = (BigInteger) shiftMethod.invoke(pow, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareArgs = ReflectionBridge.args(baseValue);
            Method squareMethod = ReflectionBridge.method(124679041189223544L, key);
            Object squared;
            try {
              squared = squareMethod.invoke(baseValue, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] modArgs = ReflectionBridge.args(mod);
            Method modMethod = ReflectionBridge.method(124433915153945394L, key);
            try {
              baseValue = (BigInteger) modMethod.invoke(squared, modArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break;
          }
          if (key > 0L) {
            return result;
          }
          finished = false;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setState(int[] state) {
    CertificateChainValidator.state = state;
  }

  public static int[] getState() {
    return state;
  }

  // Decrypts the table entry selected by the arguments and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x44ce) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 175; break;
        case 1: shift = 192; break;
        case 2: shift = 217; break;
        case 3: shift = 46; break;
        case 4: shift = 52; break;
        case 5: shift = 79; break;
        case 6: shift = 24; break;
        case 7: shift = 197; break;
        case 8: shift = 138; break;
        case 9: shift = 167; break;
        case 10: shift = 57; break;
        case 11: shift = 113; break;
        case 12: shift = 90; break;
        case 13: shift = 155; break;
        case 14: shift = 194; break;
        case 15: shift = 250; break;
        case 16: shift = 33; break;
        case 17: shift = 69; break;
        case 18: shift = 225; break;
        case 19: shift = 133; break;
        case 20: shift = 94; break;
        case 21: shift = 32; break;
        case 22: shift = 203; break;
        case 23: shift = 42; break;
        case 24: shift = 215; break;
        case 25: shift = 209; break;
        case 26: shift = 131; break;
        case 27: shift = 168; break;
        case 28: shift = 83; break;
        case 29: shift = 114; break;
        case 30: shift = 195; break;
        case 31: shift = 86; break;
        case 32: shift = 144; break;
        case 33: shift = 238; break;
        case 34: shift = 140; break;
        case 35: shift = 36; break;
        case 36: shift = 14; break;
        case 37: shift = 147; break;
        case 38: shift = 25; break;
        case 39: shift = 26; break;
        case 40: shift = 91; break;
        case 41: shift = 232; break;
        case 42: shift = 58; break;
        case 43: shift = 106; break;
        case 44: shift = 61; break;
        case 45: shift = 101; break;
        case 46: shift = 213; break;
        case 47: shift = 78; break;
        case 48: shift = 40; break;
        case 49: shift = 132; break;
        case 50: shift = 228; break;
        case 51: shift = 165; break;
        case 52: shift = 93; break;
        case 53: shift = 17; break;
        case 54: shift = 72; break;
        case 55: shift = 37; break;
        case 56: shift = 125; break;
        case 57: shift = 231; break;
        case 58: shift = 151; break;
        case 59: shift = 9; break;
        case 60: shift = 181; break;
        case 61: shift = 161; break;
        case 62: shift = 189; break;
        case 63: shift = 71; break;
        case 64: shift = 218; break;
        case 65: shift = 170; break;
        case 66: shift = 117; break;
        case 67: shift = 89; break;
        case 68: shift = 199; break;
        case 69: shift = 200; break;
        case 70: shift = 143; break;
        case 71: shift = 22; break;
        case 72: shift = 45; break;
        case 73: shift = 193; break;
        case 74: shift = 171; break;
        case 75: shift = 146; break;
        case 76: shift = 105; break;
        case 77: shift = 185; break;
        case 78: shift = 112; break;
        case 79: shift = 2; break;
        case 80: shift = 178; break;
        case 81: shift = 145; break;
        case 82: shift = 23; break;
        case 83: shift = 73; break;
        case 84: shift = 99; break;
        case 85: shift = 119; break;
        case 86: shift = 12; break;
        case 87: shift = 177; break;
        case 88: shift = 186; break;
        case 89: shift = 120; break;
        case 90: shift = 75; break;
        case 91: shift = 248; break;
        case 92: shift = 229; break;
        case 93: shift = 6; break;
        case 94: shift = 212; break;
        case 95: shift = 223; break;
        case 96: shift = 159; break;
        case 97: shift = 220; break;
        case 98: shift = 139; break;
        case 99: shift = 208; break;
        case 100: shift = 43; break;
        case 101: shift = 163; break;
        case 102: shift = 59; break;
        case 103: shift = 44; break;
        case 104: shift = 10; break;
        case 105: shift = 196; break;
        case 106: shift = 205; break;
        case 107: shift = 230; break;
        case 108: shift = 38; break;
        case 109: shift = 51; break;
        case 110: shift = 227; break;
        case 111: shift = 98; break;
        case 112: shift = 245; break;
        case 113: shift = 242; break;
        case 114: shift = 64; break;
        case 115: shift = 169; break;
        case 116: shift = 252; break;
        case 117: shift = 136; break;
        case 118: shift = 116; break;
        case 119: shift = 122; break;
        case 120: shift = 87; break;
        case 121: shift = 204; break;
        case 122: shift = 49; break;
        case 123: shift = 28; break;
        case 124: shift = 246; break;
        case 125: shift = 179; break;
        case 126: shift = 50; break;
        case 127: shift = 82; break;
        case 128: shift = 206; break;
        case 129: shift = 187; break;
        case 130: shift = 97; break;
        case 131: shift = 8; break;
        case 132: shift = 5; break;
        case 133: shift = 226; break;
        case 134: shift = 121; break;
        case 135: shift = 41; break;
        case 136: shift = 76; break;
        case 137: shift = 118; break;
        case 138: shift = 157; break;
        case 139: shift = 207; break;
        case 140: shift = 149; break;
        case 141: shift = 67; break;
        case 142: shift = 95; break;
        case 143: shift = 184; break;
        case 144: shift = 31; break;
        case 145: shift = 47; break;
        case 146: shift = 65; break;
        case 147: shift = 84; break;
        case 148: shift = 88; break;
        case 149: shift = 92; break;
        case 150: shift = 182; break;
        case 151: shift = 152; break;
        case 152: shift = 201; break;
        case 153: shift = 150; break;
        case 154: shift = 244; break;
        case 155: shift = 48; break;
        case 156: shift = 236; break;
        case 157: shift = 222; break;
        case 158: shift = 176; break;
        case 159: shift = 62; break;
        case 160: shift = 180; break;
        case 161: shift = 13; break;
        case 162: shift = 29; break;
        case 163: shift = 109; break;
        case 164: shift = 235; break;
        case 165: shift = 158; break;
        case 166: shift = 20; break;
        case 167: shift = 214; break;
        case 168: shift = 174; break;
        case 169: shift = 219; break;
        case 170: shift = 211; break;
        case 171: shift = 1; break;
        case 172: shift = 210; break;
        case 173: shift = 156; break;
        case 174: shift = 108; break;
        case 175: shift = 39; break;
        case 176: shift = 164; break;
        case 177: shift = 111; break;
        case 178: shift = 183; break;
        case 179: shift = 198; break;
        case 180: shift = 55; break;
        case 181: shift = 249; break;
        case 182: shift = 60; break;
        case 183: shift = 30; break;
        case 184: shift = 16; break;
        case 185: shift = 255; break;
        case 186: shift = 77; break;
        case 187: shift = 15; break;
        case 188: shift = 63; break;
        case 189: shift = 85; break;
        case 190: shift = 243; break;
        case 191: shift = 0; break;
        case 192: shift = 11; break;
        case 193: shift = 80; break;
        case 194: shift = 134; break;
        case 195: shift = 4; break;
        case 196: shift = 173; break;
        case 197: shift = 70; break;
        case 198: shift = 130; break;
        case 199: shift = 254; break;
        case 200: shift = 68; break;
        case 201: shift = 115; break;
        case 202: shift = 239; break;
        case 203: shift = 141; break;
        case 204: shift = 35; break;
        case 205: shift = 123; break;
        case 206: shift = 154; break;
        case 207: shift = 19; break;
        case 208: shift = 66; break;
        case 209: shift = 253; break;
        case 210: shift = 34; break;
        case 211: shift = 18; break;
        case 212: shift = 7; break;
        case 213: shift = 110; break;
        case 214: shift = 56; break;
        case 215: shift = 100; break;
        case 216: shift = 247; break;
        case 217: shift = 74; break;
        case 218: shift = 188; break;
        case 219: shift = 54; break;
        case 220: shift = 224; break;
        case 221: shift = 102; break;
        case 222: shift = 237; break;
        case 223: shift = 166; break;
        case 224: shift = 137; break;
        case 225: shift = 104; break;
        case 226: shift = 126; break;
        case 227: shift = 103; break;
        case 228: shift = 233; break;
        case 229: shift = 234; break;
        case 230: shift = 107; break;
        case 231: shift = 172; break;
        case 232: shift = 160; break;
        case 233: shift = 221; break;
        case 234: shift = 190; break;
        case 235: shift = 142; break;
        case 236: shift = 191; break;
        case 237: shift = 27; break;
        case 238: shift = 129; break;
        case 239: shift = 96; break;
        case 240: shift = 81; break;
        case 241: shift = 3; break;
        case 242: shift = 251; break;
        case 243: shift = 202; break;
        case 244: shift = 127; break;
        case 245: shift = 124; break;
        case 246: shift = 216; break;
        case 247: shift = 148; break;
        case 248: shift = 135; break;
        case 249: shift = 162; break;
        case 250: shift = 153; break;
        case 251: shift = 53; break;
        case 252: shift = 128; break;
        case 253: shift = 240; break;
        case 254: shift = 21; break;
        default: shift = 241; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
