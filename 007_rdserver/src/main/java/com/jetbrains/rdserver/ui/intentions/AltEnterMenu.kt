/*
 * Turns cached intention actions into a remote popup-menu model and then answers the client's
 * execute, preview and submenu-expand requests for that menu. Conversion gives each item a number
 * from a shared counter and records it in per-instance maps. Later requests carry only that number
 * and are resolved through the maps, so createModel must finish converting before any request is
 * served. Handlers recheck the lifetime, project, editor and dumb mode before touching PSI, and do
 * PSI work inside read actions that wait for committed documents. A companion table supplies
 * cached strings for log messages.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.Icon

/**
 * One instance serves one menu for one client session and one editor; its id maps live as long as
 * the instance.
 */
class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
    companion object {
        @JvmStatic
        fun getGuard(): String? {
            return guard
        }

        /**
         * Shared by all instances: createModel reads it once on entry, and only a non-null value
         * triggers the ActionTimestamp call.
         */
        private var guard: String? = null

        @JvmStatic
        fun setGuard(value: String?) {
            guard = value
        }

        // Unpacks length-prefixed chunks of the packed table data into the string table
        private fun unpackStrings(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
            // count is the next free slot in out; the returned value lets a second call append
            // after the first call's strings.
            var count = start
            var pos = 0
            var length = firstLength
            // The first chunk's length comes from firstLength; every later length is the char just
            // before its chunk, which is why pos is advanced one extra step after reading it.
            while (true) {
                val chars = data.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    // The mask repeats every seven characters, so characters 0 and 7 of a chunk
                    // are both combined with the first value.
                    val mask = when (j % 7) {
                        0 -> 107
                        1 -> 81
                        2 -> 13
                        3 -> 26
                        4 -> 51
                        5 -> 21
                        else -> 33
                    }
                    // Each char is XORed with key combined with the positional mask; the result is
                    // kept as a 16-bit char.
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                }
                out[count++] = String(chars).intern()
                pos += length
                // The loop ends only when a chunk reaches exactly the end of data; a length that
                // runs past the end makes substring throw.
                if (pos >= data.length) {
                    return count
                }
                length = data[pos].code
                pos++
            }
        }

        /**
         * Decodes lazily and caches per slot, so each slot is decoded at most once and later calls
         * return the interned string.
         */
        private fun decodeString(keyIndex: Int, arrayIndex: Int, charIndex: Int): String {
            // The slot index must land inside the 20-entry tables; any other result throws on the
            // array access.
            val bucketIndex = (keyIndex xor charIndex xor 263) and 0xFFFF
            val cached = decodedStrings[bucketIndex]
            if (cached == null) {
                val encoded = encodedStrings[bucketIndex]!!.toCharArray()
                // Only the low byte of the first stored char picks the seed, through a fixed
                // 256-entry table whose else branch covers 255.
                var initValue = encoded[0].code and 0xFF
                initValue = when (initValue) { // seed derived from the first character
                    0 -> 41
                    1 -> 114
                    2 -> 42
                    3 -> 226
                    4 -> 125
                    5 -> 163
                    6 -> 100
                    7 -> 244
                    8 -> 205
                    9 -> 32
                    10 -> 203
                    11 -> 111
                    12 -> 118
                    13 -> 81
                    14 -> 78
                    15 -> 73
                    16 -> 85
                    17 -> 90
                    18 -> 106
                    19 -> 224
                    20 -> 56
                    21 -> 191
                    22 -> 24
                    23 -> 4
                    24 -> 235
                    25 -> 197
                    26 -> 221
                    27 -> 194
                    28 -> 208
                    29 -> 61
                    30 -> 57
                    31 -> 186
                    32 -> 59
                    33 -> 211
                    34 -> 7
                    35 -> 158
                    36 -> 52
                    37 -> 22
                    38 -> 151
                    39 -> 173
                    40 -> 164
                    41 -> 23
                    42 -> 177
                    43 -> 75
                    44 -> 10
                    45 -> 212
                    46 -> 239
                    47 -> 254
                    48 -> 51
                    49 -> 242
                    50 -> 227
                    51 -> 92
                    52 -> 154
                    53 -> 21
                    54 -> 157
                    55 -> 79
                    56 -> 133
                    57 -> 207
                    58 -> 87
                    59 -> 206
                    60 -> 127
                    61 -> 72
                    62 -> 16
                    63 -> 193
                    64 -> 76
                    65 -> 182
                    66 -> 27
                    67 -> 60
                    68 -> 145
                    69 -> 170
                    70 -> 152
                    71 -> 161
                    72 -> 28
                    73 -> 147
                    74 -> 70
                    75 -> 178
                    76 -> 204
                    77 -> 107
                    78 -> 169
                    79 -> 6
                    80 -> 229
                    81 -> 89
                    82 -> 202
                    83 -> 175
                    84 -> 99
                    85 -> 124
                    86 -> 236
                    87 -> 218
                    88 -> 188
                    89 -> 248
                    90 -> 38
                    91 -> 190
                    92 -> 43
                    93 -> 117
                    94 -> 189
                    95 -> 47
                    96 -> 123
                    97 -> 109
                    98 -> 220
                    99 -> 232
                    100 -> 228
                    101 -> 88
                    102 -> 84
                    103 -> 131
                    104 -> 176
                    105 -> 252
                    106 -> 102
                    107 -> 25
                    108 -> 113
                    109 -> 192
                    110 -> 196
                    111 -> 225
                    112 -> 167
                    113 -> 174
                    114 -> 243
                    115 -> 11
                    116 -> 150
                    117 -> 116
                    118 -> 255
                    119 -> 148
                    120 -> 71
                    121 -> 55
                    122 -> 8
                    123 -> 216
                    124 -> 14
                    125 -> 110
                    126 -> 74
                    127 -> 141
                    128 -> 13
                    129 -> 155
                    130 -> 142
                    131 -> 241
                    132 -> 143
                    133 -> 231
                    134 -> 121
                    135 -> 185
                    136 -> 230
                    137 -> 171
                    138 -> 69
                    139 -> 98
                    140 -> 245
                    141 -> 172
                    142 -> 103
                    143 -> 156
                    144 -> 20
                    145 -> 115
                    146 -> 37
                    147 -> 146
                    148 -> 82
                    149 -> 144
                    150 -> 138
                    151 -> 68
                    152 -> 31
                    153 -> 63
                    154 -> 80
                    155 -> 129
                    156 -> 108
                    157 -> 119
                    158 -> 12
                    159 -> 132
                    160 -> 149
                    161 -> 233
                    162 -> 234
                    163 -> 62
                    164 -> 198
                    165 -> 83
                    166 -> 165
                    167 -> 45
                    168 -> 97
                    169 -> 96
                    170 -> 139
                    171 -> 91
                    172 -> 35
                    173 -> 18
                    174 -> 181
                    175 -> 3
                    176 -> 214
                    177 -> 137
                    178 -> 93
                    179 -> 120
                    180 -> 77
                    181 -> 187
                    182 -> 34
                    183 -> 153
                    184 -> 213
                    185 -> 101
                    186 -> 15
                    187 -> 184
                    188 -> 180
                    189 -> 29
                    190 -> 40
                    191 -> 183
                    192 -> 33
                    193 -> 105
                    194 -> 250
                    195 -> 94
                    196 -> 17
                    197 -> 136
                    198 -> 159
                    199 -> 46
                    200 -> 130
                    201 -> 112
                    202 -> 160
                    203 -> 104
                    204 -> 217
                    205 -> 140
                    206 -> 162
                    207 -> 1
                    208 -> 237
                    209 -> 168
                    210 -> 19
                    211 -> 210
                    212 -> 49
                    213 -> 135
                    214 -> 65
                    215 -> 53
                    216 -> 166
                    217 -> 219
                    218 -> 199
                    219 -> 26
                    220 -> 201
                    221 -> 200
                    222 -> 134
                    223 -> 0
                    224 -> 30
                    225 -> 209
                    226 -> 2
                    227 -> 128
                    228 -> 58
                    229 -> 251
                    230 -> 64
                    231 -> 36
                    232 -> 122
                    233 -> 222
                    234 -> 223
                    235 -> 86
                    236 -> 247
                    237 -> 54
                    238 -> 9
                    239 -> 67
                    240 -> 238
                    241 -> 50
                    242 -> 195
                    243 -> 253
                    244 -> 39
                    245 -> 240
                    246 -> 249
                    247 -> 179
                    248 -> 48
                    249 -> 95
                    250 -> 5
                    251 -> 246
                    252 -> 66
                    253 -> 215
                    254 -> 126
                    else -> 44
                }
                // Two independent running states are seeded from the low and high bytes of
                // arrayIndex xor charIndex, each reduced by the seed modulo 256.
                val effectiveMask = arrayIndex xor charIndex
                // Example: with a mask of 0x1234 and a seed of 0x40, stateA is 0x34 - 0x40 = -12,
                // raised to 244, and stateB is 0x12 - 0x40 = -46, raised to 210.
                var stateA = (effectiveMask and 0xFF) - initValue
                if (stateA < 0) stateA += 256
                var stateB = ((effectiveMask and 0xFFFF) ushr 8) - initValue
                if (stateB < 0) stateB += 256
                // Even positions use stateA and odd positions use stateB, so the two halves of the
                // string are decoded as separate streams.
                for (i in encoded.indices) {
                    if (i % 2 == 0) {
                        encoded[i] = (encoded[i].code xor stateA).toChar()
                        // After each char the state is rotated right by three bits within a byte
                        // and mixed with the decoded char, so every output depends on all earlier
                        // outputs in the same stream.
                        stateA = (((stateA ushr 3) or (stateA shl 5)) xor encoded[i].code) and 0xFF
                    } else {
                        encoded[i] = (encoded[i].code xor stateB).toChar()
                        stateB = (((stateB ushr 3) or (stateB shl 5)) xor encoded[i].code) and 0xFF
                    }
                }

                // Interning and storing here means repeated lookups of the same slot skip decoding
                // and share one String instance.
                decodedStrings[bucketIndex] = String(encoded).intern()
            }
            return decodedStrings[bucketIndex]!!
        }

        private val LOG = logger<AltEnterMenu>()
        /**
         * Lives in the companion, so ids are unique across every menu in the process, not just
         * within one instance.
         */
        private val idCounter = AtomicInteger()

        /**
         * Filled once in the companion init and only read afterwards; decodedStrings holds the
         * matching decoded results by slot.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val table = arrayOfNulls<String>(20)
            val count = unpackStrings("", 7, 7, table, 0)
            unpackStrings("", 31, 38, table, count)
            encodedStrings = table
            decodedStrings = arrayOfNulls(20)
        }
    }

    /**
     * Holds only top-level items that came from CachedIntentions, and is the only source of
     * fixOffset and of option actions for submenus.
     */
    private val itemsById: MutableMap<Int, IntentionActionWithTextCaching> = LinkedHashMap()

    /**
     * Holds every item that can be executed, including nested children and submenu entries, which
     * never appear in itemsById.
     */
    private val actionsById: MutableMap<Int, IntentionAction> = LinkedHashMap()

    /**
     * Builds the items first, because conversion fills both maps that the execute, preview and
     * expand handlers later read.
     */
    fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
        // Read once at entry, so a change to guard while the model is being built does not affect
        // the check at the end.
        val initVal = guard
        val model = RdPopupMenuModel(listOf(), RdDefaultPopupWindowContext(), null, true, true)
        val items = convertItems(cachedIntentions, session)
        model.items.set(RdPopupMenuModelItems(items, 0, 0))

        // Both handlers are suspend calls bound to the request lifetime; the client id is kept
        // across suspension so session-scoped services stay attributed to this client.
        model.executeItem.setSuspendPreserveClientId { lt, id -> executeItem(lt, id) }
        model.previewItem.setSuspendPreserveClientId { lt, id -> previewItem(lt, id) }
        // Runs for every non-null expand request during lifetime; the submenu is built on demand
        // from the item's option actions rather than from the children already embedded in the
        // item.
        model.expandSubmenu.viewNotNull(lifetime) { _, request ->
            val item = itemsById[request.expandedItem]
            if (item != null) {
                LOG.debug(decodeString(2068677810 - 50921, -2068677810 + 40210, 128971346590912L.toInt()) + request.expandedItem)
                val submenu = RdPopupSubmenuModel(null, true, true)
                // Converting again gives the option actions fresh ids in actionsById, separate
                // from those assigned when the parent item was built.
                submenu.items.set(RdPopupMenuModelItems(convertItems(item.optionActions, session), 0, 0))
                submenu.executeItem.setSuspendPreserveClientId { lt, id -> executeItem(lt, id) }
                submenu.isPrepared.set(true)
                request.submenu.set(submenu)
            } else {
                // An unknown id leaves request.submenu unset, so the client receives no submenu.
                LOG.debug(decodeString(2068677810 - 50907, -2068677810 + 51787, 128971346590912L.toInt()) + request.expandedItem)
            }
        }

        // Marked prepared only after items and all handlers are attached, so the client does not
        // act on a half-wired model.
        model.isPrepared.set(true)
        // Runs only when guard was non-null at entry.
        if (initVal != null) ActionTimestamp.t(IntArray(5))
        return model
    }

    // Returns true when the menu may be closed: the item is unknown or its context is gone
    private suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
        val action = actionsById[id] ?: return true
        // Hints are hidden before the validity checks, so they disappear even when execution is
        // then skipped.
        HintManager.getInstance().hideAllHints()

        if (lifetime.isNotAlive) return true
        if (session.project.isDisposed) return true
        if (editor.isDisposed) return true

        // Returning false, not true, keeps the menu open when indexing makes the action unusable,
        // unlike the disposed cases above.
        if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return false

        // Documents are committed before the PSI file is looked up, so the action sees PSI that
        // matches the editor text; no file yields false.
        val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
            PsiUtilBase.getPsiFileInEditor(editor, session.project)
        } ?: return false

        return BackendFeelLuckyUiHelper.getInstance(session.appSession)
            .executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
                // Cancellation is suppressed only around the invocation, so a cancelled request
                // cannot stop an action halfway through its edits.
                Cancellation.withNonCancelableSection().use {
                    ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, action, action.text)
                }
            }
    }

    private suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
        // Every failure path returns null, so the client treats an unknown id, a disposed context
        // or dumb mode alike as having no preview.
        val action = actionsById[id] ?: return null
        HintManager.getInstance().hideAllHints()

        if (lifetime.isNotAlive) return null
        if (session.project.isDisposed) return null
        if (editor.isDisposed) return null

        if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return null

        return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
            val psiFileInEditor = PsiUtilBase.getPsiFileInEditor(editor, session.project)
                ?: return@constrainedReadAction null

            // Submenu and child actions are not in itemsById and get -1 as their fix offset.
            val fixOffset = itemsById[id]?.fixOffset ?: -1
            // The preview is computed inside the read action, with committed documents, against
            // the current PSI file.
            val info = IntentionPreviewComputable(session.project, action, psiFileInEditor, editor, fixOffset).call()
            val rdInfo = info.toRd()
            if (rdInfo == null) {
                // The trace lambda is evaluated only when trace logging is enabled, so the string
                // building costs nothing otherwise.
                LOG.trace {
                    decodeString(1470605400 + 11527, 1470605400 - 9393, 4090279482442L.toInt()) +
                        info.javaClass.simpleName +
                        decodeString(1470605400 + 11526, -1470605400 - 7796, 4090279482442L.toInt()) +
                        info
                }
            }
            rdInfo
        }
    }

    /**
     * Each surviving action is registered with a new id as a side effect, so calling this twice
     * yields different ids for the same actions.
     */
    private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
        val items = cachedIntentions.allActions
            .filter { isSupported(it.action, session) }
            .map { convertItem(it, cachedIntentions.getIcon(it), cachedIntentions.getKind(it), session) }
        return items
    }

    /**
     * The checks run in a fixed order, so an action found in several groups gets the first match:
     * an error fix that is also an intention is reported as ErrorFix.
     */
    private fun CachedIntentions.getKind(action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
        if (errorFixes.contains(action)) return RdPopupMenuItemKind.ErrorFix
        if (inspectionFixes.contains(action)) return RdPopupMenuItemKind.InspectionFix
        if (intentions.contains(action)) return RdPopupMenuItemKind.Intention
        if (gutters.contains(action)) return RdPopupMenuItemKind.Gutter
        if (notifications.contains(action)) return RdPopupMenuItemKind.Notification
        return RdPopupMenuItemKind.Other
    }

    private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
        // Unwrapping delegates lets a wrapped PriorityAction still report its priority; an action
        // with no priority gets null, not NORMAL.
        val action = IntentionActionDelegate.unwrap(intention)
        if (action !is PriorityAction) {
            return null
        }

        return when (action.priority) {
            PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
            PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
            PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
            PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
            PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
        }
    }

    private fun convertItem(
        item: IntentionActionWithTextCaching,
        icon: Icon?,
        kind: RdPopupMenuItemKind,
        session: ClientProjectSession
    ): RdPopupMenuModelItem {
        // The counter is incremented first, so ids start at 1 and are never reused within the
        // process.
        val itemId = idCounter.incrementAndGet()
        itemsById[itemId] = item
        val action = item.action
        actionsById[itemId] = action

        // Option actions become nested children of this item, each with its own id, through
        // doConvertItem.
        val optionItems = item.optionActions
        return doConvertItem(action, itemId, icon, optionItems, kind, session)
    }

    private fun IntentionAction.tryGetActionId(): String? {
        // Only AnAction instances can have an action id; other intentions always report null.
        if (this is AnAction) {
            return ActionManager.getInstance().getId(this)
        }
        return null
    }

    // Guests may use every action except running an inspection
    private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
        // A controller session accepts every action, so the type check below applies only to other
        // sessions.
        if (projectSession.isController) return true
        return action !is RunInspectionIntention
    }

    /**
     * Used for children and submenus; each child is converted with an empty child list, so nesting
     * stops one level below the caller.
     */
    private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
        val items = intentions
            .filter { isSupported(it, session) }
            .map { convertItem(it, emptyList(), session) }
        return items
    }

    private fun convertItem(
        intention: IntentionAction,
        children: List<IntentionAction>,
        session: ClientProjectSession
    ): RdPopupMenuModelItem {
        // Only Iconable actions supply an icon, requested with flags 0; option and submenu actions
        // get no icon from CachedIntentions.
        val icon = if (intention is Iconable) intention.getIcon(0) else null
        val itemId = idCounter.incrementAndGet()
        // Recorded only in actionsById, so these items can be executed, and previewed with fix
        // offset -1, but cannot be expanded.
        actionsById[itemId] = intention

        return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
    }

    private fun doConvertItem(
        intention: IntentionAction,
        itemId: Int,
        icon: Icon?,
        children: List<IntentionAction>,
        kind: RdPopupMenuItemKind,
        session: ClientProjectSession
    ): RdPopupMenuModelItem {
        // Customization flags and tooltip are sent only for CustomizableIntentionAction; any other
        // action leaves them null.
        val customizableProperties = if (intention is CustomizableIntentionAction) RdCustomizableIntentionActionProperties(
            intention.isShowIcon,
            intention.isSelectable,
            intention.isShowSubmenu,
            intention.tooltipText
        ) else null

        // The shortcut shows only the first string presentation of the action's shortcut set, or
        // nothing; the child flag is true whenever children is non-empty, and the children are
        // converted here with ids of their own.
        return RdPopupMenuModelItem(
            itemId,
            if (icon != null) icon.toModel() else null,
            null,
            intention.text.toRichAttributedText(),
            IntentionActionWithTextCaching.getShortcutSet(intention)?.getStringPresentation()
                ?.let { it.firstOrNull()?.toRichAttributedText() },
            intention.tryGetActionId(),
            null,
            null,
            false,
            true,
            children.any(),
            false,
            convertItems(children, session),
            kind,
            getPriority(intention),
            customizableProperties
        )
    }
}
