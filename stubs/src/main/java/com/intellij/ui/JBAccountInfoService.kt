// Stand-in for the IDE platform's JBAccountInfoService: the user's account, sign-in and licences of the vendor's account
// service, and the results of its requests.
package com.intellij.ui

interface JBAccountInfoService {
  data class JBAData(val id: String, val loginName: String?, val email: String?)

  data class JbaServiceConfiguration(val accountServiceUrl: String?)

  enum class LoginMode {
    AUTO,
    BROWSER,
  }

  sealed class LoginResult {
    class LoginSuccessful(val jbaUser: JBAData) : LoginResult()
    class LoginFailed(val errorMessage: String) : LoginResult()
  }

  sealed class LicenseListResult {
    class LicenseList(val licenses: List<String>) : LicenseListResult()
    class RequestFailed(val errorMessage: String) : LicenseListResult()
  }

  sealed class AgreementAcceptanceResult {
    object Success : AgreementAcceptanceResult()
    class Failure(val errorMessage: String) : AgreementAcceptanceResult()
  }
}
