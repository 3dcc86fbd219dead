// Stand-in for the IDE platform's DnDDragStartBean: the object a drag carries.
package com.intellij.ide.dnd

class DnDDragStartBean(val attachedObject: Any)
