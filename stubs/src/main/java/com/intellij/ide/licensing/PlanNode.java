// Stand-in for the IDE licensing's PlanNode: the licensing plan a license provider answers with.
package com.intellij.ide.licensing;

public interface PlanNode {
}
