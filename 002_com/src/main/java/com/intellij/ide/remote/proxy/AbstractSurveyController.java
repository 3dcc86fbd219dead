package com.intellij.ide.remote.proxy;

import com.intellij.ide.async.AbstractNode;
import com.intellij.ide.async.Participant;
import com.intellij.ide.client.ComponentSource;
import com.intellij.ide.client.ConsentSettings;
import com.intellij.ide.consent.ConsentContext;

/** A survey controller: an observable model of a participant's survey, for its settings and context. */
public abstract class AbstractSurveyController extends RemoteModelProxy {
  protected final AbstractNode control;
  protected final Participant member;
  protected final ConsentSettings settings;
  protected final ConsentContext context;
  /**
   * Volatile so a submit() on one thread is seen on others; it is never set back to false.
   */
  private volatile boolean submitted;

  protected AbstractSurveyController(long key, AbstractNode control, Participant member, ConsentSettings settings,
                                     ConsentContext context, ComponentSource source) {
    // Splits the key into its high bits and its low byte. For example, 0x12FF passes 0x12 and
    // (byte)0xFF, which is -1.
    super(key >>> 8, (byte)(key << 56 >>> 56), source);
    this.control = control;
    this.member = member;
    this.settings = settings;
    this.context = context;
  }

  /** Submits the survey: from then on it counts as answered. */
  public void submit() {
    submitted = true;
  }
}
