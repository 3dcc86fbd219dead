/*
 * Builds a PKIX certification path from a given end certificate to trust anchors parsed from byte
 * arrays held by the resolver, and accepts the path only after date, optional common-name and CRL
 * checks, returning it with the end certificate in a StringTable. buildCertPath parses every input
 * with one CertificateFactory and feeds anchors and extra certificates to Bouncy Castle's PKIX
 * builder and validator through small subclasses of the JCA engine classes. It then walks the
 * built path itself. Most calls go through ReflectionBridge method and field lookups keyed by a
 * numeric id and the method's key, with InvocationTargetException unwrapped so the real cause
 * surfaces. Message texts come from decodeString, which decodes a static table lazily and caches
 * each entry, and any failure inside buildCertPath leaves it as an InvalidLinkException.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.platform.split.connection.property.SplitConnectionHelper;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;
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

public class CertPathResolver {
  private static final String description;
  /**
   * The collection passed to the constructor, stored as the same object rather than a copy, so
   * later changes the caller makes to it show through in every later call.
   */
  private final Collection<byte[]> chunks;
  /**
   * The only constructor shown sets this to true, and no shown code assigns it afterwards.
   */
  private final boolean strict;
  /**
   * Created once when the class loads and shared by all instances; the engine wrappers below are
   * built from SPI objects with a provider object passed in directly, so nothing here looks up a
   * provider by name.
   */
  private static final BouncyCastleProvider provider;
  private static final String[] encodedStrings;
  /**
   * decodeString stores each result at the same index it read from encodedStrings, so a slot is
   * decoded at most once per class load; the cache is keyed only by index, so a later call that
   * maps to the same slot with a different hashSeed still gets the first result.
   */
  private static final String[] decodedStrings;

  static {
    // The string table is not part of this source, so every slot stays empty and the description
    // is unknown.
    encodedStrings = new String[18];
    decodedStrings = new String[18];
    description = null;
    provider = new BouncyCastleProvider();
  }

  /**
   * Every certificate in chunks is a trust anchor; a path needs a CA of the expected name.
   */
  public CertPathResolver(Collection<byte[]> chunks) {
    this.chunks = chunks;
    this.strict = true;
  }

  /**
   * Parses endCert, builds a path from it to the anchors, and checks it in order: dates, path
   * building, validation, the common-name rule when the flag read at the strict check is set, then
   * CRLs. On success it returns a StringTable made from the end certificate and the path. The
   * chunks argument supplies extra certificates for the store, and alreadyChecked picks which date
   * rule applies. Each failure, including parse errors and exceptions from reflective calls,
   * leaves as an InvalidLinkException.
   */
  @NotNull
  public final StringTable buildCertPath(byte[] endCert, Collection<byte[]> chunks, boolean alreadyChecked) throws InvalidLinkException {
    // The same key goes with every ReflectionBridge lookup and decodeString call in this method;
    // the (int) cast keeps only its low 32 bits for decodeString.
    long key = 20742830052777L;
    // Many branches below test tokens for null; the comments on the steps that follow describe the
    // path taken when it is non-null, which is the one that runs all the checks.
    String[] tokens = StringTable.controlTokens();
    // InvalidLinkException passes through the first catch unchanged, and every other Throwable is
    // wrapped by the second, so callers only ever see InvalidLinkException.
    try {
      // The CertificateFactory comes from invoking the looked-up static method with one decoded
      // string; this factory parses every certificate and CRL below.
      Object[] factoryArgs = ReflectionBridge.args(decodeString(1861980420 + 14952, -1861980420 - 19568, (int) key));
      Method getInstance = ReflectionBridge.method(6253684864098275852L, key);
      CertificateFactory fac;
      try {
        fac = (CertificateFactory) getInstance.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping hands the real cause to the outer handler, so its message ends up in the
        // wrapped InvalidLinkException instead of the reflection wrapper's. Every reflective call
        // below does the same.
        throw e.getTargetException();
      }
      // A byte array read reflectively from this instance is parsed into a collection whose
      // elements are later cast to CRL; these are used only by the revocation loop at the end.
      Object[] crlArgs = ReflectionBridge.args(new ByteArrayInputStream((byte[]) ReflectionBridge.field(5829966872550705674L, key).get(this)));
      Method generateCrls = ReflectionBridge.method(6253751751114699754L, key);
      Collection col;
      try {
        col = (Collection) generateCrls.invoke(fac, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endCertArgs = ReflectionBridge.args(new ByteArrayInputStream(endCert));
      Method generateEndCert = ReflectionBridge.method(6253269023094359289L, key);
      Object generatedEndCert;
      try {
        generatedEndCert = generateEndCert.invoke(fac, endCertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A certificate that is not X.509 fails this cast with ClassCastException, which the outer
      // handler wraps.
      X509Certificate endCertificate = (X509Certificate) generatedEndCert;
      // Each byte array of a collection read reflectively from this instance becomes one trust
      // anchor. The HashSet drops duplicates, because Certificate equality compares encoded forms.
      Set<X509Certificate> chunkSet = new HashSet<>();
      for (byte[] chunk : (Collection<byte[]>) ReflectionBridge.field(5829988265798109993L, key).get(this)) {
        Object[] chunkArgs = ReflectionBridge.args(new ByteArrayInputStream(chunk));
        Method generateChunk = ReflectionBridge.method(6253269023094359289L, key);
        Object chunkCertificate;
        try {
          chunkCertificate = generateChunk.invoke(fac, chunkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        chunkSet.add((X509Certificate) chunkCertificate);
        // When tokens is null, a fresh five-slot array goes to SplitConnectionHelper and the loop
        // stops after the first certificate.
        if (tokens == null) {
          SplitConnectionHelper.setTokens(new String[5]);
          break;
        }
      }

      // Pointing the selector at the end certificate makes the builder look only for paths that
      // end at exactly that certificate.
      X509CertSelector selector = new X509CertSelector();
      Object[] selectorArgs = ReflectionBridge.args(endCertificate);
      Method setCertificate = ReflectionBridge.method(6253377225972846804L, key);
      try {
        setCertificate.invoke(selector, selectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every anchor is created with null name constraints. PKIXBuilderParameters rejects an empty
      // anchor set with InvalidAlgorithmParameterException, so an empty anchor collection fails
      // here, and the outer handler wraps the error.
      PKIXBuilderParameters buildParams = new PKIXBuilderParameters(chunkSet.stream()
          .map(c -> new TrustAnchor(c, null)).collect(Collectors.toSet()), selector);

      // Without a prior check the path is validated at the start of the end certificate's validity,
      // otherwise the current date has to lie within that validity.
      boolean check;
      // The labeled blocks act as if/else chains: each break jumps to the end of the named block,
      // skipping the rest of it.
      resolveCheck: {
        datesChecked: {
          validityCheck: {
            dateSet: {
              InvalidLinkException error;
              try {
                // Revocation is switched off in the parameters that both building and validation
                // use, so the CRL loop near the end is the only revocation test.
                Object[] revocationArgs = ReflectionBridge.args(false);
                Method setRevocationEnabled = ReflectionBridge.method(6253437117925702624L, key);
                try {
                  setRevocationEnabled.invoke(buildParams, revocationArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (tokens == null) {
                  break dateSet;
                }
                try {
                  // setDate makes building and validation treat the end certificate's notBefore
                  // instant as the current time. The break then skips the manual date test below
                  // and goes straight to the emptiness test on chunks.
                  if (!alreadyChecked) {
                    Object[] notBeforeArgs = ReflectionBridge.noArgs();
                    Method getNotBefore = ReflectionBridge.method(6253480349726718117L, key);
                    Object notBefore;
                    try {
                      notBefore = getNotBefore.invoke(endCertificate, notBeforeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] dateArgs = ReflectionBridge.args(notBefore);
                    Method setDate = ReflectionBridge.method(6254156098274381118L, key);
                    try {
                      setDate.invoke(buildParams, dateArgs);
                      break dateSet;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // With alreadyChecked set, the parameters keep their default date, the current
                  // time, and control falls through to the manual validity test.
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
              // An exception raised while setting the revocation flag or the date is thrown here
              // unchanged; asException returns its argument.
              throw asException(error);
            }
            if (tokens != null) {
              break datesChecked;
            }
          }
          // now is taken once, so the notBefore and notAfter comparisons below both use the same
          // instant.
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
                    Object[] notBeforeArgs = ReflectionBridge.noArgs();
                    Method getNotBefore = ReflectionBridge.method(6253480349726718117L, key);
                    try {
                      checkedDate = (Date) getNotBefore.invoke(endCertificate, notBeforeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (tokens == null) {
                      break notAfterRead;
                    }
                    try {
                      // A null notBefore skips the not-yet-valid test but still continues to the
                      // notAfter test.
                      if (checkedDate != null) {
                        try {
                          checkedDate = now;
                          if (tokens != null) {
                            try {
                              Object[] startArgs = ReflectionBridge.noArgs();
                              Method getStart = ReflectionBridge.method(6253480349726718117L, key);
                              Date notBefore;
                              try {
                                notBefore = (Date) getStart.invoke(endCertificate, startArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              // For example, with notBefore at 10:00 and now at 09:59, before() is
                              // true and the method fails with the not-yet-valid message.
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
            // checkedDate briefly holds notAfter. The step below only uses it to detect null
            // before setting it back to now.
            Object[] notAfterArgs = ReflectionBridge.noArgs();
            Method getNotAfter = ReflectionBridge.method(6208590780339024739L, key);
            try {
              checkedDate = (Date) getNotAfter.invoke(endCertificate, notAfterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (tokens != null) {
            // A null notAfter skips the expiry test and goes straight to the chunks test.
            if (checkedDate == null) {
              break datesChecked;
            }
            checkedDate = now;
          }
          InvalidLinkException error;
          try {
            Object[] notAfterArgs = ReflectionBridge.noArgs();
            Method getNotAfter = ReflectionBridge.method(6208590780339024739L, key);
            Date notAfter;
            try {
              notAfter = (Date) getNotAfter.invoke(endCertificate, notAfterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // before() is strict, so if now equals notAfter to the millisecond, check is false and
            // the certificate is rejected as no longer valid.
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
        // Both date paths end here. check is reused to record whether the caller's chunks
        // collection is empty, which decides how the certificate store is filled.
        check = chunks.isEmpty();
      }

      // the end certificate plus every given chunk that is not already a trust anchor
      Set<Certificate> certs;
      certsCollected: {
        // With no caller chunks, the store holds only the end certificate, so the builder can only
        // link it directly to an anchor.
        if (check) {
          certs = Collections.singleton(endCertificate);
          if (tokens != null) {
            break certsCollected;
          }
        }
        certs = new HashSet<>();
        certs.add(endCertificate);
        // Each caller chunk is parsed again with the same factory, so a chunk that fails to parse
        // aborts the whole method.
        for (byte[] storedChunk : chunks) {
          Object[] storedArgs = ReflectionBridge.args(new ByteArrayInputStream(storedChunk));
          Method generateStored = ReflectionBridge.method(6253269023094359289L, key);
          Certificate storedCertificate;
          try {
            storedCertificate = (Certificate) generateStored.invoke(fac, storedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A chunk equal to one of the anchors is left out of the store, so an anchor is not
          // offered a second time as an intermediate.
          boolean contains = chunkSet.contains(storedCertificate);
          if (tokens != null && !contains) {
            certs.add(storedCertificate);
          }
          if (tokens == null) {
            break;
          }
        }
      }
      // The collected certificates are wrapped in a Bouncy Castle collection store, and that store
      // is added to the builder parameters as the only source of intermediates.
      CollectionCertStoreParameters certStoreParameters = new CollectionCertStoreParameters(certs);
      CertStoreCollectionSpi certSpi = new CertStoreCollectionSpi(certStoreParameters);
      // The wrapper is needed because the CertStore constructor that takes an SPI is protected;
      // subclassing lets the code build a store around the Bouncy Castle SPI with no registered
      // provider lookup.
      Object[] storeArgs = ReflectionBridge.args(new CertStoreWrapper(this, certSpi,
          (BouncyCastleProvider) ReflectionBridge.field(5830103713027213942L, key).get(null),
          decodeString(1861980420 + 14943, -1861980420 - 3721, (int) key), certStoreParameters));
      Method addCertStore = ReflectionBridge.method(6254192564987779199L, key);
      try {
        addCertStore.invoke(buildParams, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The builder and validator wrappers use the same pattern as the store: protected JCA
      // constructors are reached through subclasses that take Bouncy Castle SPI objects directly.
      PKIXCertPathBuilderSpi builderSpi = new PKIXCertPathBuilderSpi();
      CertPathBuilderWrapper certPathBuilder = new CertPathBuilderWrapper(this, builderSpi,
          (BouncyCastleProvider) ReflectionBridge.field(5830103713027213942L, key).get(null),
          decodeString(1861980420 + 14940, -1861980420 - 19095, (int) key));
      PKIXCertPathValidatorSpi certPathValidatorSpi = new PKIXCertPathValidatorSpi();
      CertPathValidatorWrapper certPathValidator = new CertPathValidatorWrapper(this, certPathValidatorSpi,
          (BouncyCastleProvider) ReflectionBridge.field(5830103713027213942L, key).get(null),
          decodeString(1861980420 + 14941, -1861980420 - 13297, (int) key));
      // Any exception from this build call reaches the outer handler and is wrapped, so a missing
      // path surfaces with the builder's own message appended.
      Object[] buildArgs = ReflectionBridge.args(buildParams);
      Method build = ReflectionBridge.method(6254249014223841478L, key);
      Object pkixResult;
      try {
        pkixResult = build.invoke(certPathBuilder, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pathArgs = ReflectionBridge.noArgs();
      Method getCertPath = ReflectionBridge.method(6254372526134079648L, key);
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
            // A null path, or a null validator result further down, leads to the generic
            // InvalidLinkException thrown after this block.
            if (resultPath == null) {
              break pathMissing;
            }
            try {
              // The built path is validated again with the same parameters, so the date chosen
              // above and the disabled revocation apply here too.
              Object[] validateArgs = ReflectionBridge.args(resultPath, buildParams);
              Method validate = ReflectionBridge.method(6253827031242828371L, key);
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
            // The flag is read reflectively from this instance. When it is false, the common-name
            // test is skipped and control goes to the CRL loop. When it is true, it is reset to
            // false so that found starts unset and only a match can set it.
            boolean strictMode = ReflectionBridge.field(5830183462190849448L, key).getBoolean(this);
            if (tokens != null) {
              if (!strictMode) {
                break strictCheck;
              }
              strictMode = false;
            }
            boolean found = strictMode;
            // As with any PKIX CertPath, the list leaves out the trust anchor, so an anchor's own
            // name never meets this rule. A path that holds only the end certificate passes only
            // if the end certificate itself qualifies.
            Object[] certificatesArgs = ReflectionBridge.noArgs();
            Method getCertificates = ReflectionBridge.method(6253933056777597243L, key);
            List list;
            try {
              list = (List) getCertificates.invoke(resultPath, certificatesArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Iterator iterator = list.iterator();
            certificatesChecked: while (true) {
              // The outer loop reads iterator.hasNext() again before each certificate. The
              // unlabeled break further down leaves the inner loop after one certificate.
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
                          // Certificates that are not X.509 are skipped without changing found.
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
                      Object[] keyUsageArgs = ReflectionBridge.noArgs();
                      Method getKeyUsage = ReflectionBridge.method(6208773632971684571L, key);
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
                          // Index 5 of the key usage array is keyCertSign in X.509 key usage. A
                          // null array, meaning the extension is absent, counts as not allowed to
                          // sign certificates.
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
                      Object[] constraintsArgs = ReflectionBridge.noArgs();
                      Method getBasicConstraints = ReflectionBridge.method(6208270214847891240L, key);
                      int pathLength;
                      try {
                        // pathLength is tested against zero below.
                        // X509Certificate.getBasicConstraints returns -1 for a certificate that is
                        // not a CA, so such certificates skip the name test.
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
                      // For example, keyCertSign set with pathLength 0 gives constraint 0, which
                      // passes. With keyCertSign clear, the certificate is skipped before
                      // pathLength is used.
                      if (constraint >= 0) {
                        Object[] subjectArgs = ReflectionBridge.noArgs();
                        Method getSubject = ReflectionBridge.method(6247196051596243805L, key);
                        X500Principal principal;
                        try {
                          principal = (X500Principal) getSubject.invoke(x509, subjectArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // The subject's DER encoding is parsed again into a Bouncy Castle
                        // X500Name, so the common-name RDNs can be picked out with BCStyle.CN.
                        Object[] encodedArgs = ReflectionBridge.args(principal.getEncoded());
                        Method parseEncoded = ReflectionBridge.method(6208350156840190564L, key);
                        Object parsed;
                        try {
                          parsed = parseEncoded.invoke(null, encodedArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] nameArgs = ReflectionBridge.args(parsed);
                        Method getName = ReflectionBridge.method(6247912942219387449L, key);
                        X500Name subject;
                        try {
                          subject = (X500Name) getName.invoke(null, nameArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] rdnArgs = ReflectionBridge.args(BCStyle.CN);
                        Method getRdns = ReflectionBridge.method(6208410209731970024L, key);
                        RDN[] rdns;
                        try {
                          rdns = (RDN[]) getRdns.invoke(subject, rdnArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // rdnIndex walks the common-name RDNs. cursor is taken from rdnIndex on
                        // every pass, so reusing it below as a string flag does not disturb this
                        // loop.
                        int length = rdns.length;
                        int rdnIndex = 0;
                        rdnLoop: while (true) {
                          int cursor = rdnIndex;
                          rdnCheck: while (cursor < length) {
                            RDN rdn = rdns[rdnIndex];
                            Object[] valuesArgs = ReflectionBridge.noArgs();
                            Method getTypesAndValues = ReflectionBridge.method(6208441565966086144L, key);
                            AttributeTypeAndValue[] values;
                            try {
                              values = (AttributeTypeAndValue[]) getTypesAndValues.invoke(rdn, valuesArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            int valuesLength = values.length;
                            // hasNext is reused here as the zero start index for the values. The
                            // outer loop reads the iterator again afterwards, so this reset does
                            // not end the certificate loop.
                            hasNext = 0;
                            if (tokens == null) {
                              continue nextCertificate;
                            }
                            int valueIndex = hasNext;
                            while (valueIndex < valuesLength) {
                              AttributeTypeAndValue tv = values[valueIndex];
                              Object[] valueArgs = ReflectionBridge.noArgs();
                              Method getValue = ReflectionBridge.method(6209078437312107183L, key);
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
                                // cursor now flags whether the value is an ASN1String. Values that
                                // are not strings are skipped without changing found.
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
                                          Object[] stringArgs = ReflectionBridge.noArgs();
                                          Method getString = ReflectionBridge.method(6209150296234960978L, key);
                                          String actual;
                                          try {
                                            actual = (String) getString.invoke(string, stringArgs);
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                          // String.equals compares exactly and case-sensitively. A
                                          // match sets found, and nothing later clears it, so one
                                          // matching common name on any qualifying certificate is
                                          // enough.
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
                  // After the last certificate, found decides the outcome: no match throws an
                  // InvalidLinkException, and a match moves on to the CRL checks.
                  accepted = found;
                }
                try {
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
          // Each CRL is tested against every certificate in certs, that is, the end certificate
          // and any collected intermediates. The anchors from this instance are not tested, and an
          // empty CRL collection goes straight to the return.
          crlsChecked: while (true) {
            boolean hasNext = crlIterator.hasNext();
            nextCrl: while (hasNext) {
              CRL crl = (CRL) crlIterator.next();
              for (Certificate cert : certs) {
                Object[] revokedArgs = ReflectionBridge.args(cert);
                Method isRevoked = ReflectionBridge.method(6253991796952844497L, key);
                try {
                  // hasNext is reused for the revocation result. continue crlsChecked reads the
                  // iterator again before the next CRL, so this reuse does not cut the loop short.
                  hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (tokens == null) {
                  continue nextCrl;
                }
                try {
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
            // The returned StringTable pairs the end certificate with the path that was validated.
            return new StringTable(endCertificate, resultPath);
          }
        }
        try {
          // This is reached only when the builder returned no path or the validator returned no
          // result.
          throw new InvalidLinkException(decodeString(1861980420 + 14946, -1861980420 - 12176, (int) key));
        } catch (InvalidLinkException e) {
          failure = e;
        }
      }
      throw asException(failure);
    } catch (InvalidLinkException e) {
      throw e;
    } catch (Throwable e) {
      // For example, a CertificateException with message m becomes an InvalidLinkException whose
      // message is the decoded prefix followed by m. String concatenation appends a null message
      // as the text "null". The original throwable is kept as the cause.
      String message = e.getMessage();
      throw new InvalidLinkException(decodeString(1861980420 + 14966, 1861980420 + 19273, (int) key) + message, e);
    }
  }

    /**
     * Joins the chunks in the collection's iteration order and then appends the UTF-8 bytes of a
     * decoded suffix; for example, chunks of 3 and 4 bytes give 7 bytes followed by the suffix.
     * write(byte[]) declares IOException through OutputStream, so that checked exception is
     * wrapped in RuntimeException.
     */
    private static byte[] concatenate(Collection<byte[]> chunks) {
        long key = 128814545995354L;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            for (byte[] chunk : chunks) {
                output.write(chunk);
            }
            output.write(decodeString(113113410 + 8006, -113113410 - 26541, (int) key).getBytes(StandardCharsets.UTF_8));
            return output.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns its argument unchanged, so throw asException(e) rethrows the same exception object
     * with its original stack trace.
     */
    private static Exception asException(final Exception o) {
        return o;
    }

    // Decodes an entry of the obfuscated string table once and caches the result.
    private static String decodeString(int encodedStringIndex, int hashSeed, int addressSeed) {
        // The slot index keeps the low 16 bits of the XOR of the first and third arguments with a
        // constant. hashSeed plays no part in choosing the slot, only in decoding it.
        int index = (encodedStringIndex ^ addressSeed ^ 0xffff9ec3) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] encoded = encodedStrings[index].toCharArray();
            int keyByte;
            // The low byte of the first encoded char picks a key byte from a fixed table. Because
            // of the mask, only the value 255 reaches the default case. The first char is then
            // decoded in the loop like every other char.
            switch (encoded[0] & 0xff) {
                case 0: keyByte = 238;
                        break;
                case 1: keyByte = 153;
                        break;
                case 2: keyByte = 32;
                        break;
                case 3: keyByte = 154;
                        break;
                case 4: keyByte = 157;
                        break;
                case 5: keyByte = 165;
                        break;
                case 6: keyByte = 139;
                        break;
                case 7: keyByte = 207;
                        break;
                case 8: keyByte = 170;
                        break;
                case 9: keyByte = 111;
                        break;
                case 10: keyByte = 23;
                         break;
                case 11: keyByte = 122;
                         break;
                case 12: keyByte = 75;
                         break;
                case 13: keyByte = 208;
                         break;
                case 14: keyByte = 255;
                         break;
                case 15: keyByte = 183;
                         break;
                case 16: keyByte = 212;
                         break;
                case 17: keyByte = 200;
                         break;
                case 18: keyByte = 152;
                         break;
                case 19: keyByte = 17;
                         break;
                case 20: keyByte = 70;
                         break;
                case 21: keyByte = 232;
                         break;
                case 22: keyByte = 218;
                         break;
                case 23: keyByte = 79;
                         break;
                case 24: keyByte = 101;
                         break;
                case 25: keyByte = 130;
                         break;
                case 26: keyByte = 191;
                         break;
                case 27: keyByte = 242;
                         break;
                case 28: keyByte = 33;
                         break;
                case 29: keyByte = 189;
                         break;
                case 30: keyByte = 118;
                         break;
                case 31: keyByte = 215;
                         break;
                case 32: keyByte = 98;
                         break;
                case 33: keyByte = 190;
                         break;
                case 34: keyByte = 53;
                         break;
                case 35: keyByte = 97;
                         break;
                case 36: keyByte = 223;
                         break;
                case 37: keyByte = 83;
                         break;
                case 38: keyByte = 179;
                         break;
                case 39: keyByte = 92;
                         break;
                case 40: keyByte = 203;
                         break;
                case 41: keyByte = 49;
                         break;
                case 42: keyByte = 18;
                         break;
                case 43: keyByte = 93;
                         break;
                case 44: keyByte = 217;
                         break;
                case 45: keyByte = 68;
                         break;
                case 46: keyByte = 161;
                         break;
                case 47: keyByte = 229;
                         break;
                case 48: keyByte = 35;
                         break;
                case 49: keyByte = 197;
                         break;
                case 50: keyByte = 180;
                         break;
                case 51: keyByte = 148;
                         break;
                case 52: keyByte = 240;
                         break;
                case 53: keyByte = 144;
                         break;
                case 54: keyByte = 112;
                         break;
                case 55: keyByte = 246;
                         break;
                case 56: keyByte = 41;
                         break;
                case 57: keyByte = 235;
                         break;
                case 58: keyByte = 147;
                         break;
                case 59: keyByte = 253;
                         break;
                case 60: keyByte = 72;
                         break;
                case 61: keyByte = 106;
                         break;
                case 62: keyByte = 156;
                         break;
                case 63: keyByte = 43;
                         break;
                case 64: keyByte = 91;
                         break;
                case 65: keyByte = 66;
                         break;
                case 66: keyByte = 30;
                         break;
                case 67: keyByte = 107;
                         break;
                case 68: keyByte = 67;
                         break;
                case 69: keyByte = 87;
                         break;
                case 70: keyByte = 105;
                         break;
                case 71: keyByte = 29;
                         break;
                case 72: keyByte = 81;
                         break;
                case 73: keyByte = 95;
                         break;
                case 74: keyByte = 228;
                         break;
                case 75: keyByte = 220;
                         break;
                case 76: keyByte = 243;
                         break;
                case 77: keyByte = 96;
                         break;
                case 78: keyByte = 201;
                         break;
                case 79: keyByte = 205;
                         break;
                case 80: keyByte = 199;
                         break;
                case 81: keyByte = 64;
                         break;
                case 82: keyByte = 99;
                         break;
                case 83: keyByte = 198;
                         break;
                case 84: keyByte = 196;
                         break;
                case 85: keyByte = 125;
                         break;
                case 86: keyByte = 176;
                         break;
                case 87: keyByte = 155;
                         break;
                case 88: keyByte = 249;
                         break;
                case 89: keyByte = 206;
                         break;
                case 90: keyByte = 219;
                         break;
                case 91: keyByte = 142;
                         break;
                case 92: keyByte = 82;
                         break;
                case 93: keyByte = 167;
                         break;
                case 94: keyByte = 211;
                         break;
                case 95: keyByte = 31;
                         break;
                case 96: keyByte = 3;
                         break;
                case 97: keyByte = 145;
                         break;
                case 98: keyByte = 84;
                         break;
                case 99: keyByte = 4;
                         break;
                case 100: keyByte = 78;
                          break;
                case 101: keyByte = 121;
                          break;
                case 102: keyByte = 103;
                          break;
                case 103: keyByte = 251;
                          break;
                case 104: keyByte = 186;
                          break;
                case 105: keyByte = 252;
                          break;
                case 106: keyByte = 1;
                          break;
                case 107: keyByte = 36;
                          break;
                case 108: keyByte = 163;
                          break;
                case 109: keyByte = 149;
                          break;
                case 110: keyByte = 113;
                          break;
                case 111: keyByte = 114;
                          break;
                case 112: keyByte = 5;
                          break;
                case 113: keyByte = 202;
                          break;
                case 114: keyByte = 57;
                          break;
                case 115: keyByte = 94;
                          break;
                case 116: keyByte = 109;
                          break;
                case 117: keyByte = 241;
                          break;
                case 118: keyByte = 151;
                          break;
                case 119: keyByte = 24;
                          break;
                case 120: keyByte = 123;
                          break;
                case 121: keyByte = 164;
                          break;
                case 122: keyByte = 86;
                          break;
                case 123: keyByte = 65;
                          break;
                case 124: keyByte = 40;
                          break;
                case 125: keyByte = 22;
                          break;
                case 126: keyByte = 69;
                          break;
                case 127: keyByte = 143;
                          break;
                case 128: keyByte = 177;
                          break;
                case 129: keyByte = 233;
                          break;
                case 130: keyByte = 74;
                          break;
                case 131: keyByte = 158;
                          break;
                case 132: keyByte = 131;
                          break;
                case 133: keyByte = 244;
                          break;
                case 134: keyByte = 38;
                          break;
                case 135: keyByte = 62;
                          break;
                case 136: keyByte = 104;
                          break;
                case 137: keyByte = 137;
                          break;
                case 138: keyByte = 59;
                          break;
                case 139: keyByte = 89;
                          break;
                case 140: keyByte = 168;
                          break;
                case 141: keyByte = 55;
                          break;
                case 142: keyByte = 71;
                          break;
                case 143: keyByte = 129;
                          break;
                case 144: keyByte = 182;
                          break;
                case 145: keyByte = 100;
                          break;
                case 146: keyByte = 63;
                          break;
                case 147: keyByte = 52;
                          break;
                case 148: keyByte = 77;
                          break;
                case 149: keyByte = 162;
                          break;
                case 150: keyByte = 250;
                          break;
                case 151: keyByte = 178;
                          break;
                case 152: keyByte = 15;
                          break;
                case 153: keyByte = 12;
                          break;
                case 154: keyByte = 10;
                          break;
                case 155: keyByte = 19;
                          break;
                case 156: keyByte = 126;
                          break;
                case 157: keyByte = 188;
                          break;
                case 158: keyByte = 234;
                          break;
                case 159: keyByte = 14;
                          break;
                case 160: keyByte = 195;
                          break;
                case 161: keyByte = 56;
                          break;
                case 162: keyByte = 58;
                          break;
                case 163: keyByte = 90;
                          break;
                case 164: keyByte = 146;
                          break;
                case 165: keyByte = 225;
                          break;
                case 166: keyByte = 227;
                          break;
                case 167: keyByte = 169;
                          break;
                case 168: keyByte = 185;
                          break;
                case 169: keyByte = 159;
                          break;
                case 170: keyByte = 21;
                          break;
                case 171: keyByte = 48;
                          break;
                case 172: keyByte = 46;
                          break;
                case 173: keyByte = 119;
                          break;
                case 174: keyByte = 11;
                          break;
                case 175: keyByte = 127;
                          break;
                case 176: keyByte = 116;
                          break;
                case 177: keyByte = 117;
                          break;
                case 178: keyByte = 54;
                          break;
                case 179: keyByte = 7;
                          break;
                case 180: keyByte = 209;
                          break;
                case 181: keyByte = 16;
                          break;
                case 182: keyByte = 181;
                          break;
                case 183: keyByte = 80;
                          break;
                case 184: keyByte = 60;
                          break;
                case 185: keyByte = 221;
                          break;
                case 186: keyByte = 194;
                          break;
                case 187: keyByte = 166;
                          break;
                case 188: keyByte = 13;
                          break;
                case 189: keyByte = 128;
                          break;
                case 190: keyByte = 102;
                          break;
                case 191: keyByte = 37;
                          break;
                case 192: keyByte = 245;
                          break;
                case 193: keyByte = 134;
                          break;
                case 194: keyByte = 85;
                          break;
                case 195: keyByte = 124;
                          break;
                case 196: keyByte = 2;
                          break;
                case 197: keyByte = 73;
                          break;
                case 198: keyByte = 108;
                          break;
                case 199: keyByte = 34;
                          break;
                case 200: keyByte = 193;
                          break;
                case 201: keyByte = 51;
                          break;
                case 202: keyByte = 50;
                          break;
                case 203: keyByte = 9;
                          break;
                case 204: keyByte = 20;
                          break;
                case 205: keyByte = 174;
                          break;
                case 206: keyByte = 6;
                          break;
                case 207: keyByte = 230;
                          break;
                case 208: keyByte = 133;
                          break;
                case 209: keyByte = 254;
                          break;
                case 210: keyByte = 27;
                          break;
                case 211: keyByte = 115;
                          break;
                case 212: keyByte = 160;
                          break;
                case 213: keyByte = 248;
                          break;
                case 214: keyByte = 39;
                          break;
                case 215: keyByte = 239;
                          break;
                case 216: keyByte = 216;
                          break;
                case 217: keyByte = 25;
                          break;
                case 218: keyByte = 224;
                          break;
                case 219: keyByte = 136;
                          break;
                case 220: keyByte = 26;
                          break;
                case 221: keyByte = 61;
                          break;
                case 222: keyByte = 110;
                          break;
                case 223: keyByte = 140;
                          break;
                case 224: keyByte = 184;
                          break;
                case 225: keyByte = 47;
                          break;
                case 226: keyByte = 76;
                          break;
                case 227: keyByte = 222;
                          break;
                case 228: keyByte = 138;
                          break;
                case 229: keyByte = 192;
                          break;
                case 230: keyByte = 175;
                          break;
                case 231: keyByte = 213;
                          break;
                case 232: keyByte = 214;
                          break;
                case 233: keyByte = 135;
                          break;
                case 234: keyByte = 171;
                          break;
                case 235: keyByte = 120;
                          break;
                case 236: keyByte = 132;
                          break;
                case 237: keyByte = 172;
                          break;
                case 238: keyByte = 237;
                          break;
                case 239: keyByte = 236;
                          break;
                case 240: keyByte = 141;
                          break;
                case 241: keyByte = 28;
                          break;
                case 242: keyByte = 226;
                          break;
                case 243: keyByte = 0;
                          break;
                case 244: keyByte = 8;
                          break;
                case 245: keyByte = 42;
                          break;
                case 246: keyByte = 187;
                          break;
                case 247: keyByte = 44;
                          break;
                case 248: keyByte = 247;
                          break;
                case 249: keyByte = 173;
                          break;
                case 250: keyByte = 210;
                          break;
                case 251: keyByte = 231;
                          break;
                case 252: keyByte = 204;
                          break;
                case 253: keyByte = 45;
                          break;
                case 254: keyByte = 150;
                          break;
                default: keyByte = 88;
                         break;
            }
            // For example, with a seed whose low byte is 16 and a key byte of 20, byte1 is 16 - 20
            // = -4, which wraps to 252. byte2 is built the same way from bits 8 to 15 of the seed.
            int seed = hashSeed ^ addressSeed;
            int byte1 = (seed & 0xff) - keyByte;
            if (byte1 < 0) byte1 = byte1 + 256;
            int byte2 = ((seed & 0xffff) >>> 8) - keyByte;
            if (byte2 < 0) byte2 = byte2 + 256;

            // Even positions use byte1 and odd ones use byte2. After each char is XORed, its key
            // is rotated right by 3 within 8 bits and mixed with the decoded char, so each output
            // depends on every earlier char of the same parity. For example, the rotate turns 0x01
            // into 0x20.
            for (int i = 0, n = encoded.length; i < n; i++) {
                if (i % 2 == 0) {
                    encoded[i] = (char) (encoded[i] ^ byte1);
                    byte1 = ((byte1 >>> 3 | byte1 << 5) ^ encoded[i]) & 0xff;
                } else {
                    encoded[i] = (char) (encoded[i] ^ byte2);
                    byte2 = ((byte2 >>> 3 | byte2 << 5) ^ encoded[i]) & 0xff;
                }
            }
            // Interning makes equal decoded texts share one String instance, and storing it in the
            // cache skips the decode on later calls for this slot.
            decodedStrings[index] = new String(encoded).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Because of erasure, the cast to E is not checked at run time, so any Throwable, checked or
     * not, is thrown without being declared. The RuntimeException return type only lets callers
     * write throw rethrow$(t).
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow$(Throwable t) throws E {
        throw (E) t;
    }

    /**
     * Reaches CertStore's protected constructor so a store can wrap a Bouncy Castle SPI with the
     * given provider, type and parameters.
     */
    private static final class CertStoreWrapper extends CertStore {
        CertStoreWrapper(CertPathResolver resolver, CertStoreSpi spi, Provider provider, String type, CertStoreParameters parameters) {
            super(spi, provider, type, parameters);
        }
    }

    /**
     * Reaches CertPathBuilder's protected constructor so the PKIX builder SPI can be used without
     * looking up a provider by algorithm name.
     */
    private static final class CertPathBuilderWrapper extends CertPathBuilder {
        CertPathBuilderWrapper(CertPathResolver resolver, CertPathBuilderSpi spi, Provider provider, String algorithm) {
            super(spi, provider, algorithm);
        }
    }

    /**
     * Reaches CertPathValidator's protected constructor so the PKIX validator SPI is called
     * directly with the given provider and algorithm.
     */
    private static final class CertPathValidatorWrapper extends CertPathValidator {
        CertPathValidatorWrapper(CertPathResolver resolver, CertPathValidatorSpi spi, Provider provider, String algorithm) {
            super(spi, provider, algorithm);
        }
    }
}
