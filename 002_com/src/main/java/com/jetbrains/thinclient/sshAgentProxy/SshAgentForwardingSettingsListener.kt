package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.messages.Topic

/** Told when SSH agent forwarding is switched on or off. */
interface SshAgentForwardingSettingsListener {
  /**
   * Called only on an actual change, synchronously, on the thread that set the value.
   */
  fun onForwardingEnabled()

  fun onForwardingDisabled()

  companion object {
    @JvmField
    val TOPIC: Topic<SshAgentForwardingSettingsListener> = Topic(SshAgentForwardingSettingsListener::class.java)
  }
}
