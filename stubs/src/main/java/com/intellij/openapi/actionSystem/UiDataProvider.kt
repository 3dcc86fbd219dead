// Stand-in for the IDE platform's UiDataProvider: a component that puts its data into a sink.
package com.intellij.openapi.actionSystem

fun interface UiDataProvider {
  fun uiDataSnapshot(sink: DataSink)
}
