package com.intellij.cwm.actions

/**
 * The diagnostics holder the licence checks read through a hidden field.
 */
class Diagnostics
