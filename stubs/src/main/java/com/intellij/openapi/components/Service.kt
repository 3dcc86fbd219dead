// Stand-in for the IDE platform's @Service: marks a light service created on first request.
package com.intellij.openapi.components

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Service(vararg val value: Level = [Level.APP]) {
  enum class Level { APP, PROJECT }
}
