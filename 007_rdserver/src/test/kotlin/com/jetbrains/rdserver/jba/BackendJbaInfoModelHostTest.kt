/*
 * Checks that BackendJbaInfoModelHost mirrors the account data a client sets on its jbaInfoModel
 * and forwards trial-license requests to the client. The test plays the client side on the same
 * protocol: it installs an issueTrialLicense handler and sets jbaAuthData, then reads the host's
 * properties and calls the host's method.
 */
package com.jetbrains.rdserver.jba

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.JbaAuthData
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.openProject
import com.jetbrains.rdserver.remoteProjectSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() = Disposer.dispose(app)

  @Test
  fun `account data and trial requests go through the client's model`() = runBlocking {
    val session = remoteProjectSession(openProject("jbaProject")).appSession
    val clientModel = session.protocol.jbaInfoModel
    // The handler answers at once with one string built from the request, so the result shows that
    // productCode and consentOptions arrive unchanged.
    clientModel.issueTrialLicense.set { _, params ->
      RdTask.fromResult(LicenseListResultModel(listOf("${params.productCode} trial for ${params.consentOptions}"), null))
    }
    val host = BackendJbaInfoModelHost.getInstance(session)

    // Until the client sets auth data, the host reports no user.
    assertNull(host.userData.value)
    clientModel.jbaAuthData.set(JbaAuthData(JbaUserModel("42", "jdoe", "jdoe@localhost"), "token"))
    // The user model's id, name and email map in that order into JBAData, and the token becomes
    // idToken.
    assertEquals(JBAccountInfoService.JBAData("42", "jdoe", "jdoe@localhost"), host.userData.value)
    assertEquals("token", host.idToken.value)

    val result = host.issueTrialLicense("XY", listOf("marketing"))
    // "XY" with ["marketing"] gives "XY trial for [marketing]" through the list's toString; the
    // cast fails if the host returns another result kind.
    assertEquals(listOf("XY trial for [marketing]"), (result as JBAccountInfoService.LicenseListResult.LicenseList).licenses)
  }
}
