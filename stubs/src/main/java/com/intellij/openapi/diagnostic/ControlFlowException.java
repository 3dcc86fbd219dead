// Stand-in for the IDE platform's ControlFlowException marker: an exception used for control flow, not logged.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
