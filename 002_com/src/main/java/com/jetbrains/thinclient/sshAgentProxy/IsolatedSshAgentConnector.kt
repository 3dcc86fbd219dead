package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.File
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path

/**
 * An ssh-agent of its own, started on first use, that holds only the keys added to it; a key's
 * passphrase is asked through [askPassSupport].
 */
internal class IsolatedSshAgentConnector private constructor(
  private val askPassSupport: AskPassSupport,
  private val agentDirectory: () -> File,
) : Connector {
  /** How ssh-add asks for a key's passphrase: the SSH_ASKPASS program and its environment. */
  class AskPassSupport(val environment: Map<String, String>)

  /**
   * Runs once, on first use of the socket. -D keeps ssh-agent in the foreground, so the started
   * process is the agent itself and destroy() stops it.
   */
  private val socket: Path by lazy {
    val path = Files.createTempDirectory("isolated-ssh-agent").resolve("agent.sock")
    val agent = ProcessBuilder(File(agentDirectory(), "ssh-agent").path, "-D", "-a", path.toString()).start()
    Runtime.getRuntime().addShutdownHook(Thread { agent.destroy() })
    /**
     * Waits up to 5 s (50 × 100 ms) for the socket file. After that the path is returned whether
     * it exists or not.
     */
    repeat(50) { if (!Files.exists(path)) Thread.sleep(100) }
    path
  }

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = true

  /**
   * ssh-add -D removes every identity from this agent only.
   */
  fun clearKeys() = sshAdd("-D")

  fun addSshKey(key: File) = sshAdd(key.path)

  private fun sshAdd(vararg args: String) {
    val process = ProcessBuilder(listOf(File(agentDirectory(), "ssh-add").path) + args).apply {
      // Points ssh-add at this agent rather than the user's own.
      environment()["SSH_AUTH_SOCK"] = socket.toString()
      environment().putAll(askPassSupport.environment)
      // Output and errors are merged, so a failure message carries whatever ssh-add printed.
      redirectErrorStream(true)
    }.start()
    // The output is read before waitFor, so a full pipe cannot stall the child process.
    val output = process.inputStream.readAllBytes().decodeToString()
    if (process.waitFor() != 0) throw AgentProxyException("ssh-add failed: $output")
  }

  override fun query(buffer: Buffer) {
    SocketChannel.open(UnixDomainSocketAddress.of(socket)).use { channel ->
      channel.write(ByteBuffer.wrap(buffer.buffer, 0, buffer.length))
      // Agent replies start with a 4-byte big-endian length. For example, bytes 0 0 0 5 mean five
      // bytes follow.
      val length = ByteBuffer.allocate(4).also { readFully(channel, it) }.flip().int
      val response = ByteBuffer.allocate(length).also { readFully(channel, it) }
      // the answer replaces the request, without its length, read from the start
      buffer.rewind()
      buffer.checkFreeSize(length)
      System.arraycopy(response.array(), 0, buffer.buffer, 0, length)
    }
  }

  /**
   * A single read may return fewer bytes than asked for, so this loops. A negative count means end
   * of stream.
   */
  private fun readFully(channel: SocketChannel, target: ByteBuffer) {
    while (target.hasRemaining()) {
      if (channel.read(target) < 0) throw AgentProxyException("ssh-agent closed the connection")
    }
  }

  companion object {
    /** Passphrases are asked by the askpass program the user's environment names. */
    fun createIdeaAskPassSupport(): AskPassSupport =
      AskPassSupport(listOfNotNull(System.getenv("SSH_ASKPASS")?.let { "SSH_ASKPASS" to it }).toMap() + ("SSH_ASKPASS_REQUIRE" to "force"))

    fun createConnector(askPassSupport: AskPassSupport, agentDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPassSupport, agentDirectory)
  }
}
