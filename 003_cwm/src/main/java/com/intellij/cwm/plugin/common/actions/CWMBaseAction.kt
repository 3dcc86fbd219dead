package com.intellij.cwm.plugin.common.actions

/**
 * Marks the actions of collaboration.
 */
interface CWMBaseAction
