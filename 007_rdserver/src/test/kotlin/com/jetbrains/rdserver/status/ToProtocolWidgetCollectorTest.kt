/*
 * Checks that ToProtocolWidgetCollector copies an icon widget's presentation into the protocol
 * models. Running it attaches the presentation model to the widget model and stores the icon last
 * emitted by the presentation's flow. Separately, the tooltip and shortcut helpers read their
 * texts from the same presentation.
 */
package com.jetbrains.rdserver.status

import com.intellij.openapi.wm.IconWidgetPresentation
import com.jetbrains.rd.ide.model.PredefinedWidgetModel
import com.jetbrains.rd.ide.model.WidgetPresentationModel
import com.jetbrains.rd.ui.icons.toModel
import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class ToProtocolWidgetCollectorTest {
  /**
   * An icon that paints nothing; its size tells the two instances apart.
   */
  private class SquareIcon(private val size: Int) : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth(): Int = size
    override fun getIconHeight(): Int = size
  }

  private val lastIcon = SquareIcon(16)

  private val presentation = object : IconWidgetPresentation {
    // Two icons are emitted, so the model must end up holding the second one, not the first.
    override fun icon(): Flow<Icon> = flowOf(SquareIcon(8), lastIcon)
    override suspend fun getTooltipText(): String = "Git branch"
    override suspend fun getShortcutText(): String = "Alt+G"
  }

  @Test
  fun `widget icon and texts reach the client's widget model`() = runBlocking {
    val presentationModel = WidgetPresentationModel()
    val widgetModel = PredefinedWidgetModel("vcs")

    // Runs the collector within the test's coroutine scope.
    ToProtocolWidgetCollector(presentation, presentationModel, widgetModel).invoke(this)

    assertSame(presentationModel, widgetModel.presentation.value)
    // The expected value is converted with toModel, because the model holds icon models rather
    // than Swing icons.
    assertEquals(lastIcon.toModel(), presentationModel.icon.value)
    assertEquals("Git branch", UpdateFromTooltipText(presentation).getTooltipText())
    assertEquals("Alt+G", UpdateFromShortcutText(presentation).getShortcutText())
  }
}
