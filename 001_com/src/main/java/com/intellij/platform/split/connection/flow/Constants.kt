/*
 * Empty class whose private constructor keeps any instance from being created.
 */
package com.intellij.platform.split.connection.flow

class Constants private constructor()
