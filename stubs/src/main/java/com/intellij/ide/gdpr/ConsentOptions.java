// Stand-in for the IDE platform's ConsentOptions: the consents the IDE knows (none in this build) and whether they need review.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;

import java.util.List;
import java.util.function.Predicate;

public class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  /** The consent of EAP feedback. */
  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> consent.getId().startsWith("eap");
  }

  /** The known consents that match, and whether any of them needs to be confirmed by the user. */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<Consent> filter) {
    // The filter is ignored here and the list is always empty, unlike the platform's known
    // consents.
    return Pair.create(List.of(), Boolean.FALSE);
  }
}
