/*
 * Shows this action only when CodeWithMeAvailabilityService reports availability, and on click
 * looks up an object, an argument array and a method through ReflectionBridge, then invokes that
 * method on that object.
 */
package com.intellij.cwm.actions

import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.common.actions.CWMBaseAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.codeWithMe.model.ReflectionBridge
import java.lang.reflect.InvocationTargetException

class CwmStartAction : AnAction(), CWMBaseAction, DumbAware {
  override fun update(event: AnActionEvent) {
    event.presentation.isEnabledAndVisible = CodeWithMeAvailabilityService.isAvailable()
  }

    override fun actionPerformed(event: AnActionEvent) {
        val key = 120863048292748L
        // The target, its arguments and the method are resolved through the reflection helper
        val target = ReflectionBridge.field(6575873095009249646L, key).get(null)
        // Unlike the field and method lookups, which receive the key unchanged, the argument
        // lookup receives the key combined with a constant by XOR.
        val args = ReflectionBridge.args(key xor 0x5a1cbdc537a4L, null)
        val method = ReflectionBridge.method(6538464898185288796L, key)
        try {
            method.invoke(target, *args)
        } catch (e: InvocationTargetException) {
            // Rethrowing the cause gives callers the invoked method's own exception rather than
            // the reflection wrapper.
            throw e.targetException
        }
    }

  /**
   * BGT has the platform call update off the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
