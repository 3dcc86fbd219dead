/*
 * Computes text measurement data for the local fonts and sends it to a remote session, so the
 * other side can lay out text with the same glyph widths. A full set is built by
 * `getTextRenderingProperties`: UI, editor and monospaced fonts at several sizes and styles, for
 * every distinct monitor scale and for the UI and editor rendering-hint combinations. `initialize`
 * rebuilds and publishes that set whenever displays, look-and-feel, editor colors or two registry
 * values change. `onMisSizedTextRendering` gathers metrics keys seen during painting that are
 * missing from the set, and sends them in one batch per event-loop turn. `sentMetricsKeys` is the
 * shared record that keeps any key from being sent twice.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener

import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform

import javax.swing.SwingUtilities
import javax.swing.UIManager

import kotlin.math.roundToInt

import sun.java2d.SunGraphicsEnvironment

/**
 * Each `captureMetrics` call yields one `FontMetrics` entry for one combination of font type,
 * style, size, scale, anti-aliasing and fractional-metrics hint.
 */
internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {

  /**
   * Shared by the instance methods to report which families, sizes and keys were captured or sent.
   */
  private val logger = logger<ThinClientFontMetricsReporter>()
  /**
   * JBR accessor that supplies font metrics and per-code-point advance widths for a given render
   * context.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * The cast to `SunGraphicsEnvironment` requires the JDK's Sun implementation; a different
   * environment class makes construction throw `ClassCastException`.
   */
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Distinct device scale factors in ascending order; starts empty, so no scaled metrics are
   * captured until `updateMonitorScales` has run.
   */
  private val monitorScales = Property<List<Double>>(listOf())

  /**
   * Keys already delivered to the session, either in the full property set or in an additional
   * batch; `sendMetricsIfNotYet` checks and fills it, `updateFontMetrics` resets it.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys collected for the pending batch; empty means no batch task is queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Reads the horizontal scale of each screen's default transform, e.g. screens at 1.0, 2.0 and
   * 1.0 give [1.0, 2.0]; assigning the property notifies the handler registered in `initialize`.
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct().sorted()
  }

  /**
   * Scales the base size by 1.1 and rounds to a whole point, e.g. 13 gives 14.3 and then 14.0, and
   * 12 gives 13.2 and then 13.0.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  /**
   * Returns six (size, style) pairs for the UI font; for base 13 they are 14 plain, 13 bold, 13
   * plain, 12 plain, 11 plain and 9 plain.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      (baseUiFontSize - 1) to Font.PLAIN,
      (baseUiFontSize - 2) to Font.PLAIN,
      (baseUiFontSize - 4) to Font.PLAIN,
    )
  }

  /**
   * Builds one metrics record for a single font under one transform and hint pair; the key stores
   * only `scaleX`, so callers pass uniform scale transforms.
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any?,
  ): FontMetrics {
    // The same render context serves both the primary font and the fallback font, so all advances
    // reflect one set of hints and one scale.
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // Advance widths for code points 0 through 127, indexed by code point.
    var advances = FloatArray(128) {
      fontMetricsAccessor.codePointWidth(fontMetrics, it)
    }
    // For editor fonts the CJK widths come from the font with fallback applied, since the editor
    // family itself may not cover those characters; other types measure the font directly.
    val advanceFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val advanceFontMetrics = fontMetricsAccessor.getMetrics(
      advanceFont,
      fontRenderContext,
    )
    // One Han and one Hangul character serve as the sample widths for those scripts.
    val hanAdvance = fontMetricsAccessor.codePointWidth(advanceFontMetrics, '\u4E00'.code)
    val hangulAdvance = fontMetricsAccessor.codePointWidth(advanceFontMetrics, '\uAC00'.code)
    // The AWT hints are converted to their model forms here, so the key matches the one
    // `onMisSizedTextRendering` builds from a `Graphics2D`.
    return FontMetrics(
      FontMetricsKey(
        fontType, fontStyle, fontSize, transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint), fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(advances, hanAdvance, hangulAdvance),
    )
  }

  /**
   * Builds the full property set in three groups: UI, editor and monospaced. Each group is
   * captured only when its font name or family equals one fixed name and is otherwise logged and
   * left empty. The result carries both hint pairs and every captured metrics record.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // The Long-to-Int conversion keeps the low 32 bits; the result is the salt for every
    // `decryptString` call in this method.
    val stringKey = 29914236691021L.toInt()
    // The boolean argument selects the scope: false reads the UI anti-aliasing key, true reads the
    // editor one.
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.adjustedFractionalMetricsValue
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.editorFractionalMetricsHint
    // This local shadows the property, so all captures below use one snapshot of the scale list.
    val monitorScales = monitorScales.value
    val uiAntiAliasing = textAntiAliasingHintToLx(uiAAHint)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFMHint)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAAHint)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFMHint)
    logger.info(
      decryptString(210498420 + 19111, -210498420 - 4993, stringKey) + uiAntiAliasing +
      decryptString(210498420 + 19112, -210498420 - 5398, stringKey) + uiFractionalMetrics +
      decryptString(210498420 + 19113, 210498420 + 8736, stringKey) + editorAntiAliasing +
      decryptString(210498420 + 19114, -210498420 - 26963, stringKey) + editorFractionalMetrics +
      decryptString(210498420 + 19115, 210498420 + 5315, stringKey) + monitorScales
    )
    // This font supplies the UI variants and also two of the editor sizes below, even when the UI
    // group itself is skipped.
    val importantDefaultUiFont = UIManager.getFont(decryptString(210498420 + 19100, -210498420 - 24414, stringKey))
    val uiFontMetrics: List<FontMetrics>
    if (importantDefaultUiFont.name == decryptString(210498420 + 19101, -210498420 - 11410, stringKey)) {
      val uiFontSize = importantDefaultUiFont.size2D
      // Each of the six variants derives its own font and is captured at every monitor scale, with
      // one or two hint combinations per scale.
      uiFontMetrics = typicallyUsedFontVariants(uiFontSize).flatMap { (fontSize, fontStyle) ->
        captureScaledMetrics(
          monitorScales, this@ThinClientFontMetricsReporter, editorAAHint, uiAAHint, editorFMHint, uiFMHint,
          FontType.UI, importantDefaultUiFont.deriveFont(fontStyle, fontSize), fontStyle, fontSize,
        )
      }
      // Logs the font name and the distinct sizes actually captured.
      logger.info(decryptString(210498420 + 19102, -210498420 - 6218, stringKey) + importantDefaultUiFont.name +
                  decryptString(210498420 + 19103, 210498420 + 26991, stringKey) +
                  uiFontMetrics.map { metric -> metric.key.fontSize }.distinct())
    } else {
      logger.info(decryptString(210498420 + 19104, -210498420 - 8393, stringKey))
      uiFontMetrics = emptyList()
    }
    val colorsManager = EditorColorsManager.getInstance()
    val colorScheme = colorsManager.globalScheme
    val fontPreferences = colorScheme.fontPreferences
    val monoFamilyName = fontPreferences.fontFamily
    val editorFontMetrics: List<FontMetrics>
    // Editor metrics are captured only for one fixed family; any other configured family leaves
    // this group empty.
    if (monoFamilyName == decryptString(210498420 + 19107, 210498420 + 12387, stringKey)) {
      // A set, so equal sizes collapse, e.g. editor 13, UI 13 and the AI panel size 14 give two
      // sizes.
      val fontSizes = setOf(
        fontPreferences.getSize2D(monoFamilyName),
        importantDefaultUiFont.size2D,
        aiPanelDefaultFontSize(importantDefaultUiFont.size2D),
      )
      // Styles 0 to 3 cover plain, bold, italic and bold italic; each style is resolved through
      // `FontFamilyService` using the configured regular and bold subfamilies.
      editorFontMetrics = fontSizes.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          captureScaledMetrics(
            monitorScales, this@ThinClientFontMetricsReporter, editorAAHint, uiAAHint, editorFMHint, uiFMHint,
            FontType.Editor, FontFamilyService.getFont(
              monoFamilyName, fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, fontStyle, fontSize),
            fontStyle, fontSize,
          )
        }
      }
      logger.info(decryptString(210498420 + 19093, 210498420 + 5390, stringKey) + monoFamilyName +
                  decryptString(210498420 + 19094, 210498420 + 18363, stringKey) + fontSizes)
    } else {
      logger.info(decryptString(210498420 + 19095, -210498420 - 13927, stringKey))
      editorFontMetrics = emptyList()
    }
    // The monospaced group is captured only at its own size and in plain style.
    val monoFont = UIManager.getFont(decryptString(210498420 + 19096, 210498420 + 27607, stringKey))
    val monoFontSize = monoFont.size2D
    val monoFontMetrics: List<FontMetrics>
    if (monoFont.name == decryptString(210498420 + 19097, 210498420 + 11557, stringKey)) {
      monoFontMetrics = captureScaledMetrics(
        monitorScales, this, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.Monospaced, monoFont, Font.PLAIN,
        monoFontSize,
      )
      logger.info(decryptString(210498420 + 19098, -210498420 - 16834, stringKey) + monoFontSize)
    } else {
      logger.info(decryptString(210498420 + 19099, 210498420 + 8230, stringKey))
      monoFontMetrics = emptyList()
    }
    // The metrics list is ordered UI, then editor, then monospaced entries.
    return RemoteTextRenderingProperties(
      uiAntiAliasing, uiFractionalMetrics, editorAntiAliasing,
      editorFractionalMetrics, uiFontMetrics + editorFontMetrics + monoFontMetrics,
    )
  }

  /**
   * Subscriptions end with `lifetime`: the display listener and scale handler take it directly,
   * and the message bus and registry listeners are tied to the nested disposable derived from it.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 80559178250449L.toInt()
    val disposable = lifetime.createNestedDisposable()

    // Display changes may arrive off the EDT; the scale recomputation is moved onto it, and the
    // resulting property change then triggers a rebuild.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Fills the scale list before the handler is registered, so captures triggered later never see
    // an empty list once screens exist.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val messageBusConnection = ApplicationManager.getApplication().messageBus.connect(disposable)
    // Look-and-feel and global color scheme changes can alter the UI or editor fonts, so each
    // triggers a full rebuild.
    messageBusConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    })
    messageBusConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    })

    // Changes to either of these two registry values trigger a rebuild, run on the EDT.
    listOf(
      decryptString(1523295540 + (-16540).toChar().code, -1523295540 + -(-24836).toChar().code, stringKey),
      decryptString(1523295540 + (-16539).toChar().code, -1523295540 + -(-13190).toChar().code, stringKey),
    ).forEach { registryValueName ->
      Registry.get(registryValueName).addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt {
            updateFontMetrics(session)
          }
        }
      }, disposable)
    }
  }

  /**
   * Turns one paint-time font use into a metrics key and queues it; only runs when the registry
   * flag is on and the font family is one of the three recognised families.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 51892057610386L.toInt()
    if (!Registry.`is`(decryptString(-262795350 - -29998, 262795350 - 30881, stringKey), false)) return
    val font = g.font
    val family = font.family ?: return
    val fontType = when (family) {
      decryptString(-262795350 - -30012, -262795350 - -(-7287).toChar().code, stringKey) -> FontType.Monospaced
      decryptString(-262795350 - -30013, 262795350 - (-9258).toChar().code, stringKey) -> FontType.UI
      decryptString(-262795350 - -30011, 262795350 - (-20708).toChar().code, stringKey) -> FontType.Editor
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // The key takes the device's default scale, so it lines up with scales captured from screen
    // transforms.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antialiasingHint = textAntiAliasingHintToLx(
      g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING),
    )
    val fractionalMetricsHint = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    val metricsKey = FontMetricsKey(
      fontType, fontStyle, fontSize,
      monitorScale, antialiasingHint, fractionalMetricsHint,
    )

    // True only for the first key since the last flush; that call alone queues the flush task.
    val isElseInABatch = scheduledMetricsKeys.isEmpty()
    val notYetScheduled = scheduledMetricsKeys.add(metricsKey)
    // A key already waiting in the current batch is ignored, e.g. keys A, B, A before the task
    // runs give one task sending A and B.
    if (!notYetScheduled) return
    if (isElseInABatch) {
      // The task sends everything accumulated so far and then empties the set, so the next new key
      // queues a fresh task.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Captures and fires metrics only for keys absent from `sentMetricsKeys`; keys are recorded
   * before capture, so repeats inside `keys` are captured once.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 91312103306709L.toInt()
    val newMetrics = mutableListOf<FontMetrics>()
    keys.forEach { metricsKey ->
      if (sentMetricsKeys.add(metricsKey)) {
        // Rebuilds the font from the key alone: UI and monospaced fonts are derived from their UI
        // defaults, and editor fonts come from one fixed family with the configured subfamilies.
        val font = when (metricsKey.fontType) {
          FontType.UI -> {
            UIManager.getFont(decryptString(-1098628740 - -26665, 1098628740 - 19113, stringKey))
              .deriveFont(metricsKey.style, metricsKey.fontSize)
          }

          FontType.Editor -> {
            val colorScheme = EditorColorsManager.getInstance().globalScheme
            val fontPreferences = colorScheme.fontPreferences
            FontFamilyService.getFont(
              decryptString(-1098628740 - -26662, 1098628740 - 20999, stringKey), fontPreferences.regularSubFamily,
              fontPreferences.boldSubFamily, metricsKey.style, metricsKey.fontSize
            )
          }

          FontType.Monospaced -> {
            UIManager.getFont(decryptString(-1098628740 - -26666, 1098628740 - (-25021).toChar().code, stringKey))
              .deriveFont(metricsKey.style, metricsKey.fontSize)
          }
        }
        // Scale is rebuilt as a uniform transform because the key holds one scale value.
        val monitorScaleTransform = AffineTransform.getScaleInstance(metricsKey.monitorScale.toDouble(), metricsKey.monitorScale.toDouble())
        // The model hint values are turned back into AWT hints, so the new record's key should
        // equal `metricsKey`.
        val newFontMetrics = captureMetrics(
          metricsKey.fontType,
          font,
          metricsKey.style,
          metricsKey.fontSize,
          monitorScaleTransform,
          toAwtHint(metricsKey.antiAliasing),
          fractionalMetricsAwtHint(metricsKey.fractionalMetrics),
        )
        logger.info(decryptString(-1098628740 - -26667, 1098628740 - 31757, stringKey) + metricsKey)
        newMetrics.add(newFontMetrics)
      }
      else if (logger.isDebugEnabled) logger.debug(
        decryptString(-1098628740 - -26668, 1098628740 - (-29295).toChar().code, stringKey) + metricsKey +
        decryptString(-1098628740 - -26669, 1098628740 - (-17492).toChar().code, stringKey), null)
    }
    // All new records go out in one event; a batch whose keys were all sent earlier fires nothing.
    if (newMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(newMetrics)
    }
  }

  /**
   * Does nothing unless the registry flag is on; otherwise it publishes a complete set and makes
   * it the new baseline for deduplication.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 64537829914048L.toInt()
    if (Registry.`is`(decryptString(-1651350930 - -18257, 1651350930 - (-32068).toChar().code, stringKey), false)) {
      val textRenderingProperties = getTextRenderingProperties()

      session.textRenderingProperties.set(textRenderingProperties)

      // Clearing before re-adding drops keys sent in earlier batches, so they can be sent again if
      // the new full set lacks them.
      sentMetricsKeys.clear()
      textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
    }
  }

  companion object {
    /**
     * Input table filled by the initialiser; `decryptString` reads an entry by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache of decoded results, same size as the input table; a null entry has not been
     * decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Splits the length-prefixed string blocks into the obfuscated string table
    init {
      // Holds up to 45 entries, one for each decoded segment.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = "".length
      var segmentLength = 'F'.code
      var position = -1
      var mask = 46
      var lastBlock = false
      // Each pass reads one segment of `segmentLength` characters after the position marker,
      // decodes it, and takes the next segment's length from the character that follows.
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          val shift = when (index % 7) {
            0 -> 51
            1 -> 79
            2 -> 114
            3 -> 62
            4 -> 39
            5 -> 103
            else -> 106
          }
          // Each character is XORed with the current mask combined with one of seven shift values,
          // chosen by position modulo 7.
          chars[index] = (chars[index].code xor (mask xor shift)).toChar()
          index++
        } while (index < chars.size)
        // Segments are stored in the order they are read, so the count gives each one's slot.
        strings[count++] = String(chars).intern()
        position += segmentLength
        // More data remains in this block, so the character here gives the next segment length.
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // After the second block has been read the loop ends; otherwise it resets its state for
        // the second block with a new mask and a starting length of 2.
        if (lastBlock) break
        data = ""
        dataLength = "".length
        segmentLength = 2
        position = -1
        mask = 39
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // Decodes an obfuscated string constant and caches the result
    private fun decryptString(seed: Int, key: Int, salt: Int): String {
      // Slot is the low 16 bits of seed, salt and a constant XORed together; callers pick seed and
      // salt so the slot lands inside the 45-entry table.
      val slot = (seed xor salt xor 0xffff9c55.toInt()) and 0xffff
      // Only the first request for a slot decodes it; later requests return the stored string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character selects an offset from a 256-entry table; values
        // above 254 fall to the final branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 123
          1 -> 215
          2 -> 84
          3 -> 196
          4 -> 30
          5 -> 156
          6 -> 81
          7 -> 82
          8 -> 162
          9 -> 15
          10 -> 120
          11 -> 71
          12 -> 99
          13 -> 173
          14 -> 252
          15 -> 229
          16 -> 179
          17 -> 102
          18 -> 133
          19 -> 147
          20 -> 150
          21 -> 160
          22 -> 9
          23 -> 141
          24 -> 98
          25 -> 55
          26 -> 97
          27 -> 40
          28 -> 72
          29 -> 86
          30 -> 224
          31 -> 24
          32 -> 11
          33 -> 254
          34 -> 50
          35 -> 143
          36 -> 5
          37 -> 213
          38 -> 186
          39 -> 109
          40 -> 38
          41 -> 255
          42 -> 190
          43 -> 171
          44 -> 161
          45 -> 195
          46 -> 148
          47 -> 217
          48 -> 205
          49 -> 201
          50 -> 238
          51 -> 188
          52 -> 54
          53 -> 2
          54 -> 67
          55 -> 64
          56 -> 135
          57 -> 95
          58 -> 113
          59 -> 206
          60 -> 253
          61 -> 23
          62 -> 210
          63 -> 39
          64 -> 12
          65 -> 70
          66 -> 230
          67 -> 125
          68 -> 37
          69 -> 200
          70 -> 96
          71 -> 134
          72 -> 142
          73 -> 27
          74 -> 207
          75 -> 237
          76 -> 158
          77 -> 101
          78 -> 76
          79 -> 7
          80 -> 244
          81 -> 90
          82 -> 45
          83 -> 219
          84 -> 14
          85 -> 226
          86 -> 29
          87 -> 53
          88 -> 153
          89 -> 68
          90 -> 115
          91 -> 31
          92 -> 197
          93 -> 58
          94 -> 33
          95 -> 247
          96 -> 126
          97 -> 51
          98 -> 159
          99 -> 89
          100 -> 249
          101 -> 152
          102 -> 66
          103 -> 60
          104 -> 69
          105 -> 203
          106 -> 73
          107 -> 192
          108 -> 110
          109 -> 228
          110 -> 131
          111 -> 48
          112 -> 193
          113 -> 222
          114 -> 46
          115 -> 140
          116 -> 47
          117 -> 28
          118 -> 121
          119 -> 236
          120 -> 146
          121 -> 118
          122 -> 231
          123 -> 172
          124 -> 212
          125 -> 62
          126 -> 211
          127 -> 167
          128 -> 239
          129 -> 35
          130 -> 181
          131 -> 22
          132 -> 248
          133 -> 246
          134 -> 111
          135 -> 32
          136 -> 216
          137 -> 26
          138 -> 36
          139 -> 34
          140 -> 139
          141 -> 250
          142 -> 8
          143 -> 44
          144 -> 149
          145 -> 223
          146 -> 106
          147 -> 145
          148 -> 220
          149 -> 168
          150 -> 163
          151 -> 199
          152 -> 57
          153 -> 103
          154 -> 227
          155 -> 180
          156 -> 119
          157 -> 52
          158 -> 164
          159 -> 177
          160 -> 178
          161 -> 232
          162 -> 169
          163 -> 154
          164 -> 194
          165 -> 175
          166 -> 87
          167 -> 104
          168 -> 17
          169 -> 198
          170 -> 170
          171 -> 93
          172 -> 16
          173 -> 209
          174 -> 78
          175 -> 151
          176 -> 42
          177 -> 234
          178 -> 74
          179 -> 65
          180 -> 105
          181 -> 77
          182 -> 132
          183 -> 122
          184 -> 108
          185 -> 19
          186 -> 79
          187 -> 6
          188 -> 241
          189 -> 185
          190 -> 21
          191 -> 136
          192 -> 208
          193 -> 165
          194 -> 218
          195 -> 137
          196 -> 240
          197 -> 25
          198 -> 176
          199 -> 80
          200 -> 59
          201 -> 204
          202 -> 221
          203 -> 202
          204 -> 114
          205 -> 49
          206 -> 41
          207 -> 157
          208 -> 225
          209 -> 235
          210 -> 128
          211 -> 242
          212 -> 245
          213 -> 155
          214 -> 127
          215 -> 75
          216 -> 100
          217 -> 187
          218 -> 10
          219 -> 91
          220 -> 4
          221 -> 214
          222 -> 144
          223 -> 0
          224 -> 116
          225 -> 124
          226 -> 3
          227 -> 174
          228 -> 56
          229 -> 63
          230 -> 13
          231 -> 117
          232 -> 191
          233 -> 138
          234 -> 129
          235 -> 233
          236 -> 243
          237 -> 251
          238 -> 20
          239 -> 107
          240 -> 43
          241 -> 1
          242 -> 189
          243 -> 166
          244 -> 88
          245 -> 112
          246 -> 130
          247 -> 182
          248 -> 184
          249 -> 18
          250 -> 83
          251 -> 183
          252 -> 85
          253 -> 94
          254 -> 61
          else -> 92
        }
        // Both starting keys come from `key xor salt`, so the same seed with a different salt
        // gives a different result.
        val mixed = key xor salt
        // Subtraction wraps modulo 256, e.g. a low byte of 50 and an offset of 123 give -73,
        // corrected to 183.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses bits 8 to 15 of the mixed value, with the same wraparound.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each use their own running key.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each character its key is rotated right by 3 within eight bits and XORed with
            // the decoded character, e.g. key 16 rotates to 2. Each output character therefore
            // depends on every earlier character at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interned so repeated lookups and equality checks share one instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * For each scale, captures a primary record with the hints matching the font type: editor
     * hints for Editor, UI hints otherwise. Extra records cover the other hint combinations the
     * remote side may render with. The anti-aliasing hint passed to each capture must be non-null,
     * or `!!` throws.
     */
    @JvmStatic
    private fun captureScaledMetrics(
      scales: List<Double>, reporter: ThinClientFontMetricsReporter, editorAAHint: Any?, uiAAHint: Any?, editorFMHint: Any?,
      uiFMHint: Any?, fontType: FontType, font: Font, fontStyle: Int, fontSize: Float,
    ): List<FontMetrics> {
      // Record count per scale: Monospaced always has one. UI has two when the fractional hints
      // differ. Editor has two when exactly one hint pair differs and three when both differ.
      val metrics = mutableListOf<FontMetrics>()
      scales.forEach {
        val monitorScaleTransform = AffineTransform.getScaleInstance(it, it)
        val primaryAntialiasingHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
        val primaryFractionalMetricsHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
        val primaryMetrics = reporter.captureMetrics(
          fontType, font, fontStyle, fontSize,
          monitorScaleTransform, primaryAntialiasingHint!!, primaryFractionalMetricsHint,
        )
        metrics.add(primaryMetrics)
        // Also capture the UI anti-aliasing variants when the editor and UI hints differ
        if (fontType != FontType.Monospaced && editorFMHint != uiFMHint || fontType == FontType.Editor && editorAAHint != uiAAHint) {
          // Editor fonts take the UI fractional hint and UI fonts take the editor one, e.g. an
          // editor font with both hints differing gets (UI AA, UI FM) here.
          val secondaryFractionalMetricsHint = if (fontType == FontType.Editor) uiFMHint else editorFMHint
          metrics.add(reporter.captureMetrics(
            fontType, font, fontStyle, fontSize,
            monitorScaleTransform, uiAAHint!!, secondaryFractionalMetricsHint,
          ))
        }
        // When both hints differ, this adds the remaining mix for editor fonts, UI anti-aliasing
        // with editor fractional metrics, beside the primary and secondary records.
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
          metrics.add(reporter.captureMetrics(
            fontType, font, fontStyle, fontSize,
            monitorScaleTransform, uiAAHint!!, editorFMHint,
          ))
        }
      }
      return metrics
    }
  }
}
