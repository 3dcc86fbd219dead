/*
 * Turns a Swing JComboBox into a remote BeControl model and keeps the two in step. convert picks
 * an editable or non-editable model, then sets the enabled state, starts default property
 * tracking, maps one client property onto validation results, and may add an empty border. Both
 * builders render every model item through the combo's cell renderer and convert the result with
 * toBeModel. Selection changes on the model side are written back to the Swing combo between the
 * optional beforeModelChange and afterModelChange callbacks. Property names and values come from
 * decodeString, which reads tables that the companion init fills.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/**
 * Holds no per-instance state; each convert call builds a fresh model bound to the given lifetime.
 */
internal class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // isEditable is read once here, so a later change to it does not swap the kind of model.
    return if (!component.isEditable) {
      getNonEditable(component, lifetime, trackOptions)
    }
    else {
      getEditable(component, lifetime, trackOptions)
    }.apply {
      // enabled is copied from the current Swing state before any tracking starts.
      this.enabled.set(component.isEnabled)

      ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, this, lifetime)
      // The tracked value maps to a validation state: one string gives an error, another gives a
      // warning, and null resets it to passed. Any other value leaves the current result
      // unchanged.
      ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component, decodeString(298413042, -298409427, 36021592312835L.toInt()), trackOptions, lifetime) { newValue ->
        if (newValue == decodeString(462089226, -462064224, 22810109234175L.toInt())) {
          validationResult.set(ValidationResult(ValidationStates.validationError))
        }
        else if (newValue == decodeString(462089221, 462079687, 22810109234175L.toInt())) {
          validationResult.set(ValidationResult(ValidationStates.validationWarning))
        }
        else if (newValue == null) {
          validationResult.set(ValidationResult(ValidationStates.validationPassed))
        }
      }

      // Only a client property equal to Boolean true adds the border; null or any other value
      // returns the model as is. This return leaves convert from inside apply.
      return if (component.getClientProperty(decodeString(298413045, -298399572, 36021592312835L.toInt())) == true) {
        this.withBorder(BeEmptyBorder())
      }
      else {
        this
      }
    }
  }

  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    // Items are rendered into a throwaway JList, neither selected nor focused, and converted with
    // a TrackOptions that keeps only the session and passes false, unlike the editor below.
    val beItems = convertItems(component) { it, index ->
      val r = component.renderer.getListCellRendererComponent(JList(), it, index, false, false)
      r.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    // The editor component is converted with the caller's full trackOptions.
    val editor = component.editor.editorComponent.toBeModel(trackOptions, lifetime)
    return BeEditorComboBox(editor).apply {
      values.addAll(beItems)
      validationStyle.set(ValidationStyle.Border)
      // Model-side selection changes are written back to the Swing combo. Unlike the non-editable
      // path, no modelChangeTrack check applies here.
      selectedIndex.change.advise(lifetime) {
        trackOptions.beforeModelChange?.invoke()
        component.selectedIndex = it
        trackOptions.afterModelChange?.invoke()
      }
    }
  }

  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
    val items = convertItems(component) { it, index ->
      val r = component.renderer.getListCellRendererComponent(JList(), it, index, false, false)
      r.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }
    // The initial item is the one at the Swing selectedIndex, else the first item, else a render
    // of null at index 0. Example: selectedIndex -1 with 3 items gives items[0]; with 0 items the
    // null render is used, converted with the full trackOptions.
    val combobox = items.getOrNull(component.selectedIndex) ?: items.firstOrNull() ?: run {
      val r = component.renderer.getListCellRendererComponent(JList(), null, 0, false, false)
      r.toBeModel(trackOptions, lifetime)
    }
    // The same items list is captured by the selection callback and by the listener below, which
    // clear and refill it in place.
    return lifetime.combobox(
      items,
      combobox,
      "",
      {
        // The write-back happens only when modelChangeTrack is set. modelChangeComponentProvider
        // can redirect it to another combo; null or a non-combo result falls back to this one.
        // indexOf yields -1 for an item not in items.
        if (trackOptions.modelChangeTrack) {
          trackOptions.beforeModelChange?.invoke()
          val beComponent = (trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*>) ?: component
          beComponent.selectedIndex = items.indexOf(it)
          trackOptions.afterModelChange?.invoke()
        }
      },
      { it }
    ).also {
      // Following changes in the Swing model is optional and depends on componentChangeTrack.
      if (trackOptions.componentChangeTrack) {
        val dataListener = object : ListDataListener {
          override fun intervalAdded(e: ListDataEvent?) {
            // Additions and removals rebuild both lists from the whole model instead of applying
            // the event's interval, so e is ignored and may be null.
            it.values.clear()
            items.clear()
            items.addAll(convertItems(component) { it, index ->
              val r = component.renderer.getListCellRendererComponent(JList(), it, index, false, false)
              r.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
            })
            it.values.addAll(items)
          }

          override fun intervalRemoved(e: ListDataEvent?) {
            it.values.clear()
            items.clear()
            items.addAll(convertItems(component) { it, index ->
              val r = component.renderer.getListCellRendererComponent(JList(), it, index, false, false)
              r.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
            })
            it.values.addAll(items)
          }

          override fun contentsChanged(e: ListDataEvent?) {
            // A content change only resyncs the selection: the item at the Swing index, else the
            // first item, else the current value. Items are not rendered again here.
            it.selectedIndex.value = it.values.getOrNull(component.selectedIndex) ?: it.values.firstOrNull() ?: it.selectedIndex.value
          }
        }
        // The listener is added only while the lifetime is alive and is removed when the lifetime
        // ends.
        lifetime.bracketIfAlive({
                                  component.model.addListDataListener(dataListener)
                                },
                                { component.model.removeListDataListener(dataListener) })
      }
    }
  }

  /**
   * Maps each model element with its index, from 0 to size - 1. An empty model gives an empty
   * mutable list, which callers may later clear and refill.
   */
  private fun <R> convertItems(component: JComboBox<T>, itemConverter: (T, Int) -> R): MutableList<R> {
    val itemsCount = component.model.size
    val result = mutableListOf<R>()
    for (index in 0 until itemsCount) {
      val item = component.model.getElementAt(index)
      result.add(itemConverter(item, index))
    }
    return result
  }

  companion object {
    // Encoded string constants, filled once when the class is loaded
    private val encodedStrings: Array<String?>
    // Decoded strings, filled lazily by decodeString
    private val decodedStrings: Array<String?>

    /**
     * Fills 11 slots by XOR-ing chunks of a data string with the key combined with a cycling mask.
     * When the first data string runs out it switches to a second one with a new key and chunk
     * length, and lastPart ends the loop after that.
     */
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 9
      var position = -1
      var key = 77
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 characters within a chunk, so index 7 reuses the mask of
          // index 0.
          val mask = when (index % 7) {
            0 -> 90
            1 -> 72
            2 -> 57
            3 -> 48
            4 -> 114
            5 -> 7
            else -> 6
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // each following chunk is prefixed by its length
          chunkLength = data[position].code
          continue
        }
        // Reached once a data string is used up. The second time, the loop ends.
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        key = 123
        lastPart = true
      }
      encodedStrings = strings
      // Same 11 slots, all empty, each filled on first use by decodeString.
      decodedStrings = arrayOfNulls(11)
    }

    /**
     * The first character's low byte picks a shift from the table. The low and high bytes of
     * charKey xor mixKey, each minus that shift, give starting keys for even and odd positions.
     */
    private fun decodeString(slotKey: Int, charKey: Int, mixKey: Int): String {
      // The low 16 bits of slotKey xor mixKey xor the constant must fall in 0..10, the size of
      // both arrays, or indexing throws.
      val slot = (slotKey xor mixKey xor 0xffffa7f2.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 229; 1 -> 38; 2 -> 106; 3 -> 207; 4 -> 140; 5 -> 70; 6 -> 129; 7 -> 248
          8 -> 245; 9 -> 108; 10 -> 221; 11 -> 253; 12 -> 209; 13 -> 67; 14 -> 238; 15 -> 124
          16 -> 234; 17 -> 171; 18 -> 184; 19 -> 23; 20 -> 203; 21 -> 60; 22 -> 149; 23 -> 33
          24 -> 57; 25 -> 202; 26 -> 152; 27 -> 71; 28 -> 143; 29 -> 206; 30 -> 165; 31 -> 193
          32 -> 210; 33 -> 237; 34 -> 217; 35 -> 72; 36 -> 44; 37 -> 42; 38 -> 186; 39 -> 16
          40 -> 130; 41 -> 24; 42 -> 116; 43 -> 40; 44 -> 31; 45 -> 161; 46 -> 254; 47 -> 65
          48 -> 69; 49 -> 181; 50 -> 252; 51 -> 182; 52 -> 74; 53 -> 82; 54 -> 22; 55 -> 160
          56 -> 17; 57 -> 148; 58 -> 232; 59 -> 137; 60 -> 188; 61 -> 13; 62 -> 172; 63 -> 224
          64 -> 247; 65 -> 167; 66 -> 51; 67 -> 34; 68 -> 86; 69 -> 77; 70 -> 117; 71 -> 93
          72 -> 50; 73 -> 90; 74 -> 27; 75 -> 54; 76 -> 134; 77 -> 169; 78 -> 75; 79 -> 132
          80 -> 147; 81 -> 21; 82 -> 183; 83 -> 142; 84 -> 226; 85 -> 151; 86 -> 126; 87 -> 154
          88 -> 20; 89 -> 92; 90 -> 168; 91 -> 255; 92 -> 28; 93 -> 174; 94 -> 123; 95 -> 251
          96 -> 2; 97 -> 208; 98 -> 205; 99 -> 49; 100 -> 96; 101 -> 59; 102 -> 199; 103 -> 10
          104 -> 94; 105 -> 122; 106 -> 200; 107 -> 39; 108 -> 170; 109 -> 8; 110 -> 29; 111 -> 219
          112 -> 250; 113 -> 180; 114 -> 43; 115 -> 121; 116 -> 158; 117 -> 197; 118 -> 194; 119 -> 84
          120 -> 236; 121 -> 85; 122 -> 231; 123 -> 119; 124 -> 162; 125 -> 145; 126 -> 14; 127 -> 187
          128 -> 53; 129 -> 11; 130 -> 62; 131 -> 83; 132 -> 76; 133 -> 107; 134 -> 46; 135 -> 9
          136 -> 179; 137 -> 112; 138 -> 47; 139 -> 166; 140 -> 104; 141 -> 45; 142 -> 66; 143 -> 156
          144 -> 213; 145 -> 144; 146 -> 220; 147 -> 81; 148 -> 48; 149 -> 79; 150 -> 12; 151 -> 102
          152 -> 135; 153 -> 136; 154 -> 191; 155 -> 216; 156 -> 242; 157 -> 249; 158 -> 150; 159 -> 175
          160 -> 153; 161 -> 227; 162 -> 146; 163 -> 89; 164 -> 30; 165 -> 55; 166 -> 88; 167 -> 25
          168 -> 201; 169 -> 159; 170 -> 64; 171 -> 3; 172 -> 41; 173 -> 100; 174 -> 0; 175 -> 125
          176 -> 235; 177 -> 80; 178 -> 190; 179 -> 176; 180 -> 63; 181 -> 240; 182 -> 228; 183 -> 87
          184 -> 139; 185 -> 101; 186 -> 26; 187 -> 56; 188 -> 7; 189 -> 118; 190 -> 35; 191 -> 111
          192 -> 225; 193 -> 103; 194 -> 115; 195 -> 212; 196 -> 58; 197 -> 120; 198 -> 164; 199 -> 127
          200 -> 163; 201 -> 99; 202 -> 189; 203 -> 141; 204 -> 52; 205 -> 5; 206 -> 91; 207 -> 185
          208 -> 204; 209 -> 37; 210 -> 1; 211 -> 109; 212 -> 218; 213 -> 114; 214 -> 223; 215 -> 4
          216 -> 19; 217 -> 18; 218 -> 131; 219 -> 98; 220 -> 243; 221 -> 61; 222 -> 32; 223 -> 192
          224 -> 15; 225 -> 78; 226 -> 241; 227 -> 198; 228 -> 73; 229 -> 105; 230 -> 230; 231 -> 110
          232 -> 211; 233 -> 215; 234 -> 113; 235 -> 6; 236 -> 214; 237 -> 173; 238 -> 68; 239 -> 138
          240 -> 195; 241 -> 178; 242 -> 239; 243 -> 155; 244 -> 128; 245 -> 244; 246 -> 246; 247 -> 97
          248 -> 222; 249 -> 196; 250 -> 177; 251 -> 233; 252 -> 133; 253 -> 95; 254 -> 157
          else -> 36
        }
        val mixed = charKey xor mixKey
        var evenKey = (mixed and 0xff) - shift
        // The subtraction can go below zero; adding 256 keeps the key in 0..255. Example: low byte
        // 10 with shift 40 gives -30, then 226.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within 8 bits and XOR-ed with
            // the decoded character. Each output therefore depends on every earlier character at
            // the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The interned result is cached, so later calls for the same slot return the same instance
        // without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
