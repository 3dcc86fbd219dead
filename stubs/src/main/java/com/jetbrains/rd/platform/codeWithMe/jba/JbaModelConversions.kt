// Stand-in for the rd platform's conversions between the account service's data and its protocol models.
@file:JvmName("JbaModelConversionsKt")
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel

/**
 * Maps protocol models to account-service results: a present user or license list means success,
 * else a failure carrying the error message, or an empty message when it is missing.
 */
fun JbaUserModel.fromModel(): JBAccountInfoService.JBAData = JBAccountInfoService.JBAData(id, loginName, email)

fun JbaServiceConfigurationModel.fromModel(): JBAccountInfoService.JbaServiceConfiguration =
  JBAccountInfoService.JbaServiceConfiguration(accountServiceUrl)

fun JBAccountInfoService.LoginMode.toModel(): LoginModeModel = LoginModeModel.valueOf(name)

fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult =
  jbaUser?.let { JBAccountInfoService.LoginResult.LoginSuccessful(it.fromModel()) }
  ?: JBAccountInfoService.LoginResult.LoginFailed(errorMessage ?: "")

fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult =
  licenses?.let { JBAccountInfoService.LicenseListResult.LicenseList(it) }
  ?: JBAccountInfoService.LicenseListResult.RequestFailed(errorMessage ?: "")

fun AgreementAcceptanceResultModel.fromModel(): JBAccountInfoService.AgreementAcceptanceResult =
  errorMessage?.let { JBAccountInfoService.AgreementAcceptanceResult.Failure(it) } ?: JBAccountInfoService.AgreementAcceptanceResult.Success
