// Stand-in for the rd IDE model's LxEvent: an input event the client sends for a remote window.
package com.jetbrains.rd.ide.model

abstract class LxEvent
