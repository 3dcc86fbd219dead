// Stand-in for the IDE platform's PlatformDataKeys: the clipboard and delete providers of a component.
package com.intellij.openapi.actionSystem

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider

object PlatformDataKeys {
  @JvmField val COPY_PROVIDER: DataKey<CopyProvider> = DataKey.create("copyProvider")
  @JvmField val CUT_PROVIDER: DataKey<CutProvider> = DataKey.create("cutProvider")
  @JvmField val PASTE_PROVIDER: DataKey<PasteProvider> = DataKey.create("pasteProvider")
  @JvmField val DELETE_ELEMENT_PROVIDER: DataKey<DeleteProvider> = DataKey.create("deleteElementProvider")
}
