// Stand-in for the rd UI automation model's BeControl: a control the backend describes and the frontend shows.
package com.jetbrains.ide.model.uiautomation

open class BeControl
