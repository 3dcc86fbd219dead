// Stand-in for the IDE platform's LightweightWindow: a popup-like window drawn inside another.
package com.intellij.openapi.ui.popup

interface LightweightWindow
