/*
 * Handles an external command-line request to show a named dialog. execute compares the requested
 * name with five known names and then either invokes an action through the ShowDialogStarter,
 * opens the plugin configurable, or opens the full settings dialog, all against the default
 * project. A null or unmatched name shows an error dialog and returns a failing CliResult. Every
 * literal string comes from decodeString, which reads a 17-entry table that the companion's init
 * block builds once and caches each decoded value, so lookups depend on that init having run
 * first.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal class ShowDialogStarterProcessExternalCommandLine2(private val requestedDialog: String?, private val starter: ShowDialogStarter) {
   /**
    * Suspending because the settings branches fetch ProjectManager with getServiceAsync. Every
    * successful branch returns CliResult.OK straight away, so only unmatched input reaches the
    * error path at the bottom.
    */
   suspend fun execute(): CliResult {
      val dialog = this.requestedDialog
      if (dialog != null) {
         // Dispatches on the name's hash, and each branch then checks real string equality. A name
         // whose hash collides with a case label but whose text differs fails that check and falls
         // through to the error path.
         when (dialog.hashCode()) {
            -506137233 -> if (dialog == decodeString(-1878997347, 1878983440, STRING_KEY.toInt())) {
               // These branches hand a decoded action id to the starter and do nothing else
               // locally.
               this.starter.invokeAction(
                  decodeString(-1878997358, 1879011015, STRING_KEY.toInt())
               )
               return CliResult.OK
            }
            -475629664 -> if (dialog == decodeString(-1878997352, 1879006084, STRING_KEY.toInt())) {
               // No particular project is available here, so the application-level ProjectManager
               // supplies the default project as the context for the configurable.
               val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
               val project = projectManager.defaultProject
               val configurable = PluginManagerConfigurable()
               // The finally releases the configurable's UI resources even if editConfigurable
               // throws, because the configurable is created fresh on each call and owned only
               // here.
               try {
                  ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
               } finally {
                  configurable.disposeUIResources()
               }
               return CliResult.OK
            }
            335852236 -> if (dialog == decodeString(-1878997349, 1879015152, STRING_KEY.toInt())) {
               this.starter.invokeAction(
                  decodeString(-1878997360, -1879006658, STRING_KEY.toInt())
               )
               return CliResult.OK
            }
            1434631203 -> if (dialog == decodeString(-1878997351, -1878997587, STRING_KEY.toInt())) {
               val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
               val project = projectManager.defaultProject
               // Collects the configurable groups for the default project. The array is spread
               // into the vararg of showSettingsDialog on the next line.
               val groups = ShowSettingsUtilImpl.getConfigurableGroups(project, true)
               ShowSettingsUtil.getInstance().showSettingsDialog(project, *groups)
               return CliResult.OK
            }
            285418841 -> if (dialog == decodeString(-1878997350, 1878986729, STRING_KEY.toInt())) {
               this.starter.invokeAction(
                  decodeString(-1878997357, -1879006429, STRING_KEY.toInt())
               )
               return CliResult.OK
            }
         }
      }

      // When requestedDialog is null, a decoded fallback string fills the message argument in its
      // place. The same message is both shown to the user and returned as the CliResult output.
      val message = CodeWithMeUnattendedHostBundle.message(decodeString(-1878997355, -1879012873, STRING_KEY.toInt()), this.requestedDialog ?: decodeString(-1878997356, 1879001960, STRING_KEY.toInt()))
      // The title comes from CommonBundle, while the body comes from
      // CodeWithMeUnattendedHostBundle.
      Messages.showErrorDialog(message, CommonBundle.message(decodeString(-1878997353, 1878988347, STRING_KEY.toInt())))
      // Exit code 1 tells the command-line caller that the request failed, and the message goes
      // with it.
      return CliResult(1, message)
   }

   companion object {
      /**
       * Only the low 32 bits survive the toInt() calls at each use site, and that truncated value
       * is the mask passed to decodeString.
       */
      private const val STRING_KEY = 85734258168226L

      // Encoded string table, filled once by the initializer below
      private val encodedStrings: Array<String?>
      // Cache of strings already decoded by decodeString
      private val decodedStrings: Array<String?>

      // Decodes a string table entry on first use and caches it
      private fun decodeString(src: Int, keyIndex: Int, mask: Int): String {
         // Folds the caller's id, the mask and a fixed constant into a 16-bit index. The result
         // must fall within 0..16 to address the 17-entry tables filled by init.
         val key = (src xor mask xor 0x173b) and 0xffff
         // Decoding happens only on the first request for an index. Later calls return the cached,
         // interned string.
         if (decodedStrings[key] == null) {
            val data = encodedStrings[key]!!.toCharArray()
            // The low byte of the entry's first char selects a seed from the table below. Every
            // value from 0 to 254 has its own case, and 255 falls to else.
            val idx = data[0].code and 255
            val loKey = when (idx) {
               0 -> 123
               1 -> 180
               2 -> 60
               3 -> 199
               4 -> 30
               5 -> 40
               6 -> 132
               7 -> 22
               8 -> 144
               9 -> 185
               10 -> 115
               11 -> 147
               12 -> 67
               13 -> 131
               14 -> 101
               15 -> 32
               16 -> 251
               17 -> 246
               18 -> 161
               19 -> 61
               20 -> 75
               21 -> 15
               22 -> 133
               23 -> 134
               24 -> 237
               25 -> 175
               26 -> 194
               27 -> 254
               28 -> 217
               29 -> 81
               30 -> 163
               31 -> 89
               32 -> 73
               33 -> 140
               34 -> 228
               35 -> 29
               36 -> 46
               37 -> 3
               38 -> 35
               39 -> 47
               40 -> 233
               41 -> 107
               42 -> 102
               43 -> 41
               44 -> 250
               45 -> 87
               46 -> 43
               47 -> 62
               48 -> 195
               49 -> 189
               50 -> 69
               51 -> 121
               52 -> 34
               53 -> 124
               54 -> 137
               55 -> 36
               56 -> 108
               57 -> 178
               58 -> 154
               59 -> 65
               60 -> 182
               61 -> 157
               62 -> 119
               63 -> 164
               64 -> 18
               65 -> 23
               66 -> 49
               67 -> 93
               68 -> 245
               69 -> 5
               70 -> 50
               71 -> 214
               72 -> 78
               73 -> 120
               74 -> 242
               75 -> 63
               76 -> 13
               77 -> 37
               78 -> 52
               79 -> 227
               80 -> 79
               81 -> 179
               82 -> 191
               83 -> 1
               84 -> 82
               85 -> 183
               86 -> 162
               87 -> 176
               88 -> 232
               89 -> 74
               90 -> 130
               91 -> 114
               92 -> 11
               93 -> 19
               94 -> 225
               95 -> 142
               96 -> 2
               97 -> 166
               98 -> 159
               99 -> 141
               100 -> 14
               101 -> 200
               102 -> 203
               103 -> 42
               104 -> 9
               105 -> 94
               106 -> 38
               107 -> 111
               108 -> 92
               109 -> 186
               110 -> 31
               111 -> 243
               112 -> 76
               113 -> 211
               114 -> 160
               115 -> 16
               116 -> 80
               117 -> 12
               118 -> 10
               119 -> 181
               120 -> 99
               121 -> 95
               122 -> 105
               123 -> 17
               124 -> 236
               125 -> 206
               126 -> 24
               127 -> 112
               128 -> 54
               129 -> 53
               130 -> 197
               131 -> 201
               132 -> 7
               133 -> 127
               134 -> 253
               135 -> 51
               136 -> 145
               137 -> 247
               138 -> 209
               139 -> 216
               140 -> 158
               141 -> 223
               142 -> 86
               143 -> 21
               144 -> 55
               145 -> 230
               146 -> 196
               147 -> 85
               148 -> 59
               149 -> 170
               150 -> 152
               151 -> 204
               152 -> 129
               153 -> 171
               154 -> 33
               155 -> 153
               156 -> 122
               157 -> 151
               158 -> 109
               159 -> 240
               160 -> 136
               161 -> 177
               162 -> 106
               163 -> 248
               164 -> 172
               165 -> 208
               166 -> 235
               167 -> 193
               168 -> 173
               169 -> 155
               170 -> 125
               171 -> 231
               172 -> 25
               173 -> 167
               174 -> 139
               175 -> 20
               176 -> 165
               177 -> 71
               178 -> 229
               179 -> 117
               180 -> 27
               181 -> 184
               182 -> 249
               183 -> 88
               184 -> 241
               185 -> 192
               186 -> 28
               187 -> 103
               188 -> 100
               189 -> 4
               190 -> 64
               191 -> 212
               192 -> 202
               193 -> 174
               194 -> 239
               195 -> 98
               196 -> 187
               197 -> 210
               198 -> 169
               199 -> 213
               200 -> 218
               201 -> 146
               202 -> 90
               203 -> 148
               204 -> 113
               205 -> 220
               206 -> 219
               207 -> 252
               208 -> 66
               209 -> 156
               210 -> 188
               211 -> 84
               212 -> 255
               213 -> 45
               214 -> 118
               215 -> 104
               216 -> 110
               217 -> 8
               218 -> 138
               219 -> 58
               220 -> 39
               221 -> 128
               222 -> 224
               223 -> 221
               224 -> 83
               225 -> 48
               226 -> 70
               227 -> 57
               228 -> 135
               229 -> 6
               230 -> 234
               231 -> 222
               232 -> 143
               233 -> 97
               234 -> 205
               235 -> 126
               236 -> 207
               237 -> 26
               238 -> 150
               239 -> 77
               240 -> 168
               241 -> 238
               242 -> 56
               243 -> 190
               244 -> 44
               245 -> 198
               246 -> 91
               247 -> 149
               248 -> 0
               249 -> 96
               250 -> 215
               251 -> 68
               252 -> 72
               253 -> 116
               254 -> 244
               else -> 226
            }
            // Both the even and the odd stream subtract the same table seed.
            val hiKey = loKey
            // keyIndex masked by the same value gives two bytes: the low byte seeds the
            // even-position key and the second byte seeds the odd-position key.
            val mixed = keyIndex xor mask
            // Subtraction modulo 256. For example, a low byte of 10 with a seed of 30 gives -20,
            // which the next lines lift to 236.
            var evenKey = (mixed and 255) - loKey
            if (evenKey < 0) {
               evenKey += 256
            }

            var oddKey = ((mixed and 0xffff) ushr 8) - hiKey
            if (oddKey < 0) {
               oddKey += 256
            }

            // Chars at even and odd positions are decoded with two independent rolling keys. Each
            // key is updated from the char it just decoded, so the chars must be processed in
            // order from index 0.
            for (j in data.indices) {
               val rot = j % 2
               val c = data[j]
               if (rot == 0) {
                  data[j] = (c.code xor evenKey).toChar()
                  // Rotates the 8-bit key right by 3 and then mixes in the decoded char. For
                  // example, 236 (11101100) rotates to 157 (10011101) before the XOR, and the
                  // final and 0xFF keeps the key within one byte.
                  evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor data[j].code) and 0xFF
               } else {
                  data[j] = (c.code xor oddKey).toChar()
                  oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor data[j].code) and 0xFF
               }
            }

            // Interning makes repeated lookups of the same index yield the identical String
            // instance.
            decodedStrings[key] = String(data).intern()
         }

         // Always non-null at this point, because the branch above fills any empty slot before the
         // read.
         return decodedStrings[key]!!
      }

      // Splits the two length-prefixed data blocks into chunks and removes their first XOR layer
      init {
         // Holds one entry per chunk, in the order the chunks are read across both blocks. That
         // order is the index decodeString later uses.
         val strings = arrayOfNulls<String>(17)
         var count = 0
         var data = ""
         var dataLength = "".length
         // The first chunk's length is preset. Each later chunk is preceded by a char whose code
         // gives its length.
         var chunkLength = 8
         var pos = -1
         var xorKey = 34
         var secondPart = false

         // pos starts one before the chunk, so the increment lands on the chunk's first char, and
         // in later iterations it also steps past the length char.
         while (true) {
            pos++
            val chars = data.substring(pos, pos + chunkLength).toCharArray()
            var index = 0
            do {
               // Each char is XORed with the block key combined with one of seven constants chosen
               // by index % 7, so the pattern repeats every seven chars.
               chars[index] = (chars[index].code xor (xorKey xor when (index % 7) {
                  0 -> 42
                  1 -> 5
                  2 -> 104
                  3 -> 121
                  4 -> 113
                  5 -> 33
                  else -> 21
               })).toChar()
               index++
            } while (index < chars.size)

            strings[count++] = String(chars).intern()
            // After the chunk, pos points at the next length char, or past the end when the block
            // is exhausted.
            pos += chunkLength
            if (pos < dataLength) {
               chunkLength = data[pos].code
               continue
            }

            // The loop ends only after the second block is exhausted.
            if (secondPart) {
               break
            }

            // Resets the cursor state for the second block: initial chunk length 2 and XOR key 72,
            // with secondPart set so that the next exhaustion ends the loop.
            data = ""
            dataLength = "".length
            chunkLength = 2
            pos = -1
            xorKey = 72
            secondPart = true
         }

         encodedStrings = strings
         // Sized to match encodedStrings so that both tables share the same index.
         decodedStrings = arrayOfNulls(17)
      }
   }
}
