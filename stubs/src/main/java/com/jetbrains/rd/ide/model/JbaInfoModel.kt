// Stand-in for the rd IDE model's JbaInfoModel: the client's account, asked by the backend.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

class JbaInfoModel {
  val jbaAuthData: Property<JbaAuthData?> = Property(null)
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel> = RdCall()
  val performLogin: RdCall<LoginParams, LoginResultModel> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, LicenseListResultModel> = RdCall()
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel> = RdCall()
}

val IProtocol.jbaInfoModel: JbaInfoModel
  get() = getOrCreateExtension { JbaInfoModel() }
