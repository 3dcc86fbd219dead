/*
 * Declares the texts a consent dialog reads. Some are strings for a session participant and others
 * are strings for an account-model descriptor: its value, date, title, label and path. Every
 * lookup also takes a long key, and two take an extra byte flag.
 */
package com.intellij.ide.client;

import com.intellij.account.model.Descriptor;
import com.intellij.ide.async.Participant;

/** The texts a consent dialog shows for a session's participants and descriptors. */
public interface ClientSession {
  String readString(long key, Participant participant);

  String readNullableString(long key, Participant participant);

  String checkReadable(Descriptor descriptor, long key);

  String describeValue(long key, Descriptor descriptor);

  String formatDate(Descriptor descriptor, long key, byte flag);

  String readTitle(long key, Descriptor descriptor);

  String readLabel(long key, Descriptor descriptor);

  String readPath(Descriptor descriptor, long key, Participant participant, byte flag);
}
