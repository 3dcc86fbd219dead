/*
 * Declares a class with no members whose private constructor stops other code from creating
 * instances.
 */
package com.intellij.cwm.coroutines

class Constants private constructor()
