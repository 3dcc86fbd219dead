/*
 * Collects the on-screen regions of components marked as backend controls (a client property or
 * BeControlsAccessibleJPanel) or frontend panels (LuxFrontendPanel), in the coordinates of
 * drawComponent, and fills them with registry-configured colors. handleComponent is called once
 * per component with its parent chain, whose first element is skipped as the component itself. It
 * adds to or cuts from two shared Areas and an outline path, and for trees, tables and lists it
 * inspects cell renderers. paint is called after all components are handled. Registry keys and the
 * client property key are read through decryptString.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.SwingUtilities

private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of backend-control regions; nested frontend panels are subtracted from it.
   */
  private val beControlShape = Area()
  /**
   * Union of frontend-panel regions; nested backend controls and unmarked children are subtracted
   * from it.
   */
  private val luxControlShape = Area()
  /**
   * Outlines of frontend panels found inside backend controls, stroked in paint.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // Nearest marked ancestor, skipping the first element of parents; a null result counts as
    // neither kind.
    val firstBackendOrFrontParent = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }

    val isBeSelf = component.isBeControl()
    val isLuxSelf = component.isLuxControl()
    val isBeParent = firstBackendOrFrontParent.isBeControl()
    val isLuxParent = firstBackendOrFrontParent.isLuxControl()

    // A nested region of the same kind is already covered by its ancestor's area, so nothing is
    // added.
    if (isBeSelf && isBeParent) {
      // already done
      return
    }
    else if (isLuxSelf && isLuxParent) {
      // already done
      // no LUX component can be a child of other LUX component
      return
    }
    else if (isBeSelf) {
      val bounds = component.visibleBounds(drawComponent)
      // Subtraction only removes area already added, so the marked parent must be handled before
      // this child for the cut-out to take effect.
      beControlShape.add(Area(bounds))
      if (isLuxParent) {
        luxControlShape.subtract(Area(bounds))
      }
      return
    }
    else if (isLuxSelf) {
      val bounds = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(bounds))
      if (isBeParent) {
        // Records the panel's rectangle as an outline so the frontend hole inside the backend area
        // stays visible.
        beControlLine.append(bounds, false)
        beControlShape.subtract(Area(bounds))
      }
      return
    }
    else if (isLuxParent) {
      // isLuxSelf == false, prevent component LUX highlighting from parent
      val bounds = component.visibleBounds(drawComponent)
      // An unmarked child of a frontend panel is removed from both areas, leaving it
      // unhighlighted.
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }

    // Unmarked components under a backend parent are already covered; only those with no marked
    // parent have their renderers checked.
    if (!isBeParent) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // The registry flag selects per-cell precise highlighting; when it is off only the first row
    // is rendered and the result applies to the whole component.
    val preciseHighlighting =
      Registry.get(decryptString(899607722, 899597682, 69227182457921L.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        for (i in 0 until component.rowCount) {
          val value = component.getPathForRow(i).lastPathComponent
          val rendererComponent =
            component.cellRenderer.getTreeCellRendererComponent(component, value, false, false, true, i, false)
          // The renderer gets the row's bounds in tree coordinates, which handleRenderer later
          // uses as its offset.
          rendererComponent.bounds = component.getRowBounds(i)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) return
        }
      }
      is JTable -> {
        for (rowIndex in 0 until component.rowCount) {
          for (columnIndex in 0 until component.columnCount) {
            val value = component.getValueAt(rowIndex, columnIndex)
            val rendererComponent =
              component.getCellRenderer(rowIndex, columnIndex)
                .getTableCellRendererComponent(component, value, false, false, rowIndex, columnIndex)
            rendererComponent.bounds = component.getCellRect(rowIndex, columnIndex, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          // Tables check every column of a row before stopping, so the non-precise mode still
          // looks at the whole first row.
          if (!preciseHighlighting) return
        }
      }
      is JList<*> -> {
        @Suppress("UNCHECKED_CAST")
        val list = component as JList<Any?>
        for (i in 0 until list.model.size) {
          val value = list.model.getElementAt(i)
          val rendererComponent =
            list.cellRenderer.getListCellRendererComponent(list, value, i, false, false)
          rendererComponent.bounds = list.getCellBounds(i, i)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) return
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    // Only visible components of the renderer hierarchy are considered, in pre-order.
    val children = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }

    val backendOrFrontControls = children.filter { it.isLuxControl() || it.isBeControl() }

    // Cells whose value is a BeControl skip per-control bounds and fall through to marking the
    // whole component.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Laying out the renderer gives its children real sizes, because the renderer is never
      // placed in a visible hierarchy.
      UIUtil.layoutRecursively(rendererComponent)
      // Both rectangles are in the list, tree or table coordinates; a cell scrolled out of view is
      // skipped.
      val visibleRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (visibleRect.isEmpty) return

      for (backendOrFrontControl in backendOrFrontControls) {
        val shape = if (backendOrFrontControl.isBeControl()) beControlShape
        else if (backendOrFrontControl.isLuxControl()) luxControlShape
        else continue

        // The control's bounds in renderer coordinates are clipped to the renderer's own size.
        val backendOrFrontControlBounds = SwingUtilities.convertRectangle(backendOrFrontControl, SwingUtilities.getLocalBounds(backendOrFrontControl), rendererComponent).intersection(
          Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (backendOrFrontControlBounds.isEmpty) continue
        // The offset moves the rectangle into the owning component's coordinates. For example, a
        // renderer at (0, 40) with a control at (5, 2) gives (5, 42) before conversion to
        // drawComponent.
        backendOrFrontControlBounds.x += rendererComponent.x
        backendOrFrontControlBounds.y += rendererComponent.y
        val bounds = SwingUtilities.convertRectangle(component, backendOrFrontControlBounds, drawComponent)
        shape.add(Area(bounds))
      }
    }
    else {
      val bounds = component.visibleBounds(drawComponent)
      // Only the first marked control in pre-order decides the color of the whole component.
      val control = backendOrFrontControls.first()
      if (control.isBeControl() || isBeControlData(nodeValue)) {
        beControlShape.add(Area(bounds))
      }
      else if (control.isLuxControl()) {
        luxControlShape.add(Area(bounds))
      }
    }
  }

  /**
   * Converts the visible part of the component into drawComponent coordinates.
   */
  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle = SwingUtilities.convertRectangle(this, this.visibleRect, drawComponent)

  fun paint() {
    // Each color and its alpha come from separate registry values.
    val luxColor = getColor(Registry.get(decryptString(1706392257, 1706367163, 103080921469479L.toInt())),
                            Registry.get(decryptString(1706392258, 1706362066, 103080921469479L.toInt())))
    val beColor = getColor(Registry.get(decryptString(1706392259, 1706391192, 103080921469479L.toInt())),
                           Registry.get(decryptString(1706392260, -1706376852, 103080921469479L.toInt())))

    // The frontend area is filled first and the backend area second, so the backend color is drawn
    // over any overlap.
    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline uses the backend color at full opacity so it stands out against the translucent
    // fills.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  private fun Component?.isBeControl(): Boolean {
    if (this is JComponent) {
      // A component counts as a backend control when this client property is present, regardless
      // of its value.
      if (this.getClientProperty(decryptString(-1752189312, 1752172081, 115769091284578L.toInt())) != null) return true
    }

    return this is BeControlsAccessibleJPanel
  }

  private fun Component?.isLuxControl(): Boolean = this is LuxFrontendPanel

  private fun isBeControlData(nodeValue: Any?) = nodeValue is BeControl

  private fun getColor(colorRegistryValue: RegistryValue, alphaRegistryValue: RegistryValue): Color {
    // Falls back to magenta when the registry value cannot be read as a color; alpha is applied
    // separately.
    val colorToPaint = colorRegistryValue.asColor(JBColor.MAGENTA)
    return UIUtil.toAlpha(colorToPaint, alphaRegistryValue.asInteger())
  }

  companion object {
    // Per-character mask applied while unpacking the stored string blobs
    private val UNPACK_MASK = intArrayOf(49, 103, 123, 49, 48, 8, 21)

    // Initial key offset, selected by the low byte of the first stored character
    private val KEY_OFFSETS = intArrayOf(
      233, 9, 215, 23, 99, 11, 112, 224, 3, 184,
      22, 200, 18, 204, 16, 149, 151, 62, 144, 5,
      164, 78, 4, 127, 88, 238, 132, 143, 189, 246,
      48, 68, 125, 138, 40, 158, 29, 191, 234, 113,
      160, 137, 69, 119, 236, 228, 36, 157, 222, 118,
      63, 230, 110, 183, 153, 126, 2, 194, 55, 100,
      159, 92, 115, 206, 229, 7, 135, 96, 79, 44,
      166, 130, 129, 170, 114, 122, 98, 212, 71, 250,
      56, 235, 202, 213, 141, 52, 182, 177, 73, 254,
      190, 58, 251, 142, 70, 198, 102, 42, 61, 28,
      91, 179, 148, 108, 34, 154, 161, 152, 139, 252,
      0, 131, 240, 31, 104, 89, 41, 17, 57, 243,
      21, 227, 95, 6, 19, 59, 155, 207, 39, 124,
      223, 43, 220, 203, 20, 253, 239, 185, 181, 214,
      221, 245, 49, 199, 180, 60, 32, 82, 146, 50,
      121, 107, 211, 111, 244, 87, 136, 84, 24, 195,
      67, 196, 226, 65, 1, 175, 46, 109, 123, 187,
      45, 217, 33, 167, 176, 241, 193, 83, 201, 231,
      35, 8, 171, 150, 72, 105, 163, 75, 51, 188,
      169, 168, 13, 81, 85, 218, 145, 93, 219, 208,
      140, 225, 197, 247, 162, 232, 237, 249, 106, 101,
      25, 30, 128, 216, 242, 173, 248, 10, 210, 120,
      205, 80, 178, 27, 38, 209, 133, 37, 97, 90,
      94, 147, 103, 134, 165, 14, 172, 77, 116, 15,
      12, 255, 117, 186, 47, 54, 156, 53, 174, 192,
      26, 64, 76, 86, 74, 66
    )

    /**
     * Built once when the companion is initialized; both calls write into the same 15-slot array,
     * the second starting where the first stopped.
     */
    private val encryptedStrings: Array<String?> = run {
      val result = arrayOfNulls<String>(15)
      val count = unpackStrings("", 13, 28, result, 0)
      unpackStrings("", 17, 72, result, count)
      result
    }

    /**
     * Cache of decoded results, indexed by the same slot as encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    // Splits a blob of length-prefixed chunks into the target array, unmasking each chunk
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length is passed in; each later chunk's length is the character right
      // after the previous chunk.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Every character is XORed with the key combined with a mask entry that repeats every 7
          // positions.
          chars[i] = (chars[i].code xor (key xor UNPACK_MASK[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // Decodes and caches the stored string selected by the given arguments
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is derived from index and key and then masked to 16 bits; a cached result is
      // returned without decoding again.
      val slot = (index xor key xor 0x68ef) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character picks the offset that is subtracted from both
      // running keys.
      val keyOffset = KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions use separate keys taken from the low and high bytes of seed xor
      // key. For example, a low byte of 10 with an offset of 30 gives -20, which wraps to 236.
      var evenKey = (mixed and 0xff) - keyOffset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - keyOffset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each next key rotates the previous one right by 3 bits within a byte and XORs in the
          // character just decoded, so every output character depends on the ones before it.
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[i].code) and 0xff
        }
      }
      // The decoded string is interned and cached before it is returned.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
