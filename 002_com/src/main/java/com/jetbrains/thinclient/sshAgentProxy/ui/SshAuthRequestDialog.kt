/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from a local
 * process. It shows the process's PID and executable, a choice between the local agent and a
 * specified key file, and an access type, and these controls are bound to AuthDialogState through
 * the UI DSL. The init block builds the panel, adds the buttons and sets the title;
 * applyChangesToState then copies the control values into the state. The shared commandLineVisible
 * flag drives both the show/hide link text and a scroll pane holding the process tree or full
 * command line, and the scroll pane resizes the window when it is toggled. All labels, the title
 * and the layout constraints come from bundle keys returned by decryptString, which caches each
 * decoded entry in the companion object.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities

/**
 * The coroutineScope only runs the background lookup of the auto-detected key path.
 * authDialogState is both read and written through bindings. requesterProcess is used only while
 * building the panel and is not kept.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {


  /**
   * Whether the full command line of the requesting process is shown.
   */
  private val commandLineVisible = AtomicProperty(false)


  /**
   * The DSL panel is kept apart from the center panel because the center panel is a wrapper
   * JPanel, and only the DialogPanel can apply its bindings back to the state.
   */
  private val dialogPanel: DialogPanel

  init {
    // The first value is the wrapper shown in the dialog; the second is the bound DSL panel that
    // applyChangesToState needs later.
    val (panel, panelToApply) = createAuthRequestPanel(authDialogState, requesterProcess)
    dialogPanel = panelToApply
    setCenterPanel(panel)

    // The button captions and the title are resolved by passing decryptString results as message
    // keys to the bundle.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(
      decryptString(-1370074710 - -(-26526).toChar().code, -1370074710 - -17566, 48817968335237L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(
      decryptString(-1370074710 - -(-26527).toChar().code, -1370074710 - -29411, 48817968335237L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(
      decryptString(-1370074710 - -(-26528).toChar().code, -1370074710 - -(-24060).toChar().code, 48817968335237L.toInt())))
  }

  /**
   * Forces an update of the model from the values in the panel.
   */
  fun applyChangesToState() {
    // Writes the current forwarding type, key path and access type from the controls into
    // authDialogState. Until this runs, user edits stay in the components only.
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo
  ): Pair<JPanel, DialogPanel> {
    val panelToApply = panel {
      row {
        label(PlatformFrontendSplitBundle.message(
          decryptString(-1338224700 - -(-29421).toChar().code, -1338224700 - -(-31935).toChar().code, 51304722562898L.toInt())))
      }

      panel {
        // Custom spacing for the process info rows
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          // A zero vertical gap keeps the PID and executable rows stacked tightly under the
          // heading, unlike the default row spacing used elsewhere.
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(
              decryptString(-36961740 - -(-17876).toChar().code, -36961740 - -(-9546).toChar().code, 137292961488889L.toInt())))
              .gap(RightGap.SMALL)
            label("${requesterProcess.pid}")
          }

          row {
            comment(PlatformFrontendSplitBundle.message(
              decryptString(-394782840 + -(-7142).toChar().code, -394782840 + -(-4898).toChar().code, 44689529540848L.toInt())))
              .gap(RightGap.SMALL)
            label("${requesterProcess.executable}")
          }
        }
      }

      // The group has an empty title, and its radio values are ForwardingType constants. Its
      // selection is bound to the state only after the group is built, further below.
      val radioGroup = buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(
            decryptString(-1972341360 - -(-31139).toChar().code, 1972341360 - 24760, 62854523738225L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)

          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(
              decryptString(2036565660 + 3553, 2036565660 + 8073, 59247037265902L.toInt()))
          }
        }
        row {
          val radioButton = radioButton(PlatformFrontendSplitBundle.message(
            decryptString(-1560257280 - -(-8048).toChar().code, -1560257280 - -(-14216).toChar().code, 85544423824896L.toInt())), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)

          val textField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(
            decryptString(-1560257280 - -(-8047).toChar().code, -1560126210 + -(-3641).toChar().code, 85544423824896L.toInt())))
            .align(AlignX.FILL)
            .onChanged { component ->
              // If user edits the value in the textField, but doesn't select the radio button
              radioButton.selected(true)
            }
            .validationOnApply { component ->
              if (authDialogState.connectionParams.forwardingType != ForwardingType.SpecifiedKey) {
                return@validationOnApply null
              }

              validateKeyPathInput(component.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)

          // Shows the auto-detected key path as the placeholder of the text field.
          coroutineScope.launch(Dispatchers.IO) {
            val detectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (textField.component.textField as? JBTextField)?.emptyText?.setText(detectedKeyPath)
            }
          }
        }
      }

      // Binds the radio group's selected value to connectionParams.forwardingType, so apply stores
      // LocalAgent or SpecifiedKey.
      radioGroup.bind(authDialogState.connectionParams::forwardingType)

      row(PlatformFrontendSplitBundle.message(
        decryptString(-1559208720 + -(-19324).toChar().code, -1559208720 + -(-15045).toChar().code, 50664993459179L.toInt()))) {
        // The combo box lists every ProvideAccessType entry in declaration order.
        // toNullableProperty adapts the non-null state property to the nullable binding that
        // bindItem expects.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.apply { topGap(TopGap.SMALL) }

      // This local function reads commandLineVisible on every call, so both the first link text
      // and later updates match the current flag.
      fun getLinkText(): String {
        return if (commandLineVisible.get()) {
          PlatformFrontendSplitBundle.message(
            decryptString(482337600 + (-23228).toChar().code, -482337600 + -(-5681).toChar().code, 59338785762094L.toInt()))
        }
        else {
          PlatformFrontendSplitBundle.message(
            decryptString(482337600 + (-23227).toChar().code, 482337600 + (-17291).toChar().code, 59338785762094L.toInt()))
        }
      }

      row {
        // Clicking flips the flag. The afterChange listener below rewrites the link text, and the
        // listener registered after the scroll pane shows or hides the command line.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }

    // The DSL panel and the command-line scroll pane share one BorderLayout wrapper. Their
    // constraint names also come from decryptString.
    val wrapper = JPanel(BorderLayout())
    wrapper.add(panelToApply,
                decryptString(1677958140 + (-12147).toChar().code, -1677958140 + -(-24506).toChar().code, 47762653302533L.toInt()))

    // When a process tree exists it is shown unwrapped with a horizontal scrollbar, so its line
    // layout is kept. Otherwise the full command line wraps at word boundaries. For example,
    // processTree == null gives lineWrap = true and HORIZONTAL_SCROLLBAR_NEVER.
    val autoWrap = requesterProcess.processTree == null
    val text: String = requesterProcess.processTree ?: requesterProcess.fullCommandLine
    val textArea = JTextArea(text).apply {
      lineWrap = autoWrap
      wrapStyleWord = autoWrap
      // Five rows set the preferred height of the text area. Longer text scrolls vertically
      // instead of growing the dialog.
      rows = 5
      isEditable = false
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(textArea, true).apply {
      // The pane starts hidden because commandLineVisible is initially false.
      isVisible = commandLineVisible.get()
    }

    // Toggles before the wrapper is inside a showing window are ignored here, so the pane keeps
    // its previous visibility. Once the window is shown, a toggle changes the pane's visibility,
    // revalidates it and sets the window height to its new preferred height while keeping the
    // width.
    commandLineVisible.afterChange { visible ->
      val window = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange
      if (!window.isShowing) return@afterChange

      scrollPane.isVisible = visible

      scrollPane.revalidate()
      window.revalidate()

      val desiredHeight = window.preferredSize.height
      window.setSize(window.width, desiredHeight)
    }
    val hScrollPolicy = if (autoWrap) {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }
    else {
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
    }
    scrollPane.horizontalScrollBarPolicy = hScrollPolicy
    scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    wrapper.add(scrollPane,
                decryptString(1677958140 + (-12149).toChar().code, 1677958140 + (-24614).toChar().code, 47762653302533L.toInt()))
    // Sets a minimum width of 450 pixels for the dialog content.
    wrapper.minimumSize = Dimension(450, -1)

    return Pair(wrapper, panelToApply)
  }

  /**
   * Returns null (valid) in two cases: the text is empty and the auto-detected path exists on
   * disk, or the text is a path that exists. Every other case returns the bundle error. For
   * example, empty text with a null auto-detected path is an error, and so is empty text whose
   * auto-detected file is missing.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // If no value provided, but there is an existing auto-detected identity file, the input is valid
    if (text.isEmpty() && autoDetectedKeyPath != null) {
      if (Files.exists(Path.of(autoDetectedKeyPath))) return null
    }
    if (text.isNotEmpty() && Files.exists(Path.of(text))) return null
    return ValidationInfo(PlatformFrontendSplitBundle.message(
      decryptString(1757779770 + 9142, 1757779770 + 23968, 105048847292785L.toInt())))
  }

  private companion object {
    /**
     * Holds 35 entries indexed by the slot that decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(35)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 14
      var offset = -1
      var key = 87
      var secondPass = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          val mask = when (index % 7) {
            0 -> 100
            1 -> 90
            2 -> 74
            3 -> 50
            4 -> 43
            5 -> 45
            else -> 92
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPass) break
        data = ""
        length = data.length
        chunkLength = '9'.code
        offset = -1
        key = 50
        secondPass = true
      }
      encryptedStrings = strings
      // The cache starts with all 35 slots null and fills one slot on each first lookup.
      decryptedStrings = arrayOfNulls(35)
    }

    // Decodes an entry of the string table and caches the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a constant. It must fall in 0..34, the
      // table size, or the array access throws.
      val slot = (index xor key xor 0xffffa38a.toInt()) and 0xffff
      // A cached slot returns the same interned String without decoding it again.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the entry's first char selects a shift value from this 256-case table.
      val shift = when (chars[0].code and 0xff) {
        0 -> 74
        1 -> 190
        2 -> 175
        3 -> 71
        4 -> 207
        5 -> 95
        6 -> 88
        7 -> 201
        8 -> 237
        9 -> 39
        10 -> 75
        11 -> 144
        12 -> 130
        13 -> 176
        14 -> 14
        15 -> 34
        16 -> 198
        17 -> 170
        18 -> 5
        19 -> 76
        20 -> 54
        21 -> 186
        22 -> 209
        23 -> 172
        24 -> 16
        25 -> 87
        26 -> 159
        27 -> 107
        28 -> 216
        29 -> 123
        30 -> 0
        31 -> 58
        32 -> 206
        33 -> 152
        34 -> 204
        35 -> 253
        36 -> 100
        37 -> 86
        38 -> 38
        39 -> 134
        40 -> 29
        41 -> 73
        42 -> 66
        43 -> 221
        44 -> 72
        45 -> 192
        46 -> 59
        47 -> 229
        48 -> 89
        49 -> 48
        50 -> 199
        51 -> 173
        52 -> 195
        53 -> 7
        54 -> 233
        55 -> 52
        56 -> 103
        57 -> 4
        58 -> 196
        59 -> 28
        60 -> 120
        61 -> 226
        62 -> 45
        63 -> 81
        64 -> 154
        65 -> 150
        66 -> 245
        67 -> 136
        68 -> 238
        69 -> 80
        70 -> 182
        71 -> 137
        72 -> 205
        73 -> 97
        74 -> 227
        75 -> 101
        76 -> 180
        77 -> 248
        78 -> 166
        79 -> 93
        80 -> 27
        81 -> 2
        82 -> 1
        83 -> 67
        84 -> 15
        85 -> 44
        86 -> 110
        87 -> 187
        88 -> 164
        89 -> 232
        90 -> 234
        91 -> 138
        92 -> 113
        93 -> 181
        94 -> 19
        95 -> 202
        96 -> 36
        97 -> 208
        98 -> 9
        99 -> 235
        100 -> 142
        101 -> 6
        102 -> 22
        103 -> 203
        104 -> 146
        105 -> 61
        106 -> 178
        107 -> 139
        108 -> 55
        109 -> 57
        110 -> 124
        111 -> 185
        112 -> 151
        113 -> 111
        114 -> 214
        115 -> 117
        116 -> 156
        117 -> 65
        118 -> 33
        119 -> 211
        120 -> 90
        121 -> 230
        122 -> 112
        123 -> 155
        124 -> 25
        125 -> 49
        126 -> 132
        127 -> 121
        128 -> 163
        129 -> 17
        130 -> 184
        131 -> 228
        132 -> 200
        133 -> 41
        134 -> 18
        135 -> 148
        136 -> 213
        137 -> 20
        138 -> 42
        139 -> 242
        140 -> 129
        141 -> 174
        142 -> 191
        143 -> 133
        144 -> 62
        145 -> 11
        146 -> 98
        147 -> 24
        148 -> 99
        149 -> 169
        150 -> 43
        151 -> 165
        152 -> 63
        153 -> 220
        154 -> 224
        155 -> 70
        156 -> 69
        157 -> 26
        158 -> 105
        159 -> 147
        160 -> 31
        161 -> 126
        162 -> 247
        163 -> 12
        164 -> 249
        165 -> 30
        166 -> 193
        167 -> 104
        168 -> 96
        169 -> 141
        170 -> 177
        171 -> 118
        172 -> 79
        173 -> 3
        174 -> 219
        175 -> 236
        176 -> 162
        177 -> 108
        178 -> 240
        179 -> 215
        180 -> 225
        181 -> 243
        182 -> 68
        183 -> 223
        184 -> 135
        185 -> 149
        186 -> 47
        187 -> 254
        188 -> 231
        189 -> 60
        190 -> 21
        191 -> 102
        192 -> 160
        193 -> 153
        194 -> 115
        195 -> 32
        196 -> 92
        197 -> 218
        198 -> 23
        199 -> 167
        200 -> 143
        201 -> 179
        202 -> 91
        203 -> 212
        204 -> 114
        205 -> 56
        206 -> 127
        207 -> 158
        208 -> 40
        209 -> 145
        210 -> 194
        211 -> 251
        212 -> 35
        213 -> 222
        214 -> 106
        215 -> 46
        216 -> 210
        217 -> 8
        218 -> 122
        219 -> 51
        220 -> 252
        221 -> 85
        222 -> 168
        223 -> 131
        224 -> 241
        225 -> 197
        226 -> 116
        227 -> 161
        228 -> 119
        229 -> 53
        230 -> 84
        231 -> 82
        232 -> 50
        233 -> 246
        234 -> 171
        235 -> 255
        236 -> 128
        237 -> 244
        238 -> 140
        239 -> 109
        240 -> 250
        241 -> 10
        242 -> 83
        243 -> 77
        244 -> 78
        245 -> 64
        246 -> 217
        247 -> 189
        248 -> 13
        249 -> 239
        250 -> 125
        251 -> 37
        252 -> 188
        253 -> 157
        254 -> 94
        else -> 183
      }
      // The even-position key starts from the low byte of seed xor key and the odd-position key
      // from the next byte, each reduced by the shift and wrapped into 0..255. For example, a low
      // byte of 16 with a shift of 40 gives -24, which wraps to 232.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each char is xored, its key is rotated
      // right by 3 bits within 8 bits and mixed with the output char, so each result depends on
      // the earlier outputs of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is stored in its slot, so every later call with the same arguments
      // returns this instance.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
