/*
 * Checks which scheduler DispatchHelper picks. It wraps a recording helper and a SplitConnection
 * built with a session scheduler and a guest client id. A null scheduler or EdtScheduler is
 * expected to be replaced by the session's scheduler, and any other scheduler to pass through
 * unchanged. For the null case, the action should also see ClientId.current equal to the guest id.
 */
package com.intellij.platform.split.connection.session

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireableDispatchHelper
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class DispatchHelperTest {
  private class SessionScheduler : IScheduler {
    /**
     * Runs the action on the calling thread, so its effects are visible as soon as dispatch
     * returns.
     */
    override fun queue(action: () -> Unit) = action()

    override val isActive: Boolean = false
  }

  // Runs each action at once and remembers the scheduler it was meant for.
  private class RecordingHelper : IRdWireableDispatchHelper {
    var scheduler: IScheduler? = null

    override val rdId: RdId = RdId(1)
    override val lifetime: Lifetime = Lifetime.Eternal

    override fun dispatch(scheduler: IScheduler?, action: () -> Unit) {
      this.scheduler = scheduler
      action()
    }
  }

  @Test
  fun `UI-thread dispatches go to the session's scheduler and run under the client's id`() {
    val session = SessionScheduler()
    val delegate = RecordingHelper()
    val helper = DispatchHelper(delegate, SplitConnection(Protocol("test", EdtScheduler, Lifetime.Eternal), session, ClientId("guest")))
    var ranFor: ClientId? = null

    // ranFor is set before dispatch returns because both the recorder and the scheduler run
    // actions inline.
    helper.dispatch(null) { ranFor = ClientId.current }
    assertSame(session, delegate.scheduler)
    assertEquals(ClientId("guest"), ranFor)

    helper.dispatch(EdtScheduler) {}
    assertSame(session, delegate.scheduler)

    val other = SessionScheduler()
    // A new, distinct instance, so assertSame proves it was passed through rather than replaced by
    // the session's scheduler.
    helper.dispatch(other) {}
    assertSame(other, delegate.scheduler)
  }
}
