package com.jetbrains.codeWithMe.certpath;

import com.intellij.platform.split.connection.property.SplitConnectionHelper;
import com.jetbrains.codeWithMe.model.ReflectionUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

/**
 * Builds and validates a certificate path from an end certificate to one of the configured
 * certificates, using the Bouncy Castle builder and validator. It then applies an optional
 * common-name check and a CRL check, and returns the end certificate together with the built path.
 */
public class CertPathResolver {
  private static final String description;
  private final Collection<byte[]> chunks;
  private final boolean strict;
  private static final BouncyCastleProvider provider;
  private static final String[] strings;

  @NotNull
  public final StringTable buildCertPath(byte[] endCert, Collection<byte[]> chunks, boolean alreadyChecked) throws InvalidLinkException {
    long key = 20742830052777L;
    String[] tokens = StringTable.controlTokens();
    try {
      // Each reflective call below unwraps InvocationTargetException and rethrows the target
      // exception. An InvalidLinkException therefore passes through unchanged, and any other
      // failure reaches the final catch, where it is wrapped with its message.
      Object[] factoryArgs = ReflectionUtil.args(decodeString(1861980420 + 14952, -1861980420 - 19568, (int) key));
      Method getInstance = ReflectionUtil.method(6253684864098275852L, key);
      CertificateFactory fac;
      try {
        fac = (CertificateFactory) getInstance.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The stored bytes are parsed as a collection of CRLs. An empty collection means the
      // revocation loop below rejects nothing.
      Object[] crlArgs = ReflectionUtil.args(new ByteArrayInputStream((byte[]) ReflectionUtil.field(5829966872550705674L, key).get(this)));
      Method generateCrls = ReflectionUtil.method(6253751751114699754L, key);
      Collection col;
      try {
        col = (Collection) generateCrls.invoke(fac, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endCertArgs = ReflectionUtil.args(new ByteArrayInputStream(endCert));
      Method generateEndCert = ReflectionUtil.method(6253269023094359289L, key);
      Object generatedEndCert;
      try {
        generatedEndCert = generateEndCert.invoke(fac, endCertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate endCertificate = (X509Certificate) generatedEndCert;
      Set<X509Certificate> chunkSet = new HashSet<>();
      // Every configured certificate becomes a trust anchor. A duplicate collapses in the set. If
      // controlTokens returned null, only the first certificate is taken and the helper receives a
      // five-element token array.
      for (byte[] chunk : (Collection<byte[]>) ReflectionUtil.field(5829988265798109993L, key).get(this)) {
        Object[] chunkArgs = ReflectionUtil.args(new ByteArrayInputStream(chunk));
        Method generateChunk = ReflectionUtil.method(6253269023094359289L, key);
        Object chunkCertificate;
        try {
          chunkCertificate = generateChunk.invoke(fac, chunkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        chunkSet.add((X509Certificate) chunkCertificate);
        if (tokens == null) {
          SplitConnectionHelper.setTokens(new String[5]);
          break;
        }
      }

      // The selector pins the build target to exactly the parsed end certificate, so a path to any
      // other certificate is not accepted.
      X509CertSelector selector = new X509CertSelector();
      Object[] selectorArgs = ReflectionUtil.args(endCertificate);
      Method setCertificate = ReflectionUtil.method(6253377225972846804L, key);
      try {
        setCertificate.invoke(selector, selectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The anchors carry no name constraints (the null second argument). An empty anchor set is
      // rejected by PKIXBuilderParameters, and that exception ends up wrapped by the final catch.
      PKIXBuilderParameters buildParams = new PKIXBuilderParameters(chunkSet.stream()
          .map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet()), selector);

      // Without a prior check the path is validated at the start of the end certificate's validity,
      // otherwise the current date has to lie within that validity.
      boolean check;
      resolveCheck: {
        datesChecked: {
          validityCheck: {
            dateSet: {
              InvalidLinkException error;
              try {
                // Provider-side revocation checking is switched off. Revocation is decided only by
                // the CRL loop further down.
                Object[] revocationArgs = ReflectionUtil.args(false);
                Method setRevocationEnabled = ReflectionUtil.method(6253437117925702624L, key);
                try {
                  setRevocationEnabled.invoke(buildParams, revocationArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (tokens == null) {
                  break dateSet;
                }
                try {
                  // When alreadyChecked is false, the builder's validation date is set to the end
                  // certificate's notBefore, so a certificate that has since expired can still
                  // build. When alreadyChecked is true, the date checks that follow run instead.
                  if (!alreadyChecked) {
                    Object[] notBeforeArgs = ReflectionUtil.noArgs();
                    Method getNotBefore = ReflectionUtil.method(6253480349726718117L, key);
                    Object notBefore;
                    try {
                      notBefore = getNotBefore.invoke(endCertificate, notBeforeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] dateArgs = ReflectionUtil.args(notBefore);
                    Method setDate = ReflectionUtil.method(6254156098274381118L, key);
                    try {
                      setDate.invoke(buildParams, dateArgs);
                      break dateSet;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  break validityCheck;
                } catch (InvalidLinkException e) {
                  error = e;
                }
              } catch (InvalidLinkException e) {
                try {
                  throw asException(e);
                } catch (InvalidLinkException rethrown) {
                  error = rethrown;
                }
              }
              throw asException(error);
            }
            if (tokens != null) {
              break datesChecked;
            }
          }
          // With tokens present, the current time is compared against the end certificate's
          // validity. A current time before notBefore throws, and one not before notAfter throws a
          // different InvalidLinkException.
          Date now = new Date();
          Date checkedDate;
          notAfterRead: {
            notBeforePassed: {
              InvalidLinkException error;
              notBeforeFailed: {
                InvalidLinkException nestedError;
                notBeforeReadFailed: {
                  InvalidLinkException innerError;
                  try {
                    Object[] notBeforeArgs = ReflectionUtil.noArgs();
                    Method getNotBefore = ReflectionUtil.method(6253480349726718117L, key);
                    try {
                      checkedDate = (Date) getNotBefore.invoke(endCertificate, notBeforeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (tokens == null) {
                      break notAfterRead;
                    }
                    try {
                      if (checkedDate != null) {
                        try {
                          checkedDate = now;
                          if (tokens != null) {
                            try {
                              Object[] startArgs = ReflectionUtil.noArgs();
                              Method getStart = ReflectionUtil.method(6253480349726718117L, key);
                              Date notBefore;
                              try {
                                notBefore = (Date) getStart.invoke(endCertificate, startArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (checkedDate.before(notBefore)) {
                                throw new InvalidLinkException(decodeString(1861980420 + 14953, -1861980420 - 18050,
                                    (int) key));
                              }
                              break notBeforePassed;
                            } catch (InvalidLinkException e) {
                              error = e;
                              break notBeforeFailed;
                            }
                          }
                          break notAfterRead;
                        } catch (InvalidLinkException e) {
                          nestedError = e;
                          break notBeforeReadFailed;
                        }
                      }
                      break notBeforePassed;
                    } catch (InvalidLinkException e) {
                      innerError = e;
                    }
                  } catch (InvalidLinkException e) {
                    try {
                      throw asException(e);
                    } catch (InvalidLinkException rethrown) {
                      innerError = rethrown;
                    }
                  }
                  try {
                    throw asException(innerError);
                  } catch (InvalidLinkException e) {
                    nestedError = e;
                  }
                }
                try {
                  throw asException(nestedError);
                } catch (InvalidLinkException e) {
                  error = e;
                }
              }
              throw asException(error);
            }
            Object[] notAfterArgs = ReflectionUtil.noArgs();
            Method getNotAfter = ReflectionUtil.method(6208590780339024739L, key);
            try {
              checkedDate = (Date) getNotAfter.invoke(endCertificate, notAfterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (tokens != null) {
            if (checkedDate == null) {
              break datesChecked;
            }
            checkedDate = now;
          }
          InvalidLinkException error;
          try {
            Object[] notAfterArgs = ReflectionUtil.noArgs();
            Method getNotAfter = ReflectionUtil.method(6208590780339024739L, key);
            Date notAfter;
            try {
              notAfter = (Date) getNotAfter.invoke(endCertificate, notAfterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The comparison is strict, so a current time exactly equal to notAfter already counts
            // as outside the validity.
            check = checkedDate.before(notAfter);
            if (tokens == null) {
              break resolveCheck;
            }
            try {
              if (!check) {
                throw new InvalidLinkException(decodeString(1861980420 + 14942, -1861980420 - 8697, (int) key));
              }
              break datesChecked;
            } catch (InvalidLinkException e) {
              error = e;
            }
          } catch (InvalidLinkException e) {
            try {
              throw asException(e);
            } catch (InvalidLinkException rethrown) {
              error = rethrown;
            }
          }
          throw asException(error);
        }
        // This flag only says whether the chunks parameter is empty. When it is, the store offered
        // to the builder holds just the end certificate.
        check = chunks.isEmpty();
      }

      // the end certificate plus every given chunk that is not already a trust anchor
      Set<Certificate> certs;
      certsCollected: {
        if (check) {
          certs = Collections.singleton(endCertificate);
          if (tokens != null) {
            break certsCollected;
          }
        }
        certs = new HashSet<>();
        certs.add(endCertificate);
        // Each offered certificate is parsed again here, and any certificate equal to a trust
        // anchor is left out, so the store never duplicates an anchor.
        for (byte[] storedChunk : chunks) {
          Object[] storedArgs = ReflectionUtil.args(new ByteArrayInputStream(storedChunk));
          Method generateStored = ReflectionUtil.method(6253269023094359289L, key);
          Certificate storedCertificate;
          try {
            storedCertificate = (Certificate) generateStored.invoke(fac, storedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean contains = chunkSet.contains(storedCertificate);
          if (tokens != null && !contains) {
            certs.add(storedCertificate);
          }
          if (tokens == null) {
            break;
          }
        }
      }
      // The store wraps a copy of this set, so certificates added to certs after this point are
      // not seen by the builder.
      CollectionCertStoreParameters certStoreParameters = new CollectionCertStoreParameters(certs);
      CertStoreCollectionSpi certSpi = new CertStoreCollectionSpi(certStoreParameters);
      Object[] storeArgs = ReflectionUtil.args(new CertStoreWrapper(this, certSpi,
          (BouncyCastleProvider) ReflectionUtil.field(5830103713027213942L, key).get(null),
          decodeString(1861980420 + 14943, -1861980420 - 3721, (int) key), certStoreParameters));
      Method addCertStore = ReflectionUtil.method(6254192564987779199L, key);
      try {
        addCertStore.invoke(buildParams, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderWrapper certPathBuilder = new CertPathBuilderWrapper(this, builderSpi,
          (BouncyCastleProvider) ReflectionUtil.field(5830103713027213942L, key).get(null),
          decodeString(1861980420 + 14940, -1861980420 - 19095, (int) key));
      PKIXCertPathValidatorSpi certPathValidatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorWrapper certPathValidator = new CertPathValidatorWrapper(this, certPathValidatorSpi,
          (BouncyCastleProvider) ReflectionUtil.field(5830103713027213942L, key).get(null),
          decodeString(1861980420 + 14941, -1861980420 - 13297, (int) key));
      Object[] buildArgs = ReflectionUtil.args(buildParams);
      Method build = ReflectionUtil.method(6254249014223841478L, key);
      Object pkixResult;
      try {
        // A build failure throws from inside the provider. It is unwrapped above and then wrapped
        // by the final catch.
        pkixResult = build.invoke(certPathBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathArgs = ReflectionUtil.noArgs();
      Method getCertPath = ReflectionUtil.method(6254372526134079648L, key);
      CertPath resultPath;
      try {
        resultPath = (CertPath) getCertPath.invoke(pkixResult, pathArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InvalidLinkException failure;
      pathFailed: {
        pathMissing: {
          try {
            // A null path or a null validation result both fall through to the generic
            // InvalidLinkException thrown after the label block.
            if (resultPath == null) {
              break pathMissing;
            }
            try {
              // The built path is validated again with the same parameters, including the date
              // chosen above and revocation disabled.
              Object[] validateArgs = ReflectionUtil.args(resultPath, buildParams);
              Method validate = ReflectionUtil.method(6253827031242828371L, key);
              CertPathValidatorResult result;
              try {
                result = (CertPathValidatorResult) validate.invoke(certPathValidator, validateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (result == null) {
                break pathMissing;
              }
            } catch (InvalidLinkException e) {
              failure = e;
              break pathFailed;
            }
          } catch (InvalidLinkException e) {
            try {
              throw asException(e);
            } catch (InvalidLinkException rethrown) {
              failure = rethrown;
              break pathFailed;
            }
          }
          // in strict mode some CA certificate of the path (keyCertSign usage, basic constraints set)
          // has to carry the expected common name
          strictCheck: {
            // The strict flag is read reflectively from this instance. When it is false, the
            // common-name check is skipped entirely.
            boolean strictMode = ReflectionUtil.field(5830183462190849448L, key).getBoolean(this);
            if (tokens != null) {
              if (!strictMode) {
                break strictCheck;
              }
              // found starts as false. Only a certificate whose value matches the expected name
              // sets it, and a later non-matching value does not reset it.
              strictMode = false;
            }
            boolean found = strictMode;
            Object[] certificatesArgs = ReflectionUtil.noArgs();
            Method getCertificates = ReflectionUtil.method(6253933056777597243L, key);
            List list;
            try {
              list = (List) getCertificates.invoke(resultPath, certificatesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator iterator = list.iterator();
            certificatesChecked: while (true) {
              int hasNext = iterator.hasNext() ? 1 : 0;
              nextCertificate: while (true) {
                boolean accepted;
                decided: {
                  if (hasNext != 0) {
                    Certificate chainCert = (Certificate) iterator.next();
                    certificateDone: {
                      Certificate candidate;
                      castable: {
                        isX509: {
                          candidate = chainCert;
                          if (tokens == null) {
                            break castable;
                          }
                          // Certificates in the path that are not X.509 are ignored by the name
                          // check.
                          accepted = candidate instanceof X509Certificate;
                          if (tokens != null) {
                            if (accepted) {
                              break isX509;
                            }
                            break certificateDone;
                          }
                          break decided;
                        }
                        candidate = chainCert;
                      }
                      X509Certificate x509 = (X509Certificate) candidate;
                      Object[] keyUsageArgs = ReflectionUtil.noArgs();
                      Method getKeyUsage = ReflectionUtil.method(6208773632971684571L, key);
                      boolean[] keyUsage;
                      try {
                        keyUsage = (boolean[]) getKeyUsage.invoke(x509, keyUsageArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      int canSign;
                      signChecked: {
                        noUsage: {
                          boolean[] usage = keyUsage;
                          if (tokens != null) {
                            if (usage == null) {
                              break noUsage;
                            }
                            usage = keyUsage;
                          }
                          // Index 5 of the key-usage array is keyCertSign, following the X.509
                          // KeyUsage bit order. A certificate without a key-usage extension (null
                          // array) counts as unable to sign.
                          canSign = usage[5] ? 1 : 0;
                          if (tokens == null) {
                            break signChecked;
                          }
                          if (canSign != 0) {
                            canSign = 1;
                            break signChecked;
                          }
                        }
                        canSign = 0;
                      }
                      int keyCertSign = canSign;
                      Object[] constraintsArgs = ReflectionUtil.noArgs();
                      Method getBasicConstraints = ReflectionUtil.method(6208270214847891240L, key);
                      int pathLength;
                      try {
                        // For a CA certificate getBasicConstraints returns the path length, and
                        // for a non-CA certificate it returns -1. So only certificates with
                        // keyCertSign that are also marked as CAs have their subject inspected.
                        pathLength = (Integer) getBasicConstraints.invoke(x509, constraintsArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      int constraint = keyCertSign;
                      if (tokens != null) {
                        if (constraint == 0) {
                          break certificateDone;
                        }
                        constraint = pathLength;
                      }
                      if (constraint >= 0) {
                        Object[] subjectArgs = ReflectionUtil.noArgs();
                        Method getSubject = ReflectionUtil.method(6247196051596243805L, key);
                        X500Principal principal;
                        try {
                          principal = (X500Principal) getSubject.invoke(x509, subjectArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // The subject is re-parsed from its DER encoding into a Bouncy Castle
                        // X500Name, so that the CN attributes can be looked up by OID.
                        Object[] encodedArgs = ReflectionUtil.args(principal.getEncoded());
                        Method parseEncoded = ReflectionUtil.method(6208350156840190564L, key);
                        Object parsed;
                        try {
                          parsed = parseEncoded.invoke(null, encodedArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] nameArgs = ReflectionUtil.args(parsed);
                        Method getName = ReflectionUtil.method(6247912942219387449L, key);
                        X500Name subject;
                        try {
                          subject = (X500Name) getName.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] rdnArgs = ReflectionUtil.args(BCStyle.CN);
                        Method getRdns = ReflectionUtil.method(6208410209731970024L, key);
                        RDN[] rdns;
                        try {
                          rdns = (RDN[]) getRdns.invoke(subject, rdnArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        int length = rdns.length;
                        int rdnIndex = 0;
                        rdnLoop: while (true) {
                          int cursor = rdnIndex;
                          rdnCheck: while (cursor < length) {
                            RDN rdn = rdns[rdnIndex];
                            Object[] valuesArgs = ReflectionUtil.noArgs();
                            Method getTypesAndValues = ReflectionUtil.method(6208441565966086144L, key);
                            AttributeTypeAndValue[] values;
                            try {
                              values = (AttributeTypeAndValue[]) getTypesAndValues.invoke(rdn, valuesArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            int valuesLength = values.length;
                            hasNext = 0;
                            if (tokens == null) {
                              continue nextCertificate;
                            }
                            int valueIndex = hasNext;
                            while (valueIndex < valuesLength) {
                              AttributeTypeAndValue tv = values[valueIndex];
                              Object[] valueArgs = ReflectionUtil.noArgs();
                              Method getValue = ReflectionUtil.method(6209078437312107183L, key);
                              ASN1Encodable encodable;
                              try {
                                encodable = (ASN1Encodable) getValue.invoke(tv, valueArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              valueChecked: {
                                if (tokens == null) {
                                  break valueChecked;
                                }
                                // Only string-typed attribute values are compared. Other ASN.1
                                // values are skipped without failing.
                                cursor = encodable instanceof ASN1String ? 1 : 0;
                                if (tokens == null) {
                                  continue rdnCheck;
                                }
                                valueDone: {
                                  boolean matches;
                                  matchKnown: {
                                    matched: {
                                      InvalidLinkException error;
                                      try {
                                        if (cursor == 0) {
                                          break valueDone;
                                        }
                                        try {
                                          String expected = decodeString(1861980420 + 14947, 1861980420 - 2914, (int) key);
                                          ASN1String string = (ASN1String) encodable;
                                          Object[] stringArgs = ReflectionUtil.noArgs();
                                          Method getString = ReflectionUtil.method(6209150296234960978L, key);
                                          String actual;
                                          try {
                                            actual = (String) getString.invoke(string, stringArgs);
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                          // The comparison uses exact equals, so case and
                                          // whitespace must match.
                                          matches = expected.equals(actual);
                                          if (tokens != null) {
                                            if (matches) {
                                              break matched;
                                            }
                                            break valueDone;
                                          }
                                          break matchKnown;
                                        } catch (InvalidLinkException e) {
                                          error = e;
                                        }
                                      } catch (InvalidLinkException e) {
                                        try {
                                          throw asException(e);
                                        } catch (InvalidLinkException rethrown) {
                                          error = rethrown;
                                        }
                                      }
                                      throw asException(error);
                                    }
                                    matches = true;
                                  }
                                  found = matches;
                                }
                                valueIndex++;
                              }
                              if (tokens == null) {
                                break;
                              }
                            }
                            rdnIndex++;
                            if (tokens == null) {
                              break;
                            }
                            continue rdnLoop;
                          }
                          break;
                        }
                      }
                    }
                    if (tokens != null) {
                      break;
                    }
                  }
                  accepted = found;
                }
                try {
                  // After every certificate in the path has been checked, a path with no matching
                  // CA fails with an InvalidLinkException.
                  if (!accepted) {
                    throw new InvalidLinkException(decodeString(1861980420 + 14944, 1861980420 + 23511, (int) key));
                  }
                  break certificatesChecked;
                } catch (InvalidLinkException e) {
                  throw asException(e);
                }
              }
            }
          }
          // no collected certificate may be revoked by one of the CRLs
          Iterator crlIterator = col.iterator();
          crlsChecked: while (true) {
            boolean hasNext = crlIterator.hasNext();
            nextCrl: while (hasNext) {
              CRL crl = (CRL) crlIterator.next();
              // Each CRL is tested against every certificate given to the store: the end
              // certificate plus the non-anchor chunks. The anchors themselves and any
              // intermediates found elsewhere are not tested.
              for (Certificate cert : certs) {
                Object[] revokedArgs = ReflectionUtil.args(cert);
                Method isRevoked = ReflectionUtil.method(6253991796952844497L, key);
                try {
                  hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (tokens == null) {
                  continue nextCrl;
                }
                try {
                  // Any single revoked certificate rejects the whole path.
                  if (hasNext) {
                    throw new InvalidLinkException(decodeString(1861980420 + 14945, -1861980420 - 613, (int) key));
                  }
                } catch (InvalidLinkException e) {
                  throw asException(e);
                }
                if (tokens == null) {
                  break;
                }
              }
              if (tokens != null) {
                continue crlsChecked;
              }
              break;
            }
            // This is reached only when no CRL revoked any collected certificate.
            return new StringTable(endCertificate, resultPath);
          }
        }
        try {
          throw new InvalidLinkException(decodeString(1861980420 + 14946, -1861980420 - 12176, (int) key));
        } catch (InvalidLinkException e) {
          failure = e;
        }
      }
      throw asException(failure);
    } catch (InvalidLinkException e) {
      // InvalidLinkException is rethrown as is, so messages raised by the checks above are not
      // wrapped a second time.
      throw e;
    } catch (Throwable e) {
      String message = e.getMessage();
      // Every other failure, including parse, build and reflection errors, is reported as an
      // InvalidLinkException. The original message is appended and the original exception is kept
      // as the cause.
      throw new InvalidLinkException(decodeString(1861980420 + 14966, 1861980420 + 19273, (int) key) + message, e);
    }
  }
}
