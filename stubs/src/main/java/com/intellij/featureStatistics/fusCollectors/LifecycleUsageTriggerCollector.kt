// Stand-in for the IDE platform's usage-statistics collector of lifecycle events. Usage statistics are an
// outside service that the stand-in IDE does not rebuild: the event is dropped.
package com.intellij.featureStatistics.fusCollectors

object LifecycleUsageTriggerCollector {
  @JvmStatic
  fun onIdeStart() {}
}
