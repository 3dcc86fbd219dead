// Stand-in for the IDE's launcher: boots the stand-in application with every plugin descriptor on the
// class path, runs the application starter named by the first argument (premain, then start or main),
// and keeps running until the application exits.
@file:JvmName("Main")
package com.intellij.idea

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.impl.ApplicationImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

fun main(args: Array<String>) {
  val app = ApplicationImpl.boot()
  val command = args.firstOrNull()
  if (command == null || ApplicationStarter.EP_NAME.beans.none { it.attributes["id"] == command }) {
    System.err.println("Usage: <starter id> [arguments]; registered starters: " +
                       ApplicationStarter.EP_NAME.beans.map { it.attributes["id"] })
    exitProcess(2)
  }
  val argList = args.toList()
  try {
    val starter = ApplicationStarter.findStarter(command)!!
    starter.premain(argList)
    runBlocking {
      if (starter is ModernApplicationStarter) starter.start(argList)
      else if (starter.requiredModality == ApplicationStarter.NOT_IN_EDT) starter.main(argList)
      else withContext(Dispatchers.EDT) { starter.main(argList) }
    }
  }
  catch (t: Throwable) {
    System.err.println("Starter '$command' failed:")
    t.printStackTrace()
    app.exit(true, true, false)
    exitProcess(1)
  }
  app.awaitTermination()
  exitProcess(0)
}
